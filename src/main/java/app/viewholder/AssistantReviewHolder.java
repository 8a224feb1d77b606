/*
 * Displays one store review with its text, rating and reviewer name, plus a reply block when the
 * review has an automatic reply. create inflates the row, the constructor looks up the views once,
 * and setElement rebinds the row each time it is reused. The feedback view and the bot layout
 * share a single visibility value, so they appear or disappear together with the reply text.
 */
package app.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import app.model.StoreReview;
import app.model.UserProfile;

public class AssistantReviewHolder extends BaseRowHolder {
    private ReviewListener listener;
    private TextView messageText;
    public View linePadding;
    /**
     * The review last bound. Its user must be non-null, because binding reads the user's name.
     */
    private StoreReview item;
    private TextView nameText;
    private AppCompatRatingBar ratingBar;
    private View botLayout;
    private TextView replyText;
    private View feedbackView;

    protected LayoutInflater inflater;

    public AssistantReviewHolder(Context context, View view, ReviewListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static AssistantReviewHolder create(Context context, LayoutInflater inflater, ReviewListener listener) {
        View view = inflater.inflate(AssistantReviewHolder.getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new AssistantReviewHolder(context, view, listener);
    }

    private void bindItem(StoreReview item) {
        this.item = item;
        this.messageText.setText(this.item.getContent());
        this.ratingBar.setRating(this.item.getRating());
        UserProfile user = this.item.getUser();
        this.nameText.setText(user.getName());
        // One visibility value is decided here and applied to both views. A null or empty
        // autoReply gives GONE for both, while "Thanks!" shows both with that text.
        int visibility = View.VISIBLE;
        if(!TextUtils.isEmpty(this.item.getAutoReply())){
            this.replyText.setText(this.item.getAutoReply());
        }else{
            // The text is cleared so that a reused row does not keep the previous review's reply
            // in its hidden view.
            this.replyText.setText("");
            visibility = View.GONE;
        }
        this.feedbackView.setVisibility(visibility);
        this.botLayout.setVisibility(visibility);
    }

    private void findViewd(View view) {
        this.messageText = view.findViewById(R.id.message);
        this.replyText = view.findViewById(R.id.reply);
        this.linePadding = view.findViewById(R.id.line_padding);
        this.nameText = view.findViewById(R.id.name);
        this.ratingBar = view.findViewById(R.id.ratting);
        this.feedbackView = view.findViewById(R.id.feedback);
        this.botLayout = view.findViewById(R.id.layout_bot);
    }

    private static int getItemLayout() {
        return R.layout.adapter_review_assistant;
    }

    /**
     * The object is cast to StoreReview, so binding any other type throws ClassCastException.
     */
    public void setElement(Object item) {
        this.bindItem((StoreReview) item);
    }

    public interface ReviewListener {

    }
}
