/*
 * Shows a section header for a follow list, bound to a status string. The label reads the
 * localized following-account text for "FOLLOWING" and the people-follows text for anything else.
 * create inflates the layout and wraps it in the holder, whose constructor finds the label before
 * any bind.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

public class FollowHeaderHolder extends BaseRowHolder {

    private TextView nameView;

    public FollowHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static FollowHeaderHolder create(Context context, LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new FollowHeaderHolder(context, convertView);
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_user_follow;
    }

    private void setData(String  status) {
        // The literal is compared first, so a null status goes to the else branch instead of
        // failing.
        if ("FOLLOWING".equals(status)){
            nameView.setText(App.getInstance().getLocalizedString(R.string.following_account));
        }else {
            nameView.setText(App.getInstance().getLocalizedString(R.string.list_people_follows));
        }
    }

    @Override
    public void setElement(Object element) {
        setData((String) element);
    }
}
