/*
 * Fetches marketing categories and shows them in an expandable list, with one group per category
 * and its subcategories as children. onCreate obtains the service, and onViewCreated builds the
 * adapter and then starts the request, in that order. The adapter and bindCategories share
 * groupTitles and childItems: the load callbacks refill these same collections in place and then
 * notify the adapter, so the adapter must exist before any callback runs.
 */
package app.imo;

import api.ApiRequest2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import api.ApiException;
import api.GenAiApi;

import app.adapter4.CategoryExpandableAdapter;
import app.base.BaseFragment2;
import app.model.Category;
import app.model.Subcategory;

import java.util.ArrayList;
import java.util.HashMap;

import app.rest.response.CategoryResponse;

public class CategoriesFragment extends BaseFragment2 {
    private View rootView;

    /**
     * Each group title doubles as the key into childItems, so two categories with the same name
     * and description give two equal titles that share one map entry, the later one's
     * subcategories.
     */
    private ArrayList<String> groupTitles = new ArrayList<>();
    private HashMap<String, ArrayList<Subcategory>> childItems = new HashMap<>();
    private CategoryExpandableAdapter categoryAdapter;
    private GenAiApi categoryService;

    private ExpandableListView categoryListView;
    private ImageView closeButton;


    private void loadCategories() {
        showProgressHub(this.activity);
        new ApiRequest2<CategoryResponse>().execute(categoryService.fetchMarketingCategories(),
                response -> onCategoriesLoaded(response),
                error -> onLoadError(error));

    }

    private void setupAdapter() {
        // The adapter is built over the two shared collections, which start empty, so the list is
        // blank until a load callback fills them.
        categoryAdapter = new CategoryExpandableAdapter(activity, groupTitles, childItems, new CategoryExpandableAdapter.ChildClickListener() {
            @Override
            public void onChildSelected(Subcategory child) {

            }
        });
        categoryListView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Both callbacks end in bindCategories; on error it is given null, which leaves both
     * collections empty and the list blank.
     */
    private void onCategoriesLoaded(CategoryResponse response) {
        dismissProgressHub();
        bindCategories(response.getCategories());
    }

    private void onLoadError(ApiException error) {
        bindCategories(null);
        dismissProgressHub();
    }

    public static CategoriesFragment newInstance() {
        CategoriesFragment fragement = new CategoriesFragment();

        return fragement;
    }

    private void bindCategories(ArrayList<Category> categories) {
        childItems.clear();
        groupTitles.clear();
        if (categories != null) {
            for (Category category : categories) {
                // A category named "Sales" with description "Weekly deals" gives the title
                // "<b>Sales</b><br>Weekly deals", and the identical string is used as its key on
                // the next line.
                groupTitles.add("<b>" + category.getName() + "</b><br>" + category.getDescription());
                childItems.put("<b>" + category.getName() + "</b><br>" + category.getDescription(), category.getSubcategories());
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }

    private void initClick() {
        // Closing goes through the activity's back handling rather than removing the fragment
        // directly.
        closeButton.setOnClickListener(v -> activity.onBackPressed());
    }

    private void initData() {
        loadCategories();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_imo_cates;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is fetched here so that it exists before onViewCreated calls loadCategories.
        this.categoryService = App.getInstance().getGenAiApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        closeButton = rootView.findViewById(R.id.close);
        categoryListView = rootView.findViewById(R.id.list_style);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to be set up before initData, since the load callbacks call
        // notifyDataSetChanged on it.
        setupAdapter();
        initData();
        initClick();
    }
}
