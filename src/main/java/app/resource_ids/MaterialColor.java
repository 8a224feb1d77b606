/*
 * Holds the integer id of a single color resource, for use wherever a resource id is expected.
 */
package app.resource_ids;

/** Color resources */
public final class MaterialColor {
  public static final int material_blue_500 = 2131100363;
}
