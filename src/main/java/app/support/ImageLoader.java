/*
 * Initializes Fresco for each instance and loads URL images into SimpleDraweeViews. The view is
 * cleared for null, non-http or failing input.
 */
package app.support;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {
    public ImageLoader(Context context) {
        Fresco.initialize(context);
    }

    public void loadImage(String url, SimpleDraweeView view) {
        try {
            if (url != null && url.contains("http")) {
                view.setImageURI(Uri.parse(url));
            } else {
                view.setImageURI("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            view.setImageURI("");
        }
    }
}
