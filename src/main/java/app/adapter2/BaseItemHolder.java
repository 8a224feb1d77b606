package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.norrevik.fabimanager.app.App;

import app.support.AppConfig;
import app.support.ImageLoader;

/**
 * Base for list holders that inflate their own row in createView. The application context must be
 * App, or the cast in the constructor throws ClassCastException.
 */
abstract public class BaseItemHolder {
    protected String tag = BaseItemHolder.class.getSimpleName();
    protected Context context;
    protected Resources resources;
    private View convertView;

    protected ImageLoader repository;
    protected AppConfig dataStore;

    public BaseItemHolder(Context context) {
        this.context = context;
        resources = context.getResources();

        App app = (App) context.getApplicationContext();
        repository = app.getDbHelper();
        dataStore = app.getAppConfig();
    }

    /**
     * Null until a subclass calls setConvertView from createView.
     */
    public View getConvertView() {
        return convertView;
    }

    public ImageView setConvertView(View convertView) {
        this.convertView = convertView;
        return null;
    }


}
