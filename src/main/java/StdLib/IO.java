/*
 * Common base of the library's input classes. It fixes the locale by which the numeric readers
 * parse their tokens, so that a decimal point is read the same way on every platform, and it holds
 * the logger through which a subclass reports a file that cannot be opened.
 */
package StdLib;

import java.util.Locale;

/**
 * Die Klasse {@code IO} ist die gemeinsame Oberklasse der Eingabeklassen wie {@link TxtFileIn}.
 * <p>
 * Sie legt das {@link Locale} für das Einlesen von Zahlen fest und stellt einen Logger für Fehlermeldungen bereit.
 * </p>
 */
public abstract class IO {

    /**
     * Locale.US makes "3.5" a valid double for the scanner, just as for Double.parseDouble in the
     * readAll array methods.
     */
    protected static final Locale LOCALE = Locale.US;

    /**
     * Receives errors such as a file that cannot be opened; the platform's logging prints them to
     * standard error by default.
     */
    protected static final System.Logger logger = System.getLogger(IO.class.getName());
}
