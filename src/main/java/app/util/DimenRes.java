/*
 * Named int constants whose values rise strictly from each declaration to the next, in the order
 * their names sort as text. All are compile-time constants, so javac copies each literal into the
 * classes that read it. A number changed here takes effect there only after those classes are
 * recompiled. The blank lines between entries affect neither order nor values.
 */
package app.util;

/**
 * The class is final and declares no constructor. Only the static constants live here, so an
 * instance would hold no state.
 */
public final class DimenRes {

    /**
     * The abc_ block is one unbroken run of 81 values, from 2131165191 through 2131165271.
     */
    public static final int abc_action_bar_content_inset_material = 2131165191;
    public static final int abc_action_bar_content_inset_with_nav = 2131165192;
    public static final int abc_action_bar_default_height_material = 2131165193;
    public static final int abc_action_bar_default_padding_end_material = 2131165194;
    public static final int abc_action_bar_default_padding_start_material = 2131165195;
    public static final int abc_action_bar_elevation_material = 2131165196;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165197;
    /**
     * Within a shared prefix the rest of the name decides the order: overflow_padding_end at
     * 2131165198 precedes overflow_padding_start at 2131165199 because "end" sorts before "start".
     */
    public static final int abc_action_bar_overflow_padding_end_material = 2131165198;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165199;
    public static final int abc_action_bar_stacked_max_height = 2131165200;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165201;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165202;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165203;
    public static final int abc_action_button_min_height_material = 2131165204;
    public static final int abc_action_button_min_width_material = 2131165205;
    public static final int abc_action_button_min_width_overflow_material = 2131165206;
    public static final int abc_alert_dialog_button_bar_height = 2131165207;
    public static final int abc_alert_dialog_button_dimen = 2131165208;
    public static final int abc_button_inset_horizontal_material = 2131165209;
    public static final int abc_button_inset_vertical_material = 2131165210;
    public static final int abc_button_padding_horizontal_material = 2131165211;
    public static final int abc_button_padding_vertical_material = 2131165212;
    public static final int abc_cascading_menus_min_smallest_width = 2131165213;
    public static final int abc_config_prefDialogWidth = 2131165214;
    public static final int abc_control_corner_material = 2131165215;
    public static final int abc_control_inset_material = 2131165216;
    public static final int abc_control_padding_material = 2131165217;
    public static final int abc_dialog_corner_radius_material = 2131165218;
    public static final int abc_dialog_fixed_height_major = 2131165219;
    public static final int abc_dialog_fixed_height_minor = 2131165220;
    public static final int abc_dialog_fixed_width_major = 2131165221;
    public static final int abc_dialog_fixed_width_minor = 2131165222;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165223;
    public static final int abc_dialog_list_padding_top_no_title = 2131165224;
    public static final int abc_dialog_min_width_major = 2131165225;
    public static final int abc_dialog_min_width_minor = 2131165226;
    public static final int abc_dialog_padding_material = 2131165227;
    public static final int abc_dialog_padding_top_material = 2131165228;
    public static final int abc_dialog_title_divider_material = 2131165229;
    /**
     * abc_disabled_alpha_material_dark and its _light twin are 2131165230 and 2131165231. Every
     * _dark entry in this class is followed by its _light twin at the next value.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165230;
    public static final int abc_disabled_alpha_material_light = 2131165231;
    public static final int abc_dropdownitem_icon_width = 2131165232;
    public static final int abc_dropdownitem_text_padding_left = 2131165233;
    public static final int abc_dropdownitem_text_padding_right = 2131165234;
    public static final int abc_edit_text_inset_bottom_material = 2131165235;
    public static final int abc_edit_text_inset_horizontal_material = 2131165236;
    public static final int abc_edit_text_inset_top_material = 2131165237;
    public static final int abc_floating_window_z = 2131165238;

    public static final int abc_list_item_height_large_material = 2131165239;

    public static final int abc_list_item_height_material = 2131165240;

    public static final int abc_list_item_height_small_material = 2131165241;

    public static final int abc_list_item_padding_horizontal_material = 2131165242;

    public static final int abc_panel_menu_list_width = 2131165243;

    public static final int abc_progress_bar_height_material = 2131165244;

    public static final int abc_search_view_preferred_height = 2131165245;

    public static final int abc_search_view_preferred_width = 2131165246;
    public static final int abc_seekbar_track_background_height_material = 2131165247;
    public static final int abc_seekbar_track_progress_height_material = 2131165248;
    public static final int abc_select_dialog_padding_start_material = 2131165249;
    /**
     * The three abc_star_ entries take 2131165250 to 2131165252 in text order of their suffixes:
     * big, medium, small.
     */
    public static final int abc_star_big = 2131165250;
    public static final int abc_star_medium = 2131165251;
    public static final int abc_star_small = 2131165252;
    public static final int abc_switch_padding = 2131165253;

    public static final int abc_text_size_body_1_material = 2131165254;

    public static final int abc_text_size_body_2_material = 2131165255;

    public static final int abc_text_size_button_material = 2131165256;

    public static final int abc_text_size_caption_material = 2131165257;

    public static final int abc_text_size_display_1_material = 2131165258;

    public static final int abc_text_size_display_2_material = 2131165259;

    public static final int abc_text_size_display_3_material = 2131165260;

    public static final int abc_text_size_display_4_material = 2131165261;

    public static final int abc_text_size_headline_material = 2131165262;

    public static final int abc_text_size_large_material = 2131165263;

    public static final int abc_text_size_medium_material = 2131165264;

    /**
     * abc_text_size_menu_header_material at 2131165265 comes before abc_text_size_menu_material at
     * 2131165266 because, after "menu_", h sorts before m.
     */
    public static final int abc_text_size_menu_header_material = 2131165265;

    public static final int abc_text_size_menu_material = 2131165266;

    public static final int abc_text_size_small_material = 2131165267;

    public static final int abc_text_size_subhead_material = 2131165268;

    public static final int abc_text_size_subtitle_material_toolbar = 2131165269;

    /**
     * Here title_material at 2131165270 is followed by title_material_toolbar at 2131165271: where
     * one name is a prefix of another, the shorter one comes first.
     */
    public static final int abc_text_size_title_material = 2131165270;

    public static final int abc_text_size_title_material_toolbar = 2131165271;
    /**
     * After 2131165271 the numbers jump by 29 to 2131165300. The seven compat_ entries then run
     * without a gap to 2131165306.
     */
    public static final int compat_button_inset_horizontal_material = 2131165300;
    public static final int compat_button_inset_vertical_material = 2131165301;
    public static final int compat_button_padding_horizontal_material = 2131165302;
    public static final int compat_button_padding_vertical_material = 2131165303;
    public static final int compat_control_corner_material = 2131165304;
    public static final int compat_notification_large_icon_max_height = 2131165305;
    public static final int compat_notification_large_icon_max_width = 2131165306;

    /**
     * The disabled_alpha_ dark and light entries take 2131165433 and 2131165434, which is 127 past
     * the last compat_ value.
     */
    public static final int disabled_alpha_material_dark = 2131165433;
    public static final int disabled_alpha_material_light = 2131165434;

    /**
     * highlight_alpha_ has three entries. _colored sorts first and takes 2131165506, ahead of the
     * dark and light pair at 2131165507 and 2131165508.
     */
    public static final int highlight_alpha_material_colored = 2131165506;
    public static final int highlight_alpha_material_dark = 2131165507;
    public static final int highlight_alpha_material_light = 2131165508;

    /**
     * The hint_ entries continue directly from highlight_alpha_material_light, from 2131165509 to
     * 2131165512, with the plain alpha pair before the pressed pair.
     */
    public static final int hint_alpha_material_dark = 2131165509;
    public static final int hint_alpha_material_light = 2131165510;
    public static final int hint_pressed_alpha_material_dark = 2131165511;
    public static final int hint_pressed_alpha_material_light = 2131165512;

    /**
     * The 15 notification_ constants fill 2131165969 to 2131165983 with no gap.
     */
    public static final int notification_action_icon_size = 2131165969;
    public static final int notification_action_text_size = 2131165970;
    public static final int notification_big_circle_margin = 2131165971;
    public static final int notification_content_margin_start = 2131165972;
    public static final int notification_large_icon_height = 2131165973;
    public static final int notification_large_icon_width = 2131165974;
    public static final int notification_main_column_padding_top = 2131165975;
    public static final int notification_media_narrow_margin = 2131165976;
    public static final int notification_right_icon_size = 2131165977;
    public static final int notification_right_side_padding_top = 2131165978;
    public static final int notification_small_icon_background_padding = 2131165979;
    public static final int notification_small_icon_size_as_large = 2131165980;
    public static final int notification_subtext_size = 2131165981;
    public static final int notification_top_pad = 2131165982;
    /**
     * notification_top_pad at 2131165982 precedes this entry at 2131165983, because the shorter
     * name sorts first.
     */
    public static final int notification_top_pad_large_text = 2131165983;

    /**
     * The eight tooltip_ constants occupy 2131166070 to 2131166077, and the ucrop_ block starts at
     * the very next value.
     */
    public static final int tooltip_corner_radius = 2131166070;

    public static final int tooltip_horizontal_padding = 2131166071;

    public static final int tooltip_margin = 2131166072;

    public static final int tooltip_precise_anchor_extra_offset = 2131166073;

    public static final int tooltip_precise_anchor_threshold = 2131166074;

    public static final int tooltip_vertical_padding = 2131166075;

    public static final int tooltip_y_offset_non_touch = 2131166076;

    public static final int tooltip_y_offset_touch = 2131166077;

    /**
     * The 22 ucrop_ constants run unbroken from 2131166078 to 2131166099.
     */
    public static final int ucrop_default_crop_frame_stoke_width = 2131166078;

    public static final int ucrop_default_crop_grid_stoke_width = 2131166079;

    public static final int ucrop_default_crop_logo_size = 2131166080;

    public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 2131166081;

    public static final int ucrop_default_crop_rect_corner_touch_threshold = 2131166082;

    public static final int ucrop_default_crop_rect_min_size = 2131166083;

    public static final int ucrop_height_crop_aspect_ratio_text = 2131166084;

    public static final int ucrop_height_divider_shadow = 2131166085;

    public static final int ucrop_height_horizontal_wheel_progress_line = 2131166086;

    /**
     * ucrop_height_wrapper_controls and ucrop_height_wrapper_states are 2131166087 and 2131166088.
     * The margin_ entries follow directly at 2131166089 to 2131166091.
     */
    public static final int ucrop_height_wrapper_controls = 2131166087;
    public static final int ucrop_height_wrapper_states = 2131166088;
    public static final int ucrop_margin_horizontal_wheel_progress_line = 2131166089;
    public static final int ucrop_margin_top_controls_text = 2131166090;
    public static final int ucrop_margin_top_widget_text = 2131166091;

    public static final int ucrop_padding_crop_frame = 2131166092;

    public static final int ucrop_progress_size = 2131166093;

    public static final int ucrop_size_dot_scale_text_view = 2131166094;
    public static final int ucrop_size_wrapper_rotate_button = 2131166095;

    public static final int ucrop_text_size_controls_text = 2131166096;

    public static final int ucrop_text_size_widget_text = 2131166097;

    public static final int ucrop_width_horizontal_wheel_progress_line = 2131166098;

    /**
     * This constant holds 2131166099, the largest value in the class.
     */
    public static final int ucrop_width_middle_wheel_progress_line = 2131166099;

}
