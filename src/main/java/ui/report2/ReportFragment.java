/*
 * Provides a report hub screen: an expandable menu lists a fixed catalogue of reports in four
 * groups, and a separate list shows the user's favorite reports. Favorites are kept as report
 * codes in selectedCodes, which is handed to every MenuItem2. The visible favorites in
 * selectedReports are rebuilt from those codes by filterSelected. When the view is created, the
 * adapters are built and loadData fills the catalogue; loadFavorites then fetches the stored codes
 * and reloads when data arrives. Starring, unstarring or choosing in the favorite dialog updates
 * the codes locally and sends them to the server, and tapping any report opens it through
 * CategoryNavigator.
 */
package ui.report2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.menu.MenuItem2;
import com.norrevik.fabimanager.model.report.FavoriteReports;
import com.norrevik.fabimanager.paser.accounting.SingleStoreResponse;

import api.ApiException;
import api.ApiRequest2;

import app.adapter3.MenuListAdapter;
import app.base.ReportChartFragment;
import app.dialog2.FavoriteReportDialog;
import app.rest.response.SingleReportResponse;
import app.ui.menu.MenuExpandableAdapter;
import app.util2.CategoryNavigator;
import app.util2.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportFragment extends ReportChartFragment {

    private ImageView btnBack;
    private TextView headerText;
    private ExpandableListView menuListView;
    private RecyclerView reportList;
    private View editFavoriteButton;
    private View emptyFavoriteLayout;

    private MenuExpandableAdapter menuAdapter;
    private MenuListAdapter reportAdapter;
    /**
     * Flat list of every catalogue item in group order A, B, C, D; filterSelected searches it by
     * code.
     */
    private ArrayList<MenuItem2> allReports = new ArrayList<>();
    /**
     * Handed by reference to reportAdapter and to the favorite dialog, so it is cleared and
     * refilled in place instead of being replaced.
     */
    private ArrayList<MenuItem2> selectedReports = new ArrayList<>();
    private ArrayList<String> groupNames = new ArrayList<>();
    /**
     * The same list object is passed to every MenuItem2 constructor, so it is only cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Keyed by the localized group titles that are also stored in groupNames; child clicks find
     * their item through groupNames.get(groupPosition).
     */
    private HashMap<String, ArrayList<MenuItem2>> reportsByGroup = new HashMap<>();



    /**
     * Must run after initAdapter, because both star callbacks call
     * reportAdapter.notifyDataSetChanged. The adapter receives the same groupNames and
     * reportsByGroup objects that loadData later clears and refills.
     */
    private void setupMenuList() {
        // 1. adapter
        menuAdapter = new MenuExpandableAdapter(activity, groupNames, reportsByGroup, new MenuExpandableAdapter.StarListener() {
            @Override
            public void onStarred(MenuItem2 item) {
                // Appends without checking for an existing entry, and requestReport sends only
                // this one code, not the whole list.
                selectedReports.add(item);
                selectedCodes.add(item.getItemId());
                requestReport(item);
                updateEmptyState();

                reportAdapter.notifyDataSetChanged();
            }
            @Override
            public void onUnstarred(MenuItem2 item) {
                // Removes the item by equality; removeFavorite then drops every matching code and
                // sends the full remaining list.
                selectedReports.remove(item);
                removeFavorite(item);
                updateEmptyState();

                reportAdapter.notifyDataSetChanged();
            }
        });
        // 2. link to listview
        menuListView.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
        // 3. implement onclick: open the tapped report
        menuListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Resolves the child through its group title, which loadData also uses as the key in
            // reportsByGroup.
            String key = groupNames.get(groupPosition);
            MenuItem2 item = reportsByGroup.get(key).get(childPosition);
            CategoryNavigator.openCategory(activity, item.getItemId());
            // Returning false leaves the click unconsumed after the report has been opened.
            return false;
        });
    }

    /**
     * define : how many data items and each item set ( category )
     */
    private void loadData() {
        // Clearing first lets loadData run again after the favorites change without duplicating
        // groups or items.
        allReports.clear();
        reportsByGroup.clear();
        groupNames.clear();

        // 1. define string name of each group
        groupNames.add(App.getInstance().getLocalizedString(R.string.group_menu_a));
        groupNames.add(App.getInstance().getLocalizedString(R.string.group_menu_b));
        groupNames.add(App.getInstance().getLocalizedString(R.string.group_menu_c));
        groupNames.add(App.getInstance().getLocalizedString(R.string.group_menu_d));

        // 2. for each group, define items of children ( item name, ref ID item, selected code to check status select or not)
        // 2.1 group A
        ArrayList<MenuItem2> groupA = new ArrayList<>();
        // Each item takes a display title, a report code and the shared selectedCodes list.
        groupA.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.tong_doanh_thu), "A01", selectedCodes));
        groupA.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_summary_by_store),  "A02", selectedCodes));
        groupA.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_summary_by_area), "A03", selectedCodes));

        // 2.2 group B
        ArrayList<MenuItem2> groupB = new ArrayList<>();
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_trend), "B01", selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.promotion), "B02",  selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.source), "B03",  selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.mat_hang_ban_chay), "B04",  selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.nhom_hang_ban_chay), "B05", selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.loai_hang_ban_chay), "B06", selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.payment_method),  "B07", selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.cooking_item_avg),"B08", selectedCodes));
        groupB.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.complete_sale_avg), "B09", selectedCodes));

        // 2.3 group C
        ArrayList<MenuItem2> groupC = new ArrayList<>();
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.overview_report), "C01", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.shift_report), "C02", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_by_date), "C03", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.order_history), "C04", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.bill_report),  "C05", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_change_after_print), "C06",  selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.sale_tracking), "C07",  selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.report_remove_item), "C08", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.out_of_stock), "C09", selectedCodes));
        // Codes C10 and C11 are not in the catalogue, so a stored favorite with either code
        // matches no item and is not shown.
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.deposit_report), "C12", selectedCodes));
        groupC.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.check_sales_channel), "C13", selectedCodes));

        // 2.4 group D
        ArrayList<MenuItem2> groupD = new ArrayList<>();
        groupD.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.debt_management), "D01",  selectedCodes));
        groupD.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.debt_reconciliation), "D02",  selectedCodes));
        groupD.add(new MenuItem2(App.getInstance().getLocalizedString(R.string.cash_manager), "D03",  selectedCodes));

        // 3. link to each group name
        reportsByGroup.put(App.getInstance().getLocalizedString(R.string.group_menu_a), groupA);
        reportsByGroup.put(App.getInstance().getLocalizedString(R.string.group_menu_b), groupB);
        reportsByGroup.put(App.getInstance().getLocalizedString(R.string.group_menu_c), groupC);
        reportsByGroup.put(App.getInstance().getLocalizedString(R.string.group_menu_d), groupD);

        // 4. add list report item to Expandable Menu to adapter
        menuAdapter.notifyDataSetChanged();

        // 5. add list to list report all, to filter report selected list and display in Adapters
        allReports.addAll(groupA);
        allReports.addAll(groupB);
        allReports.addAll(groupC);
        allReports.addAll(groupD);

        // 6. pick the favorite reports out of all reports
        filterSelected();
    }
    /**
     * Walks selectedCodes in order and scans allReports for each code, so favorites appear in code
     * order, not catalogue order; for example, codes [C03, A01] list the C03 report first. A code
     * with no item is skipped, and a duplicated code adds its item twice.
     */
    private void filterSelected() {
        selectedReports.clear();
        for (String code : selectedCodes) {
            for (MenuItem2 item : allReports) {
                if (code.equals(item.getItemId()) ) {
                    selectedReports.add(item);
                }
            }
        }
        // to update display of empty / not : setup
        updateEmptyState();
        reportAdapter.notifyDataSetChanged();
    }


    private void initAdapter() {
        // The adapter holds selectedReports itself, so in-place changes appear after
        // notifyDataSetChanged; row taps go to openReport.
        reportAdapter = new MenuListAdapter(activity, selectedReports, this::openReport);

        reportList.setHasFixedSize(true);
        reportList.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        btnBack.setOnClickListener(this::onBackClick);
        editFavoriteButton.setOnClickListener(this::onEditClick);
    }
    private void initData() {
        headerText.setText(getResources().getString(R.string.bao_cao));
    }



    private void onFavoritesLoaded(SingleReportResponse sr) {
        // The server codes replace the local ones only when getData() is non-null.
        applyFavoriteCodes(sr.getData());
    }
    private void onFavoritesError(ApiException error) {
        // applyFavoriteCodes(null) changes nothing, so after an error the screen keeps what
        // loadData already showed.
        applyFavoriteCodes(null);
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    /**
     * Nothing to update here, because the star callback already changed the local lists before the
     * request was sent.
     */
    private static void onReportResponse(SingleStoreResponse sr) {
    }
    private void showError(ApiException error) {
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }

    private void onBackClick(View v) {
        activity.onBackPressed();
    }
    private void onEditClick(View v) {
        showFavoriteDialog();
    }

    /**  callback from FavoriteDialog with the favorite reports chosen in the dialog. */
    private void onFavoritesChosen(ArrayList<MenuItem2> selected) {
        saveFavorites(selected);
    }
    private static void onSaveResponse(SingleStoreResponse sr) {
    }
    private void onSaveError(ApiException error) {
        ToastUtil2.showToastMessage(activity, error.getErrorMessage());
    }
    /**
     * Shows exactly one of the favorites list and the empty placeholder, chosen from
     * selectedReports, so callers must update that list first.
     */
    private void updateEmptyState() {
        if (selectedReports.size() > 0 ) {
            emptyFavoriteLayout.setVisibility(View.GONE);
            reportList.setVisibility(View.VISIBLE);
        } else {
            emptyFavoriteLayout.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.GONE);
        }
    }
    // factory function
    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    /**
     * Remove a report from the favorites list and send the new favorites to the server.
     */
    private void removeFavorite(MenuItem2 item) {
        // The size guard only skips the loop; sendFavoriteCodes still runs when the list is empty.
        // Decrementing i after a removal re-checks the element that shifted into slot i, so every
        // copy of the code goes: [A01, A01, B02] becomes [B02].
        if (selectedCodes.size() > 0) {
            for (int i = 0; i < selectedCodes.size(); i++) {
                String code = selectedCodes.get(i);
                if (code.equals(item.getItemId())) {
                    selectedCodes.remove(i);
                    i--;
                }
            }
        }
        sendFavoriteCodes();
    }
    /**
     * Replaces the codes and rebuilds both lists through loadData, which ends by running
     * filterSelected.
     */
    private void applyFavoriteCodes(FavoriteReports favorites) {
        if (favorites != null) {
            selectedCodes.clear();
            selectedCodes.addAll(favorites.getFavoriteReports());
            loadData();
        }
    }
    private void showFavoriteDialog() {
        // The dialog receives selectedReports itself and returns its choice through
        // onFavoritesChosen.
        FavoriteReportDialog dialog = FavoriteReportDialog.newInstance(selectedReports, this::onFavoritesChosen);
        dialog.show(activity.getSupportFragmentManager(), simpleName);
    }
    private void requestReport(MenuItem2 item) {
        // Sends only the starred code through updateFavoriteReports, whereas sendFavoriteCodes
        // saves the complete code list.
        FavoriteReports favorites = new FavoriteReports();
        favorites.setFavoriteReport(item.getItemId());

        ApiRequest2<SingleStoreResponse> request = new ApiRequest2<>();
        request.execute(
                apiService.updateFavoriteReports(favorites),
                ReportFragment::onReportResponse,
                this::showError);
    }
    private void sendFavoriteCodes() {
        FavoriteReports favorites = new FavoriteReports();
        favorites.setFavoriteReports(selectedCodes);

        ApiRequest2<SingleStoreResponse> request = new ApiRequest2<>();
        request.execute(
                apiService.saveFavoriteReports(favorites),
                ReportFragment::onSaveResponse,
                this::onSaveError);
    }
    private void loadFavorites() {
        // Asynchronous: results arrive after onViewCreated has already shown the catalogue with
        // whatever codes selectedCodes held.
        ApiRequest2<SingleReportResponse> request = new ApiRequest2<>();
        request.execute(
                apiService.getUserPreferences(),
                this::onFavoritesLoaded,
                this::onFavoritesError);
    }
    private void saveFavorites(ArrayList<MenuItem2> items) {
        // Codes follow the order of the dialog's list. They are sent before loadData rebuilds the
        // local lists, so the local state changes even if the save later fails and only shows a
        // toast.
        selectedCodes.clear();
        for (MenuItem2 item : items) {
            selectedCodes.add(item.getItemId());
        }
        sendFavoriteCodes();
        loadData();
    }


    private void openReport(MenuItem2 item){
        CategoryNavigator.openCategory(activity, item.getItemId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSaveInstanceSate) {
        View rootView = super.onCreateView(inflater, container, onSaveInstanceSate);
        btnBack = rootView.findViewById(R.id.btn_icon1);
        headerText = rootView.findViewById(R.id.header_text);
        menuListView = rootView.findViewById(R.id.listMenu);
        reportList = rootView.findViewById(R.id.listRecyle);
        reportList.setLayoutManager(new LinearLayoutManager(activity));
        editFavoriteButton = rootView.findViewById(R.id.edit_report_favorite);
        emptyFavoriteLayout = rootView.findViewById(R.id.layout_favorite_defaul);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: initAdapter must come before setupMenuList and loadData, whose callbacks
        // and filterSelected call reportAdapter, and loadData needs the menuAdapter that
        // setupMenuList creates.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initClick();
        initAdapter();
        // config menu for the report categories
        setupMenuList();
        loadData();
        // load the favorite reports from the server
        loadFavorites();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_report;
    }

}
