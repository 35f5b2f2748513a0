/*
 * An image read from a file (PNG, JPEG, GIF or BMP) through ImageIO, for StdDraw.drawPicture. A
 * file that cannot be read ends in IllegalArgumentException at construction, so a Picture always
 * holds an image.
 */
package StdLib;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Die Klasse {@code Picture} enthält ein Bild, das aus einer Bilddatei gelesen wird.
 */
public class Picture {

    /**
     * The image as ImageIO decoded it.
     */
    private final BufferedImage image;

    /**
     * Liest das Bild aus der Datei mit dem übergebenen Namen.
     *
     * @param filename der Name der Bilddatei
     * @throws IllegalArgumentException falls der Dateiname null ist oder die Datei nicht als Bild gelesen werden kann
     */
    public Picture(String filename) {
        if (filename == null) throw new IllegalArgumentException("Dateiname ist null.");
        String msg = "Die Bilddatei '" + filename + "' konnte nicht gelesen werden.";
        BufferedImage img;
        try {
            // read returns null when no installed reader understands the file's format.
            img = ImageIO.read(new File(filename));
        } catch (IOException e) {
            throw new IllegalArgumentException(msg, e);
        }
        if (img == null) throw new IllegalArgumentException(msg);
        this.image = img;
    }

    /**
     * Gibt das Bild zurück.
     *
     * @return das Bild als {@link BufferedImage}
     */
    public BufferedImage getBufferedImage() {
        return this.image;
    }
}
