package detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.control.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

/** Locates start and stop guard patterns in a bit matrix. */
public final class PatternDetector {

    /**
     * Where the four corners from scanForPattern land in the eight-slot result. The first
     * pattern's top-left, top-right, bottom-left and bottom-right go to 0, 4, 1 and 5. The second
     * pattern's go to 6, 2, 7 and 3.
     */
    private static final int[] firstCornerOrder = {0, 4, 1, 5};
    private static final int[] secondCornerOrder = {6, 2, 7, 3};

    /**
     * Relative run widths, starting with the run whose pixels differ from the color passed to
     * findGuardRange. The first pattern spans 17 units and the second 18.
     */
    private static final int[] firstPatternWidths = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] secondPatternWidths = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Writes source[i] into target[order[i]]. Null entries are copied too, so a missed pattern
     * leaves its slots null.
     */
    private static void copyPoints(ResultPoint[] target, ResultPoint[] source, int[] order) {
        for (int i = 0; i < order.length; i++) {
            target[order[i]] = source[i];
        }
    }

    /**
     * If the first pass finds nothing, a second pass runs on a clone after rotate180(). The result carries
     * the matrix the returned points belong to, and its list may be empty.
     */
    public static PDF417DetectorResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) {
        BitMatrix bitMatrix = image.a();
        List<ResultPoint[]> points = findPatterns(multiple, bitMatrix);

        if (points.isEmpty()) {
            bitMatrix = bitMatrix.clone();
            bitMatrix.rotate180();
            points = findPatterns(multiple, bitMatrix);
        }

        return new PDF417DetectorResult(bitMatrix, points);
    }

    /**
     * Finds pattern groups in the matrix, scanning it row by row.
     *
     * @param multiple If set to true, scanning goes on after a group is found.
     *                 If set to false, the first group found is returned.
     * @param matrix {@link BitMatrix} to scan
     * @return List of ResultPoint arrays containing the coordinates of found patterns
     */
    private static List<ResultPoint[]> findPatterns(boolean multiple, BitMatrix matrix) {

        List<ResultPoint[]> results = new ArrayList<>();
        boolean found = false;
        ResultPoint[] patternPoints;

        int y = 0;
        int x = 0;

        // After a hit, scanning resumes from the top-right corner of the second pattern, or of the
        // first when the second is missing. After a miss that follows a hit, it restarts at column
        // 0, five rows below the lowest bottom corner found so far. A miss with no hit before it
        // ends the scan.
        while (y < matrix.getHeight()) {
            patternPoints = findAllPatterns(matrix, y, x);
            // scanForPattern yields all four corners or none, so slot 0 stands for the first
            // pattern and slot 3 for the second. For the same reason, slot 4 is always set
            // whenever the else branch below runs.
            if (patternPoints[0] != null || patternPoints[3] != null) {
                results.add(patternPoints);
                if (!multiple) {
                    break;
                }
                if (patternPoints[2] != null) {
                    x = (int) patternPoints[2].getX();
                    y = (int) patternPoints[2].getY();
                } else {
                    x = (int) patternPoints[4].getX();
                    y = (int) patternPoints[4].getY();
                }
                found = true;
            } else if (found) {
                found = false;
                for (ResultPoint[] point : results) {

                    if (point[1] != null) {
                        y = (int) Math.max(y, point[1].getY());
                    }
                    if (point[3] != null) {
                        y = Math.max(y, (int) point[3].getY());
                    }
                }
                x = 0;
                y += 5;
            } else {
                break;
            }
        }

        return results;
    }

    /**
     * Looks along one row for a run of alternating colors whose widths match the pattern.
     *
     * @param matrix {@link BitMatrix}
     * @param startX left bound, moved left over at most three set pixels
     * @param startY row to scan
     * @param endX right bound
     * @param color color that ends the first run
     * @param pattern expected relative widths of the runs
     * @param counters counter to keep track of how many of the same color have been found
     * @return array containing the left and right x of the found range, or null
     */
    private static int[] findGuardRange(BitMatrix matrix,
                                        int startX,
                                        int startY,
                                        int endX,
                                        boolean color,
                                        final int[] pattern,
                                        int[] counters) {

        // counters must have at least pattern.length slots and are reused between calls, hence the
        // reset.
        Arrays.fill(counters, 0, counters.length, 0);
        final int patternLength = pattern.length;

        int left;
        int col = 0;
        int matchingRangeLength = 0;

        // Steps left over at most three pixels for which get() is true, stopping at column 0, so the
        // scan can begin before startX.
        while (matrix.get(startX, startY) && startX > 0 && col++ < 3) {
            startX--;
        }

        left = startX;

        int x = left;
        for (; x < endX; x++) {

            // A pixel that differs from color lengthens the current run. One that equals it closes
            // the run, and the next run starts at 1 with color flipped.
            if (matrix.get(x, startY) != color) {

                counters[matchingRangeLength]++;
            } else {

                // Every run is now closed, so the whole window is tested. Each run may deviate by
                // up to 0.80 of a unit width, and the summed deviation must stay below 0.42 of the
                // total width.
                if (matchingRangeLength == patternLength - 1) {

                    float result = patternVariance(counters, pattern, 0.80f);

                    if (result < 0.42f) {

                        // The right value is the first pixel after the last run.
                        return new int[] {left, x};
                    } else {
                        // No match, so the first two runs are dropped and the window still starts
                        // with the same color. With 8 runs, counters[2..7] move to [0..5], [6] and
                        // [7] are cleared, and the index drops to 6 for the run that starts here.
                        int shift = matchingRangeLength - 1;
                        left += counters[0] + counters[1];
                        System.arraycopy(counters, 2, counters, 0, shift);
                        counters[shift] = 0;
                        counters[matchingRangeLength] = 0;
                        matchingRangeLength--;
                    }
                } else {
                    matchingRangeLength++;
                }

                counters[matchingRangeLength] = 1;
                color = !color;
            }
        }

        // The row ended inside the last run. x equals endX here, so x - 1 is the last pixel
        // scanned.
        if (matchingRangeLength == patternLength - 1) {

            float result = patternVariance(counters, pattern, 0.80f);

            if (result < 0.42f) {

                return new int[] {left, x - 1};
            }
        }

        return null;
    }

    /**
     * Scans rows downward from a starting position to locate a pattern.
     *
     * Returns coordinates of the corners of this potential grouping.
     *
     * @param matrix {@link BitMatrix}
     * @param y number of rows to scan
     * @param x right bound
     * @param startY starting Y value
     * @param startX starting X value
     * @param pattern expected relative widths of the runs
     * @return array containing the top and bottom corners of the found ranges,
     *         all null if fewer than ten rows were covered
     */
    private static ResultPoint[] scanForPattern(BitMatrix matrix,
                                                int y,
                                                int x,
                                                int startY,
                                                int startX,
                                                int[] pattern) {

        ResultPoint[] point = new ResultPoint[4];
        boolean found = false;
        int skip = 0;
        int[] counters = new int[pattern.length];
        int[] r;

        // Probes every fifth row from startY. On a hit it walks upward one row at a time while the
        // pattern still matches, so the top corners sit on the first matching row.
        for (int realStartX = startX; startY < y; startY += 5) {

            r = findGuardRange(matrix, realStartX, startY, x, false, pattern, counters);

            if (r != null) {

                while (startY > 0) {
                    startY--;
                    int[] previousRange = findGuardRange(matrix, realStartX, startY, x, false, pattern, counters);
                    if (previousRange != null) {
                        r = previousRange;
                    } else {
                        startY++;

                        break;
                    }
                }
                point[0] = new ResultPoint(r[0], startY);
                point[1] = new ResultPoint(r[1], startY);
                found = true;

                break;
            }
        }

        int stopY = startY + 1;

        if (found) {

            int[] previousRange = {(int) point[0].getX(), (int) point[1].getX()};

            // Follows the pattern downward, starting each row's search at the last left edge. A
            // row counts only if both edges lie within 4 pixels of the last matching row. Up to 26
            // misses in a row are tolerated, and the 27th ends the walk.
            for (; stopY < y; stopY++) {
                r = findGuardRange(matrix, previousRange[0], stopY, x, false, pattern, counters);

                if (r != null && (Math.abs(previousRange[0] - r[0]) < 5 && Math.abs(previousRange[1] - r[1]) < 5)) {

                    previousRange = r;
                    skip = 0;
                } else {

                    if (skip <= 25) {
                        skip++;
                    } else {

                        break;
                    }
                }
            }

            // Moves back to the last matching row. Example: the last match is at row 100 and rows
            // 101 to 127 miss. The loop stops at 127 with skip 26, and 127 - 27 = 100.
            stopY -= skip + 1;
            point[2] = new ResultPoint(previousRange[0], stopY);
            point[3] = new ResultPoint(previousRange[1], stopY);
        }

        // Fewer than ten rows from top to bottom clears all four corners, so callers see all or
        // none. This always applies when nothing was found.
        if (stopY - startY < 10) {

            Arrays.fill(point, null);
        }

        return point;
    }

    /**
     * Scans for both patterns from a single starting position.
     *
     * Returns the corner points of both patterns in one array of eight.
     *
     * @param matrix {@link BitMatrix}
     * @param y starting Y value
     * @param x starting X value
     * @return Point[] with the corners of the found patterns
     */
    private static ResultPoint[] findAllPatterns(BitMatrix matrix, int y, int x) {

        // getHeight() is passed as the row bound and getWidth() as the right bound for both scans.
        int startY = matrix.getHeight();
        int startX = matrix.getWidth();
        ResultPoint[] all = new ResultPoint[8];
        copyPoints(all, scanForPattern(matrix, startY, startX, y, x, firstPatternWidths), firstCornerOrder);

        if (all[4] != null) {

            // The second pattern is sought from the first pattern's top-right corner. If the first
            // was not found, it is sought from the caller's position.
            x = (int) all[4].getX();
            y = (int) all[4].getY();
        }

        copyPoints(all, scanForPattern(matrix, startY, startX, y, x, secondPatternWidths), secondCornerOrder);

        return all;
    }

    /**
     * Determines how closely a set of observed counts of runs of black/white values matches
     * a given pattern.
     *
     * @param counters observed counters
     * @param pattern expected pattern
     * @param w The most any counter can differ before we give up, relative to the unit bar width
     * @return ratio of total variance between counters and pattern compared to total pattern size
     */
    private static float patternVariance(int[] counters, final int[] pattern, float w) {
        // Sums over counters.length, so pattern must have at least that many entries.
        int total = 0;
        int patternLength = 0;
        int length = counters.length;

        for (int i = 0; i < length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // A total below the pattern's unit count would mean fewer than one pixel per unit.
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }

        float n = total;
        float scaledPattern = w;

        // Example: the first pattern (17 units) over 34 pixels gives a unit of 2 and a per-run
        // limit of 1.6. Counters {17,2,2,2,2,2,2,5} deviate by 1 in the first and last runs,
        // giving 2 / 34 ≈ 0.06.
        float unitBarWidth = n / patternLength;
        scaledPattern *= unitBarWidth;

        float totalVariance = 0.0f;

        for (int x = 0; x < length; x++) {

            int counter = counters[x];
            float scaledCounter = pattern[x] * unitBarWidth;
            float variance = counter > scaledCounter ? counter - scaledCounter : scaledCounter - counter;
            if (variance > scaledPattern) {
                return Float.POSITIVE_INFINITY;
            }

            totalVariance += variance;
        }
        return totalVariance / total;
    }
}
