/*
 * Drives one status panel that shows either a progress bar or a network-error message.
 * setLoadingState(true) clears the root's click listener, so setRetryListener must be called again
 * after it for a tap on the error to retry.
 */
package com.norrevik.fabimanager.customview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrevik.fabimanager.R;

public class StatusView {
	View rootView;
	ProgressBar progressBar;
	TextView errorText;

	public StatusView(View view) {
		rootView = view;
		progressBar = rootView.findViewById(R.id.loading);
		errorText = rootView.findViewById(R.id.error);
	}

	public void setHidden(boolean hide) {
		rootView.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	public void setRetryListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	public void setLoadingState(boolean loading) {
		rootView.setVisibility(View.VISIBLE);
		if (loading) {
			rootView.setOnClickListener(null);
			progressBar.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
		}
		else {
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.error_network);
		}
	}
}
