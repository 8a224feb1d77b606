/*
 * Groups named int constants in one final class with no instance state, read as IdRes.name. Each
 * is a static final int set from a literal, so javac copies the value into every class that uses
 * it, and a changed value only reaches those classes once they are recompiled.
 */
package app.res2;

/**
 * No two constants here share a value, and every value has the high half 0x7f0a. That half differs
 * from the high halves in LayoutRes, MenuRes and StringRes, so a value from this class never
 * equals one from those.
 */
public final class IdRes {
	/**
	 * The list is in neither name order nor value order: action_bar starts at 0x7f0a004f, but
	 * CropOverlayView further down is 0x7f0a0005, so any lookup by value must search rather than
	 * assume sorted order.
	 */
	public static final int action_bar = 0x7f0a004f;
	public static final int action_bar_activity_content = 0x7f0a0050;
	public static final int action_bar_container = 0x7f0a0051;
	public static final int action_bar_root = 0x7f0a0052;
	public static final int action_bar_spinner = 0x7f0a0053;
	public static final int action_bar_subtitle = 0x7f0a0054;
	public static final int action_bar_title = 0x7f0a0055;
	public static final int action_container = 0x7f0a0056;
	public static final int action_context_bar = 0x7f0a0057;
	public static final int action_divider = 0x7f0a0058;
	public static final int action_image = 0x7f0a0059;
	public static final int action_menu_divider = 0x7f0a005a;
	public static final int action_menu_presenter = 0x7f0a005b;
	public static final int action_mode_bar = 0x7f0a005c;
	public static final int action_mode_bar_stub = 0x7f0a005d;
	public static final int action_mode_close_button = 0x7f0a005e;
	public static final int action_text = 0x7f0a005f;
	public static final int actions = 0x7f0a0060;
	/**
	 * Values skip numbers, for example 0x7f0a0061 between actions and
	 * activity_chooser_view_content, so an id cannot be worked out by adding an offset to a
	 * neighbour.
	 */
	public static final int activity_chooser_view_content = 0x7f0a0062;
	public static final int add = 0x7f0a0063;
	public static final int alertTitle = 0x7f0a0075;
	public static final int async = 0x7f0a009a;
	public static final int blocking = 0x7f0a00c8;
	public static final int bottom = 0x7f0a00cb;
	public static final int buttonPanel = 0x7f0a00f0;
	public static final int center = 0x7f0a012a;
	public static final int centerCrop = 0x7f0a012b;
	public static final int centerInside = 0x7f0a012c;
	public static final int checkbox = 0x7f0a0143;
	public static final int chronometer = 0x7f0a014b;
	public static final int content = 0x7f0a017c;
	public static final int contentPanel = 0x7f0a017d;
	/**
	 * The crop_image_menu_* names also appear in StringRes with other values: crop_image_menu_crop
	 * is 0x7f0a019f here but 0x7f1201a5 there, so a shared name never means a shared value.
	 */
	public static final int crop_image_menu_crop = 0x7f0a019f;
	public static final int crop_image_menu_flip = 0x7f0a01a0;
	public static final int crop_image_menu_flip_horizontally = 0x7f0a01a1;
	public static final int crop_image_menu_flip_vertically = 0x7f0a01a2;
	public static final int crop_image_menu_rotate_left = 0x7f0a01a3;
	public static final int crop_image_menu_rotate_right = 0x7f0a01a4;
	/**
	 * cropImageView, at 0x7f0a019e, is listed after the crop_image_menu_* entries yet is one lower
	 * than crop_image_menu_crop.
	 */
	public static final int cropImageView = 0x7f0a019e;
	public static final int custom = 0x7f0a01ab;
	public static final int customPanel = 0x7f0a01ac;
	public static final int decor_content_parent = 0x7f0a01db;
	public static final int default_activity_button = 0x7f0a01dc;
	public static final int edit_query = 0x7f0a022c;
	public static final int end = 0x7f0a023c;
	public static final int expand_activities_button = 0x7f0a0256;
	public static final int expanded_menu = 0x7f0a0257;
	public static final int fitCenter = 0x7f0a026b;
	public static final int forever = 0x7f0a0280;
	public static final int group_divider = 0x7f0a0296;
	public static final int home = 0x7f0a02a9;
	public static final int icon = 0x7f0a02b4;
	public static final int icon_group = 0x7f0a02bb;
	public static final int image = 0x7f0a02c5;
	public static final int info = 0x7f0a0317;
	public static final int italic = 0x7f0a032d;
	public static final int left = 0x7f0a03b3;
	public static final int line1 = 0x7f0a03b9;
	public static final int line3 = 0x7f0a03bb;
	public static final int listMode = 0x7f0a041a;
	public static final int list_item = 0x7f0a0434;
	public static final int message = 0x7f0a04f4;
	public static final int multiply = 0x7f0a0525;
	/**
	 * These three capitalised names hold the lowest values in the class, 0x7f0a0005 to 0x7f0a0009,
	 * even though they are listed near the middle.
	 */
	public static final int CropOverlayView = 0x7f0a0005;
	public static final int CropProgressBar = 0x7f0a0006;
	public static final int ImageView_image = 0x7f0a0009;
	public static final int none = 0x7f0a054e;
	public static final int normal = 0x7f0a054f;
	public static final int notification_background = 0x7f0a0553;
	public static final int notification_main_column = 0x7f0a0555;
	public static final int notification_main_column_container = 0x7f0a0556;
	public static final int off = 0x7f0a055e;
	public static final int on = 0x7f0a0560;
	public static final int onTouch = 0x7f0a0562;
	public static final int oval = 0x7f0a056d;
	public static final int parentPanel = 0x7f0a0579;
	public static final int progress_circular = 0x7f0a05c5;
	public static final int progress_horizontal = 0x7f0a05c6;
	public static final int radio = 0x7f0a05d0;
	public static final int rectangle = 0x7f0a05e2;
	public static final int right = 0x7f0a060c;
	public static final int right_icon = 0x7f0a060e;
	public static final int right_side = 0x7f0a060f;
	public static final int screen = 0x7f0a0622;
	public static final int scrollIndicatorDown = 0x7f0a0624;
	public static final int scrollIndicatorUp = 0x7f0a0625;
	public static final int scrollView = 0x7f0a0626;
	/**
	 * The search_* run has gaps that no constant here fills: after 0x7f0a0631 comes 0x7f0a0633,
	 * and after 0x7f0a0634 comes 0x7f0a0638.
	 */
	public static final int search_badge = 0x7f0a062e;
	public static final int search_bar = 0x7f0a062f;
	public static final int search_button = 0x7f0a0630;
	public static final int search_close_btn = 0x7f0a0631;
	public static final int search_edit_frame = 0x7f0a0633;
	public static final int search_go_btn = 0x7f0a0634;
	public static final int search_mag_icon = 0x7f0a0638;
	public static final int search_plate = 0x7f0a0639;
	public static final int search_src_text = 0x7f0a063a;
	public static final int search_voice_btn = 0x7f0a063c;
	public static final int select_dialog_listview = 0x7f0a0645;
	public static final int shortcut = 0x7f0a065b;
	public static final int spacer = 0x7f0a0673;
	public static final int split_action_bar = 0x7f0a0676;
	public static final int src_atop = 0x7f0a067c;
	public static final int src_in = 0x7f0a067d;
	public static final int src_over = 0x7f0a067e;
	public static final int start = 0x7f0a0680;
	public static final int submenuarrow = 0x7f0a0699;
	public static final int submit_area = 0x7f0a069a;
	public static final int tabMode = 0x7f0a06b5;
	/**
	 * The three tag_* constants take 0x7f0a06c5 to 0x7f0a06c7, with no other constant in between.
	 */
	public static final int tag_transition_group = 0x7f0a06c5;
	public static final int tag_unhandled_key_event_manager = 0x7f0a06c6;
	public static final int tag_unhandled_key_listeners = 0x7f0a06c7;
	public static final int text = 0x7f0a06d1;
	public static final int text2 = 0x7f0a06d2;
	public static final int textSpacerNoButtons = 0x7f0a06d6;
	public static final int textSpacerNoTitle = 0x7f0a06d7;
	public static final int time = 0x7f0a070e;
	public static final int title = 0x7f0a0723;
	public static final int titleDividerNoCustom = 0x7f0a0724;
	public static final int title_template = 0x7f0a075d;
	public static final int top = 0x7f0a0772;
	public static final int topPanel = 0x7f0a0773;
	public static final int uniform = 0x7f0a07b2;
	public static final int up = 0x7f0a07b9;
	/**
	 * wrap_content holds the highest value in the class, 0x7f0a0820.
	 */
	public static final int wrap_content = 0x7f0a0820;
}
