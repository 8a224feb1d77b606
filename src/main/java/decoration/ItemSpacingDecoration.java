package decoration;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * The sticky section-header decoration under the name the report lists use: it draws each
 * group's header from the adapter above its rows.
 */
public class ItemSpacingDecoration extends StickyRecyclerHeadersDecoration {

    public ItemSpacingDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
