/*
 * Shows a plain text section header. create inflates the header layout with full-width,
 * content-height parameters. Each bind casts the element to a String, logs it through EventTracker
 * under the holder's tag, then sets it as the label.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.util2.EventTracker;

public class TextHeaderHolder extends BaseRowHolder {

    private TextView nameView;

    public TextHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static TextHeaderHolder create(Context context, LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new TextHeaderHolder(context, convertView);
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_stores_ktv;
    }

    private void setData(String text) {
        // The log entry is written on every bind, so a header scrolled back into view is logged
        // again.
        EventTracker.trackAction(tag, "Data: " + text);
        nameView.setText(text);
    }

    @Override
    public void setElement(Object element) {
        setData((String) element);
    }
}
