package app.model;

import java.io.Serializable;

/**
 * Four feature switches; each boolean starts false, so any flag never set means off.
 */
public class FeaturePermissions implements Serializable {
    @e8.c_2("CONTENT_WRITING")
    private boolean contentWriting;
    @e8.c_2("FEEDBACK_REVIEW")
    private boolean feedbackReview;
    @e8.c_2("OPERATION_SUSGESTION")
    private boolean operationSuggestion;
    @e8.c_2("REVENUE_ANALYSIS")
    private boolean revenueAnalysis;
}
