/*
 * Shows a Party with an outstanding balance: name, phone, remaining balance, a due-date line and
 * an icon. The role string fixed at construction picks the colour of the balance and the label of
 * the date. "BORROWER" gives red with the collection-date label, and any other role gives blue
 * with the payment-date label. The balance is rendered as HTML with a font from assets. A row
 * click reports the bound party.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Party;

import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;
import app.util2.DateUtils;

public class DebtViewHolder extends BaseRowHolder {
    private Party debt;
    private TextView timeText, professionText, moneyText, descText;
    private SimpleDraweeView iconView;
    private DebtClickListener listener;
    private String role;

    public DebtViewHolder(Context context, View view, String role, DebtClickListener listener) {
        super(context, view);
        this.listener = listener;
        this.role = role;
        // Lookups run after the role and listener are stored. The click lambda reads listener and
        // debt only when it fires.
        findViewd(getConvertView());
    }

    public static DebtViewHolder create(Context context, LayoutInflater inflater, String role, DebtClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DebtViewHolder(context, view, role, listener);
    }

    private void bindDebt(Party debt) {
        this.debt = debt;
        professionText.setText(debt.getName());
        descText.setText(this.debt.getPhone());

        String money;
        String date;
        // A fresh builder on each bind holds just the localized label plus ": ". The due date or
        // "unknown" is appended to it below.
        StringBuilder updatedDare = new StringBuilder();

        // The role is matched exactly against "BORROWER". Any other value, null included, takes
        // the else branch.
        if ("BORROWER".equals(role)) {
            money = "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.debt.getRemainingBalance()) + "</font>";
            date = updatedDare.append(App.getInstance().getLocalizedString(R.string.debt_collection_date)).append(": ").toString();
        } else {
            money = "<font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(this.debt.getRemainingBalance()) + "</font>";
            date = updatedDare.append(App.getInstance().getLocalizedString(R.string.debt_payment_date)).append(": ").toString();
        }
        setStyledText(moneyText, money);

        // Only a positive due date counts as set. A value of 0 shows "<label>: " followed by the
        // localized "unknown" string.
        if (this.debt.getDueDate() > 0) {
            timeText.setText(date + DateUtils.getRelativeDayWithDate(this.debt.getDueDate()));
        } else {
            timeText.setText(date + App.getInstance().getLocalizedString(R.string.unknown));
        }

        imageLoader.loadImage(this.debt.getProfessionIcon(), iconView);
    }

    /**
     * This parses the HTML and applies the regular-weight font from assets. The font is loaded
     * again on each call.
     */
    private void setStyledText(TextView textView, String htmlString) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");

        // On API 24 and above, fromHtml is given the CSS-colours flag. Older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlString, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            textView.setTypeface(tf);
        } else {
            textView.setText(Html.fromHtml(htmlString));
            textView.setTypeface(tf);
        }
    }

    private void findViewd(View view) {
        iconView = view.findViewById(R.id.icon);
        professionText = view.findViewById(R.id.profession);
        moneyText = view.findViewById(R.id.money);
        descText = view.findViewById(R.id.desc);
        timeText = view.findViewById(R.id.time);

        // The click reports the party bound at click time, and null before the first bind.
        getConvertView().setOnClickListener(v -> listener.onDebtClick(debt));

    }

    private static int getItemLayout() {
        return R.layout.adapter_wathching_debt;
    }

    public void setElement(Object o) {
        bindDebt((Party) o);
    }

    public interface DebtClickListener {
        void onDebtClick(Party debt);
    }
}
