/*
 * Row holder for a section header that shows one string. create inflates the header layout, and
 * the constructor looks up the views at once, so the holder is ready for setElement as soon as it
 * is built.
 */
package app.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;

public class HeaderView extends BaseRowHolder {
    private TextView nameText;
    private ImageView imageView;

    public HeaderView(Context context, View convertView) {
        super(context, convertView);
        findViewd(getConvertView());
    }

    public static HeaderView create(Context context, LayoutInflater inflater){
        View view = inflater.inflate(getItemLayout(), null);
        return new HeaderView(context, view);
    }

    private void findViewd(View view){
        nameText = view.findViewById(R.id.name);

        imageView = view.findViewById(R.id.image);
        // The layout's image is hidden for every header built here.
        imageView.setVisibility(View.GONE);

        getConvertView().setTag(this);
    }

    private static int getItemLayout(){
        return R.layout.item_header_recycle;
    }

    private void setData(String content){
        nameText.setText(content);
    }

    public void setElement(Object m) {
        // Data that is not a String makes this cast throw a ClassCastException.
        setData((String)m);
    }
}
