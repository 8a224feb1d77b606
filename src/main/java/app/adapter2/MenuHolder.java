/*
 * Shows a MenuItem2 as a single RecyclerView row reading "id - title". A tap anywhere on the row
 * passes the currently bound item to the listener given at creation. create inflates the layout,
 * sets full-width parameters and runs the constructor, which looks up the title view and attaches
 * the row click.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.menu.MenuItem2;

public class MenuHolder extends BaseRowHolder {
    private TextView titleView;
    private MenuItem2 menu;

    private OnMenuClickListener listener;

    public MenuHolder(Context context, View v, OnMenuClickListener listener) {
        super(context, v);

        this.listener = listener;
        this.findViewd(getConvertView());
    }

    public static MenuHolder create(Context context, LayoutInflater inflater, OnMenuClickListener listener) {
        View view = inflater.inflate(getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MenuHolder(context, view, listener);
    }

    private void bindMenu(MenuItem2 menu) {
        this.menu = menu;
        // For example, id 5 with title "Drinks" shows "5 - Drinks".
        titleView.setText(this.menu.getItemId() + " - " + this.menu.getTitle());
    }

    private void findViewd(View view) {
        titleView = view.findViewById(R.id.title);

        // The whole row is the click target. menu is read at click time, so after reuse the click
        // reports the new item.
        getConvertView().setOnClickListener(v -> listener.onClick(menu));
    }

    private static int getItemLayout() {
        return R.layout.adapter_menu;
    }

    @Override public void setElement(Object element) {
        bindMenu((MenuItem2) element);
    }

    public interface OnMenuClickListener {
        void onClick(MenuItem2 menu);
    }
}
