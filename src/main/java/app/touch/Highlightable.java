package app.touch;

/**
 * A list row that a drag/touch helper can mark while it is being moved, and unmark afterwards.
 */
public interface Highlightable {

    void highlight();

    void unhighlight();
}
