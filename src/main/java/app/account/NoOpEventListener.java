/*
 * Shares one AssistantListDialog.CreateArgs instance; the private constructor blocks other
 * instances, and no methods are declared here.
 */
package app.account;

import app.dialog2.AssistantListDialog;

/**
 * Stateless singleton implementation.
 */
public final class NoOpEventListener implements AssistantListDialog.CreateArgs {

    public static final NoOpEventListener INSTANCE = new NoOpEventListener();

    private NoOpEventListener() {}
}
