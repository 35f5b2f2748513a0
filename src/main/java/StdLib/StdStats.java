/*
 * Computes descriptive statistics over int and double arrays through stateless static methods,
 * with each overload pair using the same algorithm. Every public method first runs checkArray, so
 * null or empty input ends in IllegalArgumentException before any arithmetic. Derived measures
 * build on the basic ones: mean divides the compensated sum, the variances subtract the mean, the
 * standard deviations take a variance's square root, skewness combines mean and standard
 * deviation, and the interquartile range subtracts two quantiles. Methods that need ordered data
 * sort a private copy, so a caller's array is never reordered.
 */
package StdLib;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Die Klasse {@code StdStats} bietet statische Methoden zur Berechnung von statistischen Kennzahlen für
 * Arrays von {@code int}- oder {@code double}-Werten.
 */
public class StdStats {
    
    /**
     * The private constructor keeps the class from being instantiated, so all access goes through
     * the static methods.
     */
    private StdStats() { }

    /**
     * Prüft, ob das übergebene Array gültig ist.
     *
     * @param values das zu prüfende Array
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    private static void checkArray(int[] values) {
        // This is the shared precondition for every public int method. The null test comes first,
        // so values.length is never read on null.
        if ((values == null) || (values.length == 0)) {
            throw new IllegalArgumentException("Array darf weder null noch leer sein.");
        }
    }

    /**
     * Prüft, ob das übergebene {@code double}-Array gültig ist.
     *
     * @param values das zu prüfende Array
     * @throws IllegalArgumentException falls das Array {@code null} oder leer ist
     */
    private static void checkArray(double[] values) {
        // This is the same check for double arrays. NaN or infinite elements pass here and flow on
        // into the results.
        if ((values == null) || (values.length == 0)) {
            throw new IllegalArgumentException("Array darf weder null noch leer sein.");
        }
    }

    /**
     * Gibt den größten Wert des Arrays zurück.
     *
     * @param values das Array mit Ganzzahlen
     * @return der größte Wert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static int max(int[] values) {
        checkArray(values);
        // Starting at Integer.MIN_VALUE works because the array is non-empty, so the result is
        // always one of the elements. For {-7, -3} the running value goes MIN_VALUE, then -7, then
        // -3.
        int max = Integer.MIN_VALUE;
        for (int v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    /**
     * Gibt den größten Wert des Arrays zurück.
     *
     * @param values das Array mit Fließkommazahlen
     * @return der größte Wert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double max(double[] values) {
        checkArray(values);
        // Math.max returns NaN when either argument is NaN, so a single NaN element makes the
        // whole result NaN.
        double max = Double.NEGATIVE_INFINITY;
        for (double v : values) {
            max = Math.max(max, v);
        }
        return max;
    }

    /**
     * Gibt den kleinsten Wert des Arrays zurück.
     *
     * @param values das Array mit Ganzzahlen
     * @return der kleinste Wert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static int min(int[] values) {
        checkArray(values);
        // Integer.MAX_VALUE is only a starting point. checkArray guarantees at least one element,
        // which either replaces it or equals it.
        int min = Integer.MAX_VALUE;
        for (int v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    /**
     * Gibt den kleinsten Wert des Arrays zurück.
     *
     * @param values das Array mit Fließkommazahlen
     * @return der kleinste Wert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double min(double[] values) {
        checkArray(values);
        // As with max, Math.min propagates NaN. It also treats -0.0 as smaller than 0.0.
        double min = Double.POSITIVE_INFINITY;
        for (double v : values) {
            min = Math.min(min, v);
        }
        return min;
    }

    /**
     * Gibt die Summe des Arrays zurück.
     * <p>
     * Zwecks Stabilität des Ergebnisses wird die Kompensationssumme von Kahan–Babuška verwendet.
     * </p>
     *
     * @param values das Array mit Ganzzahlen
     * @return die Summe
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double sum(int[] values) {
        checkArray(values);
        // Each int is widened to double before it is added, so the total cannot wrap around the
        // way int addition would. For example, {Integer.MAX_VALUE, 1} gives 2147483648.0.
        double sum = 0.0;
        double correction = 0.0;
        for (int v : values) {
            // t is the rounded new total. The branch below takes the larger-magnitude operand as
            // the base, because subtracting t from that operand gives the exact rounding error
            // lost in t.
            double t = sum + v;
            if (Math.abs(sum) >= Math.abs(v)) {
                correction += (sum - t) + v;
            }
            else {
                correction += (v - t) + sum;
            }
            sum = t;
        }
        // The accumulated error is added only once, at the end. For int input it stays zero until
        // totals pass 2^53, beyond which doubles no longer represent every integer.
        return sum + correction;
    }

    /**
     * Gibt die Summe des Arrays zurück.
     * <p>
     * Zwecks Stabilität des Ergebnisses wird die Kompensationssumme von Kahan–Babuška verwendet.
     * </p>
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Summe
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double sum(double[] values) {
        checkArray(values);
        double sum = 0.0;
        double correction = 0.0;
        for (double v : values) {
            // For {1e16, 1.0, -1e16}, the second step rounds 1e16 + 1 back to 1e16 and correction
            // becomes 1. The last step leaves sum at 0, so the method returns 1 where plain
            // summation returns 0.
            double t = sum + v;
            if (Math.abs(sum) >= Math.abs(v)) {
                // Here |sum| >= |v|, so sum - t is exact, and adding v leaves the part of v that t
                // dropped.
                correction += (sum - t) + v;
            }
            else {
                // This is the mirror case, where v dominates. Swapping the roles keeps the
                // subtraction exact.
                correction += (v - t) + sum;
            }
            sum = t;
        }
        return sum + correction;
    }

    /**
     * Gibt den Mittelwert der {@code int}-Werte im Array zurück.
     *
     * @param values das Array mit Ganzzahlen
     * @return der Mittelwert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double mean(int[] values) {
        checkArray(values);
        // The division is done in double because sum returns double, so {1, 2} yields 1.5 rather
        // than a truncated 1.
        return sum(values) / values.length;
    }

    /**
     * Gibt den Mittelwert der {@code double}-Werte im Array zurück.
     *
     * @param values das Array mit Fließkommazahlen
     * @return der Mittelwert
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double mean(double[] values) {
        checkArray(values);
        // The mean inherits the accuracy of the compensated sum. No further rounding correction is
        // applied here.
        return sum(values) / values.length;
    }

    /**
     * Gibt den Median der {@code int}-Werte im Array zurück.
     * <p>
     * Bei einer geraden Anzahl von Elementen wird der Durchschnitt der beiden mittleren als {@code double} zurückgegeben.
     * </p>
     *
     * @param values das Array mit Ganzzahlen
     * @return der Median
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double median(int[] values) {
        checkArray(values);
        final int length = values.length;
        // Sorting a clone leaves the caller's array in its original order.
        final int[] sorted = values.clone();
        Arrays.sort(sorted);
        // An odd length picks the middle index directly; for example, length 5 uses sorted[2].
        if (length % 2 == 1) {
            return sorted[length / 2];
        }
        else {
            // Casting the first operand makes the addition a double addition, so two large ints
            // such as Integer.MAX_VALUE cannot overflow. For {4, 1, 3, 2}, the sort gives {1, 2,
            // 3, 4} and indices 1 and 2 average to 2.5.
            return ((double) sorted[(length / 2) - 1] + sorted[length / 2]) / 2.0;
        }
    }

    /**
     * Gibt den Median der {@code double}-Werte im Array zurück.
     * <p>
     * Bei einer geraden Anzahl von Elementen wird der Durchschnitt der beiden mittleren als {@code double} zurückgegeben.
     * </p>
     *
     * @param values das Array mit Fließkommazahlen
     * @return der Median
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double median(double[] values) {
        checkArray(values);
        final int length = values.length;
        // Arrays.sort on doubles places -0.0 before 0.0 and puts NaN last, so any NaN values end
        // up at the upper end of the copy.
        final double[] sorted = values.clone();
        Arrays.sort(sorted);
        if (length % 2 == 1) {
            return sorted[length / 2];
        }
        else {
            return (sorted[(length / 2) - 1] + sorted[length / 2]) / 2.0;
        }
    }

    /**
     * Berechnet die Populationsvarianz der {@code int}-Werte im Array, also die Streuung der Daten um den Mittelwert.
     *
     * @param values das Array mit Ganzzahlen
     * @return die Populationsvarianz
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double varPopulation(int[] values) {
        checkArray(values);
        // This is a two-pass method: the mean is fixed first and the squared deviations are summed
        // afterwards. That avoids the cancellation of the one-pass sum-of-squares shortcut.
        double mean = mean(values);
        double sum = 0.0;
        // The loop variable is double, so each int is widened before the mean is subtracted.
        for (double v : values) {
            sum += (v - mean) * (v - mean);
        }
        // For {2, 4, 6}, the mean is 4 and the squared deviations are 4 + 0 + 4 = 8. Dividing by n
        // = 3 gives about 2.667.
        return sum / values.length;
    }

    /**
     * Berechnet die Stichprobenvarianz der {@code int}-Werte im Array, also die Streuung der Daten um den Mittelwert.
     *
     * @param values das Array mit Ganzzahlen
     * @return die Stichprobenvarianz
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException wenn {@code values.length < 2}
     */
    public static double varSample(int[] values) {
        checkArray(values);
        // The n - 1 divisor needs at least two values. A single value would produce 0 / 0, which
        // is NaN.
        if (values.length < 2) { throw new IllegalArgumentException("Stichprobenvarianz erfordert mindestens zwei Werte."); }
        double mean = mean(values);
        double sum = 0.0;
        for (double v : values) {
            sum += (v - mean) * (v - mean);
        }
        // For {2, 4, 6}, the result is 8 / 2 = 4. The n - 1 divisor makes this larger than the
        // population variance.
        return sum / (values.length - 1.0);
    }

    /**
     * Berechnet die Populationsvarianz der {@code double}-Werte im Array, also die Streuung der Daten um den Mittelwert.
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Populationsvarianz
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double varPopulation(double[] values) {
        checkArray(values);
        // The mean comes from the compensated sum, so it is accurate even for long arrays before
        // the deviations are formed.
        double mean = mean(values);
        double sum = 0.0;
        for (double v : values) {
            sum += (v - mean) * (v - mean);
        }
        return sum / values.length;
    }

    /**
     * Berechnet die Stichprobenvarianz der {@code double}-Werte im Array, also die Streuung der Daten um den Mittelwert.
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Stichprobenvarianz
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException wenn {@code values.length < 2}
     */
    public static double varSample(double[] values) {
        checkArray(values);
        if (values.length < 2) { throw new IllegalArgumentException("Stichprobenvarianz erfordert mindestens zwei Werte."); }
        double mean = mean(values);
        double sum = 0.0;
        for (double v : values) {
            sum += (v - mean) * (v - mean);
        }
        // Here length - 1 is an int, but sum is a double, so the division is still floating-point.
        return sum / (values.length - 1);
    }

    /**
     * Berechnet die Populationsstandardabweichung der {@code int}-Werte im Array, also die durchschnittliche Abweichung vom Mittelwert.
     *
     * @param values das Array mit Ganzzahlen
     * @return die Populationsstandardabweichung
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double stdDevPopulation(int[] values) {
        checkArray(values);
        // This takes the square root of the population variance; for {2, 4, 6} that is sqrt(8/3),
        // about 1.633.
        return Math.sqrt(varPopulation(values));
    }

    /**
     * Berechnet die Stichprobenstandardabweichung der {@code int}-Werte im Array, also die durchschnittliche Abweichung vom Mittelwert.
     *
     * @param values das Array mit Ganzzahlen
     * @return die Stichprobenstandardabweichung
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException wenn {@code values.length < 2}
     */
    public static double stdDevSample(int[] values) {
        checkArray(values);
        // varSample throws for fewer than two values, so this method inherits that precondition.
        return Math.sqrt(varSample(values));
    }

    /**
     * Berechnet die Populationsstandardabweichung der {@code double}-Werte im Array, also die durchschnittliche Abweichung vom Mittelwert.
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Populationsstandardabweichung
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double stdDevPopulation(double[] values) {
        checkArray(values);
        // A NaN element passes through the variance and makes this result NaN as well.
        return Math.sqrt(varPopulation(values));
    }

    /**
     * Berechnet die Stichprobenstandardabweichung der {@code double}-Werte im Array, also die durchschnittliche Abweichung vom Mittelwert.
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Stichprobenstandardabweichung
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException wenn {@code values.length < 2}
     */
    public static double stdDevSample(double[] values) {
        checkArray(values);
        return Math.sqrt(varSample(values));
    }

    /**
     * Bestimmt die Populationsschiefe ({@code g = m3 / s^3}) einer {@code int}-Verteilung.
     * <p>
     * Positive Werte bedeuten eine Schiefe nach rechts, negative Werte eine nach links.
     * </p>
     *
     * @param values das Array mit Ganzzahlen
     * @return die Populationsschiefe als {@code double}
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls die Standardabweichung gleich 0 ist
     */
    public static double skewnessPopulation(int[] values) {
        checkArray(values);
        final int n = values.length;
        double mean = mean(values);
        // Using the population standard deviation makes the result equal to the mean of the cubed
        // z-scores, that is, m3 / s^3.
        double stddev = stdDevPopulation(values);
        // All-equal input gives a standard deviation of exactly 0, and the standardization below
        // would divide by it. Such input is therefore rejected instead of returning NaN.
        if (stddev == 0.0) { throw new IllegalArgumentException("Schiefe ist bei Standardabweichung 0 nicht definiert."); }
        double total = 0.0;
        for (double v : values) {
            // Standardizing before cubing keeps each term independent of the data's scale.
            // Symmetric data such as {1, 2, 3} gives z-scores of about -1.22, 0 and 1.22, whose
            // cubes cancel to 0.
            total += Math.pow((v - mean) / stddev, 3);
        }
        return total / n;
    }

    /**
     * Bestimmt die Populationsschiefe ({@code g = m3 / s^3}) einer {@code double}-Verteilung.
     * <p>
     * Positive Werte bedeuten eine Schiefe nach rechts, negative Werte eine nach links.
     * </p>
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Populationsschiefe als {@code double}
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls die Standardabweichung gleich 0 ist
     */
    public static double skewnessPopulation(double[] values) {
        checkArray(values);
        final int n = values.length;
        double mean = mean(values);
        double stddev = stdDevPopulation(values);
        if (stddev == 0.0) { throw new IllegalArgumentException("Schiefe ist bei Standardabweichung 0 nicht definiert."); }
        double total = 0.0;
        for (double v : values) {
            // Each term is a cubed z-score, so deviations below the mean pull the total negative
            // and deviations above pull it positive.
            total += Math.pow((v - mean) / stddev, 3);
        }
        return total / n;
    }

    /**
     * Bestimmt die Stichprobenschiefe ({@code G = \frac{k_3}{k_2^{\frac{3}{2}}}}) einer {@code int}-Verteilung.
     * <p>
     * Positive Werte bedeuten eine Schiefe nach rechts, negative Werte eine nach links.
     * </p>
     * <p>Verwendet bei einer Stichprobe von n ≥ 3 Werten den positiven Korrekturfaktor
     * {@code n / ((n - 1) * (n - 2))}.
     * </p>
     *
     * @param values das Array mit Ganzzahlen
     * @return die Stichprobenschiefe als {@code double}
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls {@code values.length < 3} (Schiefe ist bei weniger als drei Werten nicht definiert)
     * @throws IllegalArgumentException falls die Standardabweichung gleich 0 ist
     */
    public static double skewnessSample(int[] values) {
        checkArray(values);
        final int n = values.length;
        // With fewer than three values, n - 2 in the correction factor would be zero or negative.
        if (n < 3) { throw new IllegalArgumentException("Stichprobenschiefe erfordert mindestens drei Werte."); }
        double mean = mean(values);
        // The sample standard deviation goes with the n / ((n - 1)(n - 2)) factor. That call would
        // also reject n < 2, which is already excluded here.
        double stddev = stdDevSample(values);
        if (stddev == 0.0) { throw new IllegalArgumentException("Schiefe ist bei Standardabweichung 0 nicht definiert."); }
        double total = 0.0;
        for (double v : values) {
            total += Math.pow((v - mean) / stddev, 3);
        }
        // With n = 3 the factor is 3 / (2 * 1) = 1.5. As n grows, the factor approaches 1/n, so
        // the result approaches the mean of the cubed z-scores.
        return (total * n) / ((n - 1.0) * (n - 2.0));
    }

    /**
     * Bestimmt die Stichprobenschiefe ({@code G = \frac{k_3}{k_2^{\frac{3}{2}}}}) einer {@code double}-Verteilung.
     * <p>
     * Positive Werte bedeuten eine Schiefe nach rechts, negative Werte eine nach links.
     * </p>
     * <p>Verwendet bei einer Stichprobe von n ≥ 3 Werten den positiven Korrekturfaktor
     * {@code n / ((n - 1) * (n - 2))}.
     * </p>
     *
     * @param values das Array mit Fließkommazahlen
     * @return die Stichprobenschiefe als {@code double}
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls {@code values.length < 3} (Stichprobenschiefe ist bei weniger als drei Werten nicht definiert)
     * @throws IllegalArgumentException falls die Standardabweichung gleich 0 ist
     */
    public static double skewnessSample(double[] values) {
        checkArray(values);
        final int n = values.length;
        if (n < 3) { throw new IllegalArgumentException("Stichprobenschiefe erfordert mindestens drei Werte."); }
        double mean = mean(values);
        double stddev = stdDevSample(values);
        if (stddev == 0.0) { throw new IllegalArgumentException("Schiefe ist bei Standardabweichung 0 nicht definiert."); }
        double total = 0.0;
        for (double v : values) {
            total += Math.pow((v - mean) / stddev, 3);
        }
        return (total * n) / ((n - 1.0) * (n - 2.0));
    }

    /**
     * Ermittelt den/die häufigsten Wert(e) in einem Array von {@code int}-Werten.
     *
     * @param values das Array mit Ganzzahlen
     * @return ein {@code int}-Array, das die Modi enthält, oder ein leeres Array, wenn alle Werte gleich häufig sind
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static int[] mode(int[] values) {
        checkArray(values);
        // The map counts occurrences per distinct value; autoboxing makes the Integer keys compare
        // by value.
        Map<Integer, Integer> counts = new HashMap<>();
        for (int v : values) {
            counts.put(v, counts.getOrDefault(v, 0) + 1);
        }

        // maxCount ends at the highest frequency, which is at least 1 because the array is
        // non-empty.
        int maxCount = 0;
        for (int count : counts.values()) {
            maxCount = Math.max(maxCount, count);
        }

        // If every distinct value occurs equally often, there is no mode. This includes input with
        // only one distinct value, so {5, 5} and {1, 1, 2, 2} both return an empty array.
        if (counts.values().stream().distinct().count() == 1) {
            return new int[]{};
        }

        // counts.size() is an upper bound on the number of modes, and the array is trimmed to n
        // further down.
        int[] modes = new int[counts.size()];
        int n = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            // getValue() is unboxed for the comparison with the int maxCount, so the test compares
            // numbers, not references.
            if (entry.getValue() == maxCount) {
                modes[n++] = entry.getKey();
            }
        }
        modes = Arrays.copyOf(modes, n);
        // HashMap iteration order is unspecified, so sorting makes the output deterministic. For
        // example, {3, 1, 3, 1, 2} yields {1, 3}.
        Arrays.sort(modes);
        return modes;
    }

    /**
     * Ermittelt den/die häufigsten Wert(e) in einem Array von {@code double}-Werten.
     *
     * @param values das Array mit Fließkommazahlen
     * @return ein {@code double}-Array, das die Modi enthält, oder ein leeres Array, wenn alle Werte gleich häufig sind
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException wenn es NaN-Daten enthält
     */
    public static double[] mode(double[] values) {
        checkArray(values);
        Map<Double, Integer> counts = new HashMap<>();
        for (double v : values) {
            // NaN is rejected before any counting takes place.
            if (Double.isNaN(v)) { throw new IllegalArgumentException("Array enthält NaN."); }
            // -0.0 == 0.0 is true, but Double keys tell the two apart through equals. Mapping both
            // to 0.0 therefore merges their counts.
            v = (v == 0.0) ? 0.0 : v; // Sonderbehandlung für -0 und +0
            counts.put(v, counts.getOrDefault(v, 0) + 1);
        }

        // This is the same no-mode rule as in the int version, but here it is checked before
        // maxCount is computed.
        if (counts.values().stream().distinct().count() == 1) return new double[]{};

        int maxCount = 0;
        for (int count : counts.values()) {
            maxCount = Math.max(maxCount, count);
        }
        double[] modes = new double[counts.size()];
        int n = 0;
        for (Map.Entry<Double, Integer> entry : counts.entrySet()) {
            if (entry.getValue() == maxCount) {
                modes[n++] = entry.getKey();
            }
        }
        modes = Arrays.copyOf(modes, n);
        // Sorting the trimmed copy returns the modes in ascending order, whatever the hash order
        // was.
        Arrays.sort(modes);
        return modes;
    }

    /**
     * Berechnet den Wert an einer gegebenen Quantilposition in einem sortierten Array, mit linearer Interpolation bei Bedarf.
     *
     * @param sorted   ein <b>sortiertes</b> {@code double}-Array
     * @param quantile das Quantil als Wert zwischen {@code 0.0} und {@code 1.0} (inklusive der Grenzen)
     * @return den interpolierten Wert an der gegebenen Quantilposition
     */
    private static double calculateQuantileFromSorted(double[] sorted, double quantile) {
        // This is the position in the sorted array on a 0..n-1 scale. For n = 5 and quantile 0.3
        // it is 1.2, which lies between indices 1 and 2.
        double index = quantile * (sorted.length - 1.0);
        int roundedDown = (int) Math.floor(index);
        int roundedUp = (int) Math.ceil(index);
        // An integral position needs no interpolation; this covers quantile 0 or 1 and any
        // single-element array. Returning here also keeps the code from reading past the end.
        if (roundedDown == roundedUp) return sorted[roundedDown];
        double weight = index - roundedDown;
        // This is linear interpolation between the two neighbours. For index 1.2 the result is 0.8
        // * sorted[1] + 0.2 * sorted[2].
        return (1 - weight) * sorted[roundedDown] + weight * sorted[roundedUp];
    }

    /**
     * Berechnet das Quantil an der gegebenen Stelle in einem {@code double}-Array.
     * <p>
     * Das übergebene {@code Quantil} muss zwischen {@code 0.0} und {@code 1.0} liegen.
     * Liegt das Ergebnis zwischen zwei Messwerten, so wird die Interpolation beider Werte berechnet.
     * </p>
     *
     * @param values   das Array mit Fließkommazahlen
     * @param quantile das Quantil als Wert zwischen {@code 0.0} und {@code 1.0} (inklusive der Grenzen)
     * @return den interpolierten Wert an der gegebenen Quantilposition
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls der Wert für das Quantil ungültig ist
     */
    public static double quantile(double[] values, double quantile) {
        checkArray(values);
        // The negated range test also rejects NaN, because every comparison with NaN is false.
        if (!((quantile >= 0.0) && (quantile <= 1.0))) { throw new IllegalArgumentException("Quantil muss zwischen 0.0 und 1.0 liegen."); }
        // Sorting a clone keeps the caller's order, and calculateQuantileFromSorted needs its
        // input in ascending order.
        double[] sorted = values.clone();
        Arrays.sort(sorted);
        return calculateQuantileFromSorted(sorted, quantile);
    }

    /**
     * Berechnet das Quantil an der gegebenen Stelle in einem {@code int}-Array.
     * <p>
     * Das übergebene Quantil muss zwischen {@code 0.0} und {@code 1.0} liegen.
     * Liegt das Ergebnis zwischen zwei Messwerten, so wird die Interpolation beider Werte berechnet.
     * </p>
     *
     * @param values   das Array mit Ganzzahlen
     * @param quantile das Quantil als Wert zwischen {@code 0.0} und {@code 1.0} (inklusive der Grenzen)
     * @return den interpolierten Wert an der gegebenen Quantilposition
     * @throws IllegalArgumentException falls das Array null oder leer ist
     * @throws IllegalArgumentException falls der Wert für das Quantil ungültig ist
     */
    public static double quantile(int[] values, double quantile) {
        checkArray(values);
        if (!((quantile >= 0.0) && (quantile <= 1.0))) { throw new IllegalArgumentException("Quantil muss zwischen 0.0 und 1.0 liegen."); }
        // Converting to a fresh double array leaves the input untouched and lets the double
        // interpolation helper handle int data.
        double[] sorted = Arrays.stream(values).asDoubleStream().toArray();
        Arrays.sort(sorted);
        return calculateQuantileFromSorted(sorted, quantile);
    }

    /**
     * Berechnet den Interquartilabstand (IQR) aus {@code int}-Werten im Array.
     * <p>Der Interquartilabstand ist die Differenz zwischen dem oberen und dem unteren Quartil.</p>
     *
     * @param values das Array mit Ganzzahlen
     * @return den Interquartilabstand
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double iqr(int[] values) {
        checkArray(values);
        // Each quantile call sorts its own copy, so the data is sorted twice. For {1, 2, 3, 4, 5},
        // the positions are 3 and 1, giving 4 - 2 = 2.
        return quantile(values, 0.75) - quantile(values, 0.25);
    }

    /**
     * Berechnet den Interquartilabstand (IQR) aus {@code double}-Werten im Array.
     * <p>Der Interquartilabstand ist die Differenz zwischen dem oberen und dem unteren Quartil.</p>
     *
     * @param values das Array mit Fließkommazahlen
     * @return den Interquartilabstand
     * @throws IllegalArgumentException falls das Array null oder leer ist
     */
    public static double iqr(double[] values) {
        checkArray(values);
        // For {1.0, 2.0, 3.0, 4.0}, the positions are 2.25 and 0.75, which interpolate to 3.25 and
        // 1.75 and give a range of 1.5.
        return quantile(values, 0.75) - quantile(values, 0.25);
    }

}
