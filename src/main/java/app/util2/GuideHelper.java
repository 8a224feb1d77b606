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
    public static void showGuide(Activity context, int viewResId, View viewId, int IdShape, String title, String content, boolean hasTitle, boolean hasContent, GuideCallback callback){

        HighlightOptions componentHighlight = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(viewResId, IdShape, 20){
                    @Override
                    protected void offsetMargin(RelativeGuide.MarginInfo options, ViewGroup parent, View view) {
                        super.offsetMargin(options, parent, view);
                        options.leftMargin = 50;
                        options.bottomMargin = 50;
                        options.topMargin = 1;
                    }

                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        // Both ids must exist in the inflated view, or the setText calls below
                        // throw NullPointerException.
                        TextView Title = view.findViewById(com.facebook.drawee.R.id.title);
                        TextView Content = view.findViewById(com.norrevik.fabimanager.R.id.content);
                        // The flag form of Html.fromHtml exists only from API 24, so older devices
                        // use the legacy parser.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Title.setText(Html.fromHtml(title,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                            Content.setText(Html.fromHtml(content,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                        } else {
                            Title.setText(Html.fromHtml(title));
                            Content.setText(Html.fromHtml(content));
                        }
                        // GONE is used rather than INVISIBLE, so a hidden title or content takes
                        // no space.
                        if (hasTitle){
                            Title.setVisibility(View.VISIBLE);
                        }else {
                            Title.setVisibility(View.GONE);
                        }
                        if (hasContent){
                            Content.setVisibility(View.VISIBLE);
                        }else {
                            Content.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        GuidePage myHighlight = GuidePage.newInstance()
                .addHighLightWithOptions(viewId,componentHighlight);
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
