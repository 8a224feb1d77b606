/*
 * Shows a date header row in a RecyclerView list. create inflates the header layout and builds the
 * holder, and the constructor looks up the label view. setElement then formats a millisecond Long
 * with the slash date format and puts it in that label.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.util2.DateUtils;

public class DateHeaderHolder extends BaseRowHolder {

    private TextView nameView;

    public DateHeaderHolder(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static DateHeaderHolder create(Context context, LayoutInflater inflater) {
        View convertView = inflater.inflate(getItemLayout(), null);
        // Inflating with a null parent drops the layout's own size attributes, so full width and
        // content height are set here.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new DateHeaderHolder(context, convertView);
    }

    private void bindDate(Long startDate) {
        nameView.setText(DateUtils.dateSlashFormat.format(startDate));
    }

    private void findViewd(View convertView) {
        nameView = convertView.findViewById(R.id.name);
        getConvertView().setTag(this);
    }

    private static int getItemLayout() {
        return R.layout.item_header_transaction;
    }

    @Override
    public void setElement(Object element) {
        bindDate((Long) element);
    }
}
