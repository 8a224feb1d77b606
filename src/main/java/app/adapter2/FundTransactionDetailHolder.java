/*
 * Renders one fund transaction row with its account name and opens the matching detail screen on
 * tap. getView inflates the row, caches its five views, tags the view with this holder and sends
 * clicks to openDetail. bind casts the element to a Transaction, stores it, and fills in the icon,
 * a source and description line, a colored amount and the account label. openDetail reads the
 * stored transaction, so bind must run before the row is clicked.
 */
package app.adapter2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateKTVActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.model.accounting.UserSession;

import app.util2.CurrencyFormat;

public class FundTransactionDetailHolder extends BaseItemHolder {
    private SimpleDraweeView iconView;
    private TextView titleView, amountView, timeView, typeView;
    private Transaction transaction;
    private boolean enabled = true;
    private AppCompatActivity activity;

    public FundTransactionDetailHolder(Activity activity) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
    }


    // Details are only opened when not viewing another user's data
    private void openDetail() {
        if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
            // Transfers open the launchType27 screen and every other type opens the fund
            // transaction screen; both receive a null fund here.
            if ("TRANSFER".equals(transaction.getType())) {
                CateKTVActivity.launchType27(context, null, transaction);
            } else {
                CateKTVActivity.launchFundTransaction(context, null, transaction);
            }
        }
    }

    private void onItemClick(View v) {
        openDetail();
    }


    private void bindTransaction(Transaction transaction) {
        this.transaction = transaction;
        imageLoader.loadImage(this.transaction.getProfessionImage(), iconView);
        titleView.setText(this.transaction.getProfessionName());
        String typeSourceTitle = "";
        // Edit value 2 labels the source as POS and 3 as inventory; any other value gives no
        // label.
        if (this.transaction.getEdit() == 2) {
            typeSourceTitle = App.getInstance().getLocalizedString(R.string.source_pos);
        } else if (this.transaction.getEdit() == 3) {
            typeSourceTitle = App.getInstance().getLocalizedString(R.string.source_inventory);
        } else {
            typeSourceTitle = "";
        }
        String titleDDisplay = typeSourceTitle;
        // The description goes on a second line under the source label. For example, edit 3 with
        // description "Rent" shows the inventory label, a line break, then "Rent"; an empty
        // description shows only the label.
        if (!TextUtils.isEmpty(this.transaction.getDescription()))
            titleDDisplay = typeSourceTitle + "\n" + this.transaction.getDescription();
        timeView.setText(titleDDisplay);
        String amountText = "";
        // The formatted amount is wrapped in a font tag whose color depends on the type: one for
        // IN, another for OUT, and a neutral one for transfers and any other type.
        if ("IN".equals(this.transaction.getType())) {
            amountText = "<font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        } else if ("OUT".equals(this.transaction.getType())) {
            amountText = "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        }else {
            amountText = "<font color=\"#363636\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        }
        setHtmlText(amountView, amountText);
        // The account name and its cash or bank icon are written only when a name is present;
        // otherwise the type view keeps what it showed before.
        if (!TextUtils.isEmpty(this.transaction.getAccountName())){
            typeView.setText(this.transaction.getAccountName());
            if ("CASH".equals(this.transaction.getFundType())){
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_fund_15,0,0,0);
            }else {
                typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_icon_bank,0,0,0);
            }
        }
    }

    private void setHtmlText(TextView textView, String htmlText) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        // On API level 24 and above the markup is parsed with CSS colors honored; on older levels
        // the string is set without HTML parsing.
        textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlText, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : htmlText);
        textView.setTypeface(typeFace);
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_transaction_by_fund;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // A fresh view is inflated on every call; the convertView and parent arguments are not
        // used.
        View convert = inflater.inflate(getLayout(), null);
        iconView = convert.findViewById(R.id.icon);
        titleView = convert.findViewById(R.id.title);
        amountView = convert.findViewById(R.id.amount);
        timeView = convert.findViewById(R.id.time);
        typeView = convert.findViewById(R.id.type);
        setConvertView(convert);
        convert.setTag(this);
        convert.setOnClickListener(this::onItemClick);
    }

    @Override
    public void bind(Object element) {
        bindTransaction((Transaction) element);
    }
}
