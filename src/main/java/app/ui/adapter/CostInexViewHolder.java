/*
 * Shows a ProfessionCost row with name, icon, the cost followed by its percentage, and an "add"
 * button. A click on the whole row reports onExtraCostClick. The add button reports onAddClick and
 * is only visible while the shared adapter's defaultStatus is "open". The money text is built as
 * HTML and rendered by setStyledText, which also applies a font from assets.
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
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import adapter2.CostSectionAdapter;
import app.adapter2.BaseRowHolder;
import app.util2.CurrencyFormat;

public class CostInexViewHolder extends BaseRowHolder {
    private ProfessionCost extraCost;
    private TextView nameText, moneyText, addButton;
    private SimpleDraweeView iconView;
    private CostInexListener listener;
    private CostSectionAdapter orderState;

    public CostInexViewHolder(Context context, View view, CostSectionAdapter orderState, CostInexListener listener) {
        super(context, view);
        this.listener = listener;
        this.orderState = orderState;
        findViewd(getConvertView());
    }

    public static CostInexViewHolder create(Context context, LayoutInflater inflater, CostSectionAdapter orderState, CostInexListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CostInexViewHolder(context, view, orderState, listener);
    }

    private void bindExtraCost(ProfessionCost extraCost) {
        this.extraCost = extraCost;

        nameText.setText(this.extraCost.getProfessionName());

        // The result is the formatted cost followed by the percentage in parentheses. Only the
        // percentage and its "%" sit inside the red font tag.
        String money = CurrencyFormat.formatWithCurrencySymbol(this.extraCost.getCost()) + " (<font color=\"#FB242D\">" + CurrencyFormat.formatFourDigits(this.extraCost.getPercentage()) + "%</font>)";
        setStyledText(moneyText, money);
        addButton.setText(App.getInstance().getLocalizedString(R.string.generate_extra_cost));
        imageLoader.loadImage(this.extraCost.getProfessionImage(), iconView);
        if ("open".equals(orderState.defaultStatus)) {
            addButton.setVisibility(View.VISIBLE);
            // This reattaches the add handler on each bind while the status is "open". The lambda
            // reads this.extraCost at click time.
            addButton.setOnClickListener(v -> listener.onAddClick(this.extraCost));
        } else {
            // Hiding the button is enough to stop add clicks. Any listener attached earlier stays
            // on the view.
            addButton.setVisibility(View.GONE);
        }
    }

    private void setStyledText(TextView textView, String htmlString) {
        // The typeface is created from the asset file on every call, which means once per bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Medium_1.otf");

        // From API 24 (N), the overload with flags is used so that CSS colour handling is enabled.
        // Older versions use the single-argument fromHtml. Both paths apply the same typeface.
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
        nameText = view.findViewById(R.id.item_name);
        moneyText = view.findViewById(R.id.money);
        addButton = view.findViewById(R.id.add);

        // The add click handler is attached here if defaultStatus is already "open" when the
        // holder is built, and again whenever a row is bound while it is "open".
        if ("open".equals(orderState.defaultStatus)) {
            addButton.setOnClickListener(view1 -> listener.onAddClick(extraCost));
        }

        // The row click is attached once. It reports whatever extraCost is bound at click time,
        // and null before the first bind.
        getConvertView().setOnClickListener(v -> listener.onExtraCostClick(extraCost));
    }

    private static int getItemLayout() {
        return R.layout.adapter_cost_inex_detail;
    }

    public void setElement(Object o) {
        bindExtraCost((ProfessionCost) o);
    }

    public interface CostInexListener {
        void onExtraCostClick(ProfessionCost extraCost);
        void onAddClick(ProfessionCost extraCost);
    }

}
