/*
 * Lists a store's messages of type REVIEW, with actions to email or call each reviewer, and
 * reloads the whole list when a socket reports a new message. onViewCreated builds the adapter and
 * the socket client. onResume runs filterStoresByBrand again, keeps the first remaining store in
 * store and requests its messages. bindReviews then fills the list and the header's store name and
 * logo from the response.
 */
package storereview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.activities.CateIMOActivity;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.*;

import api.ApiException;
import api.ApiRequest2;
import api.GenAiApi;
import app.adapter4.AnimatedListAdapter;
import app.base.ReportChartFragment;
import app.model.ChatMessage;
import app.model.StoreInfo;
import app.model.StoreMessages;
import app.model.UserProfile;
import app.rest.response.MessageTypeResponse;
import app.util2.ViewUtils;
import app.viewholder.AssistantBadReviewHolder;
import socket.SocketClient;

import java.util.ArrayList;

public class SupportReviewFragment extends ReportChartFragment {

	private View rootView;

	private TextView storeNameView;
	private SimpleDraweeView logoView;

	private GenAiApi repository;
	private ImageView closeButton;
	/**
	 * This is the list handed to the adapter. bindReviews clears and refills it in place before
	 * notifying.
	 */
	private ArrayList<ChatMessage> reviews = new ArrayList<>();
	private AnimatedListAdapter adapter;
	private RecyclerView reviewList;
	private SocketClient socketClient;

	private LinearLayoutManager layoutManager;
	/**
	 * Set in onResume from the filtered store list. loadReviews reads its id, so every request
	 * depends on onResume having run.
	 */
	private com.norrevik.fabimanager.model.StoreInfo store;
	private View storeLayout;

	private View loadingView;
	private View errorView;

	private void sendEmail(UserProfile userInfo) {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:" + userInfo.getEmail()));
		startActivity(Intent.createChooser(emailIntent, null));
	}

	private void loadReviews(long startedAt) {
		ApiRequest2<MessageTypeResponse> request = new ApiRequest2<>();
		// Requests only messages of the REVIEW type for the current store; success and failure
		// both end in bindReviews.
		request.execute(repository.fetchMessagesByType("REVIEW", store.getId()), this::onReviewsLoaded, this::onReviewsLoadFailed);
	}

	private void onReviewsLoaded(MessageTypeResponse response) {
		StoreMessages storeMessages = response.getData();
		bindReviews(storeMessages);
	}

	/**
	 * A failure is bound as null, which clears the list and shows the error layout.
	 */
	private void onReviewsLoadFailed(ApiException error) {
		bindReviews(null);
	}

	public static SupportReviewFragment newInstance() {
		return new SupportReviewFragment();
	}

	/**
	 * hiển thị danh sách review
	 */
	private void bindReviews(StoreMessages storeMessages) {
		// Cleared before binding, so a reload replaces the list instead of appending to it, and a
		// failure leaves it empty.
		reviews.clear();

		if (null != storeMessages) {
			reviews.addAll(storeMessages.getMessages());

			// The header's name and logo come from the store in the response, not from the store
			// field used to make the request.
			StoreInfo storeInfo = storeMessages.getStore();
			storeNameView.setText(storeInfo.getStoreName());
			logoView.setImageURI(storeInfo.getLogo());

			// The error layout is shown both for a failed load and for an empty result.
			if(reviews.size()>0){
				errorView.setVisibility(View.GONE);
			}
			else {
				errorView.setVisibility(View.VISIBLE);
			}
		} else {
			errorView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * khởi tạo adapter
	 */
	private void initAdapter() {
		// The holder's email action opens a mail chooser, and its call action passes the
		// reviewer's phone number to ViewUtils.callPhone.
		AssistantBadReviewHolder.BadReviewListener reviewListener = new AssistantBadReviewHolder.BadReviewListener() {
			@Override
			public void onSendEmail(UserProfile userInfo) {
				sendEmail(userInfo);
			}

			@Override
			public void onCallPhone(UserProfile userInfo) {
				ViewUtils.callPhone(activity, userInfo.getPhone());
			}
		};

		adapter = new AnimatedListAdapter(activity, reviews, reviewListener);
		reviewList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * khởi tạo các hàm custom sự kiện click từ giao diện
	 */
	private void initClick() {
		closeButton.setOnClickListener(v -> activity.onBackPressed());
		// Tapping the store header starts CateIMOActivity through startTypeSix.
		storeLayout.setOnClickListener(v -> CateIMOActivity.startTypeSix(activity));
	}

	/**
	 * hàm khởi tạo dữ liệu
	 */
	private void initData() {
		// Any earlier client is disconnected before a new one replaces it, so a recreated view
		// keeps only one client.
		if (socketClient != null) {
			socketClient.disconnect();
		}
		socketClient = new SocketClient(new SocketClient.SocketListener() {
			@Override
			public void onConnect() {

			}

			@Override
			public void onNewReview(String reviewId) {

			}

			@Override
			public void onBadReview(String badReviewId) {

			}

			// Only new-message pushes are handled; each one reloads the full list for the current
			// store rather than fetching the single message.
			@Override
			public void onNewMessage(String messageId) {
				loadReviews(System.currentTimeMillis());
			}
		});
	}

	@Override
	protected int getItemLayout() {
		return R.layout.fragment_imo_support_review;
	}

	/**
	 * hàm đầu tiên được gọi
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App application = App.getInstance();
		repository = application.getGenAiApi();
	}

	/**
	 * tạo mới đối tượng view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		closeButton = rootView.findViewById(R.id.close);
		loadingView = rootView.findViewById(R.id.loading);
		reviewList = rootView.findViewById(R.id.list_review);

		layoutManager = new LinearLayoutManager(activity);
		reviewList.setLayoutManager(layoutManager);

		storeNameView = rootView.findViewById(R.id.store_name);
		storeLayout = rootView.findViewById(R.id.layout_store);
		logoView = rootView.findViewById(R.id.logo_store);
		errorView = rootView.findViewById(R.id.layout_error);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disconnects the client created in initData when the fragment is destroyed.
		socketClient.disconnect();
	}

	/**
	 * gọi sau hàm onCreateView()
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter must exist before any load finishes, since bindReviews calls
		// adapter.notifyDataSetChanged.
		initAdapter();
		initData();
		initClick();
	}

	/**
	 * được gọi sau onViewCreated
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The filter runs on every resume, so coming back to the fragment picks the store again
		// and fetches its reviews again.
		filterStoresByBrand(brandKey);
		store = stores.get(0);

		long startedAt = System.currentTimeMillis();
		loadReviews(startedAt);
	}
}
