/*
 * Backs an expandable list of menu items grouped by category name. Each group is an entry of
 * categories, and its children are the list stored under that name in listData. Child rows show
 * "id - title" and a star; tapping the star flips the item's favorite flag, swaps the icon and
 * tells StarListener. Every category name must have a list in listData, or child lookups throw
 * NullPointerException. IDs are plain positions, and hasStableIds returns false.
 */
package app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.menu.MenuItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> categories;
    private HashMap<String, ArrayList<MenuItem2>> listData;
    private StarListener starListener;

    public interface StarListener {
        void onStarred(MenuItem2 item);

        void onUnstarred(MenuItem2 item);
    }

    public MenuExpandableAdapter(Context context, List<String> categories, HashMap<String, ArrayList<MenuItem2>> listData, StarListener starListener) {
        this.context = context;
        this.categories = categories;
        this.listData = listData;
        this.starListener = starListener;
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // Maps the group position to its category name, then picks the item by position in that
        // name's list.
        return this.listData.get(this.categories.get(groupPos)).get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // The position doubles as the ID, so IDs change when items move, which matches
        // hasStableIds returning false.
        return childPos;
    }

    @Override
    public View getChildView(int groupPos, final int childPos,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final MenuItem2 item = (MenuItem2) getChild(groupPos, childPos);
        // Reuses a recycled row when given one; a new row is inflated with a null parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_menu_child, null);
        }

        ImageView stectorIcon;
        stectorIcon = convertView.findViewById(R.id.icon);
        TextView selectorText = convertView.findViewById(R.id.title);
        // For an item with ID 12 and title "Soup", the row reads "12 - Soup".
        selectorText.setText(item.getItemId() + " - " + item.getTitle());

        // The icon is set from the current flag on every bind, because a recycled row may still
        // show the previous item's star.
        if (item.isFavorite()) {
            stectorIcon.setImageResource(R.drawable.star);
        } else {
            stectorIcon.setImageResource(R.drawable.ic_star_defaul);
        }
        // The listener is reset on each bind, so a recycled row toggles the item now bound to it
        // rather than an earlier one.
        stectorIcon.setOnClickListener(v -> toggleFavorite(item, stectorIcon, v));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        return this.listData.get(this.categories.get(groupPos)).size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return this.categories.get(groupPos);
    }

    @Override
    public int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String categoryName = (String) getGroup(groupPos);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }

        ImageView indicatorIcon = convertView.findViewById(R.id.ivGroupIndicator);
        TextView title = convertView.findViewById(R.id.listTitle);
        title.setText(categoryName);
        // The indicator's selected state mirrors whether the group is expanded.
        indicatorIcon.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Updates the clicked icon directly instead of refreshing the whole list, then tells the
     * listener after the flag has changed; starListener must be non-null.
     */
    private void toggleFavorite(MenuItem2 item, ImageView stectorIcon, View v) {
        if (item.isFavorite()) {
            stectorIcon.setImageResource(R.drawable.ic_star_defaul);
            item.setFavorite(false);
            starListener.onUnstarred(item);
        } else {
            stectorIcon.setImageResource(R.drawable.star);
            item.setFavorite(true);
            starListener.onStarred(item);
        }
    }
}
