/*
 * Checks StdStats' measures on small int and double arrays whose results can be worked out by
 * hand. Floating results are compared within EPS, exact ones directly. Further tests cover the
 * inputs the measures reject: null, empty, too few values, a parameter out of range or NaN.
 */
package StdLib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StdStatsTest {

    private static final double EPS = 1e-12;

    @Test
    void maxMinSumMeanMedian() {
        int[] ints = {4, -7, 1, 2};
        double[] doubles = {2.5, -1.0, 8.0};
        assertEquals(4, StdStats.max(ints));
        assertEquals(-7, StdStats.min(ints));
        // 4 - 7 + 1 + 2 = 0, so sum and mean are 0, and the sorted {-7, 1, 2, 4} has median (1 +
        // 2) / 2 = 1.5.
        assertEquals(0.0, StdStats.sum(ints));
        assertEquals(0.0, StdStats.mean(ints));
        assertEquals(1.5, StdStats.median(ints));
        // The median works without reordering the caller's array.
        assertArrayEquals(new int[] {4, -7, 1, 2}, ints);
        assertEquals(8.0, StdStats.max(doubles));
        assertEquals(-1.0, StdStats.min(doubles));
        assertEquals(9.5, StdStats.sum(doubles));
        assertEquals(9.5 / 3, StdStats.mean(doubles), EPS);
        assertEquals(2.5, StdStats.median(doubles));
        assertEquals(2.5, StdStats.median(new double[] {4.0, 1.0, 3.0, 2.0}));
        // Integer.MAX_VALUE + 1 gives 2^31 here, not a negative wrapped int, so the int values are
        // summed in a wider type.
        assertEquals(2147483648.0, StdStats.sum(new int[] {Integer.MAX_VALUE, 1}));
    }

    @Test
    void variancesAndStandardDeviations() {
        int[] ints = {2, 4, 6};
        double[] doubles = {2.0, 4.0, 6.0};
        // The mean is 4 and the squared deviations are 4 + 0 + 4 = 8; divided by n = 3 this is
        // 8/3, and by n - 1 = 2 it is 4, whose root is 2.
        assertEquals(8.0 / 3, StdStats.varPopulation(ints), EPS);
        assertEquals(4.0, StdStats.varSample(ints), EPS);
        assertEquals(Math.sqrt(8.0 / 3), StdStats.stdDevPopulation(ints), EPS);
        assertEquals(2.0, StdStats.stdDevSample(ints), EPS);
        assertEquals(8.0 / 3, StdStats.varPopulation(doubles), EPS);
        assertEquals(4.0, StdStats.varSample(doubles), EPS);
        assertEquals(Math.sqrt(8.0 / 3), StdStats.stdDevPopulation(doubles), EPS);
        assertEquals(2.0, StdStats.stdDevSample(doubles), EPS);
    }

    @Test
    void skewness() {
        assertEquals(0.674555484545766, StdStats.skewnessPopulation(new int[] {1, 2, 10}), EPS);
        // The sample value is the population value times sqrt(n(n - 1)) / (n - 2) = sqrt(6) for n
        // = 3: 0.6746 × 2.449 ≈ 1.652.
        assertEquals(1.652316740332991, StdStats.skewnessSample(new int[] {1, 2, 10}), EPS);
        // Negating every value only flips the skewness's sign.
        assertEquals(-0.674555484545766, StdStats.skewnessPopulation(new double[] {-1, -2, -10}), EPS);
        assertEquals(-1.652316740332991, StdStats.skewnessSample(new double[] {-1, -2, -10}), EPS);
    }

    @Test
    void modeIsSorted() {
        // 1 and 3 both occur twice, so both are returned, in ascending order whatever their order
        // in the input.
        assertArrayEquals(new int[] {1, 3}, StdStats.mode(new int[] {3, 1, 3, 1, 2}));
        assertArrayEquals(new double[] {-2.5, 4.0}, StdStats.mode(new double[] {4.0, -2.5, 4.0, 7.0, -2.5}));
    }

    @Test
    void quantileInterpolatesAndIqr() {
        int[] ints = {5, 1, 4, 2, 3};
        // p = 0.3 gives position 0.3 × (5 - 1) = 1.2 in the sorted {1, 2, 3, 4, 5}, so 2 + 0.2 ×
        // (3 - 2) = 2.2.
        assertEquals(2.2, StdStats.quantile(ints, 0.3), EPS);
        assertEquals(5.0, StdStats.quantile(ints, 1.0));
        // The quartiles sit at positions 1 and 3, values 2 and 4, so the iqr is 2.
        assertEquals(2.0, StdStats.iqr(ints), EPS);
        assertArrayEquals(new int[] {5, 1, 4, 2, 3}, ints);
        // Position 0.25 × 3 = 0.75 gives 1 + 0.75 × (2 - 1) = 1.75; the third quartile at 2.25
        // gives 3.25, so the iqr below is 1.5.
        assertEquals(1.75, StdStats.quantile(new double[] {4.0, 2.0, 1.0, 3.0}, 0.25), EPS);
        assertEquals(1.5, StdStats.iqr(new double[] {1.0, 2.0, 3.0, 4.0}), EPS);
    }

    @Test
    void rejectsNullAndEmptyArrays() {
        int[] noInts = {};
        double[] noDoubles = null;
        assertThrows(IllegalArgumentException.class, () -> StdStats.max(noInts));
        assertThrows(IllegalArgumentException.class, () -> StdStats.min(noDoubles));
        assertThrows(IllegalArgumentException.class, () -> StdStats.sum(noInts));
        assertThrows(IllegalArgumentException.class, () -> StdStats.mean(noDoubles));
        assertThrows(IllegalArgumentException.class, () -> StdStats.median(noInts));
        assertThrows(IllegalArgumentException.class, () -> StdStats.varPopulation(noDoubles));
        assertThrows(IllegalArgumentException.class, () -> StdStats.stdDevPopulation(noInts));
        assertThrows(IllegalArgumentException.class, () -> StdStats.skewnessPopulation(noDoubles));
        assertThrows(IllegalArgumentException.class, () -> StdStats.mode(noInts));
        assertThrows(IllegalArgumentException.class, () -> StdStats.quantile(noDoubles, 0.5));
        assertThrows(IllegalArgumentException.class, () -> StdStats.iqr(noInts));
    }

    @Test
    void rejectsWhatTheMeasuresDoNotDefine() {
        // Sample variance needs two values and sample skewness three; {3, 3} has zero variance, so
        // no skewness is defined.
        assertThrows(IllegalArgumentException.class, () -> StdStats.varSample(new int[] {1}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.stdDevSample(new double[] {1.0}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.skewnessSample(new int[] {1, 2}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.skewnessSample(new double[] {1.0, 2.0}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.skewnessPopulation(new int[] {3, 3}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.skewnessSample(new double[] {2.0, 2.0, 2.0}));
        assertThrows(IllegalArgumentException.class, () -> StdStats.quantile(new int[] {1}, -0.1));
        assertThrows(IllegalArgumentException.class, () -> StdStats.quantile(new double[] {1.0}, 1.1));
        assertThrows(IllegalArgumentException.class, () -> StdStats.quantile(new double[] {1.0}, Double.NaN));
        assertThrows(IllegalArgumentException.class, () -> StdStats.mode(new double[] {1.0, Double.NaN}));
    }

    @Test
    void modeIsEmptyWhereAllValuesAreEquallyFrequentAndMergesSignedZeros() {
        assertArrayEquals(new int[0], StdStats.mode(new int[] {1, 1, 2, 2}));
        assertArrayEquals(new double[0], StdStats.mode(new double[] {1.0, 2.0, 3.0}));
        // -0.0 and 0.0 count as one value occurring twice, reported as 0.0.
        assertArrayEquals(new double[] {0.0}, StdStats.mode(new double[] {-0.0, 0.0, 1.0}));
    }

    @Test
    void sumIsCompensated() {
        // Adding 1.0 to 1e16 in plain double arithmetic rounds back to 1e16, so a plain sum would
        // give 0; the compensated sum keeps the lost 1.0.
        assertEquals(1.0, StdStats.sum(new double[] {1e16, 1.0, -1e16}));
    }
}
