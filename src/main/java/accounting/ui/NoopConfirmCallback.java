/*
 * Single shared StocktakingHistoryListener that adds no members of its own; the private
 * constructor leaves INSTANCE as the only instance.
 */
package accounting.ui;

import app.ui.adapter.StocktakingHistoryViewHolder;

public final class NoopConfirmCallback implements StocktakingHistoryViewHolder.StocktakingHistoryListener {
    public static final NoopConfirmCallback INSTANCE = new NoopConfirmCallback();

    private NoopConfirmCallback() {}
}
