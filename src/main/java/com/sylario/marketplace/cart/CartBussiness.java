package com.sylario.marketplace.cart;

import com.sylario.marketplace.model.orderonline.DmOrderOnline;

/**
 * The marketplace cart: where goods are delivered (the start address) and the order being paid.
 */
public class CartBussiness {
    private final CartLocate cartLocate = new CartLocate();
    private DmOrderOnline order;

    public CartLocate getCartLocate() {
        return cartLocate;
    }

    public DmOrderOnline getOrder() {
        return order;
    }

    public void setOrder(DmOrderOnline order) {
        this.order = order;
    }
}
