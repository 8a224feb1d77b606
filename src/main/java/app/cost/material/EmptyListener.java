/*
 * Provides one shared, stateless listener for the intro dialog that overrides nothing, for callers
 * that need no callbacks.
 */
package app.cost.material;

import app.dialog2.IntroIvtDialog;

public final class EmptyListener implements IntroIvtDialog.IntroDialogListener {

    public static final EmptyListener INSTANCE = new EmptyListener();

    private EmptyListener() {
    }
}
