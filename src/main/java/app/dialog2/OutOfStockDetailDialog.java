/*
 * Shows one StockItem's OutOfStockItem entries in a list under a header built from the
 * history_detail_out_of_food string and the item's name. The adapter is built on the dialog's own
 * items list. initData later refills that same list from the report and notifies the adapter, so
 * onViewCreated must run initAdapter before initData. A close icon dismisses the dialog, and the
 * base class's add-item button is hidden.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import java.util.ArrayList;

import adapters.ItemAdapter;

import app.util2.ViewUtils;

import stock.OutOfStockItem;
import stock.StockItem;

public class OutOfStockDetailDialog extends BaseDialogFragment {

    protected static final String TAG = OutOfStockDetailDialog.class.getName();

    private View contentView;
    private StockItem report;
    private TextView headerText;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Shared with the adapter and refilled in place rather than replaced, so the adapter keeps
     * seeing the current rows.
     */
    private ArrayList<OutOfStockItem> items = new ArrayList<>();

    protected int getItemLayout() {
        return R.layout.fragment_dialog_detail_out_of_stock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before any content is set, because Window
        // accepts feature requests only before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
        // Pops up over a translucent_dark background with PopupAnimation; tapping outside cancels
        // it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_dark)));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getItemLayout(), null);

        headerText = contentView.findViewById(R.id.header_text);
        closeButton = contentView.findViewById(R.id.btn_icon1);
        addItemButton = contentView.findViewById(R.id.add_item);
        // addItemButton is a base-class view, hidden because this dialog only displays entries.
        addItemButton.setVisibility(View.GONE);
        rootView = contentView.findViewById(R.id.parent);
        hideKeyboardOnTouch(rootView);
        recyclerView = contentView.findViewById(R.id.list_sale_change_log);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ViewUtils.hideKeyboard(contentView, activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        initData();
        initClick();
    }

    private void initAdapter() {
        adapter = new ItemAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // The list is still empty at this point; initData fills it and notifies again.
        adapter.notifyDataSetChanged();
    }

    private void initClick() {
        closeButton.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void initData() {
        // With no report the header keeps its layout text and the list stays empty.
        if (report != null) {
            headerText.setText(App.getInstance().getLocalizedString(R.string.history_detail_out_of_food) + ": " + report.getName());
            // Clearing first means a repeated call does not duplicate rows.
            items.clear();
            items.addAll(report.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    public static OutOfStockDetailDialog newInstance(StockItem report) {

        OutOfStockDetailDialog fragment = new OutOfStockDetailDialog();
        fragment.report = report;

        return fragment;
    }
}
