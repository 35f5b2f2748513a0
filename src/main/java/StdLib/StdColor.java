/*
 * An immutable colour given by its red, green and blue parts from 0 to 255. Every drawing method
 * of StdDraw takes one, and getAwtColor hands the matching java.awt.Color to Java2D. The constants
 * are the colours that StdDraw itself uses for the canvas, its frame and the axes.
 */
package StdLib;

import java.awt.Color;

/**
 * Die Klasse {@code StdColor} beschreibt eine Farbe durch ihre Rot-, Grün- und Blauanteile.
 * <p>
 * Eine Farbe wird mit {@code new StdColor(rot, grün, blau)} erzeugt, wobei jeder Anteil zwischen
 * {@code 0} und {@code 255} liegt.
 * </p>
 */
public class StdColor {

    /** Weiß. */
    public static final StdColor WHITE = new StdColor(255, 255, 255);
    /** Dunkelgrau. */
    public static final StdColor DARK_GRAY = new StdColor(64, 64, 64);
    /** Schwarz. */
    public static final StdColor BLACK = new StdColor(0, 0, 0);

    /**
     * The AWT colour is built once; its constructor rejects any part outside 0 to 255.
     */
    private final Color awtColor;

    /**
     * Erzeugt eine Farbe aus ihren Rot-, Grün- und Blauanteilen.
     *
     * @param red der Rotanteil zwischen 0 und 255
     * @param green der Grünanteil zwischen 0 und 255
     * @param blue der Blauanteil zwischen 0 und 255
     * @throws IllegalArgumentException falls ein Anteil außerhalb von 0 bis 255 liegt
     */
    public StdColor(int red, int green, int blue) {
        this.awtColor = new Color(red, green, blue);
    }

    /**
     * Gibt die Farbe als {@link java.awt.Color} zurück.
     *
     * @return die entsprechende AWT-Farbe
     */
    public Color getAwtColor() {
        return this.awtColor;
    }
}
