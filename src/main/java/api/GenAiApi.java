/*
 * Declares the Retrofit endpoints for generated messages, reviews and marketing tasks. Each method
 * returns a Call that has not yet run, and the two POST methods send their argument as the request
 * body.
 */
package api;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.model.FeedbackRequest;
import app.model.ReviewDraft;

import app.rest.response.CategoryResponse;
import app.rest.response.MessageResponse;
import app.rest.response.MessagesResponse;
import app.rest.response.MessageTypeResponse;
import app.rest.response.ReviewListResponse;
import app.rest.response.ReviewResponse;


public interface GenAiApi {

    @GET("api/genai/v1/messages")
    Call<MessagesResponse> fetchMessages();

    /**
     * Hits the same path as fetchMessages but adds type and store filters and parses the reply
     * into a different response type. A null argument drops its query parameter.
     */
    @GET("api/genai/v1/messages")
    Call<MessageTypeResponse> fetchMessagesByType(
            @Query("type") String type,
            @Query("store_uid") String storeUid
    );

    /**
     * The singular review and message paths take one id query, while the plural reviews path
     * either lists reviews by store or accepts a new draft.
     */
    @GET("api/genai/v1/review")
    Call<ReviewResponse> fetchReview(
            @Query("id") String messageId
    );

    @POST("api/genai/v1/reviews")
    Call<SingleStoreResponse> submitReview(
            @Body ReviewDraft reviewDraft
    );

    @GET("api/genai/v1/reviews")
    Call<ReviewListResponse> fetchReviews(
            @Query("store_uid") String storeUid
    );

    @GET("api/genai/v1/marketing/categories")
    Call<CategoryResponse> fetchMarketingCategories();

    @POST("api/genai/v1/tasks/marketing")
    Call<SingleStoreResponse> createMarketingTask(
            @Body FeedbackRequest feedbackRequest
    );

    @GET("api/genai/v1/message")
    Call<MessageResponse> fetchMessage(
            @Query("id") String messageId
    );
}
