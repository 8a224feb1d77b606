/*
 * Shows a one-page guide overlay that highlights a given view and places a tip layout beside it,
 * with the tip's title and content parsed from HTML strings. A RelativeGuide subclass positions
 * the tip on the requested gravity side, then overrides its margins, and fills the text views and
 * sets their visibility once the tip layout is inflated. The guide is labelled, set to always
 * show, and its removal is forwarded to the caller's callback.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class GuideHelper {
    /**
     * callback must be non-null. Its onFinished runs from the listener's onRemoved, and onShowed
     * does nothing.
     */
    public static void showGuide(Activity context, int viewResId, View highlightView, int gravity, String title, String content, boolean hasTitle, boolean hasContent, GuideCallback callback){

        // The tip layout viewResId is placed on the gravity side of the highlighted view with an
        // offset of 20, and the anonymous subclass hooks its margin and inflation steps.
        HighlightOptions componentHighlight = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(viewResId, gravity, 20){
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo options, ViewGroup parent, View view) {
                        // The parent computes the default margins first; the lines below then
                        // overwrite left, bottom and top, so only the right margin keeps its
                        // computed value.
                        super.offsetMargin(options, parent, view);
                        options.leftMargin = 50;
                        options.bottomMargin = 50;
                        options.topMargin = 1;
                    }

                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        // Both ids must exist in the viewResId layout, or findViewById returns
                        // null and the setText calls below throw.
                        TextView titleView = view.findViewById(com.norrevik.fabimanager.R.id.title);
                        TextView contentView = view.findViewById(com.norrevik.fabimanager.R.id.content);
                        // The flag form of Html.fromHtml exists only from API 24, so older devices
                        // use the legacy parser.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            titleView.setText(Html.fromHtml(title,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                            contentView.setText(Html.fromHtml(content,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                        } else {
                            titleView.setText(Html.fromHtml(title));
                            contentView.setText(Html.fromHtml(content));
                        }
                        // Visibility is set after the text, so a hidden field keeps its parsed
                        // text but takes no space, since GONE rather than INVISIBLE is used.
                        if (hasTitle){
                            titleView.setVisibility(View.VISIBLE);
                        }else {
                            titleView.setVisibility(View.GONE);
                        }
                        if (hasContent){
                            contentView.setVisibility(View.VISIBLE);
                        }else {
                            contentView.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        GuidePage myHighlight = GuidePage.newInstance()
                .addHighLightWithOptions(highlightView,componentHighlight);
        // alwaysShow(true) makes the guide appear on every call instead of only the first time
        // under the "rev" label.
        NewbieGuide.with(context).setLabel("rev")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onRemoved(Controller controller) {
                        callback.onFinished();
                    }

                    @Override
                    public void onShowed(Controller controller) {

                    }
                })
                .addGuidePage(myHighlight)
                .show();
    }
    public interface GuideCallback {
        void onFinished();
    }
}
