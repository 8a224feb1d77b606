package app.barcode;

import java.util.Arrays;
import java.util.Map;

import app.control.AbortException;
import app.control.StopException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

/**
 * Base of the UPC/EAN readers: finds the start guard, lets the subclass read the digits and find
 * the end guard, checks the quiet zone and the check digit. Rows come from zxing's OneDReader, so
 * a subclass decodes zxing BinaryBitmaps.
 */
public abstract class AbstractUpcReader extends OneDReader {

    // Largest summed and single-bar variance accepted, relative to the pattern (as in zxing).
    private static final float MAX_AVG_VARIANCE = 0.48f;
    private static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;

    /** Start and end guard: bar, space, bar. */
    static final int[] START_END_PATTERN = {1, 1, 1};

    /** Widths of the "odd" (L) digit patterns 0 to 9. */
    static final int[][] L_PATTERNS = {
            {3, 2, 1, 1},
            {2, 2, 2, 1},
            {2, 1, 2, 2},
            {1, 4, 1, 1},
            {1, 1, 3, 2},
            {1, 2, 3, 1},
            {1, 1, 1, 4},
            {1, 3, 1, 2},
            {1, 2, 1, 3},
            {3, 1, 1, 2}
    };

    /**
     * L patterns 0 to 9, then the "even" (G) patterns, the L ones reversed, as 10 to 19: a match of
     * 10 or more is digit (match - 10) with even parity.
     */
    protected static final int[][] digitPatterns = new int[20][];

    static {
        System.arraycopy(L_PATTERNS, 0, digitPatterns, 0, 10);
        for (int i = 10; i < 20; i++) {
            int[] widths = L_PATTERNS[i - 10];
            int[] reversed = new int[widths.length];
            for (int j = 0; j < widths.length; j++) {
                reversed[j] = widths[widths.length - j - 1];
            }
            digitPatterns[i] = reversed;
        }
    }

    protected AbstractUpcReader() {
    }

    /**
     * Reads the digits after the start guard into result.
     *
     * @return the offset just past the last digit
     */
    protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws StopException;

    abstract BarcodeFormat getBarcodeFormat();

    /** The end guard after the digits; by default the start/end pattern. */
    protected int[] findGuardPattern(BitArray row, int endStart) throws StopException {
        return locateGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    /**
     * The standard UPC/EAN check: digits from the right weighted 3, 1, 3, ... including the check
     * digit must sum to a multiple of 10.
     *
     * @throws AbortException if a character is not a digit
     */
    protected boolean checkChecksum(String s) throws AbortException {
        int length = s.length();
        if (length == 0) {
            return false;
        }
        int sum = 0;
        for (int i = length - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw AbortException.getInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = length - 1; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw AbortException.getInstance();
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        try {
            int[] startGuard = findStartGuardPattern(row);
            StringBuilder result = new StringBuilder(20);
            int endStart = decodeMiddle(row, startGuard, result);
            int[] endRange = findGuardPattern(row, endStart);

            // A quiet zone as wide as the end guard must follow it.
            int end = endRange[1];
            int quietEnd = end + (end - endRange[0]);
            if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
                throw NotFoundException.getNotFoundInstance();
            }

            String resultString = result.toString();
            if (resultString.length() < 8) {
                throw FormatException.getFormatInstance();
            }
            if (!checkChecksum(resultString)) {
                throw ChecksumException.getChecksumInstance();
            }

            float left = (startGuard[1] + startGuard[0]) / 2.0f;
            float right = (endRange[1] + endRange[0]) / 2.0f;
            Result decodeResult = new Result(resultString, null,
                    new ResultPoint[]{new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)},
                    getBarcodeFormat());
            decodeResult.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]E0");
            return decodeResult;
        } catch (StopException e) {
            throw NotFoundException.getNotFoundInstance();
        } catch (AbortException e) {
            throw FormatException.getFormatInstance();
        }
    }

    /** The start guard, with a quiet zone before it as wide as the guard. */
    private static int[] findStartGuardPattern(BitArray row) throws StopException {
        boolean foundStart = false;
        int[] startRange = null;
        int nextStart = 0;
        int[] counters = new int[START_END_PATTERN.length];
        while (!foundStart) {
            Arrays.fill(counters, 0, START_END_PATTERN.length, 0);
            startRange = locateGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = startRange[0];
            nextStart = startRange[1];
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0) {
                foundStart = row.isRange(quietStart, start, false);
            }
        }
        return startRange;
    }

    /**
     * Finds the guard pattern at or after rowOffset.
     *
     * @param whiteFirst whether the pattern starts with a space (true) or a bar (false)
     * @return its start and end offsets
     * @throws StopException if the row holds no such pattern
     */
    protected static int[] locateGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws StopException {
        return locateGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    private static int[] locateGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern,
                                            int[] counters) throws StopException {
        int width = row.getSize();
        rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int counterPosition = 0;
        int patternStart = rowOffset;
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw StopException.getInstance();
    }

    /**
     * Reads one digit at rowOffset: records the widths of its four bars and spaces into counters
     * and returns the index of the best matching pattern.
     *
     * @throws StopException if no pattern matches well enough
     */
    protected static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws StopException {
        try {
            recordPattern(row, rowOffset, counters);
        } catch (NotFoundException e) {
            throw StopException.getInstance();
        }
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch >= 0) {
            return bestMatch;
        }
        throw StopException.getInstance();
    }
}
