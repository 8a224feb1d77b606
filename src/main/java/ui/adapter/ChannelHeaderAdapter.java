/*
 * Shows shift records in a RecyclerView with sticky section headers. Each row is a
 * ShiftHistoryView bound to one record, and rows that return equal header ids are grouped under
 * one HeaderView. getHeaderId derives the group from the record's note. When the note is empty, it
 * writes the formatted month and year of the start date back into the caller's record.
 * onBindHeaderViewHolder shows that note, so a header carries the month text only once getHeaderId
 * has filled it in for that position.
 */
package ui.adapter;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import app.listitem.HeaderView;
import app.listitem.ShiftHistoryView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.report.ShiftRecord;

import app.util2.DateUtils;

import java.util.ArrayList;


public class ChannelHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private ArrayList<ShiftRecord> items;

    private ShiftHistoryView.ShiftClickListener listener;

    private LayoutInflater inflater;

    private Activity activity;

    public ChannelHeaderAdapter(Activity activity, ArrayList<ShiftRecord> items, ShiftHistoryView.ShiftClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ShiftHistoryView.create(activity, inflater, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShiftHistoryView) holder).setElement(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        String note = items.get(position).getNote();
        if ("".equals(note)) {
            note = DateUtils.formatMonthYear(items.get(position).getStartDate());
            items.get(position).setNote(note);
        }
        // The int hash is widened to long before negation, so even the most negative hash turns
        // positive; e.g. -5 becomes 5. Equal notes give equal ids, and that is what groups the
        // rows.
        long result = note.hashCode();
        if (result < 0) {
            result *= -1;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return HeaderView.create(activity, inflater);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderView) holder).setElement(items.get(position).getNote());
    }
}
