/*
 * Drives StdDraw through its public methods and checks what it paints pixel by pixel. open creates
 * a window and finds its JFrame by title, shot paints the canvas into an image on the event
 * thread, and rgb reads one pixel without its alpha byte. The frame field links each test to the
 * window that hideWindow hides afterwards. The save test posts a click, polls with await and find
 * for the file chooser and the message pane, and answers both on the event thread.
 */
package StdLib;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives StdDraw as a student does and reads what its window shows by letting the canvas paint
 * itself into an image, since the X server may place a window elsewhere than Swing reports. With
 * the default 640 x 440 canvas and the range [0, 1], user x maps to pixel 30 + 580 x and user y to
 * pixel 30 + 380 (1 - y). Windows are hidden, never closed: closing one ends the JVM.
 */
class StdDrawTest {

    private static final StdColor RED = new StdColor(255, 0, 0);
    private static final StdColor BLUE = new StdColor(0, 0, 255);
    /**
     * rgb masks off alpha, so these 24-bit values compare directly; GREY is what the tests expect
     * in the 30-pixel margin outside the inner area.
     */
    private static final int WHITE = 0xFFFFFF, GREY = 0xEBEBEB, RGB_RED = 0xFF0000, RGB_BLUE = 0x0000FF;

    /**
     * Only this window is hidden after the test, so a test that opens a second window hides the
     * first itself.
     */
    private JFrame frame;

    @TempDir
    Path dir;

    @AfterEach
    void hideWindow() throws Exception {
        // invokeAndWait makes sure the window is hidden before the next test looks up windows by
        // title.
        if (this.frame != null) SwingUtilities.invokeAndWait(() -> this.frame.setVisible(false));
    }

    private StdDraw open(String title) throws Exception {
        StdDraw draw = new StdDraw(title);
        // clear gives each test the same start of margin, frame and white inner area before the
        // window is looked up.
        draw.clear();
        this.frame = frame(title);
        return draw;
    }

    private static JFrame frame(String title) {
        for (Frame f : Frame.getFrames()) {
            // Hidden windows from earlier tests stay in getFrames, so only a visible frame with
            // the exact title counts.
            if (f.isVisible() && title.equals(f.getTitle())) return (JFrame) f;
        }
        // fail throws, so this return only satisfies the compiler.
        return fail("Kein Fenster mit dem Titel " + title);
    }

    private Component canvas() {
        return this.frame.getContentPane().getComponent(0);
    }

    private BufferedImage shot() throws Exception {
        // The image takes the canvas's current size, so after setSize a shot has the new width and
        // height.
        BufferedImage img = new BufferedImage(canvas().getWidth(), canvas().getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = img.createGraphics();
            // Painting on the event thread keeps the shot from racing with Swing's own repaint of
            // the canvas.
            canvas().paint(g);
            g.dispose();
        });
        return img;
    }

    private static int rgb(BufferedImage img, int x, int y) {
        return img.getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * Polls every showing window up to 100 times, 100 ms apart, about ten seconds, because the
     * dialogs open asynchronously after the posted click.
     */
    private static <T> T await(Class<T> type, Predicate<Component> match) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                Component c = w.isShowing() ? find(w, match) : null;
                if (c != null) return type.cast(c);
            }
            Thread.sleep(100);
        }
        return fail("Nicht erschienen: " + type.getSimpleName());
    }

    private static Component find(Component c, Predicate<Component> match) {
        // Depth-first search in component order; it returns the first match or null when none
        // exists.
        if (match.test(c)) return c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void clickAndSave(File file) throws Exception {
        // The click is posted with invokeLater, not invokeAndWait, so the test thread stays free
        // to find and approve the chooser that the click opens; (320, 220) is the canvas centre.
        SwingUtilities.invokeLater(() -> canvas().dispatchEvent(new MouseEvent(canvas(), MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 320, 220, 1, false, MouseEvent.BUTTON1)));
        JFileChooser chooser = await(JFileChooser.class, c -> c instanceof JFileChooser);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        JOptionPane pane = await(JOptionPane.class, c -> c instanceof JOptionPane);
        // The confirmation shown after saving is hidden rather than closed, like the windows
        // themselves.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).setVisible(false));
    }

    @Test
    void opensWindowsAndSetsTheTitleStraightAway() throws Exception {
        // A busy event thread keeps the window from being built before setTitle runs.
        SwingUtilities.invokeLater(() -> LockSupport.parkNanos(300_000_000L));
        StdDraw draw = new StdDraw("Alter Titel");
        draw.setTitle("Neuer Titel");
        this.frame = frame("Neuer Titel");
        assertEquals(640, canvas().getWidth());
        assertEquals(440, canvas().getHeight());
        // A null title is rejected, so a title is never null.
        assertThrows(IllegalArgumentException.class, () -> draw.setTitle(null));
        // this.frame is about to be replaced, so the first window must be hidden here; hideWindow
        // after the test only reaches the second.
        hideWindow();

        StdDraw small = new StdDraw("Klein", 200, 150);
        small.clear();
        this.frame = frame("Klein");
        assertEquals(new Rectangle(0, 0, 200, 150), canvas().getBounds());
    }

    @Test
    void clearDrawsMarginInnerAreaAndFrameAndScalesFollowTheSize() throws Exception {
        StdDraw draw = open("Leinwand");
        BufferedImage img = shot();
        assertEquals(GREY, rgb(img, 5, 5));
        assertEquals(GREY, rgb(img, 634, 434));
        assertEquals(WHITE, rgb(img, 320, 220));
        // The frame runs along pixel column 30 and pixel row 410; darker than mid grey counts as
        // drawn.
        assertTrue(rgb(img, 30, 220) < 0x808080 && rgb(img, 320, 410) < 0x808080, "Rahmen fehlt");

        draw.setScale(-10, 10);
        draw.setSize(300, 200);
        draw.filledRectangle(0, 0, 10, 10, RED);
        img = shot();
        assertEquals(300, img.getWidth());
        assertEquals(200, img.getHeight());
        // With scale -10..10 and a 300 x 200 canvas, x maps to 30 + 12(x + 10) and y to 30 + 7(10
        // - y), so (212, 63) is about (5.2, 5.3), inside the rectangle from (0, 0) to (10, 10),
        // while (150, 120) is x = 0, y ≈ -2.9, outside.
        assertEquals(RGB_RED, rgb(img, 212, 63));
        assertEquals(WHITE, rgb(img, 150, 120));

        draw.setXScale(0, 100);
        draw.setYScale(-1, 0);
        draw.clear();
        draw.filledRectangle(50, -1, 50, 0.5, BLUE);
        img = shot();
        // On x 0..100 and y -1..0, (212, 137) is about (75.8, -0.76), inside the blue rectangle
        // spanning x 50..100 and y -1..-0.5; the two white points miss it in y and in x.
        assertEquals(RGB_BLUE, rgb(img, 212, 137));
        assertEquals(WHITE, rgb(img, 212, 63));
        assertEquals(WHITE, rgb(img, 88, 137));
    }

    @Test
    void drawsOutlines() throws Exception {
        StdDraw draw = open("Umrisse");
        draw.line(0.05, 0.9, 0.3, 0.9, 4, RED);
        draw.rectangle(0.05, 0.5, 0.2, 0.2, 4, RED);
        draw.circle(0.5, 0.6, 0.1, 4, RED);
        draw.ellipse(0.8, 0.6, 0.1, 0.1, 4, RED);
        draw.square(0.05, 0.1, 0.1, 4, RED);
        draw.polygon(new double[] {0.3, 0.45, 0.3}, new double[] {0.1, 0.1, 0.3}, true, 4, RED);
        draw.polygon(new double[] {0.5, 0.6, 0.5}, new double[] {0.1, 0.1, 0.3}, false, 4, RED);
        draw.pie(0.75, 0.2, 0.1, 0, 90, 4, RED);
        draw.point(0.9, 0.8, 0.02, RED);
        draw.point(0.951, 0.051, 0, RED);
        BufferedImage img = shot();
        // Each point lies on one outline: (146, 68) on the line at y 0.9, (378, 182) 58 px right
        // of the circle centre, (494, 144) 38 px above the ellipse centre, and (581, 390) is the
        // zero-size point at (0.951, 0.051).
        int[][] onTheLine = {{146, 68}, {59, 182}, {378, 182}, {494, 144}, {59, 353}, {204, 334},
            {349, 372}, {494, 334}, {552, 106}, {581, 390}};
        for (int[] p : onTheLine) assertEquals(RGB_RED, rgb(img, p[0], p[1]), p[0] + "," + p[1]);
        // (320, 334) lies where the open triangle's closing edge from (0.5, 0.3) to (0.5, 0.1)
        // would be, so the open polygon must leave that edge out.
        int[][] inside = {{117, 182}, {320, 182}, {494, 182}, {78, 353}, {320, 334}, {465, 310}};
        for (int[] p : inside) assertEquals(WHITE, rgb(img, p[0], p[1]), p[0] + "," + p[1]);
    }

    @Test
    void fillsShapesInTheirColour() throws Exception {
        StdDraw draw = open("Flächen");
        draw.filledEllipse(0.15, 0.8, 0.1, 0.05, RED);
        draw.filledCircle(0.5, 0.8, 0.05, BLUE);
        draw.filledRectangle(0.7, 0.7, 0.2, 0.2, RED);
        draw.filledSquare(0.05, 0.1, 0.1, BLUE);
        draw.filledPolygon(new double[] {0.3, 0.5, 0.3}, new double[] {0.1, 0.1, 0.4}, RED);
        draw.filledPie(0.7, 0.2, 0.1, -45, 90, BLUE);
        draw.filledBar(0.85, 0.1, 0.1, 0.3, RED);
        BufferedImage img = shot();
        // The ellipse centre is (117, 106) with semi-axes 58 px in x and 19 px in y, so (165, 106)
        // is inside and (117, 80), 26 px up, is outside.
        int[][] red = {{117, 106}, {165, 106}, {440, 140}, {210, 350}, {523, 260}};
        for (int[] p : red) assertEquals(RGB_RED, rgb(img, p[0], p[1]), p[0] + "," + p[1]);
        // The circle of radius 0.05 reaches 29 px in both directions from (320, 106), so (320, 80)
        // is inside and (320, 74) outside, unlike the ellipse above.
        int[][] blue = {{345, 106}, {320, 80}, {95, 336}, {476, 334}};
        for (int[] p : blue) assertEquals(RGB_BLUE, rgb(img, p[0], p[1]), p[0] + "," + p[1]);
        // (432, 140) lies just left of the red rectangle's edge at x 0.7, pixel 436, and (490,
        // 300) just left of the bar, which spans x 0.80..0.90 around its centre 0.85.
        int[][] white = {{117, 80}, {320, 74}, {432, 140}, {101, 336}, {280, 270}, {396, 334}, {490, 300}};
        for (int[] p : white) assertEquals(WHITE, rgb(img, p[0], p[1]), p[0] + "," + p[1]);
    }

    @Test
    void textIsCentredOnItsPoint() throws Exception {
        StdDraw draw = open("Text");
        draw.text(0.5, 0.5, "MMMM", 30, StdColor.BLACK);
        BufferedImage img = shot();
        int left = 640, right = 0, top = 440, bottom = 0;
        // The scan runs from 31 to 609 and 31 to 409, so the dark frame lines at 30, 410 and 610
        // never widen the box.
        for (int x = 31; x < 610; x++) {
            for (int y = 31; y < 410; y++) {
                if (rgb(img, x, y) < 0x808080) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue(right - left > 40, "kein Text gezeichnet");
        // The midpoint of the dark pixels must lie within 3 px of 320 horizontally and within 6 px
        // of 220 vertically, the pixel of (0.5, 0.5).
        assertEquals(320, (left + right) / 2.0, 3);
        assertEquals(220, (top + bottom) / 2.0, 6);
    }

    @Test
    void drawsPictures() throws Exception {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) img.setRGB(x, y, x < 20 ? RGB_RED : RGB_BLUE);
        }
        File file = dir.resolve("bild.png").toFile();
        ImageIO.write(img, "png", file);

        StdDraw draw = open("Bilder");
        draw.picture(0.1, 0.1, img, 0.2);
        BufferedImage screen = shot();
        // The picture spans 116 px from x 0.1, pixel 88, and keeps the 2:1 shape, so it is 58 px
        // high from pixel 372 up to 314; (108, 352) is in the red half, (188, 352) in the blue
        // half and (188, 309) above it.
        assertEquals(RGB_RED, rgb(screen, 108, 352));
        assertEquals(RGB_BLUE, rgb(screen, 188, 352));
        assertEquals(WHITE, rgb(screen, 188, 309));

        draw.drawPicture(new Picture(file.getPath()));
        screen = shot();
        // The picture covers the inner area, so the centre row is red left of the middle and blue
        // right of it.
        assertEquals(RGB_RED, rgb(screen, 100, 220));
        assertEquals(RGB_BLUE, rgb(screen, 540, 220));

        BufferedImage wide = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
        wide.createGraphics().drawImage(img, 0, 0, 800, 400, null);
        draw.loadPictureAndAutoscale(wide);
        screen = shot();
        // 700 x 380 leaves 640 x 320 inside the 30-pixel margin, which is the 800 x 400 image at
        // the same 2:1 shape.
        assertEquals(700, screen.getWidth());
        assertEquals(380, screen.getHeight());
        assertEquals(GREY, rgb(screen, 5, 5));
        assertEquals(RGB_RED, rgb(screen, 100, 190));
        assertEquals(RGB_BLUE, rgb(screen, 600, 190));
    }

    @Test
    void animationShowsOnlyOnDisplayAndEscapeFreezesIt() throws Exception {
        StdDraw draw = open("Animation");
        draw.setAutoUpdate(false);
        draw.filledRectangle(0, 0, 1, 1, RED);
        // Without automatic update, drawing stays off screen until display, so the centre is still
        // white.
        assertEquals(WHITE, rgb(shot(), 320, 220));
        draw.display();
        assertEquals(RGB_RED, rgb(shot(), 320, 220));
        draw.filledRectangle(0, 0, 1, 1, BLUE);
        assertEquals(RGB_RED, rgb(shot(), 320, 220));
        draw.display(10);
        assertEquals(RGB_BLUE, rgb(shot(), 320, 220));

        assertFalse(draw.isFrozen());
        KeyEvent escape = new KeyEvent(canvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        SwingUtilities.invokeAndWait(() -> {
            // The listeners are called directly on the event thread, so no focus is needed for the
            // key press to arrive.
            for (KeyListener listener : canvas().getKeyListeners()) listener.keyPressed(escape);
        });
        assertTrue(draw.isFrozen());
    }

    @Test
    void aClickSavesTheCanvasAsPngOrJpeg() throws Exception {
        StdDraw draw = open("Speichern");
        draw.filledRectangle(0, 0, 0.5, 1, RED);
        clickAndSave(dir.resolve("bild").toFile());
        // The file was chosen without an extension, and the image is found under bild.png.
        BufferedImage png = ImageIO.read(dir.resolve("bild.png").toFile());
        assertEquals(640, png.getWidth());
        // The saved image has the full 640 px width, including the grey margin, not just the inner
        // area.
        assertEquals(GREY, rgb(png, 5, 5));
        assertEquals(RGB_RED, rgb(png, 100, 220));
        assertEquals(WHITE, rgb(png, 500, 220));

        clickAndSave(dir.resolve("bild.jpg").toFile());
        BufferedImage jpg = ImageIO.read(dir.resolve("bild.jpg").toFile());
        assertEquals(440, jpg.getHeight());
        Color red = new Color(jpg.getRGB(100, 220));
        // JPEG is lossy, so the red is checked per channel within a margin instead of exactly.
        assertTrue(red.getRed() > 230 && red.getGreen() < 30 && red.getBlue() < 30, red.toString());
    }

    @Test
    void rejectsSmallSizesInvalidScalesAndInvalidPoints() throws Exception {
        // A size of 60 fails in either dimension.
        assertThrows(IllegalArgumentException.class, () -> new StdDraw("Zu klein", 60, 100));
        assertThrows(IllegalArgumentException.class, () -> new StdDraw("Zu klein", 100, 60));
        StdDraw draw = open("Regeln");
        // The height of 60 alone is enough to reject the new size.
        assertThrows(IllegalArgumentException.class, () -> draw.setSize(61, 60));
        assertThrows(IllegalArgumentException.class, () -> draw.setXScale(1, 1));
        assertThrows(IllegalArgumentException.class, () -> draw.setYScale(2, 1));
        assertThrows(IllegalArgumentException.class, () -> draw.setScale(Double.NaN, 1));
        assertThrows(IllegalArgumentException.class, () -> draw.setScale(0, Double.POSITIVE_INFINITY));
        // The range's width of 2e308 exceeds the largest double.
        assertThrows(IllegalArgumentException.class, () -> draw.setXScale(-1e308, 1e308));
        assertThrows(IllegalArgumentException.class, () -> draw.point(Double.NaN, 0.5, 0.01, RED));
        assertThrows(IllegalArgumentException.class, () -> draw.point(0.5, Double.NEGATIVE_INFINITY, 0.01, RED));
        assertThrows(IllegalArgumentException.class, () -> draw.point(0.5, 0.5, Double.POSITIVE_INFINITY, RED));
        assertThrows(IllegalArgumentException.class, () -> draw.point(0.5, 0.5, -0.01, RED));
        // None of the rejected calls changed the canvas size.
        assertEquals(640, canvas().getWidth());
    }

    @Test
    void polygonsWithArraysOfDifferentLengthsDrawNothing() throws Exception {
        StdDraw draw = open("Polygon");
        draw.polygon(new double[] {0.1, 0.9, 0.9}, new double[] {0.1, 0.1}, true, 10, RED);
        draw.filledPolygon(new double[] {0.1, 0.9}, new double[] {0.1, 0.9, 0.1}, RED);
        draw.filledPolygon(new double[0], new double[0], RED);
        BufferedImage img = shot();
        // A step of 3 px keeps the scan short but would still hit any drawn polygon, such as the
        // 10 px wide outline requested above.
        for (int x = 31; x < 610; x += 3) {
            for (int y = 31; y < 410; y += 3) assertEquals(WHITE, rgb(img, x, y), x + "," + y);
        }
    }

    @Test
    void frameAndAxesChangeAtTheNextClear() throws Exception {
        StdDraw draw = open("Achsen");
        draw.setScale(-1, 1);
        draw.showFrame(false);
        draw.showAxes(true);
        BufferedImage img = shot();
        // showFrame and showAxes change nothing before clear: the left frame line at x 30 is still
        // dark and the axis column at 320 still white.
        assertNotEquals(WHITE, rgb(img, 30, 100));
        assertEquals(WHITE, rgb(img, 320, 100));
        draw.clear();
        img = shot();
        assertEquals(WHITE, rgb(img, 30, 100));
        assertEquals(GREY, rgb(img, 320, 410));
        // With scale -1..1, the axes through 0 run along pixel column 320 and row 220; the frame
        // line at row 410 has become grey margin.
        assertNotEquals(WHITE, rgb(img, 320, 100));
        assertNotEquals(WHITE, rgb(img, 100, 220));
    }
}
