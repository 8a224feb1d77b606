/*
 * Shows the caller's Tool list as ToolHolder rows. A createFilter filter keeps the source tools
 * whose name contains the query, and a blank query keeps them all.
 */
package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.Tool;

import java.util.ArrayList;

import app.adapter2.FilterableRowListAdapter;
import app.ui.adapter.ToolHolder;

/**
 * Allocated tools (ToolHolder rows) that createFilter can narrow by tool name.
 */
public class BankAccountAdapter extends FilterableRowListAdapter<Tool, ToolHolder> {

    public BankAccountAdapter(Context context, ArrayList<Tool> items, ToolHolder.ToolListener listener) {
        // Only getToolName is matched, so a tool with a null name never matches a non-blank query.
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> ToolHolder.create(context, inflater, listener), ToolHolder::setElement,
                Tool::getToolName);
    }
}
