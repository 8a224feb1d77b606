package app.util2;

import com.norrevik.fabimanager.app.App;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * All state is static and filled by initFormats; calling a format or parse method before it throws
 * NullPointerException on numberFormat or preciseFormat.
 */
public class CurrencyFormat {
    private static NumberFormat currencyFormat;
    private static DecimalFormat numberFormat;
    private static DecimalFormat preciseFormat;
    /**
     * Keys are the lower bounds of each suffix range, and floorEntry picks the largest bound not
     * above the value.
     */
    private static final NavigableMap<Double, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1E3, "K");
        suffixes.put(1E6, "M");
        suffixes.put(1E9, "B");
        suffixes.put(1E12, "T");
        suffixes.put(1E15, "P");
        suffixes.put(1E18, "E");
    }

    /**
     * Whole values print without a fraction: 12.0 gives "12" and 12.5 gives "12.5". Values beyond
     * the long range fail the equality test and print in exponent form, so 1e20 gives "1.0E20".
     */
    public static String formatPlain(double value) {
        long longValue = (long) value;

        if (value == longValue) {
            return String.format("%d", longValue);
        } else {
            return String.format("%s", value);
        }
    }

    /**
     * The code is read from App on every call, and a null code throws NullPointerException from
     * the String switch. Unknown codes put the dong sign after the number.
     */
    public static String formatWithCurrencySymbol(double number) {
        String currencyCode = currentCurrencyCode();
        switch (currencyCode) {
            case "LAK": // Laos Kip
                return new StringBuilder().append("\u20AD  ") // ₭ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "THB": // Thai Baht
                return new StringBuilder().append("\u0E3F ") // ฿ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "KHR": // Cambodian Riel
                return new StringBuilder().append("\u17DB ") // ៛ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "INR": // Indian Rupee
                return new StringBuilder().append("\u20B9 ") // ₹ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "PHP": // Philippine Peso
                return new StringBuilder().append("\u20B1 ") // ₱ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "IDR": // Indonesia Rupiah
                return new StringBuilder().append("Rp ")
                        .append(numberFormat.format(number))
                        .toString();

            case "USD": // US Dollar
            case "SGD": // Singapore Dollar
            case "CAD": // Canada Dollar
            case "HKD": // Hong Kong Dollar
            case "AUD": // Australia Dollar
            case "TWD": // Taiwan Dollar
                return new StringBuilder().append("$ ")
                        .append(numberFormat.format(number))
                        .toString();

            case "GBP": // Bristish Pound
                return new StringBuilder().append("\u00A3 ") // £ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "KRW": // Won
                return new StringBuilder().append("\u20A9 ") // ₩ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "EUR": // Euro
                return new StringBuilder().append("\u20AC ") // € symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "CNY": // China Yuan
            case "JPY": // Japanese Yen
                return new StringBuilder().append("\u00A5 ") // ¥ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "CHF": // Swiss Frac
                return new StringBuilder().append("\u20A3 ") // ₣ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "RUB": // Rouble
                return new StringBuilder().append("\u20BD ") // ₽ symbol
                        .append(numberFormat.format(number))
                        .toString();

            case "MYR": // Ringitt Malaysian
                return new StringBuilder().append("RM ")
                        .append(numberFormat.format(number))
                        .toString();

            case "MMK": // Kyat Myanmar
                return new StringBuilder().append("K ")
                        .append(numberFormat.format(number))
                        .toString();

            default:
                return new StringBuilder().append(numberFormat.format(number))
                        .append(" \u20AB")
                        .toString(); // Fallback: dong sign after the number
        }
    }

    public static String formatFourDigits(double number) {
        return preciseFormat.format(number);
    }

    /**
     * Negative values are not shortened; they get a minus sign and the full currency form. Only
     * the first fraction digit decides whether a decimal is shown: 1500 gives "1.5K", 1234 gives
     * "1.23K" and 2050 gives "2K".
     */
    public static String formatCompact(double value) {//rút gọn
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatWithCurrencySymbol(Long.MIN_VALUE);
        if (value < 0) return "-" + formatWithCurrencySymbol(-value);
        if (value < 1000) return formatPlain(value); //deal with easy case

        // Never null here, since value is at least 1000 and the smallest key is 1E3.
        Map.Entry<Double, String> e = suffixes.floorEntry(value);
        Double divideBy = e.getKey();
        String suffix = e.getValue();

        double truncated = value / (divideBy / 10); //the number part of the output times 10
        // True when the extra digit kept by the division is non-zero; truncated 15 gives 1.5
        // against 1.
        boolean hasDecimal = (long) truncated / 10d != ((long) truncated / 10);
        return hasDecimal ? roundToDigits((truncated / 10d), 2) + suffix : (long) (truncated / 10d) + suffix;
    }

    /**
     * Like formatCompact, but a value whose integer part does not end in 0 is printed in full, and
     * decimals keep up to 5 digits. 1234 gives "1234", 1230 gives "1.23K" and 123450 gives
     * "123.45K".
     */
    public static String formatCompactStrict(double value) {//rút gọn
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatWithCurrencySymbol(Long.MIN_VALUE);
        if (value < 0) return "-" + formatWithCurrencySymbol(-value);
        if (value < 1000) return formatPlain(value); //deal with easy case

        Map.Entry<Double, String> e = suffixes.floorEntry(value);
        Double divideBy = e.getKey();
        String suffix = e.getValue();

        // Compares the integer part divided by 10 as a double and as a long; any last digit other
        // than 0 makes them differ.
        boolean smallDecimal = (long) value / 10d != ((long) value / 10);
        if (smallDecimal) return formatPlain(value); //values not divisible by 10 are shown in full

        double truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = (long) truncated / 10d != ((long) truncated / 10);
        return hasDecimal ? roundToDigits((truncated / 10d), 5) + suffix : (long) (truncated / 10d) + suffix;
    }

    /**
     * Read fresh on each call, so symbols follow a currency change at once. The fraction digits of
     * numberFormat change only when initFormats runs again.
     */
    public static String currentCurrencyCode() {
        return App.getInstance().getCurrencyCode();
    }

    /**
     * Returns 0 on any failure, including null input or text that does not start with a number, so
     * a failed parse looks the same as "0". Parsing stops at the first character it cannot use:
     * with the dong active, "1,234.5 ₫" yields 1234.5.
     */
    public static double parseNumber(String string) {
        double number = 0;
        try {
            string = string.replace(numberFormat.getDecimalFormatSymbols().getGroupingSeparator() + "", ""); // Remove group separator
            // Only the current currency's symbol is removed. Text led by another symbol, such as
            // "$ 5" while the dong is active, fails and returns 0.
            string = string.replace(currencySymbol(), "").trim();// Remove currency symbol
            number = numberFormat.parse(string).doubleValue();
            return number;
        } catch (Exception ex) {/*don't worry about exception*/}
        return number;
    }

    public static String decimalSeparator() {
        // Always "." after initFormats, since the en_US symbols are used.
        return numberFormat.getDecimalFormatSymbols().getDecimalSeparator() + "";
    }

    /**
     * Codes not listed here, unknown ones included, get 0 digits, so amounts format as whole
     * numbers.
     */
    public static int fractionDigitsForCurrency() {
        String currencyCode = currentCurrencyCode();
        switch (currencyCode) {
            case "USD": // US Dollar
            case "CAD": // Canada Dollar
            case "AUD": // Australia Dollar
            case "GBP": // Bristish Pound
            case "EUR": // Euro
            case "CHF": // Swiss Frac
            case "RUB": // Rouble
            case "PHP": // Philippine Peso
            case "MYR": // Ringitt Malaysian
                return 2;
            default:
                return 0;
        }
    }

    public static String formatAmount(double number) {
        // Uses DecimalFormat's default half-even rounding. With 0 digits, 1234.5 gives "1,234" and
        // 1235.5 gives "1,236".
        return numberFormat.format(number);
    }

    /**
     * Same format as formatFourDigits: up to 4 fraction digits with trailing zeros dropped, so
     * 1234.56789 gives "1,234.5679".
     */
    public static String formatDecimalAmount(double number) {
        return preciseFormat.format(number);
    }

    /**
     * Must match the prefixes in formatWithCurrencySymbol, because parseNumber strips this symbol
     * from formatted text.
     */
    public static String currencySymbol() {
        String currencyCode = currentCurrencyCode();
        switch (currencyCode) {
            case "LAK": // Laos Kip
                return "\u20AD";

            case "THB": // Thai Baht
                return "\u0E3F";

            case "KHR": // Cambodian Riel
                return "\u17DB";

            case "INR": // Indian Rupee
                return "\u20B9";

            case "PHP": // Philippine Peso
                return "\u20B1";

            case "IDR": // Indonesia Rupiah
                return "Rp";

            case "USD": // US Dollar
            case "SGD": // Singapore Dollar
            case "CAD": // Canada Dollar
            case "HKD": // Hong Kong Dollar
            case "AUD": // Australia Dollar
            case "TWD": // Taiwan Dollar
                return "$";

            case "GBP": // Bristish Pound
                return "\u00A3";

            case "KRW": // Won
                return "\u20A9";

            case "EUR": // Euro
                return "\u20AC";

            case "CNY": // China Yuan
            case "JPY": // Japanese Yen
                return "\u00A5";

            case "CHF": // Swiss Frac
                return "\u20A3";

            case "RUB": // Rouble
                return "\u20BD";

            case "MYR": // Ringitt Malaysian
                return "RM";

            case "MMK": // Kyat Myanmar
                return "K";

            default:
                return "\u20AB"; // Fallback: dong sign
        }
    }

    /**
     * Run this before any other method here, and again after the currency changes, because the
     * fraction digits are fixed at this point.
     */
    public static void initFormats() {
        Locale locale = new Locale("en", "US");
        currencyFormat = NumberFormat.getCurrencyInstance(locale);//en_US locale use , as thousands separator and . as decimal separator
        numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale); // Formats numbers in en_US locale style
        numberFormat.applyPattern("#,###.##"); // Formats number in pattern of #,###.## example: 45,600.05
        // Must follow applyPattern, which resets the digit limits from the pattern (2 for
        // "#,###.##").
        numberFormat.setMaximumFractionDigits(fractionDigitsForCurrency());

        preciseFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        preciseFormat.applyPattern("#,###.##"); // Formats number in pattern of #,###.## example: 45,600.05
        preciseFormat.setMaximumFractionDigits(4);
    }

    //modify value to round at per format
    public static double roundToFormatDigits(double value) {
        // Rounds half up through Math.round, unlike the half-even formatting: with 0 digits, 2.5
        // becomes 3.0 here but formats as "2". Results beyond the long range are clamped.
        double scale = (long) Math.pow(10, numberFormat.getMaximumFractionDigits());
        return Math.round(value * scale) / scale;
    }

    //round value to the given number of fraction digits
    public static double roundToDigits(double value, int digit) {
        // A negative digit count is rejected. With 2 digits, 1.234 becomes 1.23.
        if (digit < 0) throw new IllegalArgumentException();
        double scale = (long) Math.pow(10, digit);
        return Math.round(value * scale) / scale;
    }
}
