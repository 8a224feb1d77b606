/*
 * Renders one transaction inside a specific fund's list and opens its detail screen on tap,
 * passing that fund along. The fund comes in through the constructor. getView inflates the row,
 * caches four views, tags it with this holder and sends clicks to openDetail. bind stores the
 * Transaction and fills in the icon, title, description and a colored amount, and openDetail
 * relies on the transaction that bind stored.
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
import com.norrevik.fabimanager.model.accounting.Fund;
import com.norrevik.fabimanager.model.accounting.Transaction;
import com.norrevik.fabimanager.model.accounting.UserSession;

import app.util2.CurrencyFormat;

public class FundTransactionHolder extends BaseItemHolder {
    private SimpleDraweeView iconView;
    private TextView titleView, amountView, timeView;
    private Transaction transaction;
    private boolean enabled = true;
    private AppCompatActivity activity;
    private Fund fund;

    public FundTransactionHolder(Activity activity, Fund fund) {
        super(activity);
        this.activity = (AppCompatActivity) activity;
        this.fund = fund;
    }


    // Details are only opened when not viewing another user's data
    private void openDetail() {
        if (TextUtils.isEmpty(UserSession.loadSession().getFollowUserUid())) {
            // Transfers go to the launchType27 screen and all other types go to the fund
            // transaction screen, each with the fund given at construction.
            if ("TRANSFER".equals(transaction.getType())) {
                CateKTVActivity.launchType27(context, fund, transaction);
            } else {
                CateKTVActivity.launchFundTransaction(context, fund, transaction);
            }
        }
    }

    private void onItemClick(View v) {
        openDetail();
    }


    private void bindTransaction(Transaction transaction) {
        this.transaction = transaction;
        imageLoader.loadImage(this.transaction.getProfessionImage(), iconView);
        // The source label is added to the profession name on a new line: edit 2 adds the POS
        // label, 3 the inventory label, and other values leave the name alone.
        if (this.transaction.getEdit() == 2)
            titleView.setText(this.transaction.getProfessionName() + "\n" + App.getInstance().getLocalizedString(R.string.source_pos));
        else if (this.transaction.getEdit() == 3)
            titleView.setText(this.transaction.getProfessionName() + "\n" + App.getInstance().getLocalizedString(R.string.source_inventory));
        else
            titleView.setText(this.transaction.getProfessionName());
        // INVISIBLE rather than GONE keeps the description's space in the row when it is empty.
        timeView.setVisibility(!TextUtils.isEmpty(this.transaction.getDescription()) ? View.VISIBLE : View.INVISIBLE);
        timeView.setText(this.transaction.getDescription());
        String amountText = "";
        // IN, OUT and TRANSFER each get their own font color around the formatted amount. Any
        // other type returns before the amount view is written, so it keeps its previous text.
        if ("IN".equals(this.transaction.getType())) {
            amountText = "<font color=\"#0560A6\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        } else if ("OUT".equals(this.transaction.getType())) {
            amountText = "<font color=\"#ED392D\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        } else if ("TRANSFER".equals(this.transaction.getType())) {
            amountText = "<font color=\"#363636\">" + CurrencyFormat.formatWithCurrencySymbol(this.transaction.getAmount()) + "</font>";
        } else {
            return;
        }
        setHtmlText(amountView, amountText);
    }

    private void setHtmlText(TextView textView, String htmlText) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        // Below API level 24 the markup string is set as is, without HTML parsing.
        textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlText, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : htmlText);
        textView.setTypeface(typeFace);
    }

    @Override
    protected int getLayout() {
        return R.layout.adapter_transaction_by_fund;
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        // Each call inflates a new row and ignores the convertView and parent arguments.
        View convert = inflater.inflate(getLayout(), null);
        iconView = convert.findViewById(R.id.icon);
        titleView = convert.findViewById(R.id.title);
        amountView = convert.findViewById(R.id.amount);
        timeView = convert.findViewById(R.id.time);
        setConvertView(convert);
        convert.setTag(this);
        convert.setOnClickListener(this::onItemClick);
    }

    @Override
    public void bind(Object element) {
        bindTransaction((Transaction) element);
    }

}
