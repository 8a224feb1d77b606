package adapter;

import android.content.Context;

import com.norrevik.fabimanager.model.employee.EmployeeBrand;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import ui.holder.BrandHolder;

/**
 * Brands to pick from, one BrandHolder row each; a checked brand shows its check mark.
 */
public class BrandAdapter extends RowListAdapter<EmployeeBrand, BrandHolder> {
    private final BrandHolder.OnBrandClickListener listener;

    public BrandAdapter(Context context, ArrayList<EmployeeBrand> items, BrandHolder.OnBrandClickListener listener) {
        super(context, items, VIEW_TYPE_PER_POSITION, BrandHolder::setElement);
        this.listener = listener;
    }

    @Override
    protected BrandHolder createHolder() {
        return BrandHolder.create(context, inflater, this, listener);
    }
}
