package adapter2;

import android.content.Context;

import com.norrevik.fabimanager.model.accounting.ProfessionCost;

import java.util.ArrayList;

import app.adapter2.RowListAdapter;
import app.ui.adapter.ProfessionViewHolder;

/**
 * List of ProfessionCost categories, one ProfessionViewHolder row each; a tapped row is reported
 * to the listener. Used for the pages of CategoryPagerAdapter.
 */
public class FundType extends RowListAdapter<ProfessionCost, ProfessionViewHolder> {

    public FundType(Context context, ArrayList<ProfessionCost> items, ProfessionViewHolder.ProfessionListener listener) {
        super(context, items, ITEM_ID_PER_POSITION,
                inflater -> ProfessionViewHolder.create(context, inflater, listener), ProfessionViewHolder::setElement);
    }
}
