package storereview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import api.GenAiApi;
import app.dialog2.BaseDialogFragment;
import app.model.ReviewDraft;
import app.model.StoreInfo;
import app.model.UserProfile;
import app.util2.ViewUtils;

/**
 * Full-screen dialog that collects one store review. It only builds a ReviewDraft and passes it to
 * the listener; it does not send anything itself.
 */
public class CreateReviewDialog extends BaseDialogFragment {

	protected static final String TAG = CreateReviewDialog.class.getName();

	private EditText nameInput;
	private EditText emailInput;
	private EditText phoneInput;
	private EditText contentInput;

	private AppCompatRatingBar ratingBar;

	private View dialogView;
	private View saveButton;
	private View closeButton;
	private StoreInfo storeInfo;


	private ReviewSubmitListener listener;

	public interface ReviewSubmitListener {
		void onSubmit(ReviewDraft reviewDraft);
	}

	private GenAiApi repository;

	/**
	 * new instance
	 */
	public static CreateReviewDialog newInstance(StoreInfo storeInfo,
			ReviewSubmitListener listener) {
		CreateReviewDialog dialog = new CreateReviewDialog();

		// The store is also kept in the arguments, so a recreated dialog still has it. The listener
		// exists only on this instance, so a recreated dialog has none.
		dialog.storeInfo = storeInfo;
		dialog.listener = listener;
		Bundle args = new Bundle();
		args.putSerializable("storeInfo", storeInfo);
		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * gọi lần đầu tiên
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App application = App.getInstance();
		repository = application.getGenAiApi();
		// A recreated dialog gets its store back from the arguments.
		if (getArguments() != null) {
			storeInfo = (StoreInfo) getArguments().getSerializable("storeInfo");
		}
	}

	/**
	 * tạo dialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.trans100)));
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	/**
	 * tạo view của dialog
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. The window size comes from the layout set in onStart.
		dialogView = inflater.inflate(getItemLayout(), null);

		saveButton = dialogView.findViewById(R.id.save);
		// rootView and titleView are inherited fields. They must be assigned before
		// setupTitle(rootView) runs below.
		rootView = dialogView.findViewById(R.id.parent);

		closeButton = dialogView.findViewById(R.id.close);
		titleView = dialogView.findViewById(R.id.title_styles);
		contentInput = dialogView.findViewById(R.id.content);
		nameInput = dialogView.findViewById(R.id.name);
		phoneInput = dialogView.findViewById(R.id.phone);
		emailInput = dialogView.findViewById(R.id.email);
		ratingBar = dialogView.findViewById(R.id.ratting);

		hideKeyboardOnTouch(rootView);

		return dialogView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Runs on every dismissal, including the close button, a submit and a touch outside.
		ViewUtils.hideKeyboard(dialogView, activity);
	}

	protected int getItemLayout(){
		return R.layout.dialog_imo_create_review_fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if(dialog !=null){
			// Stretches the window each time the dialog starts. getDialog() is null when the
			// fragment is not shown as a dialog.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initData();
		initClick();
	}

	private void initClick() {
		saveButton.setOnClickListener(v -> submitReview());
		closeButton.setOnClickListener(v -> dismiss());
	}

	private void submitReview() {
		String name = nameInput.getText().toString();
		String email = emailInput.getText().toString();
		String phone = phoneInput.getText().toString();
		String content = contentInput.getText().toString();
		float rating = ratingBar.getRating();

		// All four fields and a non-zero rating are required. Whitespace-only text passes this
		// check. If anything is missing, the tap does nothing and the dialog stays open with no
		// message.
		if (TextUtils.isEmpty(name) ||
			TextUtils.isEmpty(email) ||
			TextUtils.isEmpty(phone) ||
			TextUtils.isEmpty(content) ||
			rating == 0) {
			return;
		}

		ReviewDraft reviewDraft = new ReviewDraft();
		// storeInfo is whatever was passed to newInstance; the store profile opens the dialog only
		// once it has loaded the store.
		reviewDraft.setStoreUid(storeInfo.getId());
		reviewDraft.setRating(rating);
		reviewDraft.setContent(content);

		UserProfile userInfo = new UserProfile();
		userInfo.setName(name);
		userInfo.setEmail(email);
		userInfo.setPhone(phone);
		reviewDraft.setUser(userInfo);

		// The listener is called before dismiss, so it runs while the dialog is still attached. It
		// is null when the system recreated the dialog, and is skipped then.
		if (listener != null) {
			listener.onSubmit(reviewDraft);
		}

		dismiss();
	}

	private void initData() {

	}
}
