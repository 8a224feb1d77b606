/*
 * Integer ids of the two floating action button shadow drawables.
 */
package app.resource_ids;

/** Drawable resources */
public final class FabDrawable {
  public static final int fab_shadow = 2131231553;
  public static final int fab_shadow_mini = 2131231554;
}
