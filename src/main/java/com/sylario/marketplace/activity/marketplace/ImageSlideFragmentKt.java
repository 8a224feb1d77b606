/*
 * Holds one private string constant and declares no other members.
 */
package com.sylario.marketplace.activity.marketplace;

public final class ImageSlideFragmentKt {
    
    private static final String IMAGE_RES = "imageRes";
}
