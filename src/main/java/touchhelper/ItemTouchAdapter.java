package touchhelper;

/**
 * An adapter whose rows can be moved by dragging and removed by swiping.
 */
public interface ItemTouchAdapter {
    /** Returns true when the move was applied. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
