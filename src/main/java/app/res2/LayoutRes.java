/*
 * Groups named int constants, each a compile-time constant that javac inlines into callers, so a
 * change here only reaches code recompiled against it. Every value has the high half 0x7f0d, and
 * no value repeats.
 */
package app.res2;

public final class LayoutRes {
	/**
	 * The abc_* entries take the unbroken run 0x7f0d0001 to 0x7f0d001c in listing order, one value
	 * per name.
	 */
	public static final int abc_action_bar_title_item = 0x7f0d0001;
	public static final int abc_action_bar_up_container = 0x7f0d0002;
	public static final int abc_action_menu_item_layout = 0x7f0d0003;
	public static final int abc_action_menu_layout = 0x7f0d0004;
	public static final int abc_action_mode_bar = 0x7f0d0005;
	public static final int abc_action_mode_close_item_material = 0x7f0d0006;
	public static final int abc_activity_chooser_view = 0x7f0d0007;
	public static final int abc_activity_chooser_view_list_item = 0x7f0d0008;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0d0009;
	public static final int abc_alert_dialog_material = 0x7f0d000a;
	public static final int abc_alert_dialog_title_material = 0x7f0d000b;
	public static final int abc_cascading_menu_item_layout = 0x7f0d000c;
	public static final int abc_dialog_title_material = 0x7f0d000d;
	public static final int abc_expanded_menu_layout = 0x7f0d000e;
	public static final int abc_list_menu_item_checkbox = 0x7f0d000f;
	public static final int abc_list_menu_item_icon = 0x7f0d0010;
	public static final int abc_list_menu_item_layout = 0x7f0d0011;
	public static final int abc_list_menu_item_radio = 0x7f0d0012;
	public static final int abc_popup_menu_header_item_layout = 0x7f0d0013;
	public static final int abc_popup_menu_item_layout = 0x7f0d0014;
	public static final int abc_screen_content_include = 0x7f0d0015;
	public static final int abc_screen_simple = 0x7f0d0016;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0017;
	public static final int abc_screen_toolbar = 0x7f0d0018;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0019;
	public static final int abc_search_view = 0x7f0d001a;
	public static final int abc_select_dialog_material = 0x7f0d001b;
	public static final int abc_tooltip = 0x7f0d001c;
	/**
	 * crop_image_view is 0x7f0d00be but is listed before crop_image_activity at 0x7f0d00bd, so
	 * listing order does not follow value order.
	 */
	public static final int crop_image_view = 0x7f0d00be;
	public static final int crop_image_activity = 0x7f0d00bd;
	/**
	 * The notification_* values are not consecutive: 0x7f0d0247 is followed by 0x7f0d024e, and
	 * 0x7f0d024f by 0x7f0d0253.
	 */
	public static final int notification_action = 0x7f0d0246;
	public static final int notification_action_tombstone = 0x7f0d0247;
	public static final int notification_template_custom_big = 0x7f0d024e;
	public static final int notification_template_icon_group = 0x7f0d024f;
	public static final int notification_template_part_chronometer = 0x7f0d0253;
	public static final int notification_template_part_time = 0x7f0d0254;
	/**
	 * The three select_dialog_* entries run from 0x7f0d026d to 0x7f0d026f, and
	 * support_simple_spinner_dropdown_item, at 0x7f0d0276, is the highest value here.
	 */
	public static final int select_dialog_item_material = 0x7f0d026d;
	public static final int select_dialog_multichoice_material = 0x7f0d026e;
	public static final int select_dialog_singlechoice_material = 0x7f0d026f;
	public static final int support_simple_spinner_dropdown_item = 0x7f0d0276;
}
