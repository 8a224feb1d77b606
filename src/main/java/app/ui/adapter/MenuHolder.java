/*
 * Shows one menu entry as a row with an icon resource, a title and an optional description. create
 * inflates and sizes the row, the constructor finds the views and wires the row click, and
 * setElement casts the element to MenuItem2 and binds it. The click handler reads the menu field
 * at tap time, so it reports the entry bound last.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.menu.MenuItem2;

import app.adapter2.BaseRowHolder;

public class MenuHolder extends BaseRowHolder {
    public interface MenuListener{
        void onClick(MenuItem2 menuItem);
    }
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private MenuListener listener;
    private MenuItem2 menu;
    public MenuHolder(Context context, View convertView, MenuListener listener) {
        super(context, convertView);
        this.listener = listener;
        findViewd(getConvertView());
    }

    public static MenuHolder create(Context context, LayoutInflater inflater, MenuListener listener){
        View view = inflater.inflate(getItemLayout(),null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MenuHolder(context,view, listener);
    }

    private void bindMenu(MenuItem2 menuItem){
        menu = menuItem;
        iconView.setImageResource(menu.getImageRes());
        titleView.setText(menu.getTitle());
        // An empty or null description hides the view with GONE, so the row collapses instead of
        // keeping a blank line; a recycled row becomes visible again when text exists.
        if (!TextUtils.isEmpty(menu.getDescription())) {
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        // The text is set in both cases, so a hidden view never keeps an earlier entry's
        // description.
        descView.setText(menu.getDescription());
    }


    private void findViewd(View convertView) {
        iconView = convertView.findViewById(R.id.icon);
        titleView = convertView.findViewById(R.id.title);
        descView = convertView.findViewById(R.id.des);
        getConvertView().setOnClickListener(v -> listener.onClick(menu));
        
    }


    private static int getItemLayout(){
        return R.layout.adapter_menu_ktv;
    }

    public void setElement(Object element) {
        bindMenu((MenuItem2) element);
    }
}
