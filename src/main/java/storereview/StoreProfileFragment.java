/*
 * Shows one store's profile header and reviews, lets the user write a review, and keeps the list
 * current from socket pushes. onViewCreated builds the adapter. loadStoreDetail then requests the
 * reviews of the first store left by filterStoresByBrand, and bindStoreDetail fills the header and
 * the reviews list. A draft from CreateReviewDialog goes to postReview, and when that succeeds the
 * whole detail is fetched again. A new-review push loads that one review and merges it through
 * addOrUpdateReview.
 */
package storereview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnykov.fab.FloatingActionButton;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.*;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.ApiException;
import api.ApiRequest2;
import api.GenAiApi;
import app.adapter4.BadgeListAdapter;
import app.base.ReportChartFragment;
import app.model.ReviewDraft;
import app.model.StoreInfo;
import app.model.StoreReview;
import app.model.StoreReviews;
import app.rest.response.ReviewListResponse;
import app.rest.response.ReviewResponse;
import app.util2.EventTracker;
import app.util2.ToastUtil2;
import socket.SocketClient;

import java.util.ArrayList;
import java.util.Collections;

public class StoreProfileFragment extends ReportChartFragment {

	private View rootView;

	private SimpleDraweeView logoView;
	private SimpleDraweeView backgroundView;

	private TextView storeNameView;
	private TextView addressView;
	private AppCompatRatingBar ratingBar;

	private GenAiApi repository;
	private RecyclerView reviewList;
	private BadgeListAdapter adapter;
	private ImageView closeButton;

	/**
	 * This is the list handed to the adapter. bindStoreDetail and addOrUpdateReview change it in
	 * place and then notify the adapter; they never replace the list object.
	 */
	private ArrayList<StoreReview> reviews = new ArrayList<>();
	private SocketClient socketClient;
	/**
	 * Stays null until a store detail load succeeds, and openCreateReviewDialog checks it, so the
	 * create button does nothing before then.
	 */
	private StoreInfo storeInfo;

	private FloatingActionButton createReviewButton;
	private View errorView;

	/**
	 * The SingleStoreResponse body is not read, because onPostSucceeded fetches the full list
	 * again; a failure shows the error message as a toast.
	 */
	private void postReview(ReviewDraft reviewDraft) {
		ApiRequest2<SingleStoreResponse> request = new ApiRequest2<>();
		request.execute(repository.submitReview(reviewDraft), this::onPostSucceeded, this::onPostFailed);
	}

	/**
	 * Fetches one review by the id a socket push delivered. Success and failure both go through
	 * addOrUpdateReview; on failure it gets null, which leaves the list as it is.
	 */
	private void loadReview(String reviewId) {
		ApiRequest2<ReviewResponse> request = new ApiRequest2<>();
		request.execute(repository.fetchReview(reviewId), this::onReviewLoaded, this::onReviewLoadFailed);
	}

	/**
	 * startedAt only goes into the tracked action text. The brand filter runs again on each call,
	 * and the reviews requested belong to the first remaining store, a model-package StoreInfo
	 * rather than the app.model one kept in storeInfo.
	 */
	private void loadStoreDetail(long startedAt) {
		EventTracker.trackAction(tag, "SocketClient: " + startedAt);
		filterStoresByBrand(brandKey);

		final com.norrevik.fabimanager.model.StoreInfo store = stores.get(0);
		ApiRequest2<ReviewListResponse> request = new ApiRequest2<>();
		request.execute(repository.fetchReviews(store.getId()), this::onStoreDetailLoaded, this::onStoreDetailLoadFailed);
	}

	/**
	 * After a post succeeds everything is reloaded, so the new review appears where the server's
	 * order puts it rather than being inserted locally.
	 */
	private void onPostSucceeded(SingleStoreResponse response) {
		long startedAt = System.currentTimeMillis();
		loadStoreDetail(startedAt);
	}

	private void onPostFailed(ApiException error) {
		String message = error.getMessage();
		ToastUtil2.showToastMessage(activity, message);
	}

	private void onReviewLoaded(ReviewResponse response) {
		StoreReview review = response.getData();
		addOrUpdateReview(review);
	}

	/**
	 * With null, addOrUpdateReview skips the merge and only refreshes the adapter, so a failed
	 * single-review load changes nothing visible.
	 */
	private void onReviewLoadFailed(ApiException error) {
		addOrUpdateReview(null);
	}

	private void onStoreDetailLoaded(ReviewListResponse response) {
		StoreReviews storeReviews = response.getData();
		bindStoreDetail(storeReviews);
	}

	/**
	 * A failed load is bound as null, which empties the list and shows the error layout but leaves
	 * the header views and storeInfo unchanged.
	 */
	private void onStoreDetailLoadFailed(ApiException error) {
		bindStoreDetail(null);
	}

	private void onReviewSubmitted(ReviewDraft reviewDraft) {
		postReview(reviewDraft);
	}

	public static StoreProfileFragment newInstance() {
		return new StoreProfileFragment();
	}

	/**
	 * hiển thị dữ liệu hồ sơ cửa hàng
	 */
	private void bindStoreDetail(StoreReviews storeReviews) {
		// Cleared first so that success and failure both start from an empty list and old reviews
		// never mix with a new load.
		reviews.clear();

		if (null != storeReviews) {
			// Setting storeInfo here is what lets openCreateReviewDialog open the dialog.
			storeInfo = storeReviews.getStore();

			storeNameView.setText(storeInfo.getStoreName());
			logoView.setImageURI(storeInfo.getLogo());
			backgroundView.setImageURI(storeInfo.getBackground());
			ratingBar.setRating(storeInfo.getRating());
			addressView.setText(storeInfo.getAddress());

			reviews.addAll(storeReviews.getReviews());
			// The server order is reversed for display: reviews returned as [a, b, c] are shown as
			// [c, b, a].
			Collections.reverse(reviews);

			// The error layout also serves as the empty state: it is shown when the load failed or
			// returned no reviews, and hidden otherwise.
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
	 * cập nhật hoặc them phản hồi
	 */
	private void addOrUpdateReview(StoreReview review) {
		// A matching id only updates that item's auto reply. A review whose id matches no item is
		// appended.
		if (null != review) {
			// The loop does not stop at the first match, so every item with that id gets the new
			// auto reply. An appended review goes to the end of the list, after the items
			// bindStoreDetail reversed.
			if (reviews.size() > 0) {
				boolean matched = false;
				for (final StoreReview item : reviews) {
					if (review.getId().equals(item.getId())){
						item.setAutoReply(review.getAutoReply());
						matched = true;
					}
				}
				if (!matched) {
					reviews.add(review);
				}
			} else {
			reviews.add(review);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * mở dialog tạo mới review
	 */
	private void openCreateReviewDialog() {
		// The review needs the store, so nothing opens until the store details have loaded.
		if (storeInfo == null) {
			return;
		}
		// The listener sends the finished draft to onReviewSubmitted and from there to postReview;
		// the dialog is shown under this fragment's tag.
		CreateReviewDialog reviewDialog = CreateReviewDialog.newInstance(storeInfo, reviewDraft -> onReviewSubmitted(reviewDraft));
		reviewDialog.show(activity.getSupportFragmentManager(), tag);
	}

	/**
	 * khởi tạo adapter
	 */
	private void initAdapter() {
		adapter = new BadgeListAdapter(activity, reviews, ReviewClickListener.INSTANCE);
		reviewList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * khởi tạo hàm xử lí từ giao diện
	 */
	private void initClick() {
		closeButton.setOnClickListener(v -> activity.onBackPressed());
		createReviewButton.setOnClickListener(v -> openCreateReviewDialog());
	}

	/**
	 * khởi tạo dữ liệu
	 */
	private void initData() {
		loadStoreDetail(System.currentTimeMillis());

		// Any earlier client is disconnected before it is replaced, so recreating the view does
		// not leave two clients delivering pushes.
		if (null != socketClient) {
			socketClient.disconnect();
		}
		socketClient = new SocketClient(new SocketClient.SocketListener() {
			@Override
			public void onConnect() {

			}

			@Override
			public void onNewReview(String reviewId) {
				loadReview(reviewId);
			}

			@Override
			public void onBadReview(String reviewId) {

			}

			@Override
			public void onNewMessage(String messageId) {

			}
		});
	}

	@Override
	protected int getItemLayout() {
		return R.layout.fragment_imo_store_profile;
	}

	/**
	 * gọi lần đầu tiên
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App application = App.getInstance();
		repository = application.getGenAiApi();
	}

	/**
	 * tạo view fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		closeButton = rootView.findViewById(R.id.close);
		logoView = rootView.findViewById(R.id.logo_store);
		backgroundView = rootView.findViewById(R.id.background_store);

		storeNameView = rootView.findViewById(R.id.store_name);
		ratingBar = rootView.findViewById(R.id.ratting);

		reviewList = rootView.findViewById(R.id.list_review);
		reviewList.setLayoutManager(new LinearLayoutManager(activity));

		createReviewButton = rootView.findViewById(R.id.create_review);

		addressView = rootView.findViewById(R.id.adress);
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
	 * được gọi sau onCreateView()
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter is built before initData because the load callbacks call
		// adapter.notifyDataSetChanged.
		initAdapter();
		initData();
		initClick();
	}
}
