/*
 * Reformats an EditText's number with en-US grouping commas while the user types, and keeps the
 * cursor in place. onTextChanged records whether the text has a decimal point; afterTextChanged
 * then picks the decimal or integer format, replaces the text and moves the selection by the
 * change in length. The watcher detaches itself during its own setText so that edit does not
 * trigger it again.
 */
package com.norrevik.fabimanager.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import app.util2.EventTracker;

public class NumberTextWatcher implements TextWatcher {
    private DecimalFormat decimalFormat;
    private DecimalFormat integerFormat;
    private EditText editText;
    private boolean hasDecimal;

    public NumberTextWatcher(EditText et) {
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
        // The pattern keeps at most two fraction digits, and the always-shown point keeps a
        // just-typed "12." from losing its point.
        decimalFormat.applyPattern("#,###.##");
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        integerFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
        integerFormat.applyPattern("#,###");
        this.editText = et;
        hasDecimal = false;
    }

    /**
     * Gives back the typed fraction only when it parses to zero, e.g. "12.0" yields "0", restoring
     * zeros the pattern drops; for "12.5" it gives "", and for "12." parsing the empty fraction
     * fails, also giving "".
     */
    private String extractDecimals(String str) {
        try {
            String fractionPart = str.substring(
                    str.indexOf(String.valueOf(decimalFormat
                            .getDecimalFormatSymbols().getDecimalSeparator())) + 1,
                    str.length());
            double d = decimalFormat.parse(fractionPart).doubleValue();
            if (d == 0) {
                return fractionPart;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.removeTextChangedListener(this);
        try {
            int inilen, endlen;
            inilen = editText.getText().length();

            // Grouping commas are removed before parsing; text that cannot be parsed, such as an
            // empty field, lands in the ParseException branch and stays as typed.
            String v = s.toString().replace(
                    String.valueOf(decimalFormat.getDecimalFormatSymbols()
                            .getGroupingSeparator()), "");
            Number n = decimalFormat.parse(v);
            int cp = editText.getSelectionStart();
            if (hasDecimal) {
                editText.setText(decimalFormat.format(n) + extractDecimals(v));
            } else {
                editText.setText(integerFormat.format(n));
            }
            endlen = editText.getText().length();
            // Shifts the cursor by the length change: typing a fourth digit into "123" with the
            // cursor at 4 makes "1,234", so 4 plus 1 puts it at 5.
            int sel = cp + (endlen - inilen);
            if (sel > 0 && sel <= editText.getText().length()) {
                editText.setSelection(sel);
            } else {
                // place the cursor before the last character
                editText.setSelection(editText.getText().length() - 1);
            }
            EventTracker.trackEvent("NumberTextWatcher", "Number " + v + "/ " + n + " s = " + s.toString());
        } catch (NumberFormatException nfe) {
            // ignore unparsable input
        } catch (ParseException e) {
            // ignore unparsable input
        }
        // Reattached after either outcome so later edits are formatted.
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // nothing to do here...
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasDecimal = s.toString().contains(
                String.valueOf(decimalFormat.getDecimalFormatSymbols()
                        .getDecimalSeparator()));
    }
}
