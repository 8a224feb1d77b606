package market;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import licence.PaymentScreens;

/**
 * The marketplace as a user reaches it: the home screen's market tab, the start address, the
 * marketplace's tabs and screens, and the rows of the list on the shown tab.
 */
public abstract class MarketScreens extends PaymentScreens {

    /** Signs in as the owner, taps the market tab and picks the start address in that row. */
    protected void openMarketplace(int addressRow) {
        signIn("owner@fabi.test", "owner123");
        host.tapId("tab3");
        host.row("mRecycler", addressRow);
    }

    /** The list of the tab a pager shows, or the screen's only list. */
    protected RecyclerView shownList() {
        int pagerId = id("mPager");
        View pager = host.activity().findViewById(pagerId);
        View root = host.activity().getWindow().getDecorView();
        if (pager instanceof ViewPager2) {
            Fragment page = ((FragmentActivity) host.activity()).getSupportFragmentManager()
                    .findFragmentByTag("f" + ((ViewPager2) pager).getCurrentItem());
            assertNotNull("no page shown", page);
            root = page.getView();
        }
        RecyclerView list = root.findViewById(id("mRecycler"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /** Each row of the shown list as its visible texts joined by " | " (line breaks as " / "). */
    protected List<String> rows() {
        RecyclerView list = shownList();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectShown(list.findViewHolderForAdapterPosition(i).itemView, texts);
            out.add(String.join(" | ", texts).replace("\n", " / "));
        }
        return out;
    }

    /** Taps row `position` of the shown list. */
    protected void tapRow(int position) {
        host.tap(shownList().findViewHolderForAdapterPosition(position).itemView);
    }

    /** True when the shown tab's empty text is up. */
    protected boolean shownListEmpty() {
        View page = (View) shownList().getParent();
        View empty = page.findViewById(id("mEmpty"));
        return empty != null && empty.getVisibility() == View.VISIBLE;
    }

    protected int id(String name) {
        return host.activity().getResources().getIdentifier(name, "id", host.activity().getPackageName());
    }

    /** The shown texts inside a view. */
    protected static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collectShown(v, out);
        return out;
    }

    private static void collectShown(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectShown(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
