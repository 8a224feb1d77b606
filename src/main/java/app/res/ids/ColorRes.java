/*
 * Holds color resource ids as int constants, read by name wherever a color id is needed. Most are
 * compile-time constants, which the compiler copies into every class that reads them, so a changed
 * value reaches only recompiled readers; four are blank finals that the static block assigns when
 * the class initializes, so they are read at run time instead.
 */
package app.res.ids;

/**
 *
 * Color resource ids.
 *
 */
public final class ColorRes {

     /**
      * Values rise with the names' text order, e.g.
      * abc_background_cache_hint_selector_material_dark is 2131099686 and its _light twin
      * 2131099687.
      */
     public static final int abc_background_cache_hint_selector_material_dark = 2131099686;
     public static final int abc_background_cache_hint_selector_material_light = 2131099687;
     public static final int abc_btn_colored_borderless_text_material = 2131099688;
     public static final int abc_btn_colored_text_material = 2131099689;
     public static final int abc_color_highlight_material = 2131099690;
     /**
      * Two ids are skipped between abc_color_highlight_material (2131099690) and this entry
      * (2131099693), so an id cannot be computed by adding an offset to a neighbour.
      */
     public static final int abc_hint_foreground_material_dark = 2131099693;
     public static final int abc_hint_foreground_material_light = 2131099694;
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
     public static final int abc_tint_btn_checkable = 2131099705;
     public static final int abc_tint_default = 2131099706;
     public static final int abc_tint_edittext = 2131099707;
     public static final int abc_tint_seek_thumb = 2131099708;
     public static final int abc_tint_spinner = 2131099709;
     public static final int abc_tint_switch_track = 2131099710;
     /**
      * Each _dark entry sits one below its _light partner, as accent_material_dark 2131099717 and
      * accent_material_light 2131099718 show.
      */
     public static final int accent_material_dark = 2131099717;
     public static final int accent_material_light = 2131099718;
     public static final int background_floating_material_dark = 2131099724;
     public static final int background_floating_material_light = 2131099725;
     public static final int background_material_dark = 2131099726;
     public static final int background_material_light = 2131099727;
     public static final int bright_foreground_disabled_material_dark = 2131099777;
     public static final int bright_foreground_disabled_material_light = 2131099778;
     public static final int bright_foreground_inverse_material_dark = 2131099779;
     public static final int bright_foreground_inverse_material_light = 2131099780;
     public static final int bright_foreground_material_dark = 2131099781;
     public static final int bright_foreground_material_light = 2131099782;
     public static final int button_material_dark = 2131099789;
     public static final int button_material_light = 2131099790;
     public static final int dim_foreground_disabled_material_dark = 2131099961;
     public static final int dim_foreground_disabled_material_light = 2131099962;
     public static final int dim_foreground_material_dark = 2131099963;
     public static final int dim_foreground_material_light = 2131099964;
     /**
      * Declared without a value and assigned in the static block; it is not a constant expression,
      * so unlike the initialized fields it cannot serve as a switch case label.
      */
     public static final int error_color;
     /**
      * error_color receives 2131099972 in the static block, one below this entry's 2131099973,
      * keeping the name order intact.
      */
     public static final int error_color_material_dark = 2131099973;
     public static final int error_color_material_light = 2131099974;
     public static final int foreground_material_dark = 2131099987;
     public static final int foreground_material_light = 2131099988;
     public static final int highlighted_text_material_dark = 2131100013;
     public static final int highlighted_text_material_light = 2131100014;
     public static final int material_blue_grey_800 = 2131100364;
     public static final int material_blue_grey_900 = 2131100365;
     public static final int material_blue_grey_950 = 2131100366;
     public static final int material_deep_teal_200 = 2131100368;
     public static final int material_deep_teal_500 = 2131100369;
     public static final int material_grey_100 = 2131100436;
     public static final int material_grey_300 = 2131100437;
     /**
      * material_grey_50 gets 2131100438, after material_grey_300 at 2131100437, because ordering
      * follows the name as text, where "50" sorts after "300".
      */
     public static final int material_grey_50 = 2131100438;
     public static final int material_grey_600 = 2131100439;
     public static final int material_grey_800 = 2131100440;
     public static final int material_grey_850 = 2131100441;
     public static final int material_grey_900 = 2131100442;
     public static final int notification_action_color_filter = 2131100562;
     public static final int notification_icon_bg_color = 2131100563;
     public static final int primary_dark_material_dark = 2131100596;
     public static final int primary_dark_material_light = 2131100597;
     public static final int primary_material_dark = 2131100598;
     public static final int primary_material_light = 2131100599;
     public static final int primary_text_default_material_dark = 2131100601;
     public static final int primary_text_default_material_light = 2131100602;
     public static final int primary_text_disabled_material_dark = 2131100603;
     public static final int primary_text_disabled_material_light = 2131100604;
     public static final int ripple_material_dark = 2131100958;
     public static final int ripple_material_light = 2131100959;
     public static final int secondary_text_default_material_dark = 2131100965;
     public static final int secondary_text_default_material_light = 2131100966;
     public static final int secondary_text_disabled_material_dark = 2131100967;
     public static final int secondary_text_disabled_material_light = 2131100968;
     public static final int switch_thumb_disabled_material_dark = 2131101005;
     public static final int switch_thumb_disabled_material_light = 2131101006;
     public static final int switch_thumb_material_dark = 2131101007;
     public static final int switch_thumb_material_light = 2131101008;
     public static final int switch_thumb_normal_material_dark = 2131101009;
     public static final int switch_thumb_normal_material_light = 2131101010;
     /**
      * text_color's static value 2131101027 falls between switch_thumb_normal_material_light
      * (2131101010) and tooltip_background_dark (2131101037), matching its place by name.
      */
     public static final int text_color;
     public static final int tooltip_background_dark = 2131101037;
     public static final int tooltip_background_light = 2131101038;
     /**
      * Reading either underline field, unlike reading a constant, forces ColorRes to initialize
      * first, which runs the static block.
      */
     public static final int underline_default_color;
     public static final int underline_selected_color;

    static {
        // Each blank final must be assigned exactly once here or the class fails to compile; none
        // reads another, so the order of these lines has no effect.
        error_color = 2131099972;
        text_color = 2131101027;
        underline_default_color = 2131101152;
        underline_selected_color = 2131101153;
    }

}
