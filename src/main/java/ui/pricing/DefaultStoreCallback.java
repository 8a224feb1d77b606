/*
 * Supplies one shared PriceChangeListener, INSTANCE, that adds no behaviour; the private
 * constructor allows no other instances.
 */
package ui.pricing;

import app.ui.adapter.PriceChangeViewHolder;

public final class DefaultStoreCallback implements PriceChangeViewHolder.PriceChangeListener {
    public static final DefaultStoreCallback INSTANCE = new DefaultStoreCallback();

    private DefaultStoreCallback() {
    }

}
