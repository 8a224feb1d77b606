/*
 * Declares named int constants, one per colour entry, with no methods or state. The names are
 * listed in alphabetical order, and the values rise in the same order with gaps between some
 * neighbours.
 */
package app.res;

/**
 * Every member is a static final int set from a literal, so Java treats each as a compile-time
 * constant and copies its value into any class that reads it. A class compiled against an older
 * value keeps that value until it is itself recompiled.
 */
public final class ColorIds {
  /**
   * Twins named _dark and _light sit on consecutive values, as here. Even so, no value can be
   * worked out from its name or position, because the sequence skips numbers between groups.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099686;
  public static final int abc_background_cache_hint_selector_material_light = 2131099687;
  public static final int abc_color_highlight_material = 2131099690;
  public static final int abc_primary_text_disable_only_material_dark = 2131099695;
  public static final int abc_primary_text_disable_only_material_light = 2131099696;
  public static final int abc_primary_text_material_dark = 2131099697;
  public static final int abc_primary_text_material_light = 2131099698;
  public static final int abc_search_url_text = 2131099699;
  public static final int abc_search_url_text_normal = 2131099700;
  public static final int abc_search_url_text_pressed = 2131099701;
  public static final int abc_search_url_text_selected = 2131099702;
  public static final int abc_secondary_text_material_dark = 2131099703;
  public static final int abc_secondary_text_material_light = 2131099704;
  public static final int accent_material_dark = 2131099717;
  public static final int accent_material_light = 2131099718;
  /**
   * Unprefixed names such as this one and calendar_header have mdtp_ counterparts with different
   * values, so the two sets cannot be swapped for each other.
   */
  public static final int ampm_text_color = 2131099719;
  public static final int background_floating_material_dark = 2131099724;
  public static final int background_floating_material_light = 2131099725;
  public static final int background_material_dark = 2131099726;
  public static final int background_material_light = 2131099727;
  public static final int blue = 2131099773;
  public static final int blue_focused = 2131099775;
  public static final int bright_foreground_disabled_material_dark = 2131099777;
  public static final int bright_foreground_disabled_material_light = 2131099778;
  public static final int bright_foreground_inverse_material_dark = 2131099779;
  public static final int bright_foreground_inverse_material_light = 2131099780;
  public static final int bright_foreground_material_dark = 2131099781;
  public static final int bright_foreground_material_light = 2131099782;
  public static final int button_material_dark = 2131099789;
  public static final int button_material_light = 2131099790;
  public static final int calendar_header = 2131099794;
  public static final int calendar_selected_date_text = 2131099795;
  public static final int circle_background = 2131099807;
  public static final int dark_gray = 2131099901;
  public static final int darker_blue = 2131099904;
  public static final int date_picker_selector_selected_dark_theme = 2131099905;
  public static final int date_picker_selector_unselected_dark_theme = 2131099906;
  public static final int date_picker_text_normal = 2131099907;
  public static final int date_picker_view_animator = 2131099908;
  public static final int dim_foreground_disabled_material_dark = 2131099961;
  public static final int dim_foreground_disabled_material_light = 2131099962;
  public static final int dim_foreground_material_dark = 2131099963;
  public static final int dim_foreground_material_light = 2131099964;
  public static final int done_disabled_dark = 2131099965;
  public static final int done_text_color_dark_disabled = 2131099966;
  public static final int done_text_color_dark_normal = 2131099967;
  public static final int done_text_color_normal = 2131099968;
  public static final int foreground_material_dark = 2131099987;
  public static final int foreground_material_light = 2131099988;
  public static final int highlighted_text_material_dark = 2131100013;
  public static final int highlighted_text_material_light = 2131100014;
  public static final int light_gray = 2131100037;
  public static final int line_dark = 2131100038;
  public static final int material_blue_grey_800 = 2131100364;
  public static final int material_blue_grey_900 = 2131100365;
  public static final int material_blue_grey_950 = 2131100366;
  public static final int material_deep_teal_200 = 2131100368;
  public static final int material_deep_teal_500 = 2131100369;
  /**
   * Ordering is by name as text, not by the number inside it, which is why material_grey_50 takes
   * the value between grey_300 and grey_600.
   */
  public static final int material_grey_100 = 2131100436;
  public static final int material_grey_300 = 2131100437;
  public static final int material_grey_50 = 2131100438;
  public static final int material_grey_600 = 2131100439;
  public static final int material_grey_800 = 2131100440;
  public static final int material_grey_850 = 2131100441;
  public static final int material_grey_900 = 2131100442;
  /**
   * The mdtp_ entries form one unbroken run of consecutive values, one per name, with no gaps
   * inside the block.
   */
  public static final int mdtp_accent_color = 2131100468;
  public static final int mdtp_accent_color_dark = 2131100469;
  public static final int mdtp_accent_color_focused = 2131100470;
  public static final int mdtp_ampm_text_color = 2131100471;
  public static final int mdtp_background_color = 2131100472;
  public static final int mdtp_button_color = 2131100473;
  public static final int mdtp_button_selected = 2131100474;
  public static final int mdtp_calendar_header = 2131100475;
  public static final int mdtp_calendar_selected_date_text = 2131100476;
  public static final int mdtp_circle_background = 2131100477;
  public static final int mdtp_circle_color = 2131100478;
  public static final int mdtp_date_picker_month_day = 2131100479;
  public static final int mdtp_date_picker_month_day_dark_theme = 2131100480;
  public static final int mdtp_date_picker_text_disabled = 2131100481;
  public static final int mdtp_date_picker_text_disabled_dark_theme = 2131100482;
  public static final int mdtp_date_picker_text_highlighted = 2131100483;
  public static final int mdtp_date_picker_text_highlighted_dark_theme = 2131100484;
  public static final int mdtp_date_picker_text_normal = 2131100485;
  public static final int mdtp_date_picker_text_normal_dark_theme = 2131100486;
  public static final int mdtp_date_picker_view_animator = 2131100487;
  public static final int mdtp_date_picker_view_animator_dark = 2131100488;
  public static final int mdtp_date_picker_view_animator_dark_theme = 2131100489;
  public static final int mdtp_done_text_color_disabled = 2131100490;
  public static final int mdtp_done_text_color_normal = 2131100491;
  public static final int mdtp_line_background = 2131100492;
  public static final int mdtp_neutral_pressed = 2131100493;
  public static final int mdtp_numbers_text_color = 2131100494;
  public static final int mdtp_transparent_black = 2131100495;
  public static final int mdtp_white = 2131100496;
  public static final int numbers_text_color = 2131100566;
  public static final int primary_dark_material_dark = 2131100596;
  public static final int primary_dark_material_light = 2131100597;
  public static final int primary_material_dark = 2131100598;
  public static final int primary_material_light = 2131100599;
  public static final int primary_text_default_material_dark = 2131100601;
  public static final int primary_text_default_material_light = 2131100602;
  public static final int primary_text_disabled_material_dark = 2131100603;
  public static final int primary_text_disabled_material_light = 2131100604;
  /**
   * red and red_focused are not consecutive, and no constant declared here uses the values between
   * them.
   */
  public static final int red = 2131100949;
  public static final int red_focused = 2131100954;
  public static final int ripple_material_dark = 2131100958;
  public static final int ripple_material_light = 2131100959;
  /**
   * The sdrp_ block follows straight on from ripple_material_light with no gap and runs directly
   * into secondary_text_default_material_dark.
   */
  public static final int sdrp_done_text_color = 2131100960;
  public static final int sdrp_done_text_color_dark = 2131100961;
  public static final int sdrp_selector = 2131100962;
  public static final int sdrp_selector_dark = 2131100963;
  public static final int sdrp_year_selector = 2131100964;
  public static final int secondary_text_default_material_dark = 2131100965;
  public static final int secondary_text_default_material_light = 2131100966;
  public static final int secondary_text_disabled_material_dark = 2131100967;
  public static final int secondary_text_disabled_material_light = 2131100968;
  /**
   * The six switch_thumb entries are consecutive and come after a gap from the secondary_text
   * block.
   */
  public static final int switch_thumb_disabled_material_dark = 2131101005;
  public static final int switch_thumb_disabled_material_light = 2131101006;
  public static final int switch_thumb_material_dark = 2131101007;
  public static final int switch_thumb_material_light = 2131101008;
  public static final int switch_thumb_normal_material_dark = 2131101009;
  public static final int switch_thumb_normal_material_light = 2131101010;
}
