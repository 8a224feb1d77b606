/*
 * Shared singleton implementing DebtPaymentDialog.DialogHost; the private constructor leaves
 * INSTANCE as its only instance.
 */
package ui.report2;

import app.dialog2.DebtPaymentDialog;

public final class NoOpListener2 implements DebtPaymentDialog.DialogHost {
    public static final NoOpListener2 INSTANCE = new NoOpListener2();
    private NoOpListener2() { }
}
