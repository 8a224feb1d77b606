/*
 * Shows an Indicator as a title with two bars that compare its yours and theirs values. createView
 * inflates the layout and keeps the title and both bar views. bindItem sets the title and resizes
 * the bars in place through their layout params.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.FA.Indicator;

public class InSiteSourcesHolder extends BaseItemHolder {

    private TextView title;
    private View viewYours;
    private View viewTheirs;

    public InSiteSourcesHolder(Context context) {
        super(context);
    }

    private void bindSources(Indicator indicator) {
        title.setText(indicator.getDisplayName());
        adjustBarHeights(indicator.getYours(), indicator.getTheirs());
    }

    // The larger value gets the full bar height, the smaller one is scaled proportionally
    private void adjustBarHeights(double yours, double theirs) {
        // When both values are zero, each bar is set to the standard margin height instead of
        // being scaled.
        if (yours == 0 && theirs == 0) {
            int margin = resources.getDimensionPixelSize(R.dimen.standard_margin);
            viewYours.getLayoutParams().height = margin;
            viewYours.requestLayout();
            viewTheirs.getLayoutParams().height = margin;
        } else {
            // Both bars start at the height1 size. A zero on the smaller side is given that
            // minimum rather than being divided into.
            int yoursHeight = resources.getDimensionPixelSize(R.dimen.height1);
            int theirsHeight = resources.getDimensionPixelSize(R.dimen.height1);
            if (yours > theirs) {
                yoursHeight = resources.getDimensionPixelSize(R.dimen.height150);
                if (theirs == 0) {
                    theirsHeight = resources.getDimensionPixelSize(R.dimen.height1);
                } else {
                    // With H as the height150 size, yours 30 and theirs 10 give theirs H divided
                    // by 3, cast to int. For example, that is 100 px when H is 300.
                    theirsHeight = (int) (resources.getDimensionPixelSize(R.dimen.height150) / (yours / theirs));
                }
            } else if (yours < theirs) {
                theirsHeight = resources.getDimensionPixelSize(R.dimen.height150);
                if (yours == 0) {
                    yoursHeight = resources.getDimensionPixelSize(R.dimen.height1);
                } else {
                    yoursHeight = (int) (resources.getDimensionPixelSize(R.dimen.height150) / (theirs / yours));
                }
            } else if (yours == theirs) {
                yoursHeight = resources.getDimensionPixelSize(R.dimen.height150);
                theirsHeight = resources.getDimensionPixelSize(R.dimen.height150);
            }
            viewYours.getLayoutParams().height = yoursHeight;
            viewYours.requestLayout();
            viewTheirs.getLayoutParams().height = theirsHeight;
        }
        // Both branches share this call, so the theirs bar is laid out again however its height
        // was set.
        viewTheirs.requestLayout();
    }

    protected int getLayoutId() {
        return R.layout.adapter_insite_sources_fa;
    }

    public void createView(int position, View convertView, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);
        title = view.findViewById(R.id.title);
        viewYours = view.findViewById(R.id.view_your);
        viewTheirs = view.findViewById(R.id.view_theirs);

        setConvertView(view);
        view.setTag(this);
    }

    public void bindItem(Object object) {
        Indicator indicator = (Indicator) object;
        bindSources(indicator);
    }
}
