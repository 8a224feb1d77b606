package app.scan;

import com.google.zxing.oned.OneDReader;
import app.control.StopException;

/**
 * Holds reusable scratch arrays for subclasses. The getters return the arrays themselves, so a
 * subclass's writes persist between calls.
 */
public abstract class PatternFinder extends OneDReader {

    private final int[] counts;
    private final int[] patterns;
    private final float[] widths;
    private final float[] ratios;
    private final int[] bestCounts;
    private final int[] interleavedCounts;

    protected PatternFinder() {
        counts = new int[4];
        patterns = new int[8];
        widths = new float[4];
        ratios = new float[4];
        // Both arrays get patterns.length / 2, which is 4 entries, the same as counts.
        bestCounts = new int[patterns.length / 2];
        interleavedCounts = new int[patterns.length / 2];
    }

    /**
     * Decrements the count at the index of the smallest ratio.
     */
    protected static void decrementMin(int[] counts, float[] ratios) {
        // ratios must be at least as long as counts. On ties the lowest index wins because the
        // comparison is strict.
        int minIndex = 0;
        float min = ratios[0];
        for (int i = 1; i < counts.length; i++) {
            if (ratios[i] < min) {
                min = ratios[i];
                minIndex = i;
            }
        }
        counts[minIndex]--;
    }

    /**
     * Increments the count at the index of the largest ratio.
     */
    protected static void incrementMax(int[] counts, float[] ratios) {
        // Same length rule and tie rule as decrementMin.
        int maxIndex = 0;
        float max = ratios[0];
        for (int i = 1; i < counts.length; i++) {
            if (ratios[i] > max) {
                max = ratios[i];
                maxIndex = i;
            }
        }
        counts[maxIndex]++;
    }

    /**
     * Checks whether the first two counts make up the expected share of all four counts
     * and no count is ten or more times the smallest one.
     *
     * @param counts the four counts to check.
     * @return whether the counts have the proportions of a finder pattern.
     */
    protected static boolean isFinderRatio(int[] counts) {
        // Example: counts {4, 4, 1, 1} give 8 / 10 = 0.8, inside the range, and max 4 < min 1 ×
        // 10, so the result is true. All-zero counts give 0 / 0 = NaN, which fails both bounds and
        // returns false.
        int firstTwo = counts[0] + counts[1];
        float avgModuleSize = (float) firstTwo / (firstTwo + counts[2] + counts[3]);
        if (avgModuleSize >= 0.7916667F && avgModuleSize <= 0.89285713F) {
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (int c : counts) {
                if (c > max) {
                    max = c;
                }
                if (c < min) {
                    min = c;
                }
            }

            return max < min * 10;
        }

        return false;
    }

    protected static int findBestPattern(int[] bestCounts, int[][] patterns) throws StopException {
        // Returns the first pattern within the variance limit, not the one with the lowest
        // variance. If nothing matches, it throws the shared StopException.
        for (int i = 0; i < patterns.length; i++) {
            int[] pattern = patterns[i];
            float maxError = 0.45F;
            if (OneDReader.patternMatchVariance(bestCounts, pattern, maxError) < 0.2F) {
                return i;
            }
        }
        throw StopException.getInstance();
    }

    protected final int[] getPatterns() {
        return patterns;
    }

    protected final int[] getCounts() {
        return counts;
    }

    protected final int[] getInterleavedCounts() {
        return interleavedCounts;
    }

    protected final float[] getRatios() {
        return ratios;
    }

    protected final int[] getBestCounts() {
        return bestCounts;
    }

    protected final float[] getWidths() {
        return widths;
    }

}
