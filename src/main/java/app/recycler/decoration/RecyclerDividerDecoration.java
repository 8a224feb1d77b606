/*
 * Draws a supplied view, such as a divider or header, at given bounds on a canvas for a
 * RecyclerView. drawDivider can clip to the parent's padded area minus the view's margin, which
 * computeInsets works out with the margin calculator and orientation provider. tmpRect is reused
 * across calls rather than allocated per draw.
 */
package app.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;

public class RecyclerDividerDecoration {
    private final OrientationProvider layoutDirection;
    private final DimensionCalculator marginCalculator;
    private final Rect tmpRect = new Rect();

    public RecyclerDividerDecoration(OrientationProvider layoutDirectionHelper) {
        this(layoutDirectionHelper, new DimensionCalculator());
    }

    private RecyclerDividerDecoration(OrientationProvider layoutDirectionHelper,
                                      DimensionCalculator divMarginCalculator) {
        layoutDirection = layoutDirectionHelper;
        marginCalculator = divMarginCalculator;
    }

    /**
     * Fills outRect with the view's margins first, then overwrites it with the clip area. When the
     * provider reports LAYOUT_DIRECTION_RTL, the right margin is taken off the padded bounds;
     * otherwise the bottom margin is. Example: width 1080, padding 16 on each side and right
     * margin 8 give right = 1080 - 16 - 8 = 1056.
     */
    private void computeInsets(Rect outRect, RecyclerView parent, View view) {
        int left, top, right, bottom;
        marginCalculator.initMargins(outRect, view);
        if (layoutDirection.getOrientation(parent)
                == ViewCompat.LAYOUT_DIRECTION_RTL) {
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            right = parent.getWidth() - parent.getPaddingRight()
                    - outRect.right;
            bottom = parent.getHeight() - parent.getPaddingBottom();
        } else {
            left = parent.getPaddingLeft();
            top = parent.getPaddingTop();
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = parent.getHeight() - parent.getPaddingBottom()
                    - outRect.bottom;
        }
        outRect.set(left, top, right, bottom);
    }

    public void drawDivider(RecyclerView parent, Canvas canvas, View view,
                            Rect bounds) {
        // save and restore bracket the clip and translation so they do not carry into later
        // drawing on the same canvas.
        canvas.save();
        final boolean hasClip;
        // Insets are computed and clipped only when getClipToPadding() returns true; otherwise the view draws
        // unclipped.
        hasClip = parent.getLayoutManager().getClipToPadding();
        if (hasClip) {
            computeInsets(tmpRect, parent, view);
            canvas.clipRect(tmpRect);
        }
        // Moving the origin to the top-left corner of bounds lets the view draw there in its own
        // coordinates.
        canvas.translate(bounds.left, bounds.top);
        view.draw(canvas);
        canvas.restore();
    }
}
