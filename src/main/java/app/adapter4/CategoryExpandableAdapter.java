/*
 * Backs an ExpandableListView with string group titles and, for each title, a list of Subcategory
 * children looked up in a map keyed by that title. Group rows render the title as HTML in a font
 * loaded from the app's assets, and they mark their indicator image selected while expanded. Child
 * rows show a name and a description. Tapping a child reports that Subcategory to the
 * ChildClickListener given at construction.
 */
package app.adapter4;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Subcategory;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    private HashMap<String, ArrayList<Subcategory>> children;
    private ChildClickListener listener;

    public CategoryExpandableAdapter(Context context, List<String> groups,
                                     HashMap<String, ArrayList<Subcategory>> children,
                                     ChildClickListener listener) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group title must be a key in children; a missing key makes the map return null and
        // this call fail with a NullPointerException.
        String group = groups.get(groupPosition);
        ArrayList<Subcategory> list = children.get(group);
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {
        final Subcategory child = (Subcategory) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is and only a null view is inflated, so the texts and
        // listener below must be set again on every call.
        if (null == view) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_subcate_child, null);
        }

        TextView textView = view.findViewById(R.id.title_styles);
        TextView textViewDis = view.findViewById(R.id.mess_styles);
        textView.setText(child.getName());
        textViewDis.setText(child.getDescription());
        // The listener is replaced on each call so a recycled row reports the child it now shows,
        // not the one it was first built for.
        view.setOnClickListener(btn -> onChildClick(child, btn));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same title-to-list lookup as getChild, so the count matches the children
        // returned there.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final String group = (String) getGroup(groupPosition);
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_cate_assistant, null);
        }
        ImageView imageView = convertView.findViewById(R.id.ivGroupIndicator);
        TextView textView = convertView.findViewById(R.id.listTitle);
        setHtmlText(textView, group);
        // The selected state mirrors isExpanded, so the indicator can show a different state while
        // the group is open.
        imageView.setSelected(isExpanded);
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

    private void onChildClick(Subcategory child, View v) {
        listener.onChildSelected(child);
    }

    private void setHtmlText(TextView view, String text) {
        // FROM_HTML_OPTION_USE_CSS_COLORS exists only from Android N (API 24), so older versions
        // fall back to the single-argument fromHtml.
        view.setText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS) : Html.fromHtml(text));
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SanFranciscoDisplay-Regular_1.otf");
        view.setTypeface(font);
    }

    public interface ChildClickListener {
        void onChildSelected(Subcategory data);
    }
}
