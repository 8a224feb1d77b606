/*
 * Shared singleton SaleDetailListener with an empty body, reached through instance.
 */
package ui.report2;

import app.adapter5.SaleDetailHolder;

public final class NoOpListener implements SaleDetailHolder.SaleDetailListener {
    public static final NoOpListener instance = new NoOpListener();

    private NoOpListener() {
    }
}
