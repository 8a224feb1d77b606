/*
 * Shows one StoreInfo as a single HTML-formatted text: the store name, its id in bold, and a
 * licence-duration line with the expiry date in blue or red. bindStore builds the markup and
 * setHtmlText renders it with a font loaded from the assets. inflate must run before bind.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.StoreInfo;

import app.util2.DateUtils;

public class StoreInfoHolder extends BaseItemHolder {
    private StoreInfo store;
    private TextView infoView;
    private AppCompatActivity activity;
    private boolean showDuration = true;

    public StoreInfoHolder(Context context) {
        super(context);
        // The context is cast to AppCompatActivity, so passing any context that is not such an
        // activity throws ClassCastException.
        this.activity = (AppCompatActivity) context;
    }

    private void bindStore(StoreInfo store) {
        this.store = store;


        // The markup goes through Html.fromHtml, so the name and id are read as HTML. Characters
        // such as "<" in them are parsed as markup rather than shown.
        String textInfo = this.store.getStoreName() + ": <b>"+this.store.getFbStoreId()+"</b>"
                + "<br>"
                + App.getInstance().getLocalizedString(R.string.license_duration);
        // expiry date is in seconds; expired licences are shown in red
        if (this.store.getExpiryDate() * 1000L > System.currentTimeMillis()) {
            textInfo += " <font color=\"#005EA5\">"
                    + DateUtils.dateSlashFormat.format(this.store.getExpiryDate() * 1000L) + "</font>";
        } else {
            textInfo += " <font color=\"#ED392D\">"
                    + DateUtils.dateSlashFormat.format(this.store.getExpiryDate() * 1000L) + "</font>";
        }
        setHtmlText(infoView, textInfo);
    }

    private void setHtmlText(TextView view, String textHTML) {
        // The typeface is created from the asset on every bind. Typeface.createFromAsset throws if
        // the file cannot be loaded.
        Typeface sanfrancisco = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        // From Android N the two-argument fromHtml is used with the CSS-colours option. Older
        // versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(textHTML, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            view.setText(Html.fromHtml(textHTML));
        }
        view.setTypeface(sanfrancisco);
    }

    @Override protected int layoutId() {
        return R.layout.adapter_store_infor;
    }

    @Override public void inflate(int position, View v, ViewGroup parent, LayoutInflater inflater) {
        v = inflater.inflate(layoutId(), null);
        infoView = v.findViewById(R.id.name);
        setConvertView(v);
        v.setTag(this);
    }

    @Override public void bind(Object element) {
        bindStore((StoreInfo) element);
    }
}
