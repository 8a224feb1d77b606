package com.sylario.marketplace.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylario.marketplace.R;
import com.sylario.marketplace.adapter.orderonline.RowItemAdapter;
import com.sylario.marketplace.model.orderonline.RowItemModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A marketplace list shown as title/value rows (RowItemAdapter). Subclasses load the rows and say
 * what a tapped row opens; an empty or failed load shows the empty text.
 */
public abstract class RowListFragment extends BaseFragment {
    protected final ArrayList<RowItemModel> rows = new ArrayList<>();
    private RowItemAdapter adapter;
    private TextView emptyText;
    private View loadingView;

    /** Starts loading; the subclass hands the result to showRows. */
    protected abstract void loadRows();

    protected abstract void onRowClick(RowItemModel row);

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_market_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = rootView.findViewById(R.id.mRecycler);
        emptyText = rootView.findViewById(R.id.mEmpty);
        loadingView = rootView.findViewById(R.id.mLoading);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RowItemAdapter(mActivity, rows, row -> {
            onRowClick(row);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        loadRows();
    }

    /** Replaces the rows; null (a failed load) counts as empty. */
    protected void showRows(List<RowItemModel> items) {
        if (!isAdded()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        rows.clear();
        if (items != null) {
            rows.addAll(items);
        }
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
