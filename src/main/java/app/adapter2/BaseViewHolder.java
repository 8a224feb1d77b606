package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.app.App;

import app.support.AppConfig;
import app.support.ImageLoader;

/**
 * RecyclerView holder base. It keeps the item view and loads resources, the image loader and the
 * config. The application context must be App, or the cast throws.
 */
abstract public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected String tag = BaseViewHolder.class.getSimpleName();
    protected Context context;
    protected Resources resources;
    private View convertView;

    protected ImageLoader imageLoader;
    protected AppConfig dataStore;

    public BaseViewHolder(Context context, View v) {
        super(v);
        this.convertView = v;
        this.context = context;
        resources = context.getResources();

        App app = (App) context.getApplicationContext();
        imageLoader = app.getImageLoader();
        dataStore = app.getAppConfig();
    }

    public View getConvertView() {
        return convertView;
    }
}
