package com.sylario.marketplace.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.util2.CurrencyFormat;

/**
 * Number texts of the marketplace: plain quantities and money in the app's currency.
 */
public class FormatNumberUtil {

    /**
     * A quantity with grouping and no trailing zeros: 2 gives "2", 1.5 gives "1.5", 1200 gives
     * "1,200".
     */
    public static String fmt(double value) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    /**
     * An amount with the currency symbol, as the app shows money.
     */
    public static String formatCurrency(double value) {
        return CurrencyFormat.formatWithCurrencySymbol(value);
    }
}
