/*
 * Holds a flat table of named int constants for views, for other code to pass wherever an integer
 * view ID is wanted. Every member is static and read through the class name, so no instance is
 * needed. Most fields are compile-time constants set where they are declared. Three fields
 * (action, app_icon, app_name) are blank finals assigned in the static block at the end, which
 * runs once when the class is first initialized. All values are distinct and rise strictly in
 * declaration order, from 0x7f0a0006 to 0x7f0a01d8.
 */
package app.promo;

/**
 * Apart from the fields, the only code is the static initializer, and no field changes once the
 * class is initialized.
 */
public final class ViewIds {

  /**
   * The 33 accessibility_ fields from here to accessibility_custom_action_9 take every value from
   * 0x7f0a0006 to 0x7f0a0026 with no gap, since 0x26 - 0x06 + 1 = 33.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a0006;

  /**
   * The custom action fields are ordered by their names as text, so _10 through _19 come before
   * _2, and the values follow that order: _0 is 0x7f0a0007, _1 is 0x7f0a0008, _10 is 0x7f0a0009
   * and _2 is 0x7f0a0013. The number in a name therefore cannot be added to the value of _0 to
   * reach that field; code that needs a given action must name its field.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0007;

  public static final int accessibility_custom_action_1 = 0x7f0a0008;

  public static final int accessibility_custom_action_10 = 0x7f0a0009;

  public static final int accessibility_custom_action_11 = 0x7f0a000a;

  public static final int accessibility_custom_action_12 = 0x7f0a000b;

  public static final int accessibility_custom_action_13 = 0x7f0a000c;

  public static final int accessibility_custom_action_14 = 0x7f0a000d;

  public static final int accessibility_custom_action_15 = 0x7f0a000e;

  public static final int accessibility_custom_action_16 = 0x7f0a000f;

  public static final int accessibility_custom_action_17 = 0x7f0a0010;

  public static final int accessibility_custom_action_18 = 0x7f0a0011;

  public static final int accessibility_custom_action_19 = 0x7f0a0012;

  public static final int accessibility_custom_action_2 = 0x7f0a0013;

  public static final int accessibility_custom_action_20 = 0x7f0a0014;

  public static final int accessibility_custom_action_21 = 0x7f0a0015;

  public static final int accessibility_custom_action_22 = 0x7f0a0016;

  public static final int accessibility_custom_action_23 = 0x7f0a0017;

  public static final int accessibility_custom_action_24 = 0x7f0a0018;

  public static final int accessibility_custom_action_25 = 0x7f0a0019;

  public static final int accessibility_custom_action_26 = 0x7f0a001a;

  public static final int accessibility_custom_action_27 = 0x7f0a001b;

  public static final int accessibility_custom_action_28 = 0x7f0a001c;

  public static final int accessibility_custom_action_29 = 0x7f0a001d;

  public static final int accessibility_custom_action_3 = 0x7f0a001e;

  public static final int accessibility_custom_action_30 = 0x7f0a001f;

  public static final int accessibility_custom_action_31 = 0x7f0a0020;

  public static final int accessibility_custom_action_4 = 0x7f0a0021;

  public static final int accessibility_custom_action_5 = 0x7f0a0022;

  public static final int accessibility_custom_action_6 = 0x7f0a0023;

  public static final int accessibility_custom_action_7 = 0x7f0a0024;

  public static final int accessibility_custom_action_8 = 0x7f0a0025;

  public static final int accessibility_custom_action_9 = 0x7f0a0026;

  /**
   * Blank final: it has no initializer here, and the static block sets it to 0x7f0a0027, the slot
   * between accessibility_custom_action_9 at 0x7f0a0026 and action_bar at 0x7f0a0028. Because it
   * is not a compile-time constant, other classes read it at run time rather than inlining it, and
   * it cannot be a switch case label. Adding an initializer here while the static assignment stays
   * would not compile.
   */
  public static final int action;

  public static final int action_bar = 0x7f0a0028;

  public static final int action_bar_activity_content = 0x7f0a0029;

  public static final int action_bar_container = 0x7f0a002a;

  public static final int action_bar_root = 0x7f0a002b;

  public static final int action_bar_spinner = 0x7f0a002c;

  public static final int action_bar_subtitle = 0x7f0a002d;

  public static final int action_bar_title = 0x7f0a002e;

  public static final int action_container = 0x7f0a002f;

  public static final int action_context_bar = 0x7f0a0030;

  public static final int action_divider = 0x7f0a0031;

  public static final int action_image = 0x7f0a0032;

  public static final int action_menu_divider = 0x7f0a0033;

  public static final int action_menu_presenter = 0x7f0a0034;

  public static final int action_mode_bar = 0x7f0a0035;

  public static final int action_mode_bar_stub = 0x7f0a0036;

  public static final int action_mode_close_button = 0x7f0a0037;

  public static final int action_text = 0x7f0a0038;

  /**
   * From action at 0x7f0a0027 through activity_chooser_view_content at 0x7f0a003a the values run
   * without a gap. After that, add jumps to 0x7f0a0047, so no field here holds 0x7f0a003b to
   * 0x7f0a0046.
   */
  public static final int actions = 0x7f0a0039;

  public static final int activity_chooser_view_content = 0x7f0a003a;

  public static final int add = 0x7f0a0047;

  public static final int alertTitle = 0x7f0a004a;

  /**
   * app_icon and app_name are blank finals like action. The static block sets them to the adjacent
   * values 0x7f0a004e and 0x7f0a004f, which keeps them between alertTitle at 0x7f0a004a and async
   * at 0x7f0a0055 in value order.
   */
  public static final int app_icon;

  public static final int app_name;

  public static final int async = 0x7f0a0055;

  public static final int auto = 0x7f0a0056;

  public static final int barrier = 0x7f0a005c;

  public static final int blocking = 0x7f0a005e;

  public static final int bottom = 0x7f0a005f;

  public static final int buttonPanel = 0x7f0a0070;

  public static final int center = 0x7f0a0074;

  public static final int checkbox = 0x7f0a007a;

  public static final int checked = 0x7f0a007b;

  public static final int chronometer = 0x7f0a007c;

  public static final int container = 0x7f0a0084;

  public static final int content = 0x7f0a0085;

  public static final int contentPanel = 0x7f0a0086;

  public static final int coordinator = 0x7f0a0089;

  public static final int custom = 0x7f0a008b;

  public static final int customPanel = 0x7f0a008c;

  public static final int decor_content_parent = 0x7f0a008f;

  public static final int default_activity_button = 0x7f0a0090;

  public static final int design_bottom_sheet = 0x7f0a0092;

  public static final int design_menu_item_action_area = 0x7f0a0093;

  public static final int design_menu_item_action_area_stub = 0x7f0a0094;

  public static final int design_menu_item_text = 0x7f0a0095;

  public static final int design_navigation_view = 0x7f0a0096;

  public static final int dialog_button = 0x7f0a0097;

  public static final int edit_query = 0x7f0a00a7;

  public static final int end = 0x7f0a00aa;

  public static final int expand_activities_button = 0x7f0a00af;

  public static final int expanded_menu = 0x7f0a00b0;

  public static final int fill = 0x7f0a00b4;

  public static final int filled = 0x7f0a00b7;

  public static final int fixed = 0x7f0a00bc;

  public static final int forever = 0x7f0a00be;

  public static final int ghost_view = 0x7f0a00c0;

  public static final int gone = 0x7f0a00c3;

  public static final int group_divider = 0x7f0a00c4;

  public static final int home = 0x7f0a00c8;

  public static final int icon = 0x7f0a00ca;

  public static final int icon_group = 0x7f0a00cd;

  public static final int image = 0x7f0a00d1;

  public static final int info = 0x7f0a00d9;

  public static final int invisible = 0x7f0a00dc;

  public static final int italic = 0x7f0a00dd;

  public static final int item_touch_helper_previous_elevation = 0x7f0a00df;

  public static final int labeled = 0x7f0a00e4;

  public static final int layout = 0x7f0a00e7;

  public static final int left = 0x7f0a00ea;

  /**
   * line1 at 0x7f0a00ec and line3 at 0x7f0a00ed are adjacent values with no line2 field between
   * them, so the digit in either name says nothing about its ID.
   */
  public static final int line1 = 0x7f0a00ec;

  public static final int line3 = 0x7f0a00ed;

  public static final int listMode = 0x7f0a00ef;

  public static final int list_item = 0x7f0a00f3;

  public static final int masked = 0x7f0a0100;

  public static final int message = 0x7f0a0101;

  public static final int middle = 0x7f0a0102;

  public static final int mini = 0x7f0a0103;

  public static final int mtrl_child_content_container = 0x7f0a0104;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0105;

  public static final int multiply = 0x7f0a0106;

  public static final int navigation_header_container = 0x7f0a0107;

  public static final int none = 0x7f0a010a;

  public static final int normal = 0x7f0a010b;

  public static final int notification_background = 0x7f0a010d;

  public static final int notification_main_column = 0x7f0a010e;

  public static final int notification_main_column_container = 0x7f0a010f;

  public static final int off = 0x7f0a0110;

  public static final int on = 0x7f0a0115;

  public static final int outline = 0x7f0a0117;

  public static final int packed = 0x7f0a0118;

  public static final int parallax = 0x7f0a0119;

  public static final int parent = 0x7f0a011a;

  public static final int parentPanel = 0x7f0a011b;

  public static final int parent_matrix = 0x7f0a011c;

  public static final int percent = 0x7f0a011e;

  public static final int pin = 0x7f0a011f;

  /**
   * Between pin at 0x7f0a011f and progress_circular at 0x7f0a013a the class names no value, the
   * widest gap in this file: 0x13a - 0x11f - 1 = 26 values.
   */
  public static final int progress_circular = 0x7f0a013a;

  public static final int progress_horizontal = 0x7f0a013b;

  public static final int radio = 0x7f0a013c;

  public static final int right = 0x7f0a0143;

  public static final int right_icon = 0x7f0a0144;

  public static final int right_side = 0x7f0a0145;

  public static final int save_non_transition_alpha = 0x7f0a014e;

  public static final int screen = 0x7f0a0150;

  public static final int scrollIndicatorDown = 0x7f0a0152;

  public static final int scrollIndicatorUp = 0x7f0a0153;

  public static final int scrollView = 0x7f0a0154;

  public static final int scrollable = 0x7f0a0155;

  public static final int search_badge = 0x7f0a0156;

  public static final int search_bar = 0x7f0a0157;

  public static final int search_button = 0x7f0a0158;

  public static final int search_close_btn = 0x7f0a0159;

  public static final int search_edit_frame = 0x7f0a015a;

  public static final int search_go_btn = 0x7f0a015b;

  public static final int search_mag_icon = 0x7f0a015c;

  public static final int search_plate = 0x7f0a015d;

  public static final int search_src_text = 0x7f0a015e;

  public static final int search_voice_btn = 0x7f0a015f;

  public static final int select_dialog_listview = 0x7f0a0164;

  public static final int selected = 0x7f0a0165;

  public static final int shortcut = 0x7f0a0166;

  public static final int snackbar_action = 0x7f0a016c;

  public static final int snackbar_text = 0x7f0a016d;

  public static final int spacer = 0x7f0a0170;

  public static final int split_action_bar = 0x7f0a0172;

  public static final int spread = 0x7f0a0173;

  public static final int spread_inside = 0x7f0a0174;

  public static final int src_atop = 0x7f0a0175;

  public static final int src_in = 0x7f0a0176;

  public static final int src_over = 0x7f0a0177;

  public static final int standard = 0x7f0a0178;

  public static final int start = 0x7f0a0179;

  public static final int stretch = 0x7f0a017a;

  public static final int submenuarrow = 0x7f0a017b;

  public static final int submit_area = 0x7f0a017d;

  public static final int tabMode = 0x7f0a0183;

  /**
   * The 13 tag_ fields take every value from 0x7f0a0184 to 0x7f0a0190, since 0x190 - 0x184 + 1 =
   * 13; text follows at 0x7f0a0191 with no gap.
   */
  public static final int tag_accessibility_actions = 0x7f0a0184;

  public static final int tag_accessibility_clickable_spans = 0x7f0a0185;

  public static final int tag_accessibility_heading = 0x7f0a0186;

  public static final int tag_accessibility_pane_title = 0x7f0a0187;

  public static final int tag_on_apply_window_listener = 0x7f0a0188;

  public static final int tag_on_receive_content_listener = 0x7f0a0189;

  public static final int tag_on_receive_content_mime_types = 0x7f0a018a;

  public static final int tag_screen_reader_focusable = 0x7f0a018b;

  public static final int tag_state_description = 0x7f0a018c;

  public static final int tag_transition_group = 0x7f0a018d;

  public static final int tag_unhandled_key_event_manager = 0x7f0a018e;

  public static final int tag_unhandled_key_listeners = 0x7f0a018f;

  public static final int tag_window_insets_animation_callback = 0x7f0a0190;

  public static final int text = 0x7f0a0191;

  /**
   * text2 is 0x7f0a0193 while text is 0x7f0a0191, so no field here holds 0x7f0a0192.
   */
  public static final int text2 = 0x7f0a0193;

  public static final int textSpacerNoButtons = 0x7f0a0194;

  public static final int textSpacerNoTitle = 0x7f0a0195;

  public static final int textinput_counter = 0x7f0a019d;

  public static final int textinput_error = 0x7f0a019e;

  public static final int textinput_helper_text = 0x7f0a019f;

  public static final int time = 0x7f0a01a3;

  public static final int title = 0x7f0a01a4;

  public static final int titleDividerNoCustom = 0x7f0a01a5;

  public static final int title_template = 0x7f0a01ad;

  public static final int top = 0x7f0a01b0;

  public static final int topPanel = 0x7f0a01b1;

  public static final int touch_outside = 0x7f0a01b2;

  public static final int transition_current_scene = 0x7f0a01b3;

  public static final int transition_layout_save = 0x7f0a01b4;

  public static final int transition_position = 0x7f0a01b5;

  public static final int transition_scene_layoutid_cache = 0x7f0a01b6;

  public static final int transition_transform = 0x7f0a01b7;

  /**
   * unchecked at 0x7f0a01ca follows transition_transform at 0x7f0a01b7, leaving 18 values unnamed
   * between them.
   */
  public static final int unchecked = 0x7f0a01ca;

  public static final int uniform = 0x7f0a01cb;

  public static final int unlabeled = 0x7f0a01cc;

  public static final int up = 0x7f0a01cd;

  public static final int view_offset_helper = 0x7f0a01d1;

  public static final int view_tree_lifecycle_owner = 0x7f0a01d2;

  public static final int visible = 0x7f0a01d4;

  public static final int wrap = 0x7f0a01d7;

  /**
   * At 0x7f0a01d8 this is the largest value in the class and also the last one declared, which
   * holds because values rise strictly with declaration order.
   */
  public static final int wrap_content = 0x7f0a01d8;

  static {
    // These three assignments run once, during class initialization and before any other class can
    // read a field, so outside readers never see action, app_icon or app_name at their default of
    // zero. Each blank final must be assigned exactly once; removing a line leaves its field
    // unassigned, and the class fails to compile.
    action = 0x7f0a0027;
    app_icon = 0x7f0a004e;
    app_name = 0x7f0a004f;
  }
}
