/*
 * Provides one shared AssistantReviewHolder.ReviewListener; the private constructor keeps INSTANCE
 * the only instance.
 */
package storereview;

import app.viewholder.AssistantReviewHolder;

public final class ReviewClickListener implements AssistantReviewHolder.ReviewListener {
	public static final ReviewClickListener INSTANCE = new ReviewClickListener();

	private ReviewClickListener() {

	}
}
