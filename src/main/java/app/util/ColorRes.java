/*
 * Named int constants whose values rise from each declaration to the next, in the same order as
 * their names sort as text. Each is a static final field with a literal value, so javac copies the
 * number into every class that reads it. A value changed here reaches those classes only after
 * they are recompiled as well.
 */
package app.util;

/**
 * The class is final and declares no constructor. It holds only the static constants, so an
 * instance would carry no state.
 */
public final class ColorRes {

    /**
     * The 25 abc_ entries use every value from 2131099686 to 2131099710 with no gap. Each number
     * is written as a literal, so adding or removing an entry leaves its neighbours' values
     * unchanged.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099686;
    public static final int abc_background_cache_hint_selector_material_light = 2131099687;
    public static final int abc_btn_colored_borderless_text_material = 2131099688;
    public static final int abc_btn_colored_text_material = 2131099689;
    public static final int abc_color_highlight_material = 2131099690;
    /**
     * abc_decor_view_status_guard and its _light variant take the consecutive values 2131099691
     * and 2131099692, and no _dark twin exists.
     */
    public static final int abc_decor_view_status_guard = 2131099691;
    public static final int abc_decor_view_status_guard_light = 2131099692;
    public static final int abc_hint_foreground_material_dark = 2131099693;
    public static final int abc_hint_foreground_material_light = 2131099694;
    public static final int abc_primary_text_disable_only_material_dark = 2131099695;
    public static final int abc_primary_text_disable_only_material_light = 2131099696;
    public static final int abc_primary_text_material_dark = 2131099697;
    public static final int abc_primary_text_material_light = 2131099698;
    /**
     * The bare abc_search_url_text sorts first at 2131099699. The _normal, _pressed and _selected
     * entries follow at 2131099700, 2131099701 and 2131099702.
     */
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
     * The run breaks here: abc_tint_switch_track ends at 2131099710, and the six numbers from
     * 2131099711 to 2131099716 have no name in this class.
     */
    public static final int accent_material_dark = 2131099717;
    public static final int accent_material_light = 2131099718;

    /**
     * The values skip 2131099719 to 2131099721 and resume here. The androidx_ and background_
     * entries then run without a gap up to 2131099727.
     */
    public static final int androidx_core_ripple_material_light = 2131099722;
    public static final int androidx_core_secondary_text_default_material_light = 2131099723;
    public static final int background_floating_material_dark = 2131099724;
    public static final int background_floating_material_light = 2131099725;
    public static final int background_material_dark = 2131099726;
    public static final int background_material_light = 2131099727;
    /**
     * Forty-nine unnamed numbers lie between background_material_light at 2131099727 and this
     * value, 2131099777.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099777;
    public static final int bright_foreground_disabled_material_light = 2131099778;
    public static final int bright_foreground_inverse_material_dark = 2131099779;
    public static final int bright_foreground_inverse_material_light = 2131099780;
    public static final int bright_foreground_material_dark = 2131099781;
    public static final int bright_foreground_material_light = 2131099782;
    /**
     * In this class each _dark constant is followed by its _light twin at the next value, as here
     * with 2131099789 and 2131099790.
     */
    public static final int button_material_dark = 2131099789;
    public static final int button_material_light = 2131099790;
    public static final int dim_foreground_disabled_material_dark = 2131099961;
    public static final int dim_foreground_disabled_material_light = 2131099962;
    public static final int dim_foreground_material_dark = 2131099963;
    public static final int dim_foreground_material_light = 2131099964;
    public static final int error_color_material_dark = 2131099973;
    public static final int error_color_material_light = 2131099974;
    public static final int foreground_material_dark = 2131099987;
    public static final int foreground_material_light = 2131099988;
    public static final int highlighted_text_material_dark = 2131100013;
    public static final int highlighted_text_material_light = 2131100014;
    /**
     * The three material_blue_grey_ values, 2131100364 to 2131100366, are consecutive.
     * material_deep_teal_200 then skips 2131100367.
     */
    public static final int material_blue_grey_800 = 2131100364;
    public static final int material_blue_grey_900 = 2131100365;
    public static final int material_blue_grey_950 = 2131100366;

    public static final int material_deep_teal_200 = 2131100368;
    public static final int material_deep_teal_500 = 2131100369;
    /**
     * The order follows the names as text, not the numbers inside them: material_grey_50 at
     * 2131100438 comes after material_grey_300 at 2131100437 because "5" sorts after "3".
     */
    public static final int material_grey_100 = 2131100436;
    public static final int material_grey_300 = 2131100437;
    public static final int material_grey_50 = 2131100438;
    public static final int material_grey_600 = 2131100439;
    public static final int material_grey_800 = 2131100440;
    public static final int material_grey_850 = 2131100441;
    public static final int material_grey_900 = 2131100442;
    public static final int notification_action_color_filter = 2131100562;
    public static final int notification_icon_bg_color = 2131100563;

    /**
     * The primary_ entries take 2131100596 to 2131100599 and then 2131100601 to 2131100604. The
     * number 2131100600 has no name between primary_material_light and
     * primary_text_default_material_dark.
     */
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

    /**
     * The four secondary_text_ constants run from 2131100965 to 2131100968. The default pair comes
     * before the disabled pair, and each _dark comes before its _light.
     */
    public static final int secondary_text_default_material_dark = 2131100965;
    public static final int secondary_text_default_material_light = 2131100966;
    public static final int secondary_text_disabled_material_dark = 2131100967;
    public static final int secondary_text_disabled_material_light = 2131100968;
    /**
     * Six switch_thumb_ constants fill 2131101005 to 2131101010 with no gap, as three
     * dark-then-light pairs: disabled, bare and normal.
     */
    public static final int switch_thumb_disabled_material_dark = 2131101005;
    public static final int switch_thumb_disabled_material_light = 2131101006;
    public static final int switch_thumb_material_dark = 2131101007;
    public static final int switch_thumb_material_light = 2131101008;
    public static final int switch_thumb_normal_material_dark = 2131101009;
    public static final int switch_thumb_normal_material_light = 2131101010;

    public static final int tooltip_background_dark = 2131101037;
    public static final int tooltip_background_light = 2131101038;


    /**
     * The ucrop_ block is contiguous: 25 constants from 2131101065 to 2131101089. The blank line
     * before ucrop_color_crop_background does not affect the numbering.
     */
    public static final int ucrop_color_active_aspect_ratio = 2131101065;
    public static final int ucrop_color_active_controls_color = 2131101066;
    public static final int ucrop_color_black = 2131101067;
    public static final int ucrop_color_blaze_orange = 2131101068;

    public static final int ucrop_color_crop_background = 2131101069;
    public static final int ucrop_color_default_crop_frame = 2131101070;
    public static final int ucrop_color_default_crop_grid = 2131101071;
    public static final int ucrop_color_default_dimmed = 2131101072;
    public static final int ucrop_color_default_logo = 2131101073;
    public static final int ucrop_color_ebony_clay = 2131101074;
    public static final int ucrop_color_heather = 2131101075;
    public static final int ucrop_color_inactive_aspect_ratio = 2131101076;
    public static final int ucrop_color_inactive_controls_color = 2131101077;
    public static final int ucrop_color_progress_wheel_line = 2131101078;
    public static final int ucrop_color_statusbar = 2131101079;
    public static final int ucrop_color_toolbar = 2131101080;
    public static final int ucrop_color_toolbar_widget = 2131101081;
    public static final int ucrop_color_white = 2131101082;
    public static final int ucrop_color_widget = 2131101083;
    public static final int ucrop_color_widget_active = 2131101084;
    public static final int ucrop_color_widget_background = 2131101085;
    public static final int ucrop_color_widget_rotate_angle = 2131101086;
    public static final int ucrop_color_widget_rotate_mid_line = 2131101087;
    public static final int ucrop_color_widget_text = 2131101088;
    /**
     * This constant holds the largest value in the class, 2131101089.
     */
    public static final int ucrop_scale_text_view_selector = 2131101089;

}
