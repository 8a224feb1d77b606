/*
 * Maps each floating action button attribute name to its position in the FloatingActionButton id
 * array, so a value read against that array can be fetched by name instead of by raw index. The
 * array holds 23 ids and the indices run from 0 to 22 with no gaps. Adding, removing or reordering
 * an id therefore means renumbering every constant after it.
 */
package app.resource_ids;

/** Attributes that can be used with a FloatingActionButton. */
public final class FloatingActionButtonAttrs {
  public static final int FloatingActionButton_android_enabled = 0;
  public static final int FloatingActionButton_backgroundTint = 1;
  public static final int FloatingActionButton_backgroundTintMode = 2;
  public static final int FloatingActionButton_borderWidth = 3;
  public static final int FloatingActionButton_elevation = 4;
  public static final int FloatingActionButton_ensureMinTouchTargetSize = 5;
  public static final int FloatingActionButton_fabCustomSize = 6;
  /**
   * For example, fabSize is 7, so it selects the eighth id in the array.
   */
  public static final int FloatingActionButton_fabSize = 7;
  public static final int FloatingActionButton_fab_colorDisabled = 8;
  public static final int FloatingActionButton_fab_colorNormal = 9;
  public static final int FloatingActionButton_fab_colorPressed = 10;
  public static final int FloatingActionButton_fab_colorRipple = 11;
  public static final int FloatingActionButton_fab_shadow = 12;
  public static final int FloatingActionButton_fab_type = 13;
  public static final int FloatingActionButton_hideMotionSpec = 14;
  public static final int FloatingActionButton_hoveredFocusedTranslationZ = 15;
  public static final int FloatingActionButton_maxImageSize = 16;
  public static final int FloatingActionButton_pressedTranslationZ = 17;
  public static final int FloatingActionButton_rippleColor = 18;
  public static final int FloatingActionButton_shapeAppearance = 19;
  public static final int FloatingActionButton_shapeAppearanceOverlay = 20;
  public static final int FloatingActionButton_showMotionSpec = 21;
  /**
   * The last index, 22, matches the array's final entry, which makes the array length 23.
   */
  public static final int FloatingActionButton_useCompatPadding = 22;

  /** Attribute ids, indexed by the constants above. */
  public static final int[] FloatingActionButton = {
    0x0101000e, 0x7f040055, 0x7f040056, 0x7f040072,
    0x7f0401dd, 0x7f0401ec, 0x7f040212, 0x7f040213,
    0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217,
    0x7f040218, 0x7f040219, 0x7f04026e, 0x7f040279,
    0x7f04038e, 0x7f040409, 0x7f04042b, 0x7f040456,
    0x7f040459, 0x7f040461, 0x7f0405a6
  };
}
