package api;

import bj.a_2;
import bj.f_2;
import bj.o_2;
import bj.t_2;

import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import app.model.FeedbackRequest;
import app.model.ReviewDraft;

import genai.CategoryResponse;
import genai.MessageResponse;
import genai.MessagesResponse;
import genai.MessageTypeResponse;
import genai.ReviewListResponse;
import genai.ReviewResponse;

import zi.b_2;

public interface GenAiApi {

    @f_2("api/genai/v1/messages")
    b_2<MessagesResponse> fetchMessages();

    /**
     * Uses the same path as fetchMessages; only the added type and store_uid values set the two
     * calls apart.
     */
    @f_2("api/genai/v1/messages")
    b_2<MessageTypeResponse> fetchMessagesByType(
            @t_2("type") String type,
            @t_2("store_uid") String storeUid
    );

    /**
     * Singular "review" path taking a message id; submitReview and fetchReviews use the plural
     * "reviews".
     */
    @f_2("api/genai/v1/review")
    b_2<ReviewResponse> fetchReview(
            @t_2("id") String messageId
    );

    @o_2("api/genai/v1/reviews")
    b_2<SingleStoreResponse> submitReview(
            @a_2 ReviewDraft reviewDraft
    );

    @f_2("api/genai/v1/reviews")
    b_2<ReviewListResponse> fetchReviews(
            @t_2("store_uid") String storeUid
    );

    @f_2("api/genai/v1/marketing/categories")
    b_2<CategoryResponse> fetchMarketingCategories();

    @o_2("api/genai/v1/tasks/marketing")
    b_2<SingleStoreResponse> createMarketingTask(
            @a_2 FeedbackRequest feedbackRequest
    );

    /**
     * Singular "message" path for one id, unlike the plural path of fetchMessages.
     */
    @f_2("api/genai/v1/message")
    b_2<MessageResponse> fetchMessage(
            @t_2("id") String messageId
    );
}
