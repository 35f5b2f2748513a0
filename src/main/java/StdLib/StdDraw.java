/*
 * Provides a single-window drawing surface that maps a user range [minX, maxX] × [minY, maxY] onto
 * a pixel canvas with a fixed 30-pixel margin. Drawing calls in user coordinates go through
 * executeDrawOperation, which waits for the Swing setup started by the constructor, locks the
 * private Canvas, and installs a flipped, scaled transform so that y grows upward. The shape code
 * then runs on the hidden back buffer. display copies that buffer into the front image that
 * paintComponent shows, after every call when autoUpdate is on or only on request. Size, scale and
 * flag fields are shared by all methods, so changing them affects only later drawing.
 */
package StdLib;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Diese Klasse bietet einen einfachen grafischen Zeichenbereich in einem einzelnen Fenster.
 * Farben werden als Instanzen von {@link StdColor} angegeben.
 */
public class StdDraw {

    
    /**
     * Double-buffered panel: all drawing lands in backgroundImage, showCanvas copies it to
     * foregroundImage, and Swing only paints foregroundImage, so a half-finished frame is never
     * shown. Every access to either image holds bufferLock, so drawing on the caller's thread and
     * painting on the EDT never overlap.
     */
    private static class Canvas extends JPanel {
        /**
         * Single monitor for both images; Java monitors are reentrant, so a draw action may call
         * draw or showCanvas again on the same thread.
         */
        private final Object bufferLock = new Object();
        /**
         * Image painted on screen; written only by showCanvas and replaced by
         * updateBufferDimensions.
         */
        private BufferedImage foregroundImage;
        /**
         * Target of every draw action and source for snapshot; it can hold work not yet shown when
         * autoUpdate is off.
         */
        private BufferedImage backgroundImage;

        /**
         * Must run on the EDT because updateBufferDimensions checks for it; initGUI creates the
         * canvas inside invokeLater.
         */
        private Canvas(int width, int height) {
            updateBufferDimensions(width, height);
        }

        /**
         * Replaces both images with new, fully transparent ARGB images of the given size, so
         * everything drawn so far is lost and the caller has to redraw, as setSize does by calling
         * clear. The preferred size set here is what window.pack uses to size the frame.
         */
        private void updateBufferDimensions(int width, int height) {
            if (!SwingUtilities.isEventDispatchThread()) {
                throw new IllegalStateException("Puffergröße darf nur auf dem EDT geändert werden");
            }
            synchronized (bufferLock) {
                setPreferredSize(new Dimension(width, height));
                foregroundImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                backgroundImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            }
            // repaint only schedules painting, so it runs after the lock is released and paints
            // the new blank foreground.
            repaint();
        }

        /**
         * Runs the action with a fresh Graphics2D of the back buffer while holding the lock, and
         * disposes it even if the action throws. Any transform, clip or stroke the action sets
         * lasts only for that one call.
         */
        private void draw(Consumer<Graphics2D> action) {
            synchronized (bufferLock) {
                Graphics2D g = backgroundImage.createGraphics();
                try {
                    action.accept(g);
                } finally {
                    g.dispose();
                }
            }
        }

        /**
         * Copies the back buffer onto the front buffer with the default SrcOver rule, so pixels
         * that are still transparent in the back buffer leave the front pixels as they were. It
         * then schedules a repaint.
         */
        private void showCanvas() {
            synchronized (bufferLock) {
                Graphics2D g = foregroundImage.createGraphics();
                try {
                    g.drawImage(backgroundImage, 0, 0, null);
                } finally {
                    g.dispose();
                }
            }
            repaint();
        }

        /**
         * Called by Swing on the EDT. The front image is drawn at the top-left corner under the
         * lock, so showCanvas cannot change it while it is being painted.
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g); // Clears background
            synchronized (bufferLock) {
                g.drawImage(foregroundImage, 0, 0, null);
            }
        }

        /**
         * Returns an independent ARGB copy of the back buffer, not the front buffer. A save
         * therefore includes drawing that has not been displayed yet, and taking the copy under
         * the lock means it never captures a half-drawn frame.
         */
        private BufferedImage snapshot() {
            synchronized (bufferLock) {
                BufferedImage copy = new BufferedImage(backgroundImage.getWidth(),
                                                      backgroundImage.getHeight(),
                                                      BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = copy.createGraphics();
                try {
                    g.drawImage(backgroundImage, 0, 0, null);
                } finally {
                    g.dispose();
                }
                return copy;
            }
        }
    }

    

    // Standardgröße des Zeichenbereichs
    private final int STANDARD_WIDTH = 640;
    /**
     * Default canvas size in pixels. loadPictureAndAutoscale also uses these values as the bounds
     * it fits an image into.
     */
    private final int STANDARD_HEIGHT = 440;
    
    // Standard-Abstände und -Skalierung
    private final int WINDOWPADDING = 10;
    private final int CANVASPADDING = 20;
    /**
     * Default user range for both axes; the scale fields start from these values.
     */
    private final double MINX = 0, MAXX = 1, MINY = 0, MAXY = 1;

    // grafische Variablen
    private JFrame window;
    /**
     * Created on the EDT inside initGUI and usable only after initLatch has reached zero, which is
     * why the drawing methods call waitForInitialization first.
     */
    private Canvas canvas;    
    private final String title;
    
    // Größen
    private int width = STANDARD_WIDTH;
    /**
     * Current canvas size in pixels, including the 30-pixel margin on every side; all coordinate
     * computations read these values, and setSize changes them on the EDT.
     */
    private int height = STANDARD_HEIGHT;
    private final int windowPadding = WINDOWPADDING;
    private final int canvasPadding = CANVASPADDING;
        
    // Zeichensregeln
    private boolean autoUpdate = true;

    // Initialisierungssynchronisation
    private final CountDownLatch initLatch = new CountDownLatch(1);
    
    // Skalen
    private double minX = MINX, maxX = MAXX, minY = MINY, maxY = MAXY;
    /**
     * Read only by clear and loadPictureAndAutoscale, so toggling it shows no change until one of
     * them runs.
     */
    private boolean drawAxesActive = false;
    /**
     * Consulted only by clear; loadPictureAndAutoscale always draws its own border.
     */
    private boolean drawFrameActive = true;
    /**
     * Set by the Escape key handler on the EDT and polled by display(int) and isFrozen.
     */
    private volatile boolean animationFrozen = false;

    /**
     * Erstellen Sie eine neue Instanz der StdDraw-Grafikbibliothek
     * @param title Der Text im Fensterrahmen
     */
    public StdDraw(String title) {
        // Keeps the default 640 x 440 pixel canvas. The constructor returns at once, while the
        // window is built later on the EDT.
        this.title = title;
        this.initGUI();
    }

    /**
     * Überprüft, ob die übergebenen Breiten- und Höhenwerte für die Zeichenfläche sinnvoll sind.
     * @param width Die zu überprüfende Breite
     * @param height Die zu überprüfende Höhe
     * @throws IllegalArgumentException Wenn Breite oder Höhe kleiner oder gleich MINIMUM sind
     */
    private void validateCanvasSize(final int width, final int height) {
        // The limit is exclusive: 60 is rejected and 61 is accepted. Because the margin takes 2 ×
        // 30 pixels, this keeps the inner area at least 1 pixel wide (61 − 60 = 1).
        final int MINIMUM = 60;
        final String msg = "Zeichenfläche muss in beiden Dimensionen größer als " + MINIMUM + " Pixel sein.";

        if (width <= MINIMUM || height <= MINIMUM) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * @param title  Text im Fensterrahmen
     * @param canvasWidth Breite des Zeichenbereichs
     * @param canvasHeight Höhe des Zeichenbereichs
     */
    public StdDraw(String title, int canvasWidth, int canvasHeight) {
        // The size is checked before any field is set, so an invalid size throws before a window
        // is created.
        this.validateCanvasSize(canvasWidth, canvasHeight);
        
        this.title = title;
        this.width = canvasWidth;
        this.height = canvasHeight;
        this.initGUI();
    }

    /**
     * Wartet auf die vollständige Initialisierung der GUI (Fenster und Canvas).
     */
    private void waitForInitialization() {
        // Blocks until the EDT task in initGUI has counted the latch down; after that, every call
        // returns immediately.
        try {
            this.initLatch.await();
        } catch (InterruptedException e) {
            // On interruption the interrupt flag is restored and the method returns without
            // waiting further, so the caller may go on before the GUI is ready.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Setzt den Text im Fensterrahmen.
     * @param newTitle der neue Fenstertitel
     */
    public void setTitle(String newTitle) {
        // A null title is rejected before the window is touched.
        if (newTitle == null) {
            throw new IllegalArgumentException("Es ist ein Fenstertitel anzugeben.");
        }
        this.waitForInitialization();
        this.runOnEDTAndWait(() -> this.window.setTitle(newTitle));
    }

    /**
     * Initialisiert das GUI-Fenster. Der Aufbau wird auf dem EDT ausgeführt.
     */
    private void initGUI() {
        // The look and feel is set on the calling thread before any component exists, so the frame
        // and the later dialogs use the system style. A failure is only printed, and the default
        // style remains.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | UnsupportedLookAndFeelException e) {
            StdErr.println(e.getMessage());
        }

        // The whole window is built on the EDT. The constructor does not wait for this; other
        // methods synchronize through initLatch.
        SwingUtilities.invokeLater(() -> {
            // Guard so that running this again would only show the existing window instead of
            // building a second one.
            if (window == null) {
                window = new JFrame(title);
                // Closing the window disposes it, and the windowClosed listener then ends the
                // whole JVM with status 0.
                window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                window.addWindowListener(new WindowAdapter() {
                    public void windowClosed(WindowEvent e) {
                        System.exit(0);
                    }
                });

                // Canvas mit den korrekten Breiten-/Höhenparametern erstellen
                canvas = new Canvas(width, height);
                
                // Any mouse click on the canvas opens the save dialog on the EDT.
                canvas.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        saveAsImage();
                    }
                });

                // Beobachte die Escape-Taste für das Einfrieren der Animation
                canvas.setFocusable(true);
                // The panel has to be focusable to receive key events at all. Escape only sets the
                // freeze flag and never clears it.
                canvas.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        animationFrozen = true;
                    }
                }
            });

                // pack sizes the frame around the canvas's preferred size, and the frame is then
                // centered on the screen.
                window.add(canvas);
                window.pack();
                window.setLocationRelativeTo(null);
            }
            window.setVisible(true);
            // Counted down only after the window is visible, so every waiter finds a built canvas
            // and a shown window.
            initLatch.countDown(); // Signalisiere, dass die GUI bereit ist
        });
    }

    /**
     * Führt eine Aktion auf dem EDT aus und wartet, bis sie abgeschlossen ist.
     */
    private void runOnEDTAndWait(Runnable action) {
        // On the EDT the action runs directly, because SwingUtilities.invokeAndWait throws an
        // Error when called from the EDT.
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
        } else {
            try {
                // Otherwise the calling thread blocks until the EDT has run the action, so the
                // changes made there are visible afterwards.
                SwingUtilities.invokeAndWait(action);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Swing-Operation unterbrochen", e);
            } catch (InvocationTargetException e) {
                // The action's own exception is unwrapped and becomes the cause of an
                // IllegalStateException. An interruption also becomes an IllegalStateException,
                // after the interrupt flag is restored.
                throw new IllegalStateException("Fehler bei der Swing-Operation", e.getCause());
            }
        }
    }

    /**
     * Passt die Zeichenfensterbreite und -höhe an.
     *
     * @param newWidth Die neue Breite des Canvas
     * @param newHeight Die neue Höhe des Canvas
     */
    public void setSize(final int newWidth, final int newHeight) {
        // Validation and waiting happen on the caller's thread before the EDT is involved, so an
        // invalid size leaves everything unchanged.
        this.validateCanvasSize(newWidth, newHeight);
        waitForInitialization();

        runOnEDTAndWait(() -> {
            this.width = newWidth;
            this.height = newHeight;
            // Must run on the EDT, since updateBufferDimensions throws otherwise; both buffers
            // become blank.
            canvas.updateBufferDimensions(newWidth, newHeight);
            window.pack();
            window.setLocationRelativeTo(null);
        });
        // The new buffers are transparent, so clear paints the margin, the white area, the frame
        // and the axes, and displays them when autoUpdate is on.
        this.clear(); // clear triggers display
    }

    /**
     * Lädt ein Bild. Passt die Größe des Fensters automatisch an.
     * @param img Das BufferedImage-Objekt
     */
    public void loadPictureAndAutoscale( BufferedImage img ) {

        // A null image, or one with a zero side, is ignored and leaves the scale and the canvas
        // untouched. The zero check also keeps the aspect division below from dividing by zero.
        if( img == null ) {
            return;
        }

        final int imgSizeWidth = img.getWidth( null );
        final int imgSizeHeight = img.getHeight( null );

        if( imgSizeWidth == 0 || imgSizeHeight == 0 ) {
            return;
        }

        // The user range becomes the image's pixel size, so later drawing calls work in image
        // pixel coordinates, with y measured upward from the bottom edge.
        this.minX = 0;
        this.maxX = imgSizeWidth;
        this.minY = 0;
        this.maxY = imgSizeHeight;

        double imageAspect = (double) imgSizeWidth / imgSizeHeight;

        // The canvas is resized only while it still has the default width. After one autoscale the
        // width includes the margin (for example 700), so later calls keep the current size and
        // only clear the canvas.
        if( this.width == STANDARD_WIDTH ) {
            // Width-First Scaling Strategie
            int newWidth = STANDARD_WIDTH;
            // Example: an 800 x 400 image has aspect 2.0, which gives 640 x 320 and fits under
            // 440, so the canvas becomes 700 x 380. A 400 x 800 image would be 1280 high, so the
            // branch below caps it at 440 high and 220 wide, and the canvas becomes 280 x 500.
            int newHeight = (int)(STANDARD_WIDTH / imageAspect);
            
            // Falls durch das Scalling die Höhe die Standardhöhe übersteigt
            if( newHeight > STANDARD_HEIGHT ) {
                newHeight = STANDARD_HEIGHT;
                newWidth = (int)(STANDARD_HEIGHT * imageAspect);
            }
            
            // Automatisch einheitliches Padding (30px) definieren
            final int totalPadding = 30; 
            // setSize itself clears the new buffers, so both branches start from a cleared canvas.
            setSize(newWidth + (2 * totalPadding), newHeight + (2 * totalPadding));
        } else {
            this.clear();
        }

        // Auf dem BufferedImage-Buffer direkt mit Pixel-Koordinaten zeichnen (+30 Pixel Padding auf width/height)
        canvas.draw(gPixel -> {
            // Drawing here is in raw pixel coordinates, because canvas.draw is used without the
            // user transform that executeDrawOperation installs.
            gPixel.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // 1. Äußeren Hintergrund einfärben
            gPixel.setColor(new StdColor(235, 235, 235).getAwtColor());
            gPixel.fillRect(0, 0, width, height);

            // 2. Skaliertes Bild mittig auf dem dynamischen 30-Pixel-Innenraum zeichnen
            final int totalPadding = 30;
            // The fit is recomputed from the actual canvas size, so in the else branch the image
            // is fitted into the existing canvas. With the 700 x 380 example, the inner area is
            // 640 x 320, the image fills it exactly, and both offsets are 30.
            int maxInnerWidth = width - (2 * totalPadding);
            int maxInnerHeight = height - (2 * totalPadding);
            
            int innerWidth = maxInnerWidth;
            int innerHeight = (int)(innerWidth / imageAspect);
            
            // If fitting by width comes out too tall, the height is capped and the width follows
            // the aspect ratio. The offsets then split the leftover space evenly; 100 pixels of
            // slack, for example, gives 50 on each side.
            if (innerHeight > maxInnerHeight) {
                innerHeight = maxInnerHeight;
                innerWidth = (int)(innerHeight * imageAspect);
            }
            
            int offsetX = totalPadding + (maxInnerWidth - innerWidth) / 2;
            int offsetY = totalPadding + (maxInnerHeight - innerHeight) / 2;
            
            // Bild inklusive Hintergrundfläche
            gPixel.setColor(StdColor.WHITE.getAwtColor());
            gPixel.fillRect(offsetX, offsetY, innerWidth, innerHeight);
            
            // The image is scaled to exactly innerWidth x innerHeight; the int casts can distort
            // its ratio by less than a pixel.
            gPixel.drawImage(img, offsetX, offsetY, innerWidth, innerHeight, null);
            
            // Passepartout-Rahmen um das Bild zeichnen
            gPixel.setColor(StdColor.DARK_GRAY.getAwtColor());
            gPixel.drawRect(offsetX, offsetY, innerWidth, innerHeight);
            
            // This ends only this Graphics2D. The axes below are drawn with a separate Graphics2D
            // from another canvas.draw call, which re-enters the reentrant bufferLock on the same
            // thread.
            gPixel.dispose();

            // 3. Achsen-Koordinatensystem für nachfolgende Objekte definieren
            if (drawAxesActive) {
                executeDrawOperation(this::drawMathematicalAxes);
            }

            // display runs while bufferLock is still held; showCanvas takes the same lock again on
            // this thread.
            if (this.autoUpdate) {
                this.display();
            }
        });
    }

    /**
     * Zeichnet ein Bild an der Position (x, y) mit der Breite w; die Höhe ergibt sich aus dem Seitenverhältnis.
     * @param x X-Koordinate
     * @param y Y-Koordinate
     * @param img Bild
     * @param w Breite
     */
    public void picture(double x, double y, BufferedImage img, double w) {
        // A null image is skipped without an error.
        if (img == null)
            return;
        
        // Width-to-height ratio of the sprite, for example 2.0 for a 64 x 32 image.
        double spriteAspect = (double) img.getWidth(null) / img.getHeight(null);
        
        // Goes through executeDrawOperation, so x, y and w are in user units.
        this.executeDrawOperation(g -> {
            AffineTransform oldXform = g.getTransform();
            
            // Zeichnen an der Position (x, y)
            g.translate(x, y);
            
            // Isotropisches Seitenverhältnis für den Zeichenbereich
            int totalPadding = 30;
            double canvasAspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            // h converts the sprite ratio into user y units. With the default 640 x 440 canvas and
            // [0, 1] on both axes, canvasAspect is 580/380 ≈ 1.526. A 64 x 32 sprite with w = 0.2
            // then gets h ≈ 0.153, which is 116 x 58 pixels, so the 2:1 ratio is kept.
            double rangeRatio = (maxX - minX) / (maxY - minY);
            
            // Wir wollen exakt die Breite w einhalten, die Höhe h wird aber natürlich angepasst, um das Bildverhältnis zu wahren
            double h = w / spriteAspect * canvasAspect / rangeRatio;

            // Skalierung auf die Originalbildgröße bezogen
            g.scale(w / img.getWidth(null), h / img.getHeight(null));
            
            // Die Transformation hat y nach oben, das Bild y nach unten
            g.scale(1, -1);
            // After flipping back to y-down, the image spans −height to 0. Its bottom row
            // therefore sits at the translated origin, which makes (x, y) the lower-left corner.
            g.drawImage(img, 0, -img.getHeight(null), null);
            
            g.setTransform(oldXform);
        });
    }

    /**
     * Stretches pic onto the whole inner area inside the 30-pixel margin in pixel coordinates,
     * ignoring both the user scale and the picture's aspect ratio. The margin and any earlier
     * drawing under it are not cleared, and a null picture returns only after initialization.
     */
    public void drawPicture(Picture pic) {
        this.waitForInitialization();
        if (pic == null) return;

        // Auf dem Buffer-Canvas zeichnen
        canvas.draw(g -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            // Innenbereich mit 30-Pixel-Rand bestimmen
            final int totalPadding = 30;
            int drawWidth = width - (2 * totalPadding);
            int drawHeight = height - (2 * totalPadding);
            
            // Bild an fixer Position mit dynamischer Zielgröße zeichnen
            g.drawImage(pic.getBufferedImage(), totalPadding, totalPadding, drawWidth, drawHeight, null);
            g.dispose();

            // As in loadPictureAndAutoscale, the display happens from inside the locked draw
            // action when autoUpdate is on.
            if (this.autoUpdate) {
                this.display();
            }
        });
    }

    /**
     * Schaltet die Anzeige mathematischer x- und y-Achsen ein oder aus.
     */
    public void showAxes(boolean visible) {
        // Only stored. The axes appear the next time clear or loadPictureAndAutoscale runs, and
        // switching them off does not erase axes already drawn.
        drawAxesActive = visible;
    }

    /**
     * Schaltet die Sichtbarkeit des Rahmens um den Zeichenbereich ein oder aus.
     */
    public void showFrame(boolean visible) {
        // Read only by clear, so the frame changes with the next clear.
        this.drawFrameActive = visible;
    }

    /**
     * Prüft, ob die Animation durch die ESC-Taste eingefroren wurde.
     */
    public boolean isFrozen() {
        // Lets an animation loop check for Escape without blocking, unlike display(int).
        return animationFrozen;
    }

    
    /**
     * Interaktive Speichermöglichkeit per Klick auf das Bild
     */
    private void saveAsImage() {
        // Runs on the EDT from the mouse listener; each modal dialog blocks until the user closes
        // it.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Bild speichern");
        
        // Filter erstellen
        FileNameExtensionFilter pngFilter = new FileNameExtensionFilter("PNG-Bild (*.png)", "png");
        FileNameExtensionFilter jpgFilter = new FileNameExtensionFilter("JPEG-Bild (*.jpg, *.jpeg)", "jpg", "jpeg");
        
        fileChooser.addChoosableFileFilter(pngFilter);
        fileChooser.addChoosableFileFilter(jpgFilter);
        fileChooser.setFileFilter(pngFilter);
        // Only the PNG and JPEG filters can be chosen, which is what makes the cast of
        // getFileFilter below valid.
        fileChooser.setAcceptAllFileFilterUsed(false);
        // Suggested base name without an extension; the extension is added below.
        fileChooser.setSelectedFile(new File("meinBild"));

        int userSelection = fileChooser.showSaveDialog(window);

        if (userSelection == JFileChooser.APPROVE_OPTION) {
            File fileToSave = fileChooser.getSelectedFile();
            String path = fileToSave.getAbsolutePath();

            // Zieldateierweiterung sicherstellen
            FileNameExtensionFilter activeFilter = (FileNameExtensionFilter) fileChooser.getFileFilter();
            // The format defaults to PNG. The selected filter matters only when the typed name has
            // no known extension.
            String formatName = "png";
            String requiredExtension = ".png";
            
            if (activeFilter == jpgFilter) {
                formatName = "jpg";
                requiredExtension = ".jpg";
            }
            
            // Examples: "bild" with the JPEG filter becomes "bild.jpg", while "bild.jpeg" with the
            // PNG filter keeps its name and is written as JPEG, because an explicit extension wins
            // over the filter. The check ignores case, so "BILD.PNG" is kept as it is.
            if (!path.toLowerCase().endsWith(".png") && !path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".jpeg")) {
                fileToSave = new File(path + requiredExtension);
            } else {
                // Endung sagt explizit etwas anderes aus, als im Dialog Filter ausgewählt war:
                if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg")) {
                    formatName = "jpg";
                } else if (path.toLowerCase().endsWith(".png")) {
                    formatName = "png";
                }
            }

            try {
                // Sicheren Snapshot des Canvas abrufen
                BufferedImage snapshot = canvas.snapshot();

                // JPEG has no alpha channel, so the ARGB snapshot is first drawn onto an opaque
                // RGB image of the same size. PNG writes the ARGB snapshot unchanged.
                if (formatName.equals("jpg")) {
                    BufferedImage rgbCopy = new BufferedImage(snapshot.getWidth(), snapshot.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = rgbCopy.createGraphics();
                    try {
                        g.drawImage(snapshot, 0, 0, null);
                    } finally {
                        g.dispose();
                    }
                    ImageIO.write(rgbCopy, "jpg", fileToSave);
                } else {
                    ImageIO.write(snapshot, "png", fileToSave);
                }
                
                String msg = "Bild erfolgreich als " + formatName.toUpperCase() + " gespeichert!";
                JOptionPane.showMessageDialog(window, msg, "Erfolg",
                        JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                // Any exception, including I/O errors, is shown in an error dialog instead of
                // propagating out of the mouse handler.
                JOptionPane.showMessageDialog(window, "Fehler beim Speichern: " + ex.getMessage(), "Fehler",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    
    /**
     * Rejects NaN and infinite bounds, empty or reversed intervals (min >= max), and ranges whose
     * width overflows; for example, −1e308 .. 1e308 gives max − min = infinity. This guarantees a
     * finite, positive divisor for the scale factors in executeDrawOperation.
     */
    private void validateScale(double min, double max) {
        if (!Double.isFinite(min) || !Double.isFinite(max) || min >= max || !Double.isFinite(max - min)) {
            throw new IllegalArgumentException("Ungültiges Skalierungsintervall: " + min + " .. " + max);
        }
    }

    /**
     * Verändert die x-Skalierung der Zeichenfläche.
     * @param min die minimale Repräsentation von x
     * @param max die maximale Repräsentation von x
     * @throws IllegalArgumentException Wenn min >= max oder min und max nicht endlich sind
     */
    public void setXScale(double min, double max) {
        // Only later drawing uses the new range; pixels already drawn stay where they are.
        this.validateScale(min, max);
        
        this.minX = min;
        this.maxX = max;
    }

    /**
     * Verändert die y-Skalierung der Zeichenfläche.
     * @param min die minimale Repräsentation von y
     * @param max die maximale Repräsentation von y
     * @throws IllegalArgumentException Wenn min >= max oder min und max nicht endlich sind
     */
    public void setYScale(double min, double max) {
        this.validateScale(min, max);
        
        this.minY = min;
        this.maxY = max;
    }


    /**
     * Verändert die Skalierung der Zeichenfläche auf beiden Achsen.
     * @param min die minimale Repräsentation der x- und y-Achsen
     * @param max die maximale Repräsentation der x- und y-Achsen
     * @throws IllegalArgumentException Wenn min >= max oder min und max nicht endlich sind
     */
    public void setScale(double min, double max) {
        // With the same range on both axes but a non-square inner area, one unit is longer in x
        // than in y. circle, square and pie correct for that.
        this.validateScale(min, max);

        this.minX = min;
        this.maxX = max;
        this.minY = min;
        this.maxY = max;
    }

    /**
     * Legt fest, ob die Zeichnung nach jedem Zeichenvorgang sofort angezeigt wird.
     * @param active Flag für die sofortige Anzeige jedes Bildes
     */
    public void setAutoUpdate(boolean active) {
        // With false, drawing accumulates in the back buffer and becomes visible only at the next
        // display or display(int).
        this.autoUpdate = active;
    }

    /**
     * The null check covers a return from waitForInitialization that was cut short by an
     * interruption.
     */
    public void display() {
        waitForInitialization();
        if (canvas != null) {
            canvas.showCanvas();
        }
    }

    /**
     * Zeigt den Zeichenbereich an, z.B. die letzten durchgeführten Zeichenoperationen
     * und hält dann kurz an.
     * @param delay Die Anzahl der Millisekunden, die vor dem Fortfahren pausiert werden soll.
     */
    public void display(int delay) {
        // The frame is shown before any waiting, so a frozen animation stays on its most recent
        // frame.
        this.display();
        
        // Blocks the caller in 100 ms steps for as long as animationFrozen is true.
        while (this.animationFrozen) {
            try { Thread.sleep(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }

        // A delay of 0 or less returns without sleeping. An interruption ends the pause early and
        // keeps the interrupt flag set.
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch ( InterruptedException e ) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Führt Zeichenoperationen thread-sicher aus, wendet die aktuellen Transformationen an
     * und handhabt ggf. das automatische Aktualisieren.
     */
    private void executeDrawOperation(Consumer<Graphics2D> drawingAction) {
        // Every drawing method that uses user coordinates goes through here, so the clip and
        // transform below are the one place where user units become pixels.
        waitForInitialization();
        this.canvas.draw(g -> {
            
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            final int totalPadding = 30;

            // Clipping auf den Innenbereich setzen
            double usableWidth = width - (2.0 * totalPadding);
            double usableHeight = height - (2.0 * totalPadding);
            // Clips to the inner area, so shapes outside the range cannot paint over the gray
            // margin; at 640 x 440 that is 580 x 380 pixels starting at (30, 30).
            g.setClip(totalPadding, totalPadding, (int)usableWidth, (int)usableHeight);

            // Skalierungsfaktoren berechnen, wobei die Y-Skalierung für das invertierte Y-Achsen-System negiert wird
            double scaleX = usableWidth / (maxX - minX);
            double scaleY = usableHeight / (maxY - minY);

            // Transformationen anwenden
            g.translate(totalPadding, totalPadding + usableHeight);
            // Worked example for 640 x 440 with range [0, 1]: the factors are 580 and 380, so user
            // (0, 0) maps to pixel (30, 410) and (1, 1) to (610, 30). The transforms apply to
            // points in reverse order, so the minimum is subtracted first, then scaling flips y,
            // then the margin offset is added.
            g.scale(scaleX, -scaleY);
            g.translate(-minX, -minY);
            
            drawingAction.accept(g);
        });
        
        // Here the display happens after the lock is released, whereas clear displays from inside
        // its action.
        if (this.autoUpdate) {
            this.canvas.showCanvas();
        }
    }

    /**
     * Zeichnet mathematische Koordinatenachsen basierend auf der aktuellen Skalierung.
     */
    private void drawMathematicalAxes(Graphics2D g) {
        // Draws nothing unless axes are enabled. Each axis appears only when 0 lies inside its
        // range; with x from 1 to 5, for example, there is no vertical axis.
        if (!this.drawAxesActive) return;

        g.setColor(StdColor.BLACK.getAwtColor());

        // Horizontale X-Achse (y = 0)
        if (minY <= 0 && maxY >= 0) {
            // Stroke width 0 gives the thinnest line Java2D can draw, independent of the scale.
            drawShape(g, new Line2D.Double(minX, 0, maxX, 0), 0);
        }

        // Vertikal Y-Achse (x = 0)
        if (minX <= 0 && maxX >= 0) {
            drawShape(g, new Line2D.Double(0, minY, 0, maxY), 0);
        }
    }

    /**
     * Löscht den Zeichenbereich: weißer Innenbereich mit hellgrauem Rand.
     */
    public void clear() {
        // Resets the whole back buffer in pixel coordinates. setSize relies on it to repaint the
        // new blank buffers.
        waitForInitialization();
        this.canvas.draw(gPixel -> {
            gPixel.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            // 1. Äußeren Hintergrund in hellgrau streichen
            gPixel.setColor(new StdColor(235, 235, 235).getAwtColor());
            gPixel.fillRect(0, 0, width, height);

            // 2. Innertes Canvas-Element mit weißem Grundton füllen
            final int totalPadding = 30;
            // At 640 x 440 the inner area is 580 x 380 at (30, 30). drawRect outlines w + 1 by h +
            // 1 pixels, so the frame's right and bottom lines fall just outside the filled area,
            // at x = 610 and y = 410.
            int innerWidth = width - (2 * totalPadding);
            int innerHeight = height - (2 * totalPadding);
            
            gPixel.setColor(StdColor.WHITE.getAwtColor());
            gPixel.fillRect(totalPadding, totalPadding, innerWidth, innerHeight);

            // 3. Rahmen dynamisch zeichnen, falls gewünscht
            if (drawFrameActive) {
                gPixel.setColor(StdColor.DARK_GRAY.getAwtColor());
                gPixel.drawRect(totalPadding, totalPadding, innerWidth, innerHeight);
            }
            
            // The axes are drawn with a separate Graphics2D through executeDrawOperation, which
            // re-enters draw on the same thread under the reentrant lock.
            gPixel.dispose();

            // 4. Achsen zeichnen, falls aktiv
            if (drawAxesActive) {
                executeDrawOperation(this::drawMathematicalAxes);
            }

            // With autoUpdate the cleared canvas is shown at once; otherwise it stays hidden until
            // the next display.
            if (this.autoUpdate) {
                this.display();
            }
        });
    }

    /**
     * Zeichnet eine Shape-Form, Objekt wird mit Strichbreite gezeichnet.
     *
     * @param g Canvas
     * @param shape <code>Shape</code>-Objekt für die Shape
     * @param strokeWidth Breite des Linienzugs, der zum Umranden des Shape-Objekts verwendet werden soll
     */
    private void drawShape(Graphics2D g, Shape shape, double strokeWidth) {
        // Maps the user-space shape into pixel space and strokes it under the identity transform,
        // so strokeWidth is in pixels and the non-uniform scale cannot distort the line thickness.
        // A width of 2 stays 2 pixels whether the range is [0, 1] or [0, 1000].
        final AffineTransform transform = g.getTransform();

        try {
            final Shape pixelShape = transform.createTransformedShape(shape);
            // Resetting the transform keeps the clip from executeDrawOperation in place, because
            // Graphics2D stores the clip in device space.
            g.setTransform(new AffineTransform());
            // Round caps and joins make the ends and corners of thick lines rounded.
            g.setStroke(new BasicStroke((float) strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pixelShape);
        } finally {
            g.setTransform(transform);
        }
    }

    /**
     * Zeichnet einen Punkt an (x, y).
     *
     * @param x mathematical x-Koordinate
     * @param y mathematical y-Koordinate
     * @param strokeWidth Die Breite des Punkt-Objekts
     * @param color Color des Punkt-Objekts
     * @throws IllegalArgumentException Wenn Koordinaten und Strichbreite nicht endlich sind oder die Strichbreite negativ ist
     */
    public void point(double x, double y, double strokeWidth, StdColor color) {
        // Invalid input throws before anything is drawn: a NaN or infinite coordinate or width, or
        // a negative width.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(strokeWidth) || strokeWidth < 0.0) {
            throw new IllegalArgumentException("Ungültige Punktparameter");
        }
        
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());

            AffineTransform transform = g.getTransform();
            Point2D.Double pixel = new Point2D.Double();
            // The center is converted to pixels up front for the single-pixel case.
            transform.transform(new Point2D.Double(x, y), pixel);

            // In Pixeln berechnen, wenn der Durchmesser des Punkts (strokeWidth) kleiner als ein Pixel ist
            double scaleY = Math.abs(transform.getScaleY());
            // strokeWidth is measured in user y units. With scaleY 380, a width of 0.01 becomes
            // 3.8 pixels, while 0.001 becomes 0.38 and falls into the single-pixel branch.
            double diameter = strokeWidth * scaleY;
            
            if (diameter < 1.0) {
                g.setTransform(new AffineTransform());
                try {
                    // Fills the pixel that contains the center; for example, (304.7, 200.2) fills
                    // pixel (304, 200).
                    g.fillRect((int) Math.floor(pixel.x), (int) Math.floor(pixel.y), 1, 1);
                } finally {
                    g.setTransform(transform); 
                }
            } else {
                double radiusY = strokeWidth / 2.0;
                // radiusX is chosen so both pixel radii equal diameter / 2. For diameter 3.8 and
                // scaleX 580, radiusX = 3.8 / 1160 ≈ 0.00328, which is 1.9 pixels and matches
                // radiusY = 0.005 × 380 = 1.9, so the dot is round.
                double radiusX = (diameter / (Math.abs(transform.getScaleX()) * 2.0));
                Shape point = new Ellipse2D.Double(x - radiusX, y - radiusY, 2 * radiusX, 2 * radiusY);
                g.fill(point);
            }
        });
    }

    /**
     * Zeichnet eine Linie.
     *
     * @param x1 x-Koordinate des Startpunkts der Linie
     * @param y1 y-Koordinate des Startpunkts der Linie
     * @param x2 x-Koordinate des Endpunkts der Linie
     * @param y2 y-Koordinate des Endpunkts der Linie
     * @param strokeWidth Strichbreite der Linie
     * @param color Farbe der Linie
     */
    public void line(double x1, double y1, double x2, double y2, double strokeWidth, StdColor color) {
        // The coordinates are user units, while the stroke width is in pixels through drawShape.
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            Shape line = new Line2D.Double(x1, y1, x2, y2);
            drawShape(g, line, strokeWidth);
        });
    }

    /**
     * Zeichnet ein Ellipsen-Objekt.
     *
     * @param x mathematical x-Koordinate des Zentrums
     * @param y mathematical y-Koordinate des Zentrums
     * @param radiusX Halbe Breite der Ellipse
     * @param radiusY   Halbe Höhe der Ellipse
     * @param strokeWidth Strichbreite des Ellipsen-Objekts
     * @param color Farbe des Ellipsen-Objekts
     */
    public void ellipse(double x, double y, double radiusX, double radiusY, double strokeWidth, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            // The radii are user units without aspect correction, so equal radii look round only
            // when one unit has the same pixel length on both axes.
            Shape ellipse = new Ellipse2D.Double(x - radiusX, y - radiusY, radiusX * 2.0, radiusY * 2.0);
            drawShape(g, ellipse, strokeWidth);
        });
    }

    /**
     * Zeichnet einen Kreis.
     *
     * @param x mathematical x-Koordinate des Zentrums
     * @param y mathematical y-Koordinate des Zentrums
     * @param radius der Radius des Kreises
     * @param strokeWidth Strichbreite des Kreis-Objekts
     * @param color Farbe des Kreis-Objekts
     */
    public void circle(double x, double y, double radius, double strokeWidth, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            
            // Isotropisches Seitenverhältnis verwenden für den radiusY
            final int totalPadding = 30;
            // radiusY makes the circle round on screen. The default canvas and range give aspect ≈
            // 1.526 and rangeRatio 1, so radius 0.1 gives radiusY ≈ 0.153, and both map to 58
            // pixels (0.1 × 580 and 0.153 × 380). The radius is therefore measured along x.
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            double radiusY = radius * aspect / rangeRatio;

            Shape circle = new Ellipse2D.Double(x - radius, y - radiusY, radius * 2.0, radiusY * 2.0);
            drawShape(g, circle, strokeWidth);
        });
    }

    /**
     * Zeichnet ein Rechteck.
     *
     * @param x mathematical x-Koordinate des linken unteren Punkts des Rechtecks
     * @param y mathematical y-Koordinate des linken unteren Punkts des Rechtecks
     * @param w Breite des Rechtecks (in x-Richtung)
     * @param h Höhe des Rechtecks (in y-Richtung)
     * @param strokeWidth Strichbreite des Rechteck-Objekts
     * @param color Farbe des Rechteck-Objekts
     */
    public void rectangle(double x, double y, double w, double h, double strokeWidth, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            // Because user y points up, a positive h extends upward from (x, y) on screen.
            drawShape(g, new Rectangle2D.Double(x, y, w, h), strokeWidth);
        });
    }

    /**
     * Zeichnet ein Quadrat.
     *
     * @param x mathematical x-Koordinate des linken unteren Punkts des Quadrats
     * @param y mathematical y-Koordinate des linken unteren Punkts des Quadrats
     * @param size Seitenlänge des Quadrats
     * @param strokeWidth Strichbreite des Quadrat-Objekts
     * @param color Farbe des Quadrat-Objekts
     */
    public void square(double x, double y, double size, double strokeWidth, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            
            // Isotropisches Seitenverhältnis verwenden für geometrische Genauigkeit
            final int totalPadding = 30;
            // Here the width is corrected rather than the height, so size is measured along y.
            // With the default canvas, size 0.1 gives a width of ≈ 0.0655, which is 38 pixels, and
            // a height of 0.1 × 380 = 38 pixels.
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            
            // Breite und Höhe angleichen, damit es ein echtes Quadrat auf dem Bildschirm wird
            double correctedWidth = size * rangeRatio / aspect;
            double correctedHeight = size;
            
            drawShape(g, new Rectangle2D.Double(x, y, correctedWidth, correctedHeight), strokeWidth);
        });
    }

    /**
     * Zeichnet Koordinaten des Polygons ein
     *
     * @param x Liste der mathematischen x-Koordinaten des Polygons
     * @param y Liste der mathematischen y-Koordinaten des Polygons
     * @param closed true, wenn das Polygon geschlossen werden soll
     * @param strokeWidth Strichbreite des Polygon-Objekts
     * @param color Farbe des Polygon-Objekts
     */
    public void polygon(double[] x, double[] y, boolean closed, double strokeWidth, StdColor color) {
        // Arrays of different lengths, or empty arrays, draw nothing and throw nothing; a null
        // array throws a NullPointerException here.
        if (x.length != y.length || x.length == 0) {
            return;
        }

        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            final Path2D.Double path = new Path2D.Double();
            path.moveTo(x[0], y[0]);
            
            for (int i = 1; i < x.length; i++) {
                path.lineTo(x[i], y[i]);
            }

            // closePath adds the segment from the last point back to the first; without it the
            // outline stays open.
            if (closed) {
                path.closePath();
            }

            drawShape(g, path, strokeWidth);
        });
    }

    /**
     * Zeichnet den Umfang eines Kreissektor-Tortenstücks.
     *
     * @param x mathematical x-Koordinate des Zentrumspunkts des Kreises
     * @param y mathematical y-Koordinate des Zentrumspunkts des Kreises
     * @param radius Radius des Kreises
     * @param startAngle Startwinkel des Kreissektors in Grad
     * @param extentAngle Gesamtwinkel des Kreissektors in Grad
     * @param strokeWidth Strichbreite des Kreissektor-Objekts
     * @param color Farbe des Kreissektor-Objekts
     */
    public void pie(double x, double y, double radius, double startAngle, double extentAngle, double strokeWidth, StdColor color) {
        // Unlike circle, this sector is built in pixel space: the center and one offset corner are
        // transformed, their distances give the pixel radii, and the arc is drawn under the
        // identity transform.
        this.executeDrawOperation(g -> {
            AffineTransform transform = g.getTransform();
            
            // Isotropisches Seitenverhältnis verwenden für geometrische Genauigkeit
            final int totalPadding = 30;
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            // The same aspect correction as in circle, so the sector is round on screen.
            double radiusY = radius * aspect / rangeRatio;

            // Daten-Mittelpunkt in Gerätekoordinaten transformieren, um absolute Pixelklarheit zu wahren
            Point2D.Double centerSrc = new Point2D.Double(x, y);
            Point2D.Double centerDest = new Point2D.Double();
            transform.transform(centerSrc, centerDest);

            // Transformieren Sie einen Punkt (radius, radiusY), um die exakten Pixelradien zu erhalten
            Point2D.Double radiusSrc = new Point2D.Double(x + radius, y + radiusY);
            Point2D.Double radiusDest = new Point2D.Double();
            transform.transform(radiusSrc, radiusDest);
            
            // With the default canvas and range, radius 0.1 gives both pixel radii as 58, so the
            // outline is circular.
            double pixelRadiusX = Math.abs(radiusDest.x - centerDest.x);
            double pixelRadiusY = Math.abs(radiusDest.y - centerDest.y);

            // Übergang zur Standard-Koordinatentransformation für Stil-Klarheit
            g.setTransform(new AffineTransform());
            g.setColor(color.getAwtColor());

            // Reguläre Strichbreite verwenden
            if (strokeWidth > 0) {
                // A positive width is in pixels with round caps; zero or a negative width falls
                // back to the thinnest line.
                g.setStroke(new BasicStroke((float) strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            } else {
                g.setStroke(new BasicStroke(0));
            }

            
            // Umriss des Kreissektors (PIE) zeichnen; Winkel wegen der Pixel-y-Achse negiert
            Shape arc = new Arc2D.Double(centerDest.x - pixelRadiusX, centerDest.y - pixelRadiusY, pixelRadiusX * 2, pixelRadiusY * 2, -startAngle, -extentAngle, Arc2D.PIE);
            g.draw(arc);
            
            g.setTransform(transform);
        });
    }

    /**
     * Zeichnet ein gefülltes Ellipsen-Objekt.
     *
     * @param x mathematical x-Koordinate des Zentrums
     * @param y mathematical y-Koordinate des Zentrums
     * @param radiusX Halbe Breite der Ellipse
     * @param radiusY   Halbe Höhe der Ellipse
     * @param color Farbe des Ellipsen-Objekts
     */
    public void filledEllipse(double x, double y, double radiusX, double radiusY, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            // The radii are user units without aspect correction, as in ellipse.
            Shape ellipse = new Ellipse2D.Double(x - radiusX, y - radiusY, radiusX * 2.0, radiusY * 2.0);
            g.fill(ellipse);
        });
    }

    /**
     * Zeichnet einen gefüllten Kreis.
     *
     * @param x mathematical x-Koordinate des Zentrums
     * @param y mathematical y-Koordinate des Zentrums
     * @param radius  der Radius des Kreises
     * @param color Farbe des Kreis-Objekts
     */
    public void filledCircle(double x, double y, double radius, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            
            // Isotropisches Seitenverhältnis verwenden für den radiusY
            final int totalPadding = 30;
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            // The same correction as in circle: the radius is measured along x, and radiusY is
            // scaled so the fill is round on screen.
            double radiusY = radius * aspect / rangeRatio;

            Shape circle = new Ellipse2D.Double(x - radius, y - radiusY, radius * 2.0, radiusY * 2.0);
            g.fill(circle);
        });
    }

    /**
     * Zeichnet ein gefülltes Rechteck.
     *
     * @param x mathematical x-Koordinate des linken unteren Eckpunkts
     * @param y mathematical y-Koordinate des linken unteren Eckpunkts
     * @param w Breite des Rechtecks (in x-Richtung)
     * @param h Höhe des Rechtecks (in y-Richtung)
     * @param color Farbe des Rechteck-Objekts
     */
    public void filledRectangle(double x, double y, double w, double h, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            // Because of the y flip, (x, y) is the lower-left corner and a positive h extends
            // upward.
            g.fill(new Rectangle2D.Double(x, y, w, h));
        });
    }

    /**
     * Zeichnet ein gefülltes Quadrat.
     *
     * @param x mathematical x-Koordinate des linken unteren Punkts des Quadrats
     * @param y mathematical y-Koordinate des linken unteren Punkts des Quadrats
     * @param size Seitenlänge des Quadrats
     * @param color Farbe des Quadrat-Objekts
     */
    public void filledSquare(double x, double y, double size, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            
            // Isotropisches Seitenverhältnis verwenden für geometrische Genauigkeit
            final int totalPadding = 30;
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            
            // The same correction as in square: size is measured along y, and the width is
            // adjusted so the sides have equal pixel length.
            double correctedWidth = size * rangeRatio / aspect;
            double correctedHeight = size;
            
            g.fill(new Rectangle2D.Double(x, y, correctedWidth, correctedHeight));
        });
    }

    /**
     * Zeichnet Koordinaten des gefüllten Polygons ein
     *
     * @param x Liste der mathematischen x-Koordinaten des Polygons
     * @param y Liste der mathematischen y-Koordinaten des Polygons
     * @param color Farbe des Polygon-Objekts
     */
    public void filledPolygon(double[] x, double[] y, StdColor color) {
        if (x.length != y.length || x.length == 0) {
            return;
        }

        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            final Path2D.Double path = new Path2D.Double();
            path.moveTo(x[0], y[0]);

            for (int i = 1; i < x.length; i++) {
                path.lineTo(x[i], y[i]);
            }

            // fill closes the path implicitly, so the last point is always joined back to the
            // first.
            g.fill(path);
        });
    }

    /**
     * Zeichnet ein gefülltes Tortenstück.
     *
     * @param x mathematical x-Koordinate des Zentrumspunkts des Kreises
     * @param y mathematical y-Koordinate des Zentrumspunkts des Kreises
     * @param radius Radius des Kreises
     * @param startAngle Startwinkel des Kreissektors in Grad
     * @param extentAngle Gesamtwinkel des Kreissektors in Grad
     * @param color Farbe des Kreissektor-Objekts
     */
    public void filledPie(double x, double y, double radius, double startAngle, double extentAngle, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            
            // Isotropisches Seitenverhältnis verwenden für den radiusY
            final int totalPadding = 30;
            double aspect = (double) (width - 2 * totalPadding) / (height - 2 * totalPadding);
            double rangeRatio = (maxX - minX) / (maxY - minY);
            // radiusY is aspect-corrected as in circle, but unlike pie this sector is filled
            // directly in user space.
            double radiusY = radius * aspect / rangeRatio;

            Shape arc = new Arc2D.Double(x - radius, y - radiusY, radius * 2.0, radiusY * 2.0, startAngle, extentAngle, Arc2D.PIE);
            g.fill(arc);
        });
    }

    /**
     * Gefüllter Balken (Bar).
     *
     * @param x mathematical x-Koordinate der Mitte des Balkens
     * @param y mathematical y-Koordinate der Unterkante des Balkens
     * @param width Breite des Balkens (in x-Richtung)
     * @param height Höhe des Balkens (in y-Richtung)
     * @param color Farbe des Balken-Objekts
     */
    public void filledBar(double x, double y, double width, double height, StdColor color) {
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());
            // The width parameter shadows the width field, so here it is the bar's width in user
            // units, not the canvas width. x is the bar's center; for example, x = 2 with width 1
            // covers 1.5 to 2.5.
            double leftX = x - width / 2.0;
            g.fill(new Rectangle2D.Double(leftX, y, width, height));
        });
    }

    /**
     * Schreibt den Text auf den Canvas.
     *
     * @param x mathematical x-Koordinate des Ursprungs
     * @param y mathematical y-Koordinate des Ursprungs
     * @param text Text der gezeichnet werden soll
     * @param pt Schriftgröße
     * @param color Farbe des Text-Objekts
     */
    public void text(double x, double y, String text, int pt, StdColor color) {
        // Converts the anchor to pixels and then draws under the identity transform, so the font
        // size is in pixels and the text is not mirrored by the flipped y axis.
        this.executeDrawOperation(g -> {
            g.setColor(color.getAwtColor());

            // AffineTransform kapseln, um absolute Genauigkeit bei der Schriftgrade-Erzwingung zu garantieren.
            AffineTransform transform = g.getTransform();
            Point2D.Double src = new Point2D.Double(x, y);
            Point2D.Double dest = new Point2D.Double();
            transform.transform(src, dest);

            // Skalierung für diesen Text zurücksetzen
            g.setTransform(new AffineTransform());
            
            // Schrift- und Schnappschuss-Metriken (Schriftart und Höhe) verwenden.
            final Font font = new Font("SansSerif", Font.PLAIN, pt);
            // pt is applied in untransformed pixel space, so text keeps the same size whatever the
            // user range.
            g.setFont(font);
            
            final FontMetrics metrics = g.getFontMetrics(font);
            // Example: a string 40 pixels wide at pixel x 300 starts at 280, which centers it on
            // x.
            int textWidth = metrics.stringWidth(text);
            
            // Horizontal um x zentrieren.
            float centeredX = (float) dest.x - (textWidth / 2.0f);
            // dest.y plus ein Drittel der Oberlänge verschiebt die Grundlinie, sodass der Text etwa vertikal um y liegt.
            float correctedY = (float) dest.y + metrics.getAscent() / 3.0f;

            g.drawString(text, centeredX, correctedY);

            // Restore the previous transformation
            g.setTransform(transform);
        });
    }
}
