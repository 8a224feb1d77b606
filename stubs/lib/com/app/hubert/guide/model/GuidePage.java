// Stand-in for NewbieGuide's GuidePage (not served here): the highlighted views of one page and their guide layouts.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> views = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions highlightOptions) {
        views.add(view);
        options.add(highlightOptions);
        return this;
    }

    /**
     * Adds the guide layout of every highlight to the overlay.
     */
    public void addGuideViews(ViewGroup overlay) {
        for (int i = 0; i < views.size(); i++) {
            RelativeGuide guide = options.get(i).relativeGuide;
            if (guide != null) {
                overlay.addView(guide.getGuideLayout(overlay, views.get(i)));
            }
        }
    }
}
