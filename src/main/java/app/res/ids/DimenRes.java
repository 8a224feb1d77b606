/*
 * Holds dimension resource ids as int constants for code that needs a size, margin or padding id
 * by name. Most fields are constant expressions that the compiler inlines into readers, so a
 * changed value only reaches classes recompiled against it; nine are blank finals assigned in the
 * static block and read from the class at run time once it initializes.
 */
package app.res.ids;

/**
 *
 * Dimension resource ids.
 *
 */
public final class DimenRes {

     /**
      * From here to abc_floating_window_z (2131165238) the ids run without gaps, forty-eight
      * entries starting at 2131165191 whose value order matches their name order.
      */
     public static final int abc_action_bar_content_inset_material = 2131165191;
     public static final int abc_action_bar_content_inset_with_nav = 2131165192;
     public static final int abc_action_bar_default_height_material = 2131165193;
     public static final int abc_action_bar_default_padding_end_material = 2131165194;
     public static final int abc_action_bar_default_padding_start_material = 2131165195;
     public static final int abc_action_bar_elevation_material = 2131165196;
     public static final int abc_action_bar_icon_vertical_padding_material = 2131165197;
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
     public static final int abc_disabled_alpha_material_dark = 2131165230;
     public static final int abc_disabled_alpha_material_light = 2131165231;
     public static final int abc_dropdownitem_icon_width = 2131165232;
     public static final int abc_dropdownitem_text_padding_left = 2131165233;
     public static final int abc_dropdownitem_text_padding_right = 2131165234;
     public static final int abc_edit_text_inset_bottom_material = 2131165235;
     public static final int abc_edit_text_inset_horizontal_material = 2131165236;
     public static final int abc_edit_text_inset_top_material = 2131165237;
     public static final int abc_floating_window_z = 2131165238;
     /**
      * No field in this class holds 2131165239 to 2131165241, so this entry jumps to 2131165242.
      */
     public static final int abc_list_item_padding_horizontal_material = 2131165242;
     public static final int abc_panel_menu_list_width = 2131165243;
     public static final int abc_progress_bar_height_material = 2131165244;
     public static final int abc_search_view_preferred_height = 2131165245;
     public static final int abc_search_view_preferred_width = 2131165246;
     public static final int abc_seekbar_track_background_height_material = 2131165247;
     public static final int abc_seekbar_track_progress_height_material = 2131165248;
     public static final int abc_select_dialog_padding_start_material = 2131165249;
     /**
      * Another three-id gap: abc_select_dialog_padding_start_material is 2131165249 and this entry
      * is 2131165253.
      */
     public static final int abc_switch_padding = 2131165253;
     /**
      * The eighteen abc_text_size entries hold 2131165254 through 2131165271, one per name in text
      * order, so body_1 precedes body_2 and display_1 through display_4 are consecutive.
      */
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
     public static final int abc_text_size_menu_header_material = 2131165265;
     public static final int abc_text_size_menu_material = 2131165266;
     public static final int abc_text_size_small_material = 2131165267;
     public static final int abc_text_size_subhead_material = 2131165268;
     public static final int abc_text_size_subtitle_material_toolbar = 2131165269;
     public static final int abc_text_size_title_material = 2131165270;
     public static final int abc_text_size_title_material_toolbar = 2131165271;
     /**
      * The compat_ ids begin at 2131165300, twenty-nine above the last abc_ entry, and run seven
      * in a row to 2131165306.
      */
     public static final int compat_button_inset_horizontal_material = 2131165300;
     public static final int compat_button_inset_vertical_material = 2131165301;
     public static final int compat_button_padding_horizontal_material = 2131165302;
     public static final int compat_button_padding_vertical_material = 2131165303;
     public static final int compat_control_corner_material = 2131165304;
     public static final int compat_notification_large_icon_max_height = 2131165305;
     public static final int compat_notification_large_icon_max_width = 2131165306;
     /**
      * These two (2131165433, 2131165434) come directly before error_text_margin_top, whose
      * 2131165435 is set in the static block.
      */
     public static final int disabled_alpha_material_dark = 2131165433;
     public static final int disabled_alpha_material_light = 2131165434;
     /**
      * Blank final: having no constant value, it cannot appear in a switch case label or an
      * annotation element, and reading it makes DimenRes initialize and run its static block
      * first.
      */
     public static final int error_text_margin_top;
     public static final int error_text_size;
     /**
      * The highlight_alpha and hint_alpha entries fill 2131165506 through 2131165512 with no gaps;
      * _colored sorts before _dark and _light by name and by value.
      */
     public static final int highlight_alpha_material_colored = 2131165506;
     public static final int highlight_alpha_material_dark = 2131165507;
     public static final int highlight_alpha_material_light = 2131165508;
     public static final int hint_alpha_material_dark = 2131165509;
     public static final int hint_alpha_material_light = 2131165510;
     public static final int hint_pressed_alpha_material_dark = 2131165511;
     public static final int hint_pressed_alpha_material_light = 2131165512;
     /**
      * Fifteen notification_ ids run from 2131165969 to 2131165983;
      * notification_top_pad_large_text takes the last because it sorts after notification_top_pad.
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
     public static final int notification_top_pad_large_text = 2131165983;
     /**
      * section_reduction's static value 2131166009 falls between notification_top_pad_large_text
      * (2131165983) and text_margin_bottom (2131166068), matching its place in name order.
      */
     public static final int section_reduction;
     /**
      * text_margin_bottom and text_size get 2131166068 and 2131166069, directly below
      * tooltip_corner_radius at 2131166070.
      */
     public static final int text_margin_bottom;
     public static final int text_size;
     /**
      * Eight tooltip_ entries hold 2131166070 to 2131166077; precise_anchor_extra_offset precedes
      * precise_anchor_threshold both by name and by value.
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
      * The four underline_ blank finals receive 2131166100 to 2131166103 in the block below,
      * ordered error, selected, stroke, width as their names sort.
      */
     public static final int underline_error_stroke_width;
     public static final int underline_selected_stroke_width;
     public static final int underline_stroke_width;
     public static final int underline_width;

    static {
        // Java requires each blank static final to be assigned exactly once in a static
        // initializer, so a field added above without an assignment here, or assigned twice, fails
        // to compile.
        error_text_margin_top = 2131165435;
        error_text_size = 2131165436;
        section_reduction = 2131166009;
        text_margin_bottom = 2131166068;
        text_size = 2131166069;
        // These four assignments do not depend on each other, so their order within the block has
        // no effect.
        underline_error_stroke_width = 2131166100;
        underline_selected_stroke_width = 2131166101;
        underline_stroke_width = 2131166102;
        underline_width = 2131166103;
    }

}
