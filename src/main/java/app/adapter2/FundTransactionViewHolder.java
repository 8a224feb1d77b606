/*
 * Renders one accounting Transaction as a list row and opens a cost screen for it on tap.
 * inflateView inflates the layout, caches the five child views and sets the click handler, so it
 * must run before bindItem. bindItem casts the item to Transaction, keeps it in a field and fills
 * those views. A tap acts on the transaction kept by the last bind.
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

public class FundTransactionViewHolder extends BaseItemHolder {
    private boolean active = true;
    private AppCompatActivity activity;
    private Transaction transaction;

    private SimpleDraweeView icon;
    private TextView title;
    private TextView amount;
    private TextView time;
    private TextView type;


    /**
     * The activity must be an AppCompatActivity, or the cast throws ClassCastException while the
     * holder is built.
     */
    public FundTransactionViewHolder(Activity activity) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
    }


    private void onRowClick(View view) {
        openTransaction();
    }

    /**
     * Launches the create-cost screen for the bound transaction, passing its from-date, only when
     * the loaded session has an empty followed-user uid; otherwise the tap does nothing.
     */
    private void openTransaction() {
        if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
            CateKTVActivity.launchCreateCost(context, transaction, null, null, transaction.getFromDate());
        }

    }

    private void bindTransaction(Transaction transaction) {
        this.transaction = transaction;

        imageLoader.loadImage(this.transaction.getProfessionImage(), icon);
        title.setText(this.transaction.getProfessionName());

        // The secondary line starts from a source label: edit code 2 picks R.string.source_pos, 3
        // picks R.string.source_inventory, and any other code leaves it empty.
        String comment = "";
        if(this.transaction.getEdit() == 2){
            comment = App.getInstance().getLocalizedString(R.string.source_pos);
        } else if(this.transaction.getEdit() == 3){
            comment = App.getInstance().getLocalizedString(R.string.source_inventory);
        }

        // For example, code 2 with description "x" shows the POS label, a line break, then "x".
        if (!TextUtils.isEmpty(this.transaction.getDescription())) {
            comment += ("\n" + this.transaction.getDescription());
        }
        time.setText(comment);

        // The formatted amount is wrapped in a font tag whose color depends on the type: one color
        // for IN, another for OUT and a third for anything else, null included.
        String htmlAmount = "";
        if ("IN".equals(this.transaction.getType())) {
            htmlAmount = "<font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        }
        else if ("OUT".equals(this.transaction.getType())) {
            htmlAmount = "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        } else {
            htmlAmount = "<font color=\"#363636\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        }

        setHtmlText(this.amount, htmlAmount);

        // The account line and its icon are set only when an account name exists; a CASH fund type
        // gets the fund icon, and every other fund type gets the bank icon.
        if (!TextUtils.isEmpty(this.transaction.getAccountName())) {
            this.type.setText(this.transaction.getAccountName());
            if ("CASH".equals(this.transaction.getFundType())) {
                this.type.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_fund_15, 0, 0, 0);
            } else {
                this.type.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_icon_bank, 0, 0, 0);
            }
        }


    }

    /**
     * On API 24 and above the string is parsed as HTML with the CSS-colors flag; below that it is
     * set as is. The typeface is loaded from the app assets on each call.
     */
    private void setHtmlText(TextView view, String htmlAmount) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(htmlAmount, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            view.setText(htmlAmount);
        }

        view.setTypeface(typeface);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_transaction_by_fund;
    }

    @Override
    public void inflateView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        amount = view.findViewById(R.id.amount);
        time = view.findViewById(R.id.time);
        type = view.findViewById(R.id.type);

        setConvertView(view);
        view.setTag(this);

        view.setOnClickListener(v -> onRowClick(v));
    }

    public void bindItem(Object item) {
        Transaction transaction = (Transaction) item;
        bindTransaction(transaction);
    }
}
