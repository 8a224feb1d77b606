/*
 * Shares one RevenueAssistantDialog.RevenueCallback instance; the private constructor blocks
 * others, and no methods are declared here.
 */
package app.account;

import app.dialog2.RevenueAssistantDialog;

/**
 * Stateless singleton implementation.
 */
public final class NoOpTaskListener implements RevenueAssistantDialog.RevenueCallback {

    public static final NoOpTaskListener INSTANCE = new NoOpTaskListener();

    private NoOpTaskListener() {}
}
