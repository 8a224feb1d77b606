/*
 * Shared no-op TransactionDebtDialog callback; the private constructor leaves INSTANCE as its only
 * instance.
 */
package app.ui.debt;

import app.dialog2.TransactionDebtDialog;

public final class SingletonCallback implements TransactionDebtDialog.TransactionDetailCallback {
    public static final SingletonCallback INSTANCE = new SingletonCallback();

    private SingletonCallback() {
    }

    @Override
    public void onDismissed() {
    }
}
