/*
 * Loads one order by the code in its arguments and shows it as label/value rows plus a
 * three-column image grid. Each onResume calls loadOrder, which shows a progress hub and hands the
 * response, or null on failure, to showOrder. showOrder rebuilds both backing lists in place, sets
 * the empty text, the images title and the pay buttons, and notifies the adapters. The loaded
 * order is kept in a field so a pay button can put it in the cart before opening the payment
 * confirmation.
 */
package com.sylario.marketplace.activity.order_online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylario.marketplace.R;
import com.sylario.marketplace.activity.BaseFragment;
import com.sylario.marketplace.activity.CateActivity;
import com.sylario.marketplace.adapter.marketplace.ImageOrderAdapter;
import com.sylario.marketplace.adapter.orderonline.RowItemAdapter;
import com.sylario.marketplace.model.orderonline.DmOrderOnline;
import com.sylario.marketplace.model.orderonline.ImageOrderModel;
import com.sylario.marketplace.model.orderonline.RowItemModel;
import com.sylario.marketplace.restful.ApiRequest;
import com.sylario.marketplace.util.DateTimeUtil;
import com.sylario.marketplace.util.FormatNumberUtil;
import com.sylario.marketplace.util.ToastUtil;

import java.util.ArrayList;

import app.util2.ViewUtils;
import kotlin.Unit;

/**
 * One order's detail: its fields as rows and its images. An order still waiting for payment
 * (PAYING) offers ZaloPay, MoMo and bank transfer, which open the payment screen for it.
 */
public class OrderDetailFragment extends BaseFragment {
    private static final String KEY_CODE = "KEY_CODE";
    private static final String KEY_FROM = "KEY_FROM";

    /**
     * The adapters hold these same list instances, so showOrder clears and refills them and never
     * replaces them.
     */
    private final ArrayList<RowItemModel> rows = new ArrayList<>();
    private final ArrayList<ImageOrderModel> images = new ArrayList<>();
    private RowItemAdapter rowAdapter;
    private ImageOrderAdapter imageAdapter;
    private TextView emptyText;
    private View imagesTitle;
    private View payLayout;
    /**
     * Null until a load succeeds, and set back to null by a failed load; pay does nothing while it
     * is null.
     */
    private DmOrderOnline order;

    /**
     * @param from where it was opened: TYPE_ORDER_HISTORY or TYPE_CREATE_ORDER
     */
    public static OrderDetailFragment newInstance(String orderCode, String from) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CODE, orderCode);
        args.putString(KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView rowList = rootView.findViewById(R.id.mRows);
        RecyclerView imageList = rootView.findViewById(R.id.mImages);
        emptyText = rootView.findViewById(R.id.mEmpty);
        imagesTitle = rootView.findViewById(R.id.mImagesTitle);
        payLayout = rootView.findViewById(R.id.mPayLayout);

        rowList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The rows are for display only, so their click handler does nothing.
        rowAdapter = new RowItemAdapter(mActivity, rows, row -> Unit.INSTANCE);
        rowList.setAdapter(rowAdapter);

        imageList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        imageAdapter = new ImageOrderAdapter(images, (image, position) -> {
            openImage(image);
            return Unit.INSTANCE;
        }, image -> {
            // The service has no call to remove an image from an order.
            ToastUtil.makeText(mActivity, getString(R.string.khong_the_xoa_anh));
            return Unit.INSTANCE;
        });
        imageList.setAdapter(imageAdapter);

        rootView.findViewById(R.id.btnZaloPay).setOnClickListener(v -> pay("ZALOPAY"));
        rootView.findViewById(R.id.btnMomo).setOnClickListener(v -> pay("MOMO"));
        // Each button passes its own payment type to pay, which forwards it to the payment
        // confirmation through gotoConfirmPayment.
        rootView.findViewById(R.id.btnBank).setOnClickListener(v -> pay("BANK_TRANFER"));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on return from the payment screen, so a paid order drops its pay buttons.
        loadOrder();
    }

    private void loadOrder() {
        showProgressHub(mActivity);
        // Success and failure both reach showOrder, which dismisses the progress hub. On failure a
        // toast follows, but only while the fragment is still attached.
        new ApiRequest<DmOrderOnline>().setCallBack(mApiHermes.apiOrderHistory(requireArguments().getString(KEY_CODE)),
                response -> showOrder(response.getData()),
                throwable -> {
                    showOrder(null);
                    if (isAdded()) {
                        ToastUtil.makeText(mActivity, getString(R.string.error_network2));
                    }
                });
    }

    private void showOrder(DmOrderOnline order) {
        dismissProgressHub();
        // The response can arrive after the fragment has been detached. The hub is dismissed
        // first, and returning here avoids calling getString or touching views without a context.
        if (!isAdded()) {
            return;
        }
        this.order = order;
        rows.clear();
        images.clear();
        if (order != null) {
            rows.add(new RowItemModel(getString(R.string.ma_don_hang), order.getOrderCode()));
            rows.add(new RowItemModel(getString(R.string.trang_thai), order.getStatus()));
            // When created_at is 0 or less, the time row is left out.
            if (order.getCreatedAt() > 0) {
                rows.add(new RowItemModel(getString(R.string.thoi_gian),
                        DateTimeUtil.convertTimeStampToDate(order.getCreatedAt(), "HH:mm dd/MM/yyyy")));
            }
            if (!TextUtils.isEmpty(order.getStoreName())) {
                rows.add(new RowItemModel(getString(R.string.cua_hang), order.getStoreName()));
            }
            if (!TextUtils.isEmpty(order.getSupplierName())) {
                rows.add(new RowItemModel(getString(R.string.nha_cung_cap), order.getSupplierName()));
            }
            if (!TextUtils.isEmpty(order.getPaymentMethod())) {
                rows.add(new RowItemModel(getString(R.string.phuong_thuc_thanh_toan), order.getPaymentMethod()));
            }
            // The discount and total rows always appear, formatted as currency even when they are
            // zero, and the total is drawn in market_blue.
            rows.add(new RowItemModel(getString(R.string.giam_gia), FormatNumberUtil.formatCurrency(order.getDiscountAmount())));
            rows.add(new RowItemModel(getString(R.string.thanh_tien), FormatNumberUtil.formatCurrency(order.getAmount()))
                    .setContentColor(R.color.market_blue));
            if (order.getImages() != null) {
                images.addAll(order.getImages());
            }
        }
        emptyText.setVisibility(order == null ? View.VISIBLE : View.GONE);
        imagesTitle.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        // Only the status PAYING shows the pay buttons; WAITCONFIRM, which also marks a pending
        // payment, keeps them hidden.
        payLayout.setVisibility(order != null && "PAYING".equals(order.getStatus()) ? View.VISIBLE : View.GONE);
        rowAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }

    private void openImage(ImageOrderModel image) {
        // Prefers the full image URL and falls back to the thumbnail. If both are empty, the tap
        // does nothing.
        String url = TextUtils.isEmpty(image.getImg_url()) ? image.getImg_url_thumb() : image.getImg_url();
        if (!TextUtils.isEmpty(url)) {
            ViewUtils.openUrl(mActivity, url);
        }
    }

    /** The order goes into the cart, where the payment screen reads it. */
    private void pay(String typePayment) {
        // A tap before the order has loaded, or after a failed load, is ignored.
        if (order == null) {
            return;
        }
        mCartBussiness.setOrder(order);
        CateActivity.gotoConfirmPayment(mActivity, typePayment);
    }
}
