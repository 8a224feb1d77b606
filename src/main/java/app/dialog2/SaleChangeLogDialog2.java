/*
 * Dialog that lists the sale change log for one phone number over a date range, and tapping an
 * entry opens its sale detail. newInstance keeps the phone, the start and end dates and a close
 * callback in fields. onCreate builds the PosManagerApi client and onCreateView looks up the
 * views. onViewCreated sets the header and starts the request, then wires the close button and the
 * sticky-header adapter. The response replaces the list contents, or on failure the error text is
 * shown, and the progress bar is hidden either way.
 */
package app.dialog2;

import api.ApiRequest2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;

import api.ApiClient;
import api.ApiException;
import api.PosManagerApi;

import app.adapter3.HeaderedSupplierAdapter;
import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.rest.response.DmChangeSaleLogResponse;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ViewUtils;

import java.util.ArrayList;

public class SaleChangeLogDialog2 extends BaseDialogFragment {

    protected static final String TAG = SaleChangeLogDialog2.class.getName();

    private RecyclerView recyclerView;
    private TextView errorText;
    private ProgressBar progressBar;

    private TextView headerText;
    private ImageView closeButton;

    private HeaderedSupplierAdapter adapter;
    private ArrayList<SaleChange> items = new ArrayList<>();

    private DismissListener listener;
    private String endDate;

    private String startDate;
    private PosManagerApi reportApi;
    private View contentView;
    private String keyword;

    private void loadReport(String currentPhone) {
        // The progress bar is made visible before the request, and showItems hides it again on
        // both success and failure.
        this.progressBar.setVisibility(View.VISIBLE);
        final ApiRequest2<DmChangeSaleLogResponse> task = new ApiRequest2<DmChangeSaleLogResponse>();
        ReportFilter filter = App.getInstance().getSettings();
        String brandId = filter.getBrandUid();
        String storeId = filter.getStoreUid();
        String companyId = App.getInstance().getEmployee().getCompany().getUid();
        // The start string becomes epoch milliseconds through parseDateTime and Date.getTime, and
        // the end string goes through parseEndOfDayMillis. Both longs bound the request, together
        // with the store, brand and company taken from the app's settings and employee.
        long startLong = DateUtils.parseDateTime(startDate).getTime();
        long endLong = DateUtils.parseEndOfDayMillis(endDate);
        task.execute(
                this.reportApi.getSaleChangeLogByTran(currentPhone, storeId, brandId, companyId, startLong, endLong),
                response -> SaleChangeLogDialog2.this.onReportLoaded(response),
                error -> SaleChangeLogDialog2.this.onReportError(error));
    }

    private void onReportLoaded(DmChangeSaleLogResponse response) {
        // The logged event records the number of entries, for example "Report: 12". getData must
        // return a list here.
        EventTracker.trackEvent(TAG, "Report: " + response.getData().size());
        showItems(response.getData());
    }

    // A failed request shows the error text instead of the list
    private void onReportError(ApiException error) {
        showItems(null);
    }

    private void onItemClicked(SaleChange sale) {
        // Only the embedded sale and its split-VAT flag are passed on to the detail dialog.
        showDetail(sale.getSaleData(), sale.isSplitTwoVat());
    }

    private static void onDetailDismissed() {
    }

    private void showItems(ArrayList<SaleChange> items) {
        this.progressBar.setVisibility(View.GONE);

        if (items != null) {
            this.errorText.setVisibility(View.GONE);
            // Clearing first makes each successful load replace the previous entries instead of
            // adding to them. A failed load keeps whatever was shown before.
            this.items.clear();
            this.items.addAll(items);
            this.adapter.notifyDataSetChanged();
        } else {
            this.errorText.setVisibility(View.VISIBLE);
        }
    }

    public interface DismissListener {
        void onClose();
    }

    /**
     * The arguments are kept in plain fields, not a Bundle. The callback is lost when the system
     * recreates the fragment, so onDismiss checks it for null.
     */
    public static SaleChangeLogDialog2 newInstance(String phone, String startDate, String endDate, DismissListener callback) {
        SaleChangeLogDialog2 frag = new SaleChangeLogDialog2();
        frag.keyword = phone;
        frag.listener = callback;
        frag.startDate = startDate;
        frag.endDate = endDate;
        return frag;
    }

    private void showDetail(Sale sale, boolean splitTwoVat) {
        // The detail dialog is shown on the activity's fragment manager under this dialog's TAG,
        // and its dismissal only calls the empty onDetailDismissed.
        SaleDetailDialog2.newInstance(sale, splitTwoVat, () -> {
            onDetailDismissed();
        }).show(this.activity.getSupportFragmentManager(), TAG);
    }

    private void initAdapter() {
        this.adapter = new HeaderedSupplierAdapter(this.activity, this.items,
                (SaleChange sale) -> SaleChangeLogDialog2.this.onItemClicked(sale));
        // The decoration takes its header views from the same adapter, so sticky section headers
        // follow the items that adapter holds.
        this.recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(this.adapter));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private void initClick() {
        this.closeButton.setOnClickListener(v -> {
            SaleChangeLogDialog2.this.dismiss();
        });
        this.addItemButton.setOnClickListener(v -> {

        });
    }

    private void initData() {
        this.headerText.setText(App.getInstance().getLocalizedString(R.string.order_history));

        // TextUtils.isEmpty treats null and "" alike, so without a phone no request is sent and
        // the list stays empty.
        if (!TextUtils.isEmpty(this.keyword)) {
            this.loadReport(this.keyword);
        }
    }

    protected int getItemLayout() {
        return R.layout.fragment_dialog_sale_change_log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the client exists by the time initData calls
        // loadReport.
        this.reportApi = ApiClient.getDefaultClient().create(PosManagerApi.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.contentView = inflater.inflate(this.getItemLayout(), null);
        this.headerText = contentView.findViewById(R.id.header_text);
        this.closeButton = contentView.findViewById(R.id.btn_icon1);
        this.addItemButton = contentView.findViewById(R.id.add_item);
        this.addItemButton.setVisibility(View.GONE);

        this.rootView = contentView.findViewById(R.id.parent);

        this.hideKeyboardOnTouch(this.rootView);

        this.recyclerView = contentView.findViewById(R.id.list_sale_change_log);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        this.errorText = contentView.findViewById(R.id.error);
        this.progressBar = contentView.findViewById(R.id.loading);

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (this.listener != null) {
            this.listener.onClose();
        }
        // The keyboard is hidden, using the content view, after the close callback has run.
        ViewUtils.hideKeyboard(this.contentView, this.activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.initData();
        this.initClick();
        this.initAdapter();
    }
}
