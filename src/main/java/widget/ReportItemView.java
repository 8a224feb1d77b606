/*
 * Holds one row of a chart legend tooltip. inflateView builds the view, keeps the label and colour
 * views, registers the view as the convert view and tags it with this holder. bindData then fills
 * the row from a LegendItem, and it needs inflateView to have run first, because the views are
 * only looked up there.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseItemHolder;
import chart.LegendItem;

/**
 * One row of a chart tooltip: a colour dot and the legend label. A legend item without a colour
 * shows no dot.
 */
public class ReportItemView extends BaseItemHolder {

    private TextView labelText;
    private View colorView;

    public ReportItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_marker_legend;
    }

    public void inflateView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        labelText = view.findViewById(R.id.name);
        colorView = view.findViewById(R.id.color);
        setConvertView(view);
        // The tag lets code holding only the view get back to this holder.
        view.setTag(this);
    }

    public void bindData(LegendItem item) {
        labelText.setText(item.getLabel());
        if (item.getColor() == null) {
            colorView.setVisibility(View.GONE);
        } else {
            colorView.setVisibility(View.VISIBLE);
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // on text it cannot parse.
            colorView.setBackgroundColor(Color.parseColor(item.getColor()));
        }
    }

    public View getItemView() {
        return getConvertView();
    }
}
