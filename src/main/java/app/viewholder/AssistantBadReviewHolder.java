/*
 * Displays one chat row that is either a store review or a plain text message, depending on the
 * ChatMessage type. A review shows the reviewer's name, rating, the review text and the review's
 * own time. Any other message shows as the bot's text with the message time. create inflates the
 * row, and the constructor looks up the views once and wires the call and email buttons.
 * setElement then binds a message and can be called again when the row is reused. Both branches of
 * the binding set the same avatar, visibility, text and time fields, so a reused row does not keep
 * the other mode's look.
 */
package app.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;

import app.adapter2.BaseRowHolder;
import app.model.ChatMessage;
import app.model.StoreReview;
import app.model.UserProfile;
import app.util2.DateUtils;

public class AssistantBadReviewHolder extends BaseRowHolder {
    /**
     * Receives the bound review's user profile when the call or email button is pressed.
     */
    private BadReviewListener listener;
    private TextView messageText;
    public View linePadding;
    /**
     * The message last bound. The click handlers read this field when clicked, so they always act
     * on the message the row currently shows.
     */
    private ChatMessage item;
    private TextView nameText;
    private ImageView avatarImage;
    private AppCompatRatingBar ratingBar;
    private TextView timeText;
    private View listButton;
    private TextView nameBotText;
    private View callPhoneButton,sendEmailButton;

    protected LayoutInflater inflater;

    /**
     * The views are found and the buttons wired before any message is bound, so setElement must
     * run before the buttons are used.
     */
    public AssistantBadReviewHolder(Context context, View view, BadReviewListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static AssistantBadReviewHolder create(Context context, LayoutInflater inflater, BadReviewListener listener) {
        // The view is inflated without a parent, so RecyclerView layout params are set on its
        // root: full width, height wrapping the content.
        View view = inflater.inflate(AssistantBadReviewHolder.getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new AssistantBadReviewHolder(context, view, listener);
    }

    private void bindItem(ChatMessage item) {
        this.item = item;
        // Calling equals on the constant means a null type falls into the plain-text branch
        // instead of throwing.
        if("REVIEW".equals(this.item.getType())){
            StoreReview review = this.item.getData();
            UserProfile user = review.getUser();
            this.avatarImage.setImageResource(R.drawable.ava_chat_me);
            this.nameBotText.setVisibility(View.GONE);
            this.ratingBar.setVisibility(View.VISIBLE);
            this.nameText.setVisibility(View.VISIBLE);
            this.listButton.setVisibility(View.VISIBLE);
            this.messageText.setText(review.getContent());
            this.nameText.setText(user.getName());
            this.ratingBar.setRating(review.getRating());
            // The time comes from the review's createdAt, not the message's, and uses the shared
            // DateUtils formatter.
            this.timeText.setText(DateUtils.dateSlashTimeFormat.format(review.getCreatedAt()));
        }else{
            this.messageText.setText(this.item.getContent());
            this.avatarImage.setImageResource(R.drawable.ava_bot_review);
            this.nameBotText.setVisibility(View.VISIBLE);
            this.ratingBar.setVisibility(View.GONE);
            this.nameText.setVisibility(View.GONE);
            this.listButton.setVisibility(View.GONE);
            this.timeText.setText(DateUtils.dateSlashTimeFormat.format(this.item.getCreatedAt()));

        }
    }

    private void findViewd(View view) {
        this.messageText = view.findViewById(R.id.message);
        this.linePadding = view.findViewById(R.id.line_padding);
        this.nameText = view.findViewById(R.id.name);
        this.ratingBar = view.findViewById(R.id.ratting);
        this.avatarImage = view.findViewById(R.id.ava);
        this.nameBotText = view.findViewById(R.id.name_bot);
        this.listButton = view.findViewById(R.id.list_button);
        this.timeText = view.findViewById(R.id.time);
        callPhoneButton = view.findViewById(R.id.call_phone);
        sendEmailButton = view.findViewById(R.id.send_email);

        // Both handlers take the user from item.getData() at click time, so they expect the bound
        // message to carry a review whose user is set.
        this.callPhoneButton.setOnClickListener(v -> this.listener.onCallPhone(this.item.getData().getUser()));
        this.sendEmailButton.setOnClickListener(v -> this.listener.onSendEmail(this.item.getData().getUser()));
    }

    private static int getItemLayout() {
        return R.layout.adapter_bad_review_assistant;
    }

    /**
     * The object is cast to ChatMessage, so binding any other type throws ClassCastException.
     */
    public void setElement(Object item) {
        this.bindItem((ChatMessage) item);
    }

    public interface BadReviewListener {
        void onCallPhone(UserProfile user);
        void onSendEmail(UserProfile user);
    }
}
