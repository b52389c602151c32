/*
 * Holds a flat table of named int constants for drawables, for other code to pass wherever an
 * integer drawable ID is wanted. Every member is static, so callers read values through the class
 * name and need no instance. Most fields are compile-time constants set where they are declared.
 * Five fields (acf, dcf, dff, dpf, loci) are blank finals that get their values from the static
 * block at the end, which runs once when the class is first initialized. No two fields share a
 * value, and values rise with declaration order except at dcf.
 */
package app.promo;

/**
 * Besides the fields, the only code is the static initializer, and no field changes after class
 * initialization.
 */
public final class DrawableIds {

  /**
   * The 86 abc_ fields from here to abc_vector_test take every value from 0x7f080081 to 0x7f0800d6
   * with no gap, since 0xd6 - 0x81 + 1 = 86, so no unused value lies inside this run.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080081;

  public static final int abc_action_bar_item_background_material = 0x7f080082;

  public static final int abc_btn_borderless_material = 0x7f080083;

  public static final int abc_btn_check_material = 0x7f080084;

  public static final int abc_btn_check_material_anim = 0x7f080085;

  /**
   * This field and the next hold adjacent values, 0x7f080086 and 0x7f080087, so the digits ending
   * each name are not an offset from any base value; code must name each field rather than compute
   * one from another.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080086;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080087;

  public static final int abc_btn_colored_material = 0x7f080088;

  public static final int abc_btn_default_mtrl_shape = 0x7f080089;

  public static final int abc_btn_radio_material = 0x7f08008a;

  public static final int abc_btn_radio_material_anim = 0x7f08008b;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08008c;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08008d;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08008e;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08008f;

  public static final int abc_cab_background_internal_bg = 0x7f080090;

  public static final int abc_cab_background_top_material = 0x7f080091;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080092;

  public static final int abc_control_background_material = 0x7f080093;

  public static final int abc_dialog_material_background = 0x7f080094;

  public static final int abc_edit_text_material = 0x7f080095;

  public static final int abc_ic_ab_back_material = 0x7f080096;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080097;

  public static final int abc_ic_clear_material = 0x7f080098;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080099;

  public static final int abc_ic_go_search_api_material = 0x7f08009a;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08009b;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08009c;

  public static final int abc_ic_menu_overflow_material = 0x7f08009d;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08009e;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08009f;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800a0;

  public static final int abc_ic_search_api_material = 0x7f0800a1;

  public static final int abc_ic_star_black_16dp = 0x7f0800a2;

  public static final int abc_ic_star_black_36dp = 0x7f0800a3;

  public static final int abc_ic_star_black_48dp = 0x7f0800a4;

  public static final int abc_ic_star_half_black_16dp = 0x7f0800a5;

  public static final int abc_ic_star_half_black_36dp = 0x7f0800a6;

  public static final int abc_ic_star_half_black_48dp = 0x7f0800a7;

  public static final int abc_ic_voice_search_api_material = 0x7f0800a8;

  public static final int abc_item_background_holo_dark = 0x7f0800a9;

  public static final int abc_item_background_holo_light = 0x7f0800aa;

  public static final int abc_list_divider_material = 0x7f0800ab;

  public static final int abc_list_divider_mtrl_alpha = 0x7f0800ac;

  public static final int abc_list_focused_holo = 0x7f0800ad;

  public static final int abc_list_longpressed_holo = 0x7f0800ae;

  public static final int abc_list_pressed_holo_dark = 0x7f0800af;

  public static final int abc_list_pressed_holo_light = 0x7f0800b0;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800b1;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800b2;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800b3;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800b4;

  public static final int abc_list_selector_holo_dark = 0x7f0800b5;

  public static final int abc_list_selector_holo_light = 0x7f0800b6;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800b7;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800b8;

  public static final int abc_ratingbar_indicator_material = 0x7f0800b9;

  public static final int abc_ratingbar_material = 0x7f0800ba;

  public static final int abc_ratingbar_small_material = 0x7f0800bb;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800bc;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800bd;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800be;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800bf;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800c0;

  public static final int abc_seekbar_thumb_material = 0x7f0800c1;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800c2;

  public static final int abc_seekbar_track_material = 0x7f0800c3;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800c4;

  public static final int abc_spinner_textfield_background_material = 0x7f0800c5;

  public static final int abc_switch_thumb_material = 0x7f0800c6;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800c7;

  public static final int abc_tab_indicator_material = 0x7f0800c8;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800c9;

  public static final int abc_text_cursor_material = 0x7f0800ca;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0800cb;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f0800cc;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0800cd;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0800ce;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0800cf;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f0800d0;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800d1;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800d2;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800d3;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800d4;

  public static final int abc_textfield_search_material = 0x7f0800d5;

  public static final int abc_vector_test = 0x7f0800d6;

  /**
   * Blank final: it has no initializer here, and the static block assigns it 0x7f0800db. Because
   * it is not a compile-time constant, other classes read it at run time instead of inlining it,
   * and it cannot be a switch case label. Giving it an initializer here while the static
   * assignment stays would not compile, since a final field may be assigned only once.
   */
  public static final int acf;

  /**
   * Values jump here from acf at 0x7f0800db to 0x7f0800e2, so no field of this class holds
   * anything between them. Adding one to an ID to reach a neighbour would land on a value this
   * class does not name.
   */
  public static final int avd_hide_password = 0x7f0800e2;

  public static final int avd_show_password = 0x7f0800e3;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800e9;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ea;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800eb;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ec;

  public static final int btn_radio_off_mtrl = 0x7f0800ed;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800ee;

  public static final int btn_radio_on_mtrl = 0x7f0800ef;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800f0;

  /**
   * The design_ fields run from 0x7f080113 to 0x7f080117, yet dcf, declared after them, is
   * 0x7f080111. This is the one place where value order and declaration order disagree, so code
   * must not assume the fields are sorted by value.
   */
  public static final int design_fab_background = 0x7f080113;

  public static final int design_ic_visibility = 0x7f080114;

  public static final int design_ic_visibility_off = 0x7f080115;

  public static final int design_password_eye = 0x7f080116;

  public static final int design_snackbar_background = 0x7f080117;

  /**
   * dcf, dff and dpf follow the same blank-final rules as acf; the static block sets them to
   * 0x7f080111, 0x7f080118 and 0x7f08011a.
   */
  public static final int dcf;

  public static final int dff;

  public static final int dpf;

  public static final int ic_ad_icon = 0x7f08012d;

  public static final int ic_mtrl_chip_checked_black = 0x7f080135;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080136;

  public static final int ic_mtrl_chip_close_circle = 0x7f080137;

  /**
   * loci gets 0x7f08013b in the static block, which places it by value between
   * ic_mtrl_chip_close_circle at 0x7f080137 and mtrl_tabs_default_indicator at 0x7f080140.
   */
  public static final int loci;

  public static final int mtrl_tabs_default_indicator = 0x7f080140;

  public static final int navigation_empty_icon = 0x7f080141;

  public static final int notification_action_background = 0x7f080143;

  public static final int notification_bg = 0x7f080144;

  public static final int notification_bg_low = 0x7f080145;

  public static final int notification_bg_low_normal = 0x7f080146;

  public static final int notification_bg_low_pressed = 0x7f080147;

  public static final int notification_bg_normal = 0x7f080148;

  public static final int notification_bg_normal_pressed = 0x7f080149;

  public static final int notification_icon_background = 0x7f08014a;

  public static final int notification_template_icon_bg = 0x7f08014b;

  public static final int notification_template_icon_low_bg = 0x7f08014c;

  public static final int notification_tile_bg = 0x7f08014d;

  public static final int notify_panel_notification_icon_bg = 0x7f08014e;

  public static final int tooltip_frame_dark = 0x7f08016a;

  /**
   * At 0x7f08016b this is the largest value in the class; the smallest is
   * abc_ab_share_pack_mtrl_alpha at 0x7f080081.
   */
  public static final int tooltip_frame_light = 0x7f08016b;

  static {
    // These assignments run once, during class initialization and before any other class can read
    // a field, so outside readers never see the five blank finals at their default of zero. Each
    // must be assigned exactly once; deleting a line here leaves its field unassigned, which the
    // compiler rejects.
    acf = 0x7f0800db;
    dcf = 0x7f080111;
    dff = 0x7f080118;
    dpf = 0x7f08011a;
    loci = 0x7f08013b;
  }
}
