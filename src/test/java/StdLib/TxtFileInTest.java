/*
 * Checks TxtFileIn on small UTF-8 files that open writes into a temporary directory. Tests read
 * typed tokens, single characters, lines, the remaining text and whole arrays of what is left.
 * Others show how token, character and line reads interleave, what happens at end of input, with a
 * token of the wrong type and with a file that cannot be opened. One swaps in a scanner through
 * setScanner before closing.
 */
package StdLib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TxtFileInTest {

    @TempDir
    Path dir;

    private TxtFileIn open(String content) throws IOException {
        // Each call writes the same file name, replacing what an earlier call wrote.
        Path file = dir.resolve("eingabe.txt");
        Files.writeString(file, content, StandardCharsets.UTF_8);
        return new TxtFileIn(file.toString());
    }

    @Test
    void readsTypedValuesInFileOrder() throws IOException {
        try (TxtFileIn in = open("true 12 -300 70000 9000000000 1.5 -2.25 Wort")) {
            assertTrue(in.readBoolean());
            assertEquals(12, in.readByte());
            assertEquals(-300, in.readShort());
            assertEquals(70000, in.readInt());
            // 9000000000 lies outside the int range, so it needs readLong.
            assertEquals(9000000000L, in.readLong());
            assertEquals(1.5f, in.readFloat());
            assertEquals(-2.25, in.readDouble());
            assertTrue(in.hasNextToken());
            assertEquals("Wort", in.readString());
            assertFalse(in.hasNextToken());
        }
    }

    @Test
    void readsCharactersLinesAndTheRest() throws IOException {
        try (TxtFileIn in = open("äb\nzweite Zeile\nRest\nEnde")) {
            assertTrue(in.hasNextChar());
            // The file is written as UTF-8, and the umlaut comes back as one char.
            assertEquals('ä', in.readChar());
            assertEquals('b', in.readChar());
            assertEquals('\n', in.readChar());
            assertTrue(in.hasNextLine());
            assertEquals("zweite Zeile", in.readLine());
            // readAll returns everything left, inner line breaks included; afterwards readLine
            // gives null and readAll the empty string.
            assertEquals("Rest\nEnde", in.readAll());
            assertFalse(in.hasNextChar());
            assertFalse(in.hasNextLine());
            assertNull(in.readLine());
            assertEquals("", in.readAll());
        }
    }

    @Test
    void readsWholeArraysOfWhatRemains() throws IOException {
        // The empty middle line is kept, but the final line break adds no empty entry;
        // readAllStrings splits on any whitespace, so empty lines vanish.
        assertArrayEquals(new String[] {"a b", "", "c"}, open("a b\n\nc\n").readAllLines());
        assertArrayEquals(new String[] {"a", "b", "c"}, open("a b\n\nc\n").readAllStrings());
        assertArrayEquals(new char[] {'x', ' ', '\n'}, open("x \n").readAllChars());
        // Booleans are read without regard to case, and 1 and 0 count as true and false.
        assertArrayEquals(new boolean[] {true, false, true, false}, open("TRUE false 1 0").readAllBooleans());
        assertArrayEquals(new byte[] {-128, 127}, open("-128 127").readAllBytes());
        assertArrayEquals(new short[] {-32768, 32767}, open("-32768 32767").readAllShorts());
        assertArrayEquals(new int[] {1, -2, 3}, open("1 -2\n3").readAllInts());
        assertArrayEquals(new long[] {10000000000L, -1}, open("10000000000 -1").readAllLongs());
        assertArrayEquals(new float[] {0.5f, -1e3f}, open("0.5 -1e3").readAllFloats());
        assertArrayEquals(new double[] {3.5, 2.0}, open("3.5\t2").readAllDoubles());
    }

    @Test
    void readsFromAScannerHandedInAndCloses() throws IOException {
        TxtFileIn in = open("1 2");
        // The scanner handed in replaces the file as the source of the following reads.
        in.setScanner(new Scanner("7.5 wahr"));
        assertEquals(7.5, in.readDouble());
        assertEquals("wahr", in.readString());
        in.close();
        // After close, any further read fails with IllegalStateException.
        assertThrows(IllegalStateException.class, in::hasNextToken);
    }

    @Test
    void refusesAndLogsAFileThatCannotBeOpened() {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { records.add(record); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger root = Logger.getLogger("");
        // System.Logger forwards to java.util.logging by default, so a handler on the root logger
        // receives the record; the finally removes it so no other test sees it.
        root.addHandler(handler);
        try {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                    () -> new TxtFileIn(dir.resolve("fehlt.txt").toString()));
            assertTrue(e.getMessage().contains("fehlt.txt"));
        } finally {
            root.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals(Level.SEVERE, records.get(0).getLevel());
        assertTrue(records.get(0).getMessage().contains("fehlt.txt"));
        // Exactly one SEVERE record is logged, naming the file and carrying the IOException that
        // caused it.
        assertInstanceOf(IOException.class, records.get(0).getThrown());
        assertThrows(IllegalArgumentException.class, () -> new TxtFileIn(null));
    }

    @Test
    void mismatchedTokenIsReportedAndSkipped() throws IOException {
        TxtFileIn in = open("42 3.5 true vielleicht x 300 40000 1.5 abc 1,5 7");
        assertEquals(42, in.readInt());
        assertEquals(3.5, in.readDouble());
        assertTrue(in.readBoolean());
        InputMismatchException e = assertThrows(InputMismatchException.class, in::readBoolean);
        assertTrue(e.getMessage().contains("'vielleicht'"));
        // A failed read consumes its token, so the following reads meet x, 300 (too big for a
        // byte), 40000 (too big for a short), 1.5 (not a long), abc and 1,5 (not a number with the
        // US locale) in turn, and readInt finally gets 7.
        assertThrows(InputMismatchException.class, in::readInt);
        assertThrows(InputMismatchException.class, in::readByte);
        assertThrows(InputMismatchException.class, in::readShort);
        assertThrows(InputMismatchException.class, in::readLong);
        assertThrows(InputMismatchException.class, in::readFloat);
        assertThrows(InputMismatchException.class, in::readDouble);
        assertEquals(7, in.readInt());
    }

    @Test
    void endOfInputEndsInNoSuchElementException() throws IOException {
        TxtFileIn in = open("  \n ");
        // Whitespace alone holds no token, so every token read reaches end of input.
        assertThrows(NoSuchElementException.class, in::readBoolean);
        assertThrows(NoSuchElementException.class, in::readByte);
        assertThrows(NoSuchElementException.class, in::readShort);
        assertThrows(NoSuchElementException.class, in::readInt);
        assertThrows(NoSuchElementException.class, in::readLong);
        assertThrows(NoSuchElementException.class, in::readFloat);
        assertThrows(NoSuchElementException.class, in::readDouble);
        assertThrows(NoSuchElementException.class, in::readString);
        in = open("\n");
        // A line break counts as a character, and only after it does readChar find nothing.
        assertEquals('\n', in.readChar());
        assertThrows(NoSuchElementException.class, in::readChar);
    }

    @Test
    void lineAndCharReadsMixWithTokenReads() throws IOException {
        TxtFileIn in = open("5 Rest der Zeile\n6\n  a b\nc d\ne");
        assertEquals(5, in.readInt());
        // A token read leaves the separator after the token unread, so readChar returns the space
        // after 5.
        assertEquals(' ', in.readChar());
        assertEquals("Rest der Zeile", in.readLine());
        assertEquals(6, in.readInt());
        // After the 6 its line is empty, so readLine returns the empty rest rather than the next
        // line.
        assertEquals("", in.readLine());
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e"}, open("\n  a b\nc d\ne").readAllStrings());
        assertEquals("a", in.readString());
        // The lines keep the leading space that readString left after a.
        assertArrayEquals(new String[] {" b", "c d", "e"}, in.readAllLines());
        assertArrayEquals(new String[0], in.readAllStrings());
        in = open("1 2 3\n4");
        assertEquals(1, in.readInt());
        // readAll after a token keeps the space that followed it.
        assertEquals(" 2 3\n4", in.readAll());
        assertNull(in.readLine());
    }
}
