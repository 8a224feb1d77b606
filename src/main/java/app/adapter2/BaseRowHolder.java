/*
 * Base RecyclerView holder that keeps the item view. On construction it takes resources, the image
 * loader and the app config from the application. Subclasses bind a list element through
 * setElement.
 */
package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.app.App;

import app.support.AppConfig;
import app.support.ImageLoader;

abstract public class BaseRowHolder extends RecyclerView.ViewHolder {

    protected String tag = BaseRowHolder.class.getSimpleName();
    protected Context context;
    protected Resources resources;
    private View convertView;

    protected ImageLoader imageLoader;
    protected AppConfig dataStore;

    public BaseRowHolder(Context context, View v) {
        super(v);
        this.convertView = v;
        this.context = context;
        resources = context.getResources();

        // The application context must be App, otherwise this cast throws ClassCastException
        // during construction.
        App app = (App) context.getApplicationContext();
        imageLoader = app.getImageLoader();
        dataStore = app.getAppConfig();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Shows one list element in the row; each holder overrides it with its own binding.
     */
    public void setElement(Object element) {
    }
}
