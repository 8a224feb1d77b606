/*
 * Renders one entry of a followed-accounts list, where the same row layout also serves as an
 * add-account button, an introduce-owner button, and top or bottom spacer rows. The item's
 * sub-type picks the variant on each bind, and only rows with no recognised sub-type show the
 * account's email, active state and action button. Click handlers are wired once in the
 * constructor and read the user field when tapped. They report to a FollowListener: action and add
 * taps always, row taps only after a type check.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.accounting.UserProfile;

import app.adapter2.BaseRowHolder;

import adapter2.StickyAccountAdapter;

public class UserFollowHolder extends BaseRowHolder {

    private TextView accountView, activeView, actionView, addView;
    private ImageView iconView;
    private View layoutUser, line1, viewTop, viewBottom;
    private FollowListener listener;
    private StickyAccountAdapter adapter;

    private UserProfile user;

    public UserFollowHolder(Context context, View convertView, StickyAccountAdapter adapter, FollowListener listener) {
        super(context, convertView);
        this.listener = listener;

        this.adapter = adapter;
        findViewd(getConvertView());
    }

    private void findViewd(View view) {
        accountView = view.findViewById(R.id.account);
        activeView = view.findViewById(R.id.active);
        actionView = view.findViewById(R.id.action);
        layoutUser = view.findViewById(R.id.layout_user);
        line1 = view.findViewById(R.id.line_1);
        addView = view.findViewById(R.id.add);
        iconView = view.findViewById(R.id.icon);
        viewTop = view.findViewById(R.id.view_top);
        viewBottom = view.findViewById(R.id.view_bottom);


        // A view set to GONE cannot be tapped, so action taps come only from account rows and add
        // taps only from the two add variants.
        actionView.setOnClickListener(v -> listener.onActionClick(user));
        addView.setOnClickListener(v -> listener.onAddClick(user));
        // Only plain followed accounts open on row click
        getConvertView().setOnClickListener(v -> {
            // The type must be exactly "FOLLOWING" and the sub-type null or empty, so the add and
            // spacer variants, which all carry a sub-type, never fire onAccountClick.
            if ("FOLLOWING".equals(user.getType()) && TextUtils.isEmpty(user.getSubType()))
                listener.onAccountClick(user);
        });
    }

    public static UserFollowHolder create(Context context, LayoutInflater inflater, StickyAccountAdapter adapter, FollowListener listener) {
        View convert = inflater.inflate(getItemLayout(), null);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        convert.setLayoutParams(param);

        return new UserFollowHolder(context, convert, adapter, listener);
    }

    private static int getItemLayout() {
        return R.layout.adapter_user_follow;
    }

    private void bindUser(UserProfile item) {
        this.user = item;

        // Every branch sets the visibility of each view it toggles because rows are reused. The
        // equals calls start from the literal, so a null sub-type falls through to the account
        // branch instead of throwing.
        if ("ADD_FOLLOWING".equals(user.getSubType())) {
            addView.setVisibility(View.VISIBLE);
            addView.setText(App.getInstance().getLocalizedString(R.string.add_account_follow));
            addView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_following, 0, 0, 0);
            layoutUser.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
        } else if ("ADD_FOLLOWER".equals(user.getSubType())) {
            // The two add variants differ only in their label and left-hand icon.
            addView.setVisibility(View.VISIBLE);
            addView.setText(App.getInstance().getLocalizedString(R.string.introduce_another_owner));
            addView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share, 0, 0, 0);
            layoutUser.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
        } else if ("TOP".equals(user.getSubType())) {
            // TOP and BOTTOM rows show only their own spacer view and hide everything else.
            addView.setVisibility(View.GONE);
            layoutUser.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            viewTop.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.GONE);
        } else if ("BOTTOM".equals(user.getSubType())) {
            addView.setVisibility(View.GONE);
            layoutUser.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
            viewBottom.setVisibility(View.VISIBLE);
        } else {
            // Any other sub-type, including null or empty, is shown as a real account with email,
            // icon and action button.
            viewTop.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            layoutUser.setVisibility(View.VISIBLE);
            addView.setVisibility(View.GONE);

            accountView.setText(user.getEmail());
            // Both fonts are resolved from resources on each bind, so a row can switch typeface
            // without keeping any cached state.
            Typeface fontMedium = ResourcesCompat.getFont(context, R.font.sanfranciscodisplay_semibold);
            Typeface fontRegular = ResourcesCompat.getFont(context, R.font.sanfranciscodisplay_regular);
            // Only an active value of exactly 1 counts as active; 0 or any other value gets the
            // regular font, a hidden active label and the unfollow icon.
            if (user.getActive() == 1) {
                activeView.setVisibility(View.VISIBLE);
                accountView.setTypeface(fontMedium);
                iconView.setImageResource(R.drawable.ic_user_follow);
            } else {
                accountView.setTypeface(fontRegular);
                activeView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ic_user_unfollow);
            }
        }
    }

    @Override
    public void setElement(Object o) {
        bindUser((UserProfile) o);
    }

    public interface FollowListener {
        void onActionClick(UserProfile item);

        void onAccountClick(UserProfile item);

        void onAddClick(UserProfile item);
    }
}
