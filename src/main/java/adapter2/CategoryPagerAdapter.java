/*
 * Pages a ViewPager over groups of ProfessionCost, one page per inner list. instantiateItem
 * inflates the page layout, attaches it, and fills its RecyclerView through showCategories, which
 * installs a vertical LinearLayoutManager and a fresh FundType adapter. A click in any page's list
 * goes through onCategoryClicked to the CategoryListener given at construction. The inflated view
 * is itself the page key, so isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import java.util.ArrayList;

public class CategoryPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ArrayList<ProfessionCost>> categoryGroups;
    /**
     * These two fields hold the list and adapter of the page built most recently, so they do not
     * track the page on screen.
     */
    private RecyclerView categoryList;
    private FundType categoryAdapter;
    private CategoryListener listener;

    public CategoryPagerAdapter(Context context, ArrayList<ArrayList<ProfessionCost>> categoryGroups, CategoryListener listener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryGroups = categoryGroups;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of adapter_select_category to be a LinearLayout; the object is
        // the view that instantiateItem returned.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // A null group list yields zero pages instead of an exception.
        if (categoryGroups != null) return categoryGroups.size();
        return 0;
    }

    @Override
    public float getPageWidth(int position) {
        categoryGroups.size();
        // A width of 1 makes each page fill the whole pager.
        return (float) 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.adapter_select_category, container, false);
        // This must be set before showCategories runs, since that method reads the field rather
        // than taking the list as an argument.
        categoryList = view.findViewById(R.id.list_profession);
        container.addView(view);

        ArrayList<ProfessionCost> group = categoryGroups.get(position);
        showCategories(group);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void showCategories(ArrayList<ProfessionCost> group) {
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new FundType(context,
                group, category -> onCategoryClicked(category));
        categoryList.setAdapter(categoryAdapter);
        // The adapter was just created with its data.
        categoryAdapter.notifyDataSetChanged();
    }

    private void onCategoryClicked(ProfessionCost category) {
        // return this category
        listener.onCategoryPicked(category);
    }

    /**
     * Implemented by the screen hosting the pager to receive the picked category.
     */
    public interface CategoryListener {
        void onCategoryPicked(ProfessionCost category);
    }
}
