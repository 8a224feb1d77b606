/*
 * Loads the sale change log for a date range and filter, lists it under sticky headers, and opens
 * a sale's details when an entry is tapped. newInstance keeps the filter, the start and end dates
 * and an optional close listener in fields. onCreate builds the API service, and onCreateView
 * finds the views. onViewCreated then runs initData, which starts the request only for a non-empty
 * filter, followed by initClick and initAdapter. Results go through showEntries, which hides the
 * progress bar and either refills the shared entries list or shows the error view. onDismiss calls
 * the close listener when one is set.
 */
package app.dialog2;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.ReportFilter;

import java.util.ArrayList;
import java.util.Calendar;

import app.adapter3.HeaderedPartnerAdapter;
import app.model.sale.Sale;
import app.model.sale.SaleChange;
import app.rest.response.DmChangeSaleLogResponse;
import app.util2.DateUtils;
import app.util2.EventTracker;
import app.util2.ViewUtils;

import api.ApiClient;
import api.ApiException;
import api.ApiRequest2;
import api.PosManagerApi;

public class SaleChangeLogDialog extends BaseDialogFragment {

   public interface OnCloseListener {
      void onClosed();
   }

   protected static final String TAG = SaleChangeLogDialog.class.getName();

   private TextView headerText;
   private ImageView closeButton;

   private String filter;

   private String dateFrom;
   private String dateTo;

   private ArrayList<SaleChange> entries = new ArrayList<>();

   private RecyclerView recyclerView;
   private HeaderedPartnerAdapter adapter;

   private TextView errorView;

   private ProgressBar progressBar;

   private View dialogView;

   private OnCloseListener listener;

   private void loadReport(String reportFilter) {
      // Last day of the current month at 23:59:59; the request's upper bound comes from dateTo.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.SECOND, 59);
      calendar.set(Calendar.MINUTE, 59);
      calendar.set(Calendar.HOUR_OF_DAY, 23);
      // Moving to the next month and then setting DATE to 0 lands on the last day of the current
      // month. For a date of 10 March, the month becomes April and day 0 gives 31 March. In
      // December the lenient Calendar rolls over to January and back to 31 December.
      calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
      calendar.set(Calendar.DATE, 0);
      // The progress bar is shown before the request; showEntries hides it on both success and
      // failure.
      progressBar.setVisibility(View.VISIBLE);
      // Store and brand come from the saved report settings, and the company comes from the
      // logged-in employee, so both must be available before a report loads.
      ReportFilter settings = App.getInstance().getSettings();
      String storeUid = settings.getStoreUid();
      String brandUid = settings.getBrandUid();
      String companyUid = App.getInstance().getEmployee().getCompany().getUid();
      // Both bounds are sent as epoch milliseconds: the start is parsed from dateFrom, and the end
      // comes from parseEndOfDayMillis on dateTo. dateFrom must be parseable or getTime is called
      // on the parse result.
      long fromTime = DateUtils.parseDateTime(dateFrom).getTime();
      long toTime = DateUtils.parseEndOfDayMillis(dateTo);
      new ApiRequest2<DmChangeSaleLogResponse>().execute(
              apiService.getSaleChangeLogByTran(reportFilter,
                      brandUid,
                      storeUid,
                      companyUid,
                      fromTime,
                      toTime),
              response -> onReportLoaded(response),
              error -> onReportError(error)
      );
   }

   /**
    * Logs the number of returned entries, then shows them; response.getData() must be non-null for
    * both calls.
    */
   private void onReportLoaded(DmChangeSaleLogResponse response) {
      EventTracker.trackEvent(TAG, "Report: " + response.getData().size());
      showEntries(response.getData());
   }

   /**
    * The error details are dropped; null tells showEntries to show the error view.
    */
   private void onReportError(ApiException error) {
      showEntries(null);
   }

   /**
    * Opens the detail for the sale embedded in the change entry, passing its two-VAT flag through.
    */
   private void onEntryClicked(SaleChange saleChange) {
      showDetail(saleChange.getSaleData(), saleChange.isSplitTwoVat());
   }

   private static void doNothing() {
   }

   /**
    * clear plus addAll refill the same list object the adapter holds, so notifyDataSetChanged
    * shows the new rows. Assigning a new list would leave the adapter on the old one. On failure
    * the previous entries stay in place and the error view is shown over them.
    */
   private void showEntries(ArrayList<SaleChange> saleChanges) {
      progressBar.setVisibility(View.GONE);
      if (saleChanges != null) {
         errorView.setVisibility(View.GONE);
         entries.clear();
         entries.addAll(saleChanges);
         adapter.notifyDataSetChanged();
      } else {
         errorView.setVisibility(View.VISIBLE);
      }
   }

   private PosManagerApi apiService;

   /**
    * All four values are held only in fields, with none put into fragment arguments.
    */
   public static SaleChangeLogDialog newInstance(String filter, String startDate, String endDate, OnCloseListener listener) {
      SaleChangeLogDialog dialog = new SaleChangeLogDialog();
      dialog.filter = filter;
      dialog.listener = listener;
      dialog.dateFrom = startDate;
      dialog.dateTo = endDate;
      return dialog;
   }

   /**
    * The detail dialog's callback is a no-op and it is shown on the activity's fragment manager,
    * so it opens above this dialog without changing it.
    */
   private void showDetail(Sale sale, boolean twoVat) {
      SaleDetailDialog2 dialog = SaleDetailDialog2.newInstance(
              sale,
              twoVat,
              () -> doNothing());
      dialog.show(activity.getSupportFragmentManager(), TAG);
   }

   private void initAdapter() {
      adapter = new HeaderedPartnerAdapter(activity, entries,
              this::onEntryClicked);
      // The decoration takes its header views and grouping from the same adapter it decorates.
      StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
      recyclerView.addItemDecoration(headersDecoration);
      recyclerView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   private void initClick() {
      closeButton.setOnClickListener(v -> dismiss());
      // addItemButton was hidden in onCreateView; it gets an empty click listener.
      addItemButton.setOnClickListener(view -> {
      });
   }

   private void initData() {
      headerText.setText(App.getInstance().getLocalizedString(R.string.order_history));
      // With a null or empty filter no request is made and the list stays empty.
      if (!TextUtils.isEmpty(filter)) {
         loadReport(filter);
      }
   }

   protected int getItemLayout() {
      return R.layout.fragment_dialog_sale_change_log;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The service is created here because onViewCreated, which runs later, may use it through
      // loadReport.
      apiService = ApiClient.getDefaultClient().create(PosManagerApi.class);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
      // This dialog uses the translucent_dark background, unlike the trans100 used by the other
      // popups.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
      dialog.setCanceledOnTouchOutside(true);
      return dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      dialogView = inflater.inflate(getItemLayout(), null);
      headerText = dialogView.findViewById(R.id.header_text);
      closeButton = dialogView.findViewById(R.id.btn_icon1);
      // addItemButton is the base-class field; this layout has one, and it is hidden straight
      // away.
      addItemButton = dialogView.findViewById(R.id.add_item);
      addItemButton.setVisibility(View.GONE);
      rootView = dialogView.findViewById(R.id.parent);
      hideKeyboardOnTouch(rootView);
      recyclerView = dialogView.findViewById(R.id.list_sale_change_log);
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      errorView = dialogView.findViewById(R.id.error);
      progressBar = dialogView.findViewById(R.id.loading);
      return dialogView;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      // The listener is optional and runs on every dismissal, including a tap outside and the
      // close button.
      if (listener != null) {
         listener.onClosed();
      }
      ViewUtils.hideKeyboard(dialogView, activity);
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      if (dialog != null) {
         dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      initData();
      initClick();
      initAdapter();
   }

}
