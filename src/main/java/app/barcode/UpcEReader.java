package app.barcode;

import com.google.zxing.common.BitArray;
import app.control.AbortException;
import com.google.zxing.BarcodeFormat;
import app.control.StopException;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends AbstractUpcReader {

    /**
     * The pattern that marks the middle, and end, of a UPC-E pattern.
     * There is no "second half" to a UPC-E barcode.
     */
    private static final int[] guardWidths = {1, 1, 1, 1, 1, 1};

    // For a UPC-E barcode, the number system and the check digit are represented
    // by the odd/even parities used to encode the middle six digits: one row per
    // number system, one entry per check digit.
    //
    // The "odd/even" pattern is reversed for system "1".
    static final int[][] parityTable = {
            {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };
    /**
     * Reused on every decodeMiddle call, which zeroes all four entries before decoding.
     */
    private final int[] counters = new int[4];

    /**
     * <p>Expands a UPC-E value back into its full, equivalent UPC-A code value.</p>
     *
     * @param upce UPC-E code as string of digits
     * @return equivalent UPC-A code as string of digits
     */
    public static String expandUpcE(String upce) {
        // Needs at least seven characters: the number system at index 0 and six body digits at 1
        // to 6. Shorter input throws. An eighth character, if present, is taken as the check
        // digit.
        char[] chars = new char[6];
        upce.getChars(1, 7, chars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = chars[5];
        // The last body digit decides where the zeros go. Example: "0123450" gives "0" + "12" +
        // "0" + "0000" + "345" = "01200000345". Every branch gives eleven digits before the check
        // digit.
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(chars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(chars, 2, 3);
                break;
            case '3':
                result.append(chars, 0, 3);
                result.append("00000");
                result.append(chars, 3, 2);
                break;
            case '4':
                result.append(chars, 0, 4);
                result.append("00000");
                result.append(chars[4]);
                break;
            default:
                result.append(chars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        // Only append check digit in conversion if supplied
        if (upce.length() >= 8) {
            result.append(upce.charAt(7));
        }
        return result.toString();
    }

    /**
     * Looks up the six-bit parity mask in the table. The row gives the number system, which is
     * prepended, and the column gives the check digit, which is appended. A mask found in neither
     * row throws StopException.
     */
    private static void appendParityDigits(StringBuilder tmpResult, int lgPatternFound) throws StopException {

        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int d = 0; d < 10; d++) {
                if (lgPatternFound == parityTable[numSys][d]) {
                    tmpResult.insert(0, (char) ('0' + numSys));
                    tmpResult.append((char) ('0' + d));
                    return;
                }
            }
        }

        throw StopException.getInstance();
    }

    @Override
    protected boolean checkChecksum(String s) throws AbortException {
        // The check digit is verified over the expanded UPC-A digits, so s must carry it as its
        // eighth character.
        return super.checkChecksum(expandUpcE(s));
    }

    @Override
    protected int[] findGuardPattern(BitArray row, int rowOffset) throws StopException {
        return locateGuardPattern(row, rowOffset, true, guardWidths);
    }

    @Override
    protected int decodeMiddle(BitArray row,
                               int[] startRange,
                               StringBuilder result) throws StopException {
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];

        int lgPatternFound = 0;

        // Stops after six digits or at the row end. A short row leaves fewer digits, and the
        // missing mask bits stay zero.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = AbstractUpcReader.decodeDigit(row, counters, rowOffset, digitPatterns);
            // Values of 10 and above name the same digit as bestMatch % 10 and set that digit's
            // parity bit below.
            result.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // The first digit fills bit 5 and the last fills bit 0. Example: parity bits on
                // digits 1, 2 and 4 give 0b110100 = 0x34, which is number system 0 and check digit
                // 1.
                lgPatternFound |= 1 << (5 - x);
            }
        }

        // Turns the six body digits into eight: the number system in front and the check digit at
        // the end.
        appendParityDigits(result, lgPatternFound);

        return rowOffset;
    }

    @Override
    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

}
