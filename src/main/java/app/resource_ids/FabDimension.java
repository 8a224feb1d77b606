/*
 * Integer ids of floating action button dimension resources for elevation, scroll threshold,
 * shadow size and button sizes, for use wherever a resource id is expected.
 */
package app.resource_ids;

/** Dimension resources */
public final class FabDimension {
  public static final int fab_elevation_lollipop = 2131165438;
  public static final int fab_scroll_threshold = 2131165439;
  public static final int fab_shadow_size = 2131165440;
  public static final int fab_size_mini = 2131165441;
  public static final int fab_size_normal = 2131165442;
}
