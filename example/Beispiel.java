/*
 * The library's start for a student: reads the numbers of a text file with TxtFileIn, prints a few
 * of their StdStats figures and draws them as bars in a StdDraw window. From the repository's root:
 *     mvn -q compile
 *     java -cp target/classes example/Beispiel.java example/werte.txt
 * Closing the window ends the program.
 */
import StdLib.StdColor;
import StdLib.StdDraw;
import StdLib.StdStats;
import StdLib.TxtFileIn;

/**
 * Liest Zahlen aus der als Argument übergebenen Textdatei, gibt einige Kennzahlen aus und zeichnet
 * die Zahlen als Balkendiagramm.
 */
public class Beispiel {

    public static void main(String[] args) {
        double[] werte;
        try (TxtFileIn in = new TxtFileIn(args[0])) {
            werte = in.readAllDoubles();
        }

        System.out.printf("Mittelwert:              %8.2f%n", StdStats.mean(werte));
        System.out.printf("Median:                  %8.2f%n", StdStats.median(werte));
        System.out.printf("Standardabweichung (SP): %8.2f%n", StdStats.stdDevSample(werte));
        System.out.printf("Minimum:                 %8.2f%n", StdStats.min(werte));
        double max = StdStats.max(werte);
        System.out.printf("Maximum:                 %8.2f%n", max);

        // One bar per number, centred on i + 0.5, with its value written above it.
        StdDraw draw = new StdDraw("Beispiel: " + args[0]);
        draw.setXScale(0, werte.length);
        draw.setYScale(0, 1.2 * max);
        draw.clear();
        StdColor blau = new StdColor(70, 110, 200);
        for (int i = 0; i < werte.length; i++) {
            draw.filledBar(i + 0.5, 0, 0.7, werte[i], blau);
            draw.text(i + 0.5, werte[i] + 0.05 * max, String.valueOf(werte[i]), 14, StdColor.BLACK);
        }
    }
}
