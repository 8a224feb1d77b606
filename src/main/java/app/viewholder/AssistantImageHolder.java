/*
 * Renders a store item inside a WebView as an HTML page. The item's image fills the row, and a QR
 * code for the item's website is drawn over it by a script loaded from the app's assets. The
 * download button passes the item and a bitmap of the rendered page to the listener. create
 * inflates the row, and the constructor finds the views and wires the button. setElement stores
 * the item and loads freshly built HTML on every bind. buildHtml reads the bound item, so it can
 * only run after item is set. The two escape helpers keep the item's values inside the HTML
 * attribute or JavaScript string they are placed in.
 */
package app.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import app.model.StoreItem;

public class AssistantImageHolder extends BaseRowHolder {
    private StoreItem item;
    private ImageListener listener;
    private WebView webView;
    private View downloadButton;

    public AssistantImageHolder(Context context, View view, ImageListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
    }
    /**
     * Draws the WebView's captured Picture into an ARGB_8888 bitmap of the picture's own size.
     * That size can differ from the view's size: a 400x1200 picture gives a 400x1200 bitmap.
     */
    public static Bitmap toBitmap(WebView webView) {
        Picture picture = webView.capturePicture();
        // No captured picture (the page has not been drawn into one): the view is drawn as shown.
        if (picture == null || picture.getWidth() == 0 || picture.getHeight() == 0) {
            // Math.max(1, ...) keeps both sides at least 1, because Bitmap.createBitmap rejects a
            // zero width or height. A view that has not been laid out (0x0) yields a 1x1 bitmap.
            Bitmap shown = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()), Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(shown));
            return shown;
        }
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picture.draw(canvas);
        return bitmap;
    }
    public static AssistantImageHolder create(Context context, LayoutInflater inflater, ImageListener listener) {
        View view = inflater.inflate(AssistantImageHolder.getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new AssistantImageHolder(context, view, listener);
    }

    private void findViewd(View view) {
        this.webView = view.findViewById(R.id.webview);
        this.downloadButton = view.findViewById(R.id.download);
        // The bitmap is taken at click time, so it holds whatever the WebView has rendered by
        // then, including the QR canvas if the script has run.
        this.downloadButton.setOnClickListener(v -> this.listener.onDownload(this.item,  toBitmap(this.webView)));
    }
    private void bindItem(StoreItem item) {
        this.item = item;
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on because the QR code is drawn by the page's script. With it off,
        // the canvas stays empty.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The asset base URL gives the page a file origin under the app's assets, and from there
        // its script tag loads the QR library.
        this. webView.loadDataWithBaseURL("file:///android_asset/",this.buildHtml(), "text/html", "UTF-8", null);
    }
    private static int getItemLayout() {
        return R.layout.adapter_list_image_item_assistant;
    }
    public void setElement(Object item) {
        this.bindItem((StoreItem) item);
    }

    // Escapes a value placed inside a double-quoted HTML attribute.
    private static String escapeHtml(String value) {
        // A null value becomes the text "null", the same text plain string concatenation would
        // insert.
        if (value == null) return "null";
        // "&" must be replaced first. Otherwise the entities made by the later replacements get
        // escaped again, e.g. "<" would become "&amp;lt;".
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Escapes a value placed inside a single-quoted JavaScript string in a script block.
    private static String escapeJs(String value) {
        if (value == null) return "null";
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. "<" becomes \x3c so a value containing "</script>" cannot end the
        // script block early. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3c");
    }

    /**
     * Builds the page from a fixed template. The item's image fills the container with object-fit
     * contain, and a white rounded box at the bottom holds an 80px QR canvas encoding the item's
     * website, with a small overlay image on it. A full-width image is anchored at the bottom
     * right. It reads item, so it must run after binding.
     */
    public String buildHtml(){
        String htmlContent ="\n" +
                "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "  <meta charset=\"UTF-8\">\n" +
                "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "  <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">\n" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/qrlib/qrious.min.js\"></script>   <style>\n" +
                "* {\n" +
                "        margin: 0;\n" +
                "        padding: 0;\n" +
                "      }" +
                "  .img-detail {\n" +
                "        position: relative;\n" +
                "        display: inline-block;\n" +
                "        width: 100%;\n" +
                "        height: 100%;\n" +
                "      }\n" +
                "      .img-detail img {\n" +
                "        width: 100%;\n" +
                "        height: 100%;\n" +
                "        margin: 0;\n" +
                "        margin-bottom: 0;\n" +
                "        object-fit: contain;\n" +
                "      vertical-align: top;\n" +
                "      }" +
                ".img-qr {\n" +
                "        z-index: 1111;\n" +
                "        position: absolute;\n" +
                "        top: 0;\n" +
                "        left: 38px;\n" +
                "        width: 12px !important;\n" +
                "      }" +
                "    </style>" +
                "</head>\n" +
                "<body>\n" +
                " <div class=\"img-detail\">\n" +
                "      <img\n" +
                "        src=\"" +     escapeHtml(item.getImagePath()) +   "\"\n" +
                "        alt=\"\"\n" +
                "      />\n" +
                "<div  style=\"\n" +
                "      overflow: hidden;\n" +
                "          bottom: 0px;\n" +
                "          z-index: 2;\n" +
                "          position: absolute;\n" +
                "          border-radius: 12px;\n" +
                "          margin: 8px;\n" +
                "          padding: 3px;\n" +
                "          display: flex;\n" +
                "          justify-content: center;\n" +
                "          align-items: center;\n" +
                "          background-color: #fff;" +
                "           \" > <canvas id=\"qr-code\"></canvas>" +
                "<img\n" +
                "          src=\"https://upload.wikimedia.org/wikipedia/vi/f/fe/MoMo_Logo.png\"\n" +
                "          alt=\"\"\n" +
                "          class=\"img-qr\"\n" +
                "        />" +
                "<script type=\"text/javascript\">\n" +
                "var qr = new QRious({\n" +
                "                    element: document.getElementById('qr-code'),\n" +
                "                    size: 80,\n" +
                "                    value: '"+escapeJs(item.getWebsite())+"'\n" +
                "}); qr.set( )\n" +
                "</script>" +
                "</div>" +
                "        <img\n" +
                "            src=\"https://image.cdn.example/images/20230929/1695974734838-Component_21.png\"\n" +
                "            alt=\"\"\n" +
                "            style=\"width: 100%; position: absolute; right: 0; bottom: 0; height: auto;\"\n" +
                "          />" +
                "    </div>" +
                "</body>\n" +
                "</html>";

        return htmlContent;
    }


    public interface ImageListener {
        /**
         * Called with the bound item and a bitmap of the WebView as rendered at the moment of the
         * click.
         */
        void onDownload(StoreItem item, Bitmap bitmap);
    }
}
