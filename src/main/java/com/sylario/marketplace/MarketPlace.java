package com.sylario.marketplace;

import com.sylario.marketplace.cart.CartBussiness;

/**
 * The marketplace module's state for the running app: the cart with its delivery place and the
 * order being paid.
 */
public class MarketPlace {
    private final CartBussiness cartBussiness = new CartBussiness();

    public CartBussiness getCartBussiness() {
        return cartBussiness;
    }
}
