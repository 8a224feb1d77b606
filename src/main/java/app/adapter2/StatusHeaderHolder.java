/*
 * Shows a section header for a list split by status, bound to a status string. The header text and
 * two line views switch between an ongoing look and a completed look. create inflates the layout
 * with full-width, content-height parameters, and the constructor finds the views before any bind.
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

public class StatusHeaderHolder extends BaseRowHolder {

    private TextView titleView;
    private View completeLine;
    private View unlineComplete;

    public StatusHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static StatusHeaderHolder create(Context context, LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new StatusHeaderHolder(context, convertView);
    }

    private void findViewd(View convertView) {
        unlineComplete = convertView.findViewById(R.id.unline_complete);
        titleView = convertView.findViewById(R.id.name);
        completeLine  = convertView.findViewById(R.id.line_complete);
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_debt;
    }

    private void setData(String  status) {
        // Only the exact lowercase "ongoing" shows the watching label and hides both lines. Any
        // other value, including null, shows the completed label and both lines.
        if ("ongoing".equals(status)){
                   titleView.setText(App.getInstance().getLocalizedString(R.string.wathching));
            completeLine.setVisibility(View.GONE);
            unlineComplete.setVisibility(View.GONE);
        }else {
            completeLine.setVisibility(View.VISIBLE);
            unlineComplete.setVisibility(View.VISIBLE);
             titleView.setText(App.getInstance().getLocalizedString(R.string.da_hoan_thanh));
        }
    }

    @Override
    public void setElement(Object element) {
        setData((String) element);
    }
}
