package touchhelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts a drag of one row, for example when its drag handle is pressed.
 */
public interface DragHandler {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
