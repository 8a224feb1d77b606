/*
 * Groups named int constants, each inlined by javac into callers, so editing a value needs those
 * callers recompiled. Every value has the high half 0x7f12, and no two are equal.
 */
package app.res2;

public final class StringRes {
	/**
	 * The abc_* strings fill 0x7f120003 to 0x7f12001d without gaps, one value per listed name.
	 */
	public static final int abc_action_bar_home_description = 0x7f120003;
	public static final int abc_action_bar_up_description = 0x7f120004;
	public static final int abc_action_menu_overflow_description = 0x7f120005;
	public static final int abc_action_mode_done = 0x7f120006;
	public static final int abc_activity_chooser_view_see_all = 0x7f120007;
	public static final int abc_activitychooserview_choose_application = 0x7f120008;
	public static final int abc_capital_off = 0x7f120009;
	public static final int abc_capital_on = 0x7f12000a;
	public static final int abc_menu_alt_shortcut_label = 0x7f12000b;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;
	public static final int abc_menu_delete_shortcut_label = 0x7f12000d;
	public static final int abc_menu_enter_shortcut_label = 0x7f12000e;
	public static final int abc_menu_function_shortcut_label = 0x7f12000f;
	public static final int abc_menu_meta_shortcut_label = 0x7f120010;
	public static final int abc_menu_shift_shortcut_label = 0x7f120011;
	public static final int abc_menu_space_shortcut_label = 0x7f120012;
	public static final int abc_menu_sym_shortcut_label = 0x7f120013;
	public static final int abc_prepend_shortcut_label = 0x7f120014;
	public static final int abc_search_hint = 0x7f120015;
	public static final int abc_searchview_description_clear = 0x7f120016;
	public static final int abc_searchview_description_query = 0x7f120017;
	public static final int abc_searchview_description_search = 0x7f120018;
	public static final int abc_searchview_description_submit = 0x7f120019;
	public static final int abc_searchview_description_voice = 0x7f12001a;
	public static final int abc_shareactionprovider_share_with = 0x7f12001b;
	public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;
	public static final int abc_toolbar_collapse_description = 0x7f12001d;
	/**
	 * These crop_image_menu_* names match constants in IdRes but hold different values:
	 * crop_image_menu_rotate_left is 0x7f1201a9 here and 0x7f0a01a3 there.
	 */
	public static final int crop_image_menu_crop = 0x7f1201a5;
	public static final int crop_image_menu_flip = 0x7f1201a6;
	public static final int crop_image_menu_flip_horizontally = 0x7f1201a7;
	public static final int crop_image_menu_flip_vertically = 0x7f1201a8;
	public static final int crop_image_menu_rotate_left = 0x7f1201a9;
	public static final int crop_image_menu_rotate_right = 0x7f1201aa;
	/**
	 * search_menu_title and status_bar_notification_info_overflow lie far from the other runs, at
	 * 0x7f1205a7 and 0x7f1205e8.
	 */
	public static final int search_menu_title = 0x7f1205a7;
	public static final int status_bar_notification_info_overflow = 0x7f1205e8;
	/**
	 * The two crop_image_activity_* entries, 0x7f1201a3 and 0x7f1201a4, sit just below
	 * crop_image_menu_crop, yet they are listed after larger values such as 0x7f1205e8, so the
	 * list is not in value order.
	 */
	public static final int crop_image_activity_no_permissions = 0x7f1201a3;
	public static final int crop_image_activity_title = 0x7f1201a4;
	public static final int pick_image_intent_chooser_title = 0x7f120509;
}
