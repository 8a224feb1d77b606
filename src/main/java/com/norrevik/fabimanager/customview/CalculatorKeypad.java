/*
 * Wires a calculator-style keypad view to one key listener and turns key codes into edits of an
 * EditText's amount text. Button clicks, the long press on back and the separate dot handler only
 * report an integer code through OnKeyListener. Nothing is edited until the caller passes that
 * code back to applyKey with its EditText. applyKey reads the field, changes it by code, reformats
 * the number after the last operator with CurrencyFormat and writes it back, so the displayed text
 * is both the state and the input. show and hide switch the root view and notify the optional
 * VisibilityListener.
 */
package com.norrevik.fabimanager.customview;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.Expression;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;

import app.util2.CurrencyFormat;
import app.util2.EventTracker;

public class CalculatorKeypad implements View.OnClickListener {
	private static final String TAG = CalculatorKeypad.class.getSimpleName();
	/**
	 * Decimal mark used by the dot key and by applyKey's code 14; the constructor replaces this
	 * default with CurrencyFormat.decimalSeparator().
	 */
	private String separator = ",";
	private StoreInfo store;

	private VisibilityListener visibilityListener;

	private View root;
	private View buttonOne;
	private View buttonTwo;
	private View buttonThree;
	private View buttonFour;
	private View buttonFive;
	private View buttonSix;
	private View buttonSeven;
	private View buttonEight;
	private View buttonNine;
	private View buttonBack;
	private View buttonZero;
	private View buttonZeroZero;
	private View buttonPlus;
	private View buttonMinus;
	private View buttonMultiply;
	private View buttonDivide;
	private View buttonEquals;

	private TextView buttonDot;
	
	private View buttonClear;

	/**
	 * Receives each key code; when it is null, key presses are dropped and the display never
	 * changes.
	 */
	private OnKeyListener keyListener;

	public interface OnKeyListener {
		void onKey(int value);
	}

	public interface VisibilityListener {
		void onHide();
		void onShow();
	}

	public CalculatorKeypad(View view) {
		root = view;
		store = App.getInstance().getFirstStore();

		buttonOne = view.findViewById(R.id.one);
		buttonTwo = view.findViewById(R.id.two);
		buttonThree = view.findViewById(R.id.three);

		buttonFour = view.findViewById(R.id.four);
		buttonFive = view.findViewById(R.id.five);
		buttonSix = view.findViewById(R.id.six);

		buttonSeven = view.findViewById(R.id.seven);
		buttonEight = view.findViewById(R.id.eight);
		buttonNine = view.findViewById(R.id.nine);

		buttonBack = view.findViewById(R.id.back);
		buttonZero = view.findViewById(R.id.zero);
		buttonZeroZero = view.findViewById(R.id.zerozero);

		buttonPlus = view.findViewById(R.id.cong);
		buttonMinus = view.findViewById(R.id.tru);
		buttonMultiply = view.findViewById(R.id.nhan);
		buttonDivide = view.findViewById(R.id.chia);

		buttonEquals = view.findViewById(R.id.bang);

		buttonDot = view.findViewById(R.id.dot);
		buttonClear = view.findViewById(R.id.clear);

		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);

		buttonFour.setOnClickListener(this);
		buttonFive.setOnClickListener(this);
		buttonSix.setOnClickListener(this);

		buttonSeven.setOnClickListener(this);
		buttonEight.setOnClickListener(this);
		buttonNine.setOnClickListener(this);

		buttonBack.setOnClickListener(this);
		buttonZero.setOnClickListener(this);
		buttonZeroZero.setOnClickListener(this);

		buttonPlus.setOnClickListener(this);
		buttonMinus.setOnClickListener(this);
		buttonMultiply.setOnClickListener(this);
		buttonDivide.setOnClickListener(this);

		buttonEquals.setOnClickListener(this);
		buttonClear.setOnClickListener(this);

		// The dot button shows the same separator that applyKey appends, so the label matches what
		// gets typed.
		separator = CurrencyFormat.decimalSeparator();
		buttonDot.setText(separator);

		// key codes passed to the key listener
		buttonOne.setTag(1);
		buttonTwo.setTag(2);
		buttonThree.setTag(3);

		buttonFour.setTag(4);
		buttonFive.setTag(5);
		buttonSix.setTag(6);

		buttonSeven.setTag(7);
		buttonEight.setTag(8);
		buttonNine.setTag(9);

		// Codes 10 to 20 are the non-digit keys applyKey switches on; 13 (long-press back) and 14
		// (dot) are never set as tags because they are sent from their own handlers.
		buttonBack.setTag(10);
		buttonZero.setTag(11);
		buttonZeroZero.setTag(12);

		buttonPlus.setTag(15);
		buttonMinus.setTag(16);
		buttonMultiply.setTag(17);
		buttonDivide.setTag(18);

		buttonEquals.setTag(19);
		buttonClear.setTag(20);

		buttonBack.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (keyListener != null) {
					keyListener.onKey(13);
				}
				// Returning true consumes the long press, so the back button's ordinary click
				// (code 10) does not also fire.
				return true;
			}
		});

		 // The dot button has no tag, so it cannot go through onClick, which casts the tag to int;
		 // it sends code 14 from here instead.
		 buttonDot.setOnClickListener(this::onDotClick);
	}

	private boolean hasOperator(String text) {
		return text.contains("+") ||
				text.contains("-") ||
				text.contains("x") ||
				text.contains("÷");
	}

	/**
	 * Removes only one trailing operator, so a new operator key replaces the previous one, e.g.
	 * "12+" then minus gives "12-".
	 */
	private String stripOperator(String text) {
		if (text.endsWith("+") || text.endsWith("-") || text.endsWith("x") || text.endsWith("÷")) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

	// reformats the number after the last operator, or the whole text if there is none
	private String formatNumber(String text) {
		// Walks back from the end to the last operator and removes grouping commas from the token
		// after it before parsing and formatting it again, so "1,000+2,5006" keeps "1,000+" and
		// reformats 25006.
		if (hasOperator(text)) {
			String result = text;
			for (int i = text.length() - 1; i >= 0; i--) {
				String c = String.valueOf(text.charAt(i));
				if (c.equals("+") || c.equals("-") || c.equals("x") || c.equals("÷")) {
					String token = text.substring(i + 1, text.length()).replaceAll(",", "");
					// An empty token means the text ends with an operator, which is left as it is.
					if (!token.isEmpty()) {
						result = text.substring(0, i + 1) + CurrencyFormat.formatFourDigits(Double.parseDouble(token));
					}
					break;
				}
			}
			return result;
		}
		// Without an operator the whole text is one number; e.g. "1,234" plus the digit 5 arrives
		// as "1,2345", is stripped to "12345" and formatted again.
		String normalText = text.replaceAll(",", "");
		EventTracker.trackAction(TAG, "Text: " + normalText);
		return CurrencyFormat.formatFourDigits(Double.parseDouble(normalText));
	}
	
	private void onDotClick(View view) {
		if (keyListener != null) {
			keyListener.onKey(14);
		}
	}

	public void applyKey(EditText view, int value) {
		String text = view.getText().toString().trim();
		// Back deletes the last character; with one character or less it resets to "0", so the
		// field is never left empty.
		if (value == 10) {
			if (text.length() > 1) {
				text = text.substring(0, text.length() - 1);
			}
			else {
				text = "0";
			}
			text = formatNumber(text);
		}
		else if (value == 13) {
			text = "0";
		}
		else if (value == 11) {
			// Leading zeros are suppressed: on "0" the zero keys leave the text unchanged.
			if (!text.equals("0")) {
				text += "0";
			}
			text = formatNumber(text);
		}
		else if (value == 12) {
			if (!text.equals("0")) {
				// This key appends three zeros, e.g. "12" becomes "12000" before formatting.
				text += "000";
			}
			text = formatNumber(text);
		}
		else if (value == 14) {
			// Appends the separator only when the current number lacks one. lastIndexOf gives -1
			// for absent operators, so with none the check starts at index 0 and covers the whole
			// text; for "12+3" it looks only at "3".
			if (text.length() > 0 && !text.substring(Math.max(Math.max(text.lastIndexOf('+'), text.lastIndexOf('-')),
					Math.max(text.lastIndexOf('x'), text.lastIndexOf('÷'))) + 1).contains(separator)) {
				text = text + separator;
			}
		}
		else if (value == 15) {
			if (text.length() > 0) {
				// Operators are ignored on empty text; otherwise any trailing operator is swapped
				// for the new one.
				String token = stripOperator(text);
				text = token + "+";
			}
		}
		else if (value == 16) {
			if (text.length() > 0) {
				text = stripOperator(text);
				text = text + "-";
			}
		}
		else if (value == 17) {
			if (text.length() > 0) {
				text = stripOperator(text);
				text = text + "x";
			}
		}
		else if (value == 18) {
			if (text.length() > 0) {
				text = stripOperator(text);
				text = text + "÷";
			}
		}
		else if (value == 19) {
			if (text.length() > 0) {
				// Converts the display to parser syntax. Grouping commas are removed, x becomes *
				// and ÷ becomes /, and a trailing operator is dropped so "12+" evaluates as 12.
				// The result is rounded to a whole number. On ArithmeticException the original
				// display text is written back as it is.
				String displayText = text;
				text = text.replaceAll(",", "");
				text = text.replaceAll("x", "*");
				text = text.replaceAll("÷", "/");
				text = stripOperator(text);
				Expression expression = new ExpressionBuilder(text).build();
				try {
					// Example: "1,200x3" is evaluated as "1200*3", giving 3600, which is rounded
					// and formatted.
					text = CurrencyFormat.formatFourDigits(Math.round(expression.evaluate()));
				}
				catch (ArithmeticException arithmeticException) {
					// just ignore
					text = displayText;
				}
			}
		}
		else if (value == 20) {
			text = "0";
		}
		else {
			// Digit keys use their tag value 1 to 9 directly as the appended character; a display
			// of exactly "0" is replaced rather than extended, so 7 on "0" gives "7".
			if (!text.equals("0")) {
				text += value;
			}
			else {
				text = "" + value;
			}
			text = formatNumber(text);
		}
		view.setText(text);
	}

	public void hide() {
		// The listener hears onHide before the view goes away and onShow after it appears.
		if (visibilityListener != null) {
			visibilityListener.onHide();
		}
		root.setVisibility(View.GONE);
	}

	public void show() {
		root.setVisibility(View.VISIBLE);
		if (visibilityListener != null) {
			visibilityListener.onShow();
		}
	}

	public void setKeyListener(OnKeyListener listener) {
		keyListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Every view using this listener must carry an Integer tag, as set in the constructor.
		int value = (int) v.getTag();
		if (keyListener != null) {
			keyListener.onKey(value);
		}
	}
}
