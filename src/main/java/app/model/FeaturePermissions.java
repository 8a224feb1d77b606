/*
 * Holds four boolean feature flags read from upper-case JSON keys; any key absent from the JSON
 * leaves its flag false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FeaturePermissions implements Serializable {
    @SerializedName("CONTENT_WRITING")
    private boolean contentWriting;
    @SerializedName("FEEDBACK_REVIEW")
    private boolean feedbackReview;
    @SerializedName("OPERATION_SUSGESTION")
    private boolean operationSuggestion;
    @SerializedName("REVENUE_ANALYSIS")
    private boolean revenueAnalysis;
}
