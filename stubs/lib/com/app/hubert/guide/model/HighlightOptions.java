// Stand-in for NewbieGuide's HighlightOptions (not served here): holds the guide layout shown beside a highlight.
package com.app.hubert.guide.model;

public class HighlightOptions {
    RelativeGuide relativeGuide;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
