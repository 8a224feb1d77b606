package app.adapter2;

import android.view.ViewGroup;
import android.view.LayoutInflater;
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

    protected ImageLoader imageLoader;
    protected AppConfig dataStore;

    public BaseItemHolder(Context context) {
        this.context = context;
        resources = context.getResources();

        App app = (App) context.getApplicationContext();
        imageLoader = app.getImageLoader();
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

    /**
     * The row layout. Holders name it getLayout, getLayoutId or layoutId; each falls back to the
     * next, so overriding any one of them is enough.
     */
    protected int getLayout() {
        return 0;
    }

    protected int getLayoutId() {
        return getLayout();
    }

    protected int layoutId() {
        return getLayoutId();
    }

    /**
     * Inflates the row layout as the convert view. Holders override it (or inflate) to find their
     * views.
     */
    public void getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        View row = inflater.inflate(layoutId(), null);
        row.setTag(this);
        this.setConvertView(row);
    }

    public void inflate(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        getView(position, convertView, parent, inflater);
    }

    /**
     * Shows one list element in the row. Holders override it (or bind) with their own binding.
     */
    public void setElement(Object element) {
    }

    public void bind(Object element) {
        setElement(element);
    }

    protected int getLayoutRes() {
        return layoutId();
    }

    public void inflateView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        getView(position, convertView, parent, inflater);
    }

    public void createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
        inflate(position, convertView, parent, inflater);
    }
}
