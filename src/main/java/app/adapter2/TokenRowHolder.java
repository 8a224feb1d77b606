/*
 * Binds an OtpInfo to a RecyclerView row that shows the code and its formatted expiry time, and
 * passes clicks and long presses to a TokenListener. The static create inflates the row and builds
 * the holder, and the constructor finds the views and attaches both handlers once. setElement then
 * binds a token.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.OtpInfo;

import app.util2.DateUtils;

public class TokenRowHolder extends BaseRowHolder {

    private TokenListener listener;
    private OtpInfo token;

    private TextView tokenView, expiryView;

    public TokenRowHolder(Context context, View v, TokenListener listener) {
        super(context, v);
        this.listener = listener;
        findViewd(getConvertView());
    }

    private void onItemClick(View view) {
        // Reports the token bound last; before any bind it passes null.
        listener.onTokenClick(token);
    }

    /**
     * Returning true consumes the long press, so the framework does not also deliver the
     * ordinary click.
     */
    private boolean onItemLongClick(View view) {
        listener.onTokenLongClick(token);
        return true;
    }

    public static TokenRowHolder create(Context context, LayoutInflater layoutInflater, TokenListener listener) {
        View v = layoutInflater.inflate(getItemLayout(), null);
        // Inflating with a null parent leaves the view without layout params, so full width and
        // wrapped height are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        return new TokenRowHolder(context, v, listener);
    }

    private void findViewd(View convertView) {
        tokenView = convertView.findViewById(R.id.user_token);
        expiryView = convertView.findViewById(R.id.time_expired);


        convertView.setOnClickListener(v -> {
            onItemClick(v);
        });
        convertView.setOnLongClickListener(v -> onItemLongClick(v));
        // The holder is stored as the view's tag, so code that holds only the view can reach the
        // holder.
        convertView.setTag(this);
    }

    private void bindToken(OtpInfo token) {
        this.token = token;
        tokenView.setText(token.getOtp());
        // Multiplying by the long literal 1000L makes the product a long, so a large int expiry
        // cannot overflow before it is formatted.
        expiryView.setText(App.getInstance().getLocalizedString(R.string.time_expired) + ": " + DateUtils.dateTimeDashFormat.format(this.token.getExpireTime() * 1000L));
    }

    public interface TokenListener {
        void onTokenClick(OtpInfo tokenInfo);
        void onTokenLongClick(OtpInfo tokenInfo);
    }

    private static int getItemLayout() {
        return R.layout.adapter_user_token;
    }

    public void setElement(Object object) {
        bindToken((OtpInfo) object);
    }
}
