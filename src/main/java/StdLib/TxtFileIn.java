/*
 * Reads a text file as UTF-8 through a single Scanner and returns its content as typed tokens,
 * single characters, lines, the whole remaining text, or arrays built from these. All methods
 * share the scanner's position, so mixed calls consume the input in order; for example, readInt
 * followed by readLine returns the rest of the current line. The token methods rely on whitespace
 * as the delimiter, while the character and read-all methods switch the delimiter temporarily and
 * then set it back to WHITESPACE. The single-value numeric readers parse according to LOCALE,
 * whereas the readAll array methods use the wrapper classes' parse methods. close releases the
 * file, and AutoCloseable allows use in try-with-resources.
 */
package StdLib;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Die Klasse {@code TxtFileIn} unterstützt das komfortable Einlesen von Daten aus einer Textdatei.
 * <p>
 * Methoden wie {@link #readByte()}, {@link #readDouble()} oder {@link #readString()} machen das Einlesen der
 * einzelnen Daten mit entsprechenden Datentypen komfortabel.
 * </p>
 * <p>
 * Die Klasse {@code TxtFileIn} unterstützt Lesen über mehrere Zeilen, enthält Unterstützung für Datentypen wie {@code byte}, {@code short},
 * {@code boolean}, {@code double}, {@code float}, {@code long}, {@code int} und einige gebräuchliche Array-Formate.
 * </p>
 */
public class TxtFileIn extends IO implements AutoCloseable {

    /**
     * This is the same pattern as Scanner's default delimiter. The temporary delimiter switches
     * restore it afterwards.
     */
    private static final Pattern WHITESPACE = Pattern.compile("\\p{javaWhitespace}+");
    /**
     * An empty delimiter makes every single character a token of its own, whitespace included.
     */
    private static final Pattern EMPTY = Pattern.compile("");
    /**
     * \A matches only at the beginning of the input, so as a delimiter it never splits the
     * remaining text and next() returns all of it.
     */
    private static final Pattern EVERYTHING = Pattern.compile("\\A");

    /**
     * This scanner is shared by all readers, and its position and current delimiter make up the
     * instance's state. It is set by the constructor or replaced through setScanner.
     */
    private Scanner scanner;

    /**
     * Erzeugt einen Textdatei-Eingabe-Stream für die Datei mit dem übergebenen Namen.
     *
     * @param filename der Name der zu lesenden Datei
     * @throws IllegalArgumentException falls der übergebene Dateiname null ist oder die Datei nicht geöffnet werden kann
     */
    public TxtFileIn(String filename) {
        String msg = "Die Datei '" + filename + "' konnte nicht geöffnet werden.";
        if (filename == null) throw new IllegalArgumentException("Dateiname ist null.");
        // If the file cannot be opened, the IOException is logged and then thrown on as an
        // IllegalArgumentException, so no reader is left without a scanner.
        try {
            FileInputStream fis = new FileInputStream(filename);
            // The buffer reduces direct reads on the file. The charset name fixes decoding to
            // UTF-8 regardless of the platform default.
            scanner = new Scanner(new BufferedInputStream(fis), "UTF-8");
            // The locale decides which decimal and grouping separators nextDouble and the other
            // numeric readers recognize.
            scanner.useLocale(LOCALE);
        } catch (IOException e) {
            logger.log(System.Logger.Level.ERROR, msg, e);
            throw new IllegalArgumentException(msg, e);
        }
    }

    /**
     * Schließt den Eingabe-Stream.
     *
     */
    @Override
    public void close() {
        // Closing the Scanner also closes the underlying file stream. Any later read throws
        // IllegalStateException.
        scanner.close();
    }

    /**
     * Setzt den Scanner auf den übergebenen Scanner-Stream.
     * @param scanner der Scanner-Stream
     */
    public void setScanner(Scanner scanner) {
        // The previous scanner is replaced without being closed.
        this.scanner = scanner;
        // LOCALE is applied here so numbers parse the same way as with a scanner set up by the
        // constructor.
        this.scanner.useLocale(LOCALE);
    }

    private boolean makeBoolean(String x) {
        String msg1 = "Das zu lesende Token war kein boolean: '";
        // Only true and false in any case, plus the exact strings 1 and 0, are accepted. Tokens
        // such as yes or 2 end in InputMismatchException.
        if ("true".equalsIgnoreCase(x)) return true;
        if ("false".equalsIgnoreCase(x)) return false;
        if ("1".equals(x)) return true;
        if ("0".equals(x)) return false;
        throw new InputMismatchException(msg1 + x + "'");
    }


    /**
     * Prüft, ob die Datei noch ein Symbol (außer Whitespace) enthält.
     * @return {@code true} falls noch ein Symbol vorhanden ist, {@code false} andernfalls
     */
    public boolean hasNextToken() {
        // With the whitespace delimiter this returns false when only whitespace remains.
        return scanner.hasNext();
    }

    /**
     * Liest das nächste Symbol aus der Datei und gibt
     * seinen Wert als {@code boolean} zurück.
     * Als Wahrheitswert akzeptiert werden die Strings
     * {@code "1"}, {@code "0"}, {@code "true"} und {@code "false"}, wobei Groß/Kleinschreibung bei
     * {@code "true"} und {@code "false"} keine Rolle spielt.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code boolean}-Wert des nächsten Symbols
     * @throws InputMismatchException wenn die gelesene Zeichenkette keinen
     *                                Wahrheitswert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public boolean readBoolean() {
        String msg = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // The token is consumed before it is converted, so a non-boolean token does not stay
            // at the front of the input.
            String token = readString();
            return makeBoolean(token);
        } catch (InputMismatchException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg);
        }
    }

    /**
     * Liest das nächste {@code byte}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code byte}-Wert des nächsten Symbols
     * @throws InputMismatchException wenn die gelesene Zeichenkette keinen {@code byte}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public byte readByte() {
        String msg1 = "Das zu lesende Token war kein byte: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // nextByte leaves a token in place if it cannot parse it, and that includes
            // out-of-range values such as 300.
            return scanner.nextByte();
        } catch (InputMismatchException e) {
            // next() takes the offending token for the message and also moves past it, so the
            // following read does not hit the same token again.
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }

    /**
     * Liest das nächste {@code short}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code short}-Wert des nächsten Symbols
     * @throws InputMismatchException wenn die gelesene Zeichenkette keinen {@code short}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public short readShort() {
        String msg1 = "Das zu lesende Token war kein short: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // The accepted range is -32768 to 32767; a token such as 40000 takes the mismatch
            // branch.
            return scanner.nextShort();
        } catch (InputMismatchException e) {
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }

    /**
     * Liest das nächste {@code int}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code int}-Wert des nächsten Symbols
     * @throws InputMismatchException  wenn die gelesene Zeichenkette keinen {@code int}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public int readInt() {
        String msg1 = "Das zu lesende Token war kein int: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // Parsing follows LOCALE, so the grouping separators that locale defines are accepted.
            return scanner.nextInt();
        } catch (InputMismatchException e) {
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }

    /**
     * Liest das nächste {@code long}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code long}-Wert des nächsten Symbols
     * @throws InputMismatchException  wenn die gelesene Zeichenkette keinen {@code long}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public long readLong() {
        String msg1 = "Das zu lesende Token war kein long: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            return scanner.nextLong();
        } catch (InputMismatchException e) {
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }

    /**
     * Liest das nächste {@code float}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code float}-Wert des nächsten Symbols
     * @throws InputMismatchException  wenn die gelesene Zeichenkette keinen {@code float}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public float readFloat() {
        String msg1 = "Das zu lesende Token war kein float: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // The decimal separator comes from LOCALE, unlike in readAllFloats, which uses
            // Float.parseFloat.
            return scanner.nextFloat();
        } catch (InputMismatchException e) {
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }

    /**
     * Liest das nächste {@code double}-Symbol aus der Datei und gibt seinen Wert zurück.
     * Das führende Whitespace wird hierbei ignoriert.
     *
     * @return der {@code double}-Wert des nächsten Symbols
     * @throws InputMismatchException  wenn die gelesene Zeichenkette keinen {@code double}-Wert darstellt
     * @throws NoSuchElementException  wenn keine Eingabe mehr vorhanden ist
     */
    public double readDouble() {
        String msg1 = "Das zu lesende Token war kein double: '";
        String msg2 = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // A token that does not fit the locale's number format takes the mismatch branch and
            // is skipped.
            return scanner.nextDouble();
        } catch (InputMismatchException e) {
            String token = scanner.next();
            throw new InputMismatchException(msg1 + token + "'");
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg2);
        }
    }


    /**
     * Liest das nächste Whitespace-begrenzte Symbol aus der Datei und gibt es als String zurück.
     * Das führende Whitespace wird vor dem nächsten nicht-leeren Symbol überlesen.
     *
     * @return das nächste Symbol in der Datei als {@code String}
     * @throws NoSuchElementException wenn keine Eingabe mehr vorhanden ist
     */
    public String readString() {
        String msg = "Kein Element mehr in der Eingabe vorhanden.";
        try {
            // This returns the next run of non-whitespace characters. A line break separates
            // tokens just as a space does.
            return scanner.next();
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg);
        }
    }


    /**
     * Prüft, ob noch ein Zeichen (einschließlich Whitespace) in der Datei vorhanden ist.
     * Mehrere Zeichen in einem Symbol (z.B. "Hallo") werden als mehrere Zeichen betrachtet.
     *
     * @return {@code true} wenn noch ein Zeichen verfügbar ist,
     * {@code false} andernfalls (insbesondere bei leerer Eingabe)
     */
    public boolean hasNextChar() {
        // Switching to the empty delimiter lets hasNext see whitespace characters that the token
        // delimiter would skip.
        scanner.useDelimiter(EMPTY);
        boolean result = scanner.hasNext();
        // The token delimiter is restored so that later readInt or readString calls split the
        // input as before.
        scanner.useDelimiter(WHITESPACE);
        return result;
    }

    /**
     * Liest das nächste Zeichen (einschließlich Whitespace) aus der Datei und gibt es als {@code char} zurück.
     *
     * @return das nächste Zeichen in der Datei als {@code char}
     * @throws NoSuchElementException wenn keine Eingabe mehr vorhanden ist
     */
    public char readChar() {
        String msg = "Kein Zeichen in der Standardeingabe vorhanden.";
        try {
            // leerer Delimiter: genau ein Zeichen pro Token lesen
            scanner.useDelimiter(EMPTY);
            // With the empty delimiter, next() returns exactly one character, so charAt(0) always
            // has a character to read.
            String chString = scanner.next();
            // The delimiter is restored before returning, because the token readers depend on
            // whitespace splitting.
            scanner.useDelimiter(WHITESPACE);
            return chString.charAt(0);
        } catch (NoSuchElementException e) {
            throw new NoSuchElementException(msg);
        }
    }


    /**
     * Prüft, ob noch eine Zeile aus der Datei gelesen werden kann.
     * @return {@code true} wenn noch eine Zeile zum Lesen vorhanden ist,
     * {@code false} andernfalls
     */
    public boolean hasNextLine() {
        return scanner.hasNextLine();
    }

    /**
     * Liest den nächsten Block aus Zeichen bis zum Zeilenende aus der Datei und gibt ihn als {@code String}
     * zurück (ohne {@code \n}).
     *
     * @return der nächste Block als {@code String}, oder {@code null} wenn keine Eingabe mehr vorhanden ist
     */
    public String readLine() {
        String line;
        try {
            // nextLine returns the rest of the current line without its terminator. Right after a
            // token read at the end of a line, that is the empty string.
            line = scanner.nextLine();
        } catch (NoSuchElementException e) {
            // The end of input is reported as null rather than as an exception.
            line = null;
        }
        return line;
    }

    /**
     * Liest den Rest der Datei (ggf. inklusive Whitespace) und gibt es als {@code String} zurück.
     *
     * @return alle verbleibenden Zeichen in der Datei als {@code String},
     * insbesondere der leere String wenn keine Eingabe mehr vorhanden ist
     */
    public String readAll() {
        // With \A as the delimiter, the single next token spans everything that remains.
        scanner.useDelimiter(EVERYTHING);
        try {
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            // finally restores the whitespace delimiter even if reading throws.
            scanner.useDelimiter(WHITESPACE);
        }
    }


    /**
     * Liest alle verbleibenden Zeilen aus der Datei und gibt diese als Array von Strings zurück.
     *
     * @return alle verbleibenden Zeilen in der Datei als Array von Strings
     */
    public String[] readAllLines() {
        ArrayList<String> lines = new ArrayList<>();
        // hasNextLine guards each call, so readLine's null result never enters the list.
        while (hasNextLine()) {
            lines.add(readLine());
        }
        return lines.toArray(new String[0]);
    }

    /**
     * Liest alle Whitespace-begrenzten Symbole aus der Datei und gibt diese als {@code String}-Array zurück.
     *
     * @return alle Zeichenketten in der Datei als Array von Strings
     */
    public String[] readAllStrings() {
        // Splitting on runs of whitespace drops trailing empty strings, and whitespace-only text
        // gives an empty array. Leading whitespace, however, still yields an empty first element.
        String[] tokens = WHITESPACE.split(readAll());
        // Only an empty first element needs removing. For example, "  a b" splits to {"", "a",
        // "b"} and becomes {"a", "b"}, while empty input splits to {""} and becomes an empty
        // array.
        if (tokens.length == 0 || tokens[0].length() > 0) return tokens;
        // führendes leeres Token durch Whitespace am Anfang entfernen
        String[] decapitokens = new String[tokens.length - 1];
        System.arraycopy(tokens, 1, decapitokens, 0, tokens.length - 1);
        return decapitokens;
    }

    /**
     * Liest alle Zeichen aus der Datei und gibt diese als {@code char}-Array zurück.
     *
     * @return alle Zeichen in der Datei als {@code char}-Array
     */
    public char[] readAllChars() {
        String string = readAll();
        // Every remaining character is kept, including spaces and line breaks; a character outside
        // the Basic Multilingual Plane takes two entries.
        char[] values = new char[string.length()];
        for (int i = 0; i < string.length(); i++) {
            values[i] = string.charAt(i);
        }
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code boolean}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code boolean}-Array
     */
    public boolean[] readAllBooleans() {
        // Each token goes through the same rules as in readBoolean, so only true, false, 1 and 0
        // are converted.
        String[] fields = readAllStrings();
        boolean[] values = new boolean[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = makeBoolean(fields[i]);
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code byte}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code byte}-Array
     */
    public byte[] readAllBytes() {
        String[] fields = readAllStrings();
        byte[] values = new byte[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Byte.parseByte(fields[i]);
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code short}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code short}-Array
     */
    public short[] readAllShorts() {
        String[] fields = readAllStrings();
        short[] values = new short[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Short.parseShort(fields[i]);
        return values;
    }


    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code int}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code int}-Array
     */
    public int[] readAllInts() {
        String[] fields = readAllStrings();
        int[] values = new int[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Integer.parseInt(fields[i]);
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code long}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code long}-Array
     */
    public long[] readAllLongs() {
        String[] fields = readAllStrings();
        long[] values = new long[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Long.parseLong(fields[i]);
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code float}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code float}-Array
     */
    public float[] readAllFloats() {
        String[] fields = readAllStrings();
        float[] values = new float[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Float.parseFloat(fields[i]);
        return values;
    }

    /**
     * Liest alle Zeichenketten der Datei und gibt diese als {@code double}-Array zurück.
     *
     * @return alle Zeichenketten der Datei als {@code double}-Array
     */
    public double[] readAllDoubles() {
        String[] fields = readAllStrings();
        double[] values = new double[fields.length];
        for (int i = 0; i < fields.length; i++)
            values[i] = Double.parseDouble(fields[i]);
        return values;
    }

}
