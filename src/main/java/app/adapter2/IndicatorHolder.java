/*
 * Shows an Indicator as one line of HTML text: its display name, the word for higher or lower, and
 * the ratio as a coloured bold percentage with an up or down arrow. createView inflates the layout
 * and keeps the label, and bindItem fills it.
 */
package app.adapter2;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.FA.Indicator;

public class IndicatorHolder extends BaseItemHolder {

    private TextView label;

    public IndicatorHolder(Context context) {
        super(context);
    }

    private void bindIndicator(Indicator indicator) {
        String text = indicator.getDisplayName();
        // Only a ratio above zero counts as higher. A ratio of zero or below takes the lower
        // wording, the red colour and the down arrow, so -5 renders as -5%.
        if (indicator.getRatio() > 0) {
            text = text + " " + App.getInstance().getLocalizedString(R.string.higher)
                    + " <b><font color=\"#0E9347\">" + indicator.getRatio() + "%" + "</font></b>";
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
        } else {
            text = text + " " + App.getInstance().getLocalizedString(R.string.lower)
                    + " <b><font color=\"#fb242d\">" + indicator.getRatio() + "%" + "</font></b>";
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_fa, 0);
        }
        // The fromHtml overload that takes flags exists only from Android N, so older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            label.setText(Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            label.setText(Html.fromHtml(text));
        }
    }

    protected int getLayoutId() {
        return R.layout.adapter_indicatore;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);
        label = view.findViewById(R.id.title);
        setConvertView(view);
        view.setTag(this);
    }

    public void bindItem(Object object) {
        Indicator indicator = (Indicator) object;
        bindIndicator(indicator);
    }
}
