/*
 * Singleton PaymentMethodListener that overrides nothing; its private constructor leaves INSTANCE
 * as the only instance.
 */
package app.accounting;

import app.ui.adapter.PaymentMethodViewHolder;

public final class EmptyBackListener implements PaymentMethodViewHolder.PaymentMethodListener {
    public static final EmptyBackListener INSTANCE = new EmptyBackListener();

    private EmptyBackListener() {
    }
}
