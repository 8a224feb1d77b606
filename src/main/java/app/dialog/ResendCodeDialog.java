/*
 * Shows a dialog that counts down five seconds in its resend label, then calls the subclass's
 * onCountdownFinished and dismisses itself. The timer is started from the constructor, so the
 * countdown runs from construction rather than from show().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

public abstract class ResendCodeDialog extends Dialog implements View.OnClickListener {
	private TextView resendView;
	private Context context;
	private CountDownTimer countDownTimer;

	public ResendCodeDialog(Context context) {
		super(context, R.style.style_dialog2);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.dialog_verify_success);
		setupViews();
	}

	private void setupViews() {
		resendView = findViewById(R.id.resend);

		long secondDelay = 5;
		startCountdown(secondDelay);
		this.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
		this.setCanceledOnTouchOutside(false);
	}

	private void startCountdown(long secondDelay) {
		// Any existing timer is cancelled first, so two countdowns never update the same label.
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = new CountDownTimer(secondDelay * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The #time placeholder gets the whole seconds left, rounded down: 4999 ms shows 4
				// s.
				String resendText = App.getInstance().getLocalizedString(R.string.time_later).replace("#time", (millisUntilFinished / 1000 + " s"));
				resendView.setText(resendText);
			}

			@Override
			public void onFinish() {
				onCountdownFinished();
				dismiss();
			}
		};
		countDownTimer.start();
	}

	public abstract void onCountdownFinished();

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
}
