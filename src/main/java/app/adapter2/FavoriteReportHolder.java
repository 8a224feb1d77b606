/*
 * Builds a RecyclerView row for a favourite menu report that shows "id - title", a drag icon and a
 * clear icon, and that changes its background through the Highlightable calls. A click on the
 * clear icon passes the currently bound MenuItem2 to the listener supplied at creation.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.touch.Highlightable;

import com.norrevik.fabimanager.model.menu.MenuItem2;

public class FavoriteReportHolder extends BaseRowHolder implements Highlightable {
    private MenuItem2 menu;
    private TextView titleView;
    /**
     * Left public so that code outside the holder can reach the drag handle.
     */
    public ImageView dragIcon;
    private ImageView clearIcon;
    private View rowView;

    private OnFavoriteClickListener listener;

    public FavoriteReportHolder(Context context, View v, OnFavoriteClickListener listener) {
        super(context, v);

        // The listener is stored before findViewd. The click lambda reads the field only when
        // clicked, so it always calls the listener given to the constructor.
        this.listener = listener;
        this.findViewd(getConvertView());
    }

    public static FavoriteReportHolder create(Context context, LayoutInflater inflater, OnFavoriteClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FavoriteReportHolder(context, view, listener);
    }

    private void bindMenu(MenuItem2 menu) {
        this.menu = menu;
        // Example: item id 12 with title "Sales" shows "12 - Sales".
        titleView.setText(this.menu.getItemId() + " - " + this.menu.getTitle());
    }

    private void findViewd(View view) {
        titleView = view.findViewById(R.id.title);
        dragIcon = view.findViewById(R.id.ic_drag_position);
        clearIcon = view.findViewById(R.id.ic_clear_favorite);
        rowView = view.findViewById(R.id.layout);

        // The lambda reads menu when the click happens, not when the listener is set, so it always
        // reports the most recently bound item. Before the first bind it would pass null.
        clearIcon.setOnClickListener(v -> listener.onClick(menu));
    }

    private static int getItemLayout() {
        return R.layout.adapter_report_favorite;
    }

    @Override public void highlight() {
        // highlight sets the row to transparent and unhighlight sets it to the F7F7F7 colour
        // resource.
        rowView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override public void unhighlight() {
        rowView.setBackgroundColor(resources.getColor(R.color.F7F7F7));
    }

    @Override public void setElement(Object element) {
        bindMenu((MenuItem2) element);
    }

    public interface OnFavoriteClickListener {
        void onClick(MenuItem2 menu);
    }
}
