package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.menu.MenuItem2;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.MenuHolder;

/**
 * The accounting menu: one MenuHolder row (icon, title, description) per entry. The list is kept
 * by reference, so callers refill it and notify.
 */
public class MenuAdapter extends RowListAdapter<MenuItem2, MenuHolder> {

    public MenuAdapter(Context context, ArrayList<MenuItem2> items, MenuHolder.MenuListener listener) {
        super(context, items, 0,
                inflater -> MenuHolder.create(context, inflater, listener), MenuHolder::setElement);
    }
}
