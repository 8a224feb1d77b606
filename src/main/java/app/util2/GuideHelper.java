package app.util2;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GuideHelper {
    /**
     * callback must be non-null. Its onFinished runs from the listener's method a, and method b
     * does nothing.
     */
    public static void showGuide(Activity context, int viewResId, View viewId, int IdShape, String title, String content, boolean hasTitle, boolean hasContent, GuideCallback callback){

        e1.c_2 componentHighlight = new e1.c_2.a_2()
                .b(new e1.e_2(viewResId, IdShape, 20){
                    @Override
                    protected void c(e1.e_2.a_2 options, ViewGroup parent, View view) {
                        super.c(options, parent, view);
                        options.c = 50;
                        options.a = 50;
                        options.e = 1;
                    }

                    @Override
                    protected void d(View view) {
                        super.d(view);
                        // Both ids must exist in the inflated view, or the setText calls below
                        // throw NullPointerException.
                        TextView Title = view.findViewById(com.facebook.drawee.R.id.title);
                        TextView Content = view.findViewById(com.norrevik.fabimanager.R.id.content);
                        // The flag form of Html.fromHtml exists only from API 24, so older devices
                        // show title and content as raw text, tags included.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Title.setText(Html.fromHtml(title,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                            Content.setText(Html.fromHtml(content,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
                        } else {
                            Title.setText(title);
                            Content.setText(content);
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
                .a();
        e1.a_2 myHighlight = e1.a_2.l()
                .b(viewId,componentHighlight);
        b1.a_2.a(context).d("rev")
                .b(true)
                .e(new d1.b_2() {
                    @Override
                    public void a(com.app.hubert.guide.core.b_2 controller) {
                        callback.onFinished();
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b_2 controller) {

                    }
                })
                .a(myHighlight)
                .f();
    }
    public interface GuideCallback {
        void onFinished();
    }
}
