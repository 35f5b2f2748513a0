/*
 * Writes text to standard error through static methods, for messages that should not mix with a
 * program's regular output, such as a look and feel that StdDraw cannot set.
 */
package StdLib;

/**
 * Die Klasse {@code StdErr} bietet statische Methoden zur Ausgabe auf der Standardfehlerausgabe.
 */
public final class StdErr {

    /**
     * The private constructor keeps the class from being instantiated, so all access goes through
     * the static methods.
     */
    private StdErr() { }

    /**
     * Gibt den übergebenen Text gefolgt von einem Zeilenumbruch auf der Standardfehlerausgabe aus.
     *
     * @param x der auszugebende Text
     */
    public static void println(String x) {
        System.err.println(x);
    }
}
