/*
 * Holds a fixed table of int identifiers, one per name, so other code can use a symbolic constant
 * in place of a raw number. Every value has the upper half 0x7f08, and the lower half counts up
 * from 0x0000 to 0x0170 in the order the names are listed. That order is plain character order,
 * with capitals first. Most fields are constant variables set where they are declared, so the
 * compiler copies their values into every class that reads them. The rest are blank finals set by
 * the static initializer at the end, so readers load them at run time, after this class is
 * initialized.
 */
package uz.allsafe.uzbekenergo;

/**
 * Marked final, so no subclass can add or hide names. It declares no constructor, so Java supplies
 * the implicit public one. Every member is static, so an instance would carry no state.
 */
public final class ViewIds {
    /**
     * The table starts at offset zero. ALT gets 0x7f080000 and each later field gets one more, so
     * any field's value is 0x7f080000 plus its zero-based place in the list. The six all-capital
     * names come first because capital letters sort before lower-case ones in character order.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int FUNCTION = 0x7f080002;
    public static final int META = 0x7f080003;
    public static final int SHIFT = 0x7f080004;
    public static final int SYM = 0x7f080005;
    /**
     * Lower-case names begin here at offset 6. This one sorts before the numbered custom actions
     * because 'a' precedes 'c' at the first character where the two names differ.
     */
    public static final int accessibility_action_clickable_span = 0x7f080006;
    /**
     * The 32 numbered actions, 0 through 31, are sorted as text and not as numbers, so a field's
     * offset does not follow its suffix. _1 is 0x7f080008, then _10 through _19 take 0x09 to 0x12,
     * and only after them does _2 get 0x13. Code that needs the action for a given number must
     * name the field; adding the number to _0's value gives the wrong result.
     */
    public static final int accessibility_custom_action_0 = 0x7f080007;
    public static final int accessibility_custom_action_1 = 0x7f080008;
    public static final int accessibility_custom_action_10 = 0x7f080009;
    public static final int accessibility_custom_action_11 = 0x7f08000a;
    public static final int accessibility_custom_action_12 = 0x7f08000b;
    public static final int accessibility_custom_action_13 = 0x7f08000c;
    public static final int accessibility_custom_action_14 = 0x7f08000d;
    public static final int accessibility_custom_action_15 = 0x7f08000e;
    public static final int accessibility_custom_action_16 = 0x7f08000f;
    public static final int accessibility_custom_action_17 = 0x7f080010;
    public static final int accessibility_custom_action_18 = 0x7f080011;
    public static final int accessibility_custom_action_19 = 0x7f080012;
    /**
     * Worked example: six capitals, the clickable span, _0, _1 and the ten names _10 to _19 come
     * first. That puts _2 at place 19, so its value is 0x7f080000 + 19 = 0x7f080013.
     */
    public static final int accessibility_custom_action_2 = 0x7f080013;
    public static final int accessibility_custom_action_20 = 0x7f080014;
    public static final int accessibility_custom_action_21 = 0x7f080015;
    public static final int accessibility_custom_action_22 = 0x7f080016;
    public static final int accessibility_custom_action_23 = 0x7f080017;
    public static final int accessibility_custom_action_24 = 0x7f080018;
    public static final int accessibility_custom_action_25 = 0x7f080019;
    public static final int accessibility_custom_action_26 = 0x7f08001a;
    public static final int accessibility_custom_action_27 = 0x7f08001b;
    public static final int accessibility_custom_action_28 = 0x7f08001c;
    public static final int accessibility_custom_action_29 = 0x7f08001d;
    public static final int accessibility_custom_action_3 = 0x7f08001e;
    public static final int accessibility_custom_action_30 = 0x7f08001f;
    public static final int accessibility_custom_action_31 = 0x7f080020;
    public static final int accessibility_custom_action_4 = 0x7f080021;
    public static final int accessibility_custom_action_5 = 0x7f080022;
    public static final int accessibility_custom_action_6 = 0x7f080023;
    public static final int accessibility_custom_action_7 = 0x7f080024;
    public static final int accessibility_custom_action_8 = 0x7f080025;
    /**
     * _9 closes the numbered group at 0x7f080026, place 38. The next name, account_view, takes
     * place 39 even though its value is written in the static initializer and not here.
     */
    public static final int accessibility_custom_action_9 = 0x7f080026;
    /**
     * Blank final: it has no value here, so it is not a compile-time constant, and the compiler
     * requires the static initializer to assign it exactly once; it gets 0x7f080027. Because it is
     * not a constant, it can't be a switch case label or an annotation element. Readers also get
     * its value at run time, not a copy made when they were compiled.
     */
    public static final int account_view;
    public static final int accounts;
    /**
     * action0 resumes the in-place constants at 0x7f080029, right after accounts at 0x28. Both
     * kinds of declaration share one numbering, so the sequence has no gap or repeat where they
     * meet.
     */
    public static final int action0 = 0x7f080029;
    public static final int action_bar = 0x7f08002a;
    public static final int action_bar_activity_content = 0x7f08002b;
    public static final int action_bar_container = 0x7f08002c;
    public static final int action_bar_root = 0x7f08002d;
    public static final int action_bar_spinner = 0x7f08002e;
    public static final int action_bar_subtitle = 0x7f08002f;
    public static final int action_bar_title = 0x7f080030;
    public static final int action_container = 0x7f080031;
    public static final int action_context_bar = 0x7f080032;
    public static final int action_divider = 0x7f080033;
    public static final int action_image = 0x7f080034;
    public static final int action_login = 0x7f080035;
    public static final int action_menu_divider = 0x7f080036;
    public static final int action_menu_presenter = 0x7f080037;
    public static final int action_mode_bar = 0x7f080038;
    public static final int action_mode_bar_stub = 0x7f080039;
    public static final int action_mode_close_button = 0x7f08003a;
    public static final int action_text = 0x7f08003b;
    public static final int actions = 0x7f08003c;
    public static final int activity_account = 0x7f08003d;
    public static final int activity_chooser_view_content = 0x7f08003e;
    /**
     * ad_view (0x3f) and address (0x41) are set later, while add between them is a constant at
     * 0x40. The two kinds interleave freely, so the way a field is declared says nothing about its
     * place in the order.
     */
    public static final int ad_view;
    public static final int add = 0x7f080040;
    public static final int address;
    public static final int adjust_height = 0x7f080042;
    public static final int adjust_width = 0x7f080043;
    /**
     * alertTitle sorts before all because 'e' precedes 'l' at the third character. This gives it
     * 0x44, one below all's 0x45.
     */
    public static final int alertTitle = 0x7f080044;
    public static final int all = 0x7f080045;
    public static final int always = 0x7f080046;
    public static final int anonymous_button = 0x7f080047;
    public static final int async = 0x7f080048;
    public static final int auto = 0x7f080049;
    /**
     * balance, balance_count and balance_name take three consecutive places, 0x4a to 0x4c. A name
     * that is a prefix of a longer one sorts first, which is why balance comes before
     * balance_count.
     */
    public static final int balance;
    public static final int balance_count;
    public static final int balance_name;
    public static final int barrier = 0x7f08004d;
    public static final int beginning = 0x7f08004e;
    public static final int blocking = 0x7f08004f;
    public static final int bottom = 0x7f080050;
    public static final int browser_actions_header_text = 0x7f080051;
    public static final int browser_actions_menu_item_icon = 0x7f080052;
    public static final int browser_actions_menu_item_text = 0x7f080053;
    public static final int browser_actions_menu_items = 0x7f080054;
    public static final int browser_actions_menu_view = 0x7f080055;
    public static final int btn_holder = 0x7f080056;
    /**
     * buttonPanel (0x57) comes before button_continue (0x58) because the capital 'P' sorts below
     * the underscore. Case matters throughout this order.
     */
    public static final int buttonPanel = 0x7f080057;
    public static final int button_continue = 0x7f080058;
    public static final int button_create = 0x7f080059;
    public static final int button_done = 0x7f08005a;
    public static final int button_next = 0x7f08005b;
    public static final int button_resend_email = 0x7f08005c;
    public static final int button_sign_in = 0x7f08005d;
    public static final int cancel_action = 0x7f08005e;
    public static final int center = 0x7f08005f;
    public static final int center_horizontal = 0x7f080060;
    public static final int center_vertical = 0x7f080061;
    public static final int chains = 0x7f080062;
    public static final int checkbox = 0x7f080063;
    public static final int checked = 0x7f080064;
    public static final int chronometer = 0x7f080065;
    public static final int circular = 0x7f080066;
    public static final int clip_horizontal = 0x7f080067;
    public static final int clip_vertical = 0x7f080068;
    public static final int collapseActionView = 0x7f080069;
    public static final int confirmation_code = 0x7f08006a;
    public static final int confirmation_code_layout = 0x7f08006b;
    /**
     * The five consume_ fields run from 0x6c to 0x70, all set in the static initializer. container
     * follows at 0x71 because 's' precedes 't' at the fourth character.
     */
    public static final int consume_day;
    public static final int consume_day_row;
    public static final int consume_graph;
    public static final int consume_month;
    public static final int consume_month_row;
    public static final int container = 0x7f080071;
    public static final int content = 0x7f080072;
    public static final int contentPanel = 0x7f080073;
    public static final int coordinator = 0x7f080074;
    public static final int country_list = 0x7f080075;
    public static final int cross_device_linking_body = 0x7f080076;
    public static final int custom = 0x7f080077;
    public static final int customPanel = 0x7f080078;
    public static final int dark = 0x7f080079;
    public static final int decor_content_parent = 0x7f08007a;
    public static final int default_activity_button = 0x7f08007b;
    public static final int design_bottom_sheet = 0x7f08007c;
    public static final int design_menu_item_action_area = 0x7f08007d;
    public static final int design_menu_item_action_area_stub = 0x7f08007e;
    public static final int design_menu_item_text = 0x7f08007f;
    public static final int design_navigation_view = 0x7f080080;
    public static final int dialog_button = 0x7f080081;
    public static final int dimensions = 0x7f080082;
    public static final int direct = 0x7f080083;
    public static final int disableHome = 0x7f080084;
    public static final int district_view;
    public static final int drawer_layout;
    public static final int dynamic = 0x7f080087;
    /**
     * Each value appears exactly once, so any two fields can be told apart by value. Inserting or
     * removing a name in the middle shifts every later value by one. Classes compiled against the
     * in-place constants keep their inlined old numbers until they are recompiled, while reads of
     * the blank finals see the new numbers at once, so the two kinds could then disagree.
     */
    public static final int edit_phone_number = 0x7f080088;
    public static final int edit_query = 0x7f080089;
    /**
     * email is a blank final at 0x8a, while the six email_ names after it are constants. As a
     * prefix of them, email sorts first.
     */
    public static final int email;
    public static final int email_button = 0x7f08008b;
    public static final int email_footer_tos_and_pp_text = 0x7f08008c;
    public static final int email_layout = 0x7f08008d;
    public static final int email_login_form = 0x7f08008e;
    public static final int email_top_layout = 0x7f08008f;
    public static final int email_tos_and_pp_text = 0x7f080090;
    public static final int end = 0x7f080091;
    public static final int end_padder = 0x7f080092;
    public static final int energo;
    public static final int enterAlways = 0x7f080094;
    public static final int enterAlwaysCollapsed = 0x7f080095;
    public static final int error;
    public static final int error_row;
    public static final int exitUntilCollapsed = 0x7f080098;
    public static final int expand_activities_button = 0x7f080099;
    public static final int expanded_menu = 0x7f08009a;
    public static final int fab;
    public static final int fill = 0x7f08009c;
    public static final int fill_horizontal = 0x7f08009d;
    public static final int fill_vertical = 0x7f08009e;
    public static final int filled = 0x7f08009f;
    public static final int fixed = 0x7f0800a0;
    public static final int forever = 0x7f0800a1;
    public static final int form;
    public static final int form_view;
    public static final int fragment_phone = 0x7f0800a4;
    public static final int fragment_register_email = 0x7f0800a5;
    public static final int ghost_view = 0x7f0800a6;
    public static final int gone = 0x7f0800a7;
    public static final int google_button;
    public static final int group_divider = 0x7f0800a9;
    public static final int groups = 0x7f0800aa;
    public static final int header = 0x7f0800ab;
    public static final int header_text = 0x7f0800ac;
    public static final int heading = 0x7f0800ad;
    public static final int home = 0x7f0800ae;
    public static final int homeAsUp = 0x7f0800af;
    public static final int horizontal = 0x7f0800b0;
    public static final int icon;
    public static final int icon_group = 0x7f0800b2;
    public static final int icon_only = 0x7f0800b3;
    public static final int ifRoom = 0x7f0800b4;
    public static final int image = 0x7f0800b5;
    public static final int info = 0x7f0800b6;
    public static final int instruction;
    public static final int invisible = 0x7f0800b8;
    public static final int invisible_frame = 0x7f0800b9;
    public static final int italic = 0x7f0800ba;
    public static final int item_touch_helper_previous_elevation = 0x7f0800bb;
    public static final int labeled = 0x7f0800bc;
    public static final int largeLabel = 0x7f0800bd;
    public static final int last_consume;
    public static final int last_consume_row;
    public static final int last_payment;
    public static final int last_payment_row;
    public static final int left = 0x7f0800c2;
    public static final int light = 0x7f0800c3;
    public static final int line1 = 0x7f0800c4;
    /**
     * line1 at 0xc4 is followed directly by line3 at 0xc5. The list has no line2, so the offsets
     * stay consecutive and do not track the digits in the names.
     */
    public static final int line3 = 0x7f0800c5;
    public static final int listMode = 0x7f0800c6;
    public static final int list_item = 0x7f0800c7;
    public static final int loading;
    public static final int login;
    public static final int login_button;
    public static final int login_view;
    public static final int logo = 0x7f0800cc;
    public static final int logout;
    public static final int main_tos_and_pp = 0x7f0800ce;
    public static final int masked = 0x7f0800cf;
    public static final int media_actions = 0x7f0800d0;
    public static final int message = 0x7f0800d1;
    public static final int middle = 0x7f0800d2;
    public static final int mini = 0x7f0800d3;
    public static final int mobile;
    public static final int mobile_row;
    public static final int mtrl_child_content_container = 0x7f0800d6;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0800d7;
    public static final int multiply = 0x7f0800d8;
    public static final int name;
    public static final int name_layout = 0x7f0800da;
    public static final int name_row;
    public static final int nav_share = 0x7f0800dc;
    public static final int nav_view;
    public static final int navigation_header_container = 0x7f0800de;
    public static final int never = 0x7f0800df;
    public static final int none = 0x7f0800e0;
    public static final int normal = 0x7f0800e1;
    public static final int notification_background = 0x7f0800e2;
    public static final int notification_main_column = 0x7f0800e3;
    public static final int notification_main_column_container = 0x7f0800e4;
    public static final int off = 0x7f0800e5;
    public static final int on = 0x7f0800e6;
    public static final int outline = 0x7f0800e7;
    public static final int packed = 0x7f0800e8;
    public static final int parallax = 0x7f0800e9;
    public static final int parent = 0x7f0800ea;
    public static final int parentPanel = 0x7f0800eb;
    public static final int parent_matrix = 0x7f0800ec;
    public static final int password;
    public static final int password_confirm;
    public static final int password_layout = 0x7f0800ef;
    public static final int password_view;
    public static final int payed_due;
    public static final int payed_due_name;
    public static final int payed_to;
    public static final int payed_to_row;
    public static final int percent = 0x7f0800f5;
    public static final int phone_button = 0x7f0800f6;
    public static final int phone_layout = 0x7f0800f7;
    public static final int phone_number = 0x7f0800f8;
    public static final int pin = 0x7f0800f9;
    /**
     * progress is set later at 0xfa. The next two progress_ names are constants at 0xfb and 0xfc,
     * and progress_view returns to the static initializer at 0xfd, following the order 'c' < 'h' <
     * 'v'.
     */
    public static final int progress;
    public static final int progress_circular = 0x7f0800fb;
    public static final int progress_horizontal = 0x7f0800fc;
    public static final int progress_view;
    public static final int radio = 0x7f0800fe;
    public static final int refresh = 0x7f0800ff;
    public static final int region_view;
    public static final int register_button;
    public static final int resend_barrier = 0x7f080102;
    public static final int resend_code = 0x7f080103;
    public static final int right = 0x7f080104;
    public static final int right_icon = 0x7f080105;
    public static final int right_side = 0x7f080106;
    public static final int root = 0x7f080107;
    public static final int save_image_matrix = 0x7f080108;
    public static final int save_non_transition_alpha = 0x7f080109;
    public static final int save_scale_type = 0x7f08010a;
    public static final int screen = 0x7f08010b;
    public static final int scroll = 0x7f08010c;
    public static final int scrollIndicatorDown = 0x7f08010d;
    public static final int scrollIndicatorUp = 0x7f08010e;
    public static final int scrollView = 0x7f08010f;
    public static final int scrollable = 0x7f080110;
    public static final int search_badge = 0x7f080111;
    public static final int search_bar = 0x7f080112;
    public static final int search_button = 0x7f080113;
    public static final int search_close_btn = 0x7f080114;
    public static final int search_edit_frame = 0x7f080115;
    public static final int search_go_btn = 0x7f080116;
    public static final int search_mag_icon = 0x7f080117;
    public static final int search_plate = 0x7f080118;
    public static final int search_src_text = 0x7f080119;
    public static final int search_voice_btn = 0x7f08011a;
    public static final int select_dialog_listview = 0x7f08011b;
    public static final int selected = 0x7f08011c;
    public static final int send_code = 0x7f08011d;
    public static final int send_sms_tos = 0x7f08011e;
    public static final int shortcut = 0x7f08011f;
    public static final int showCustom = 0x7f080120;
    public static final int showHome = 0x7f080121;
    public static final int showTitle = 0x7f080122;
    public static final int sign_in_email_sent_header_text = 0x7f080123;
    public static final int sign_in_email_sent_text = 0x7f080124;
    public static final int sign_up = 0x7f080125;
    public static final int smallLabel = 0x7f080126;
    public static final int snackbar_action = 0x7f080127;
    public static final int snackbar_text = 0x7f080128;
    public static final int snap = 0x7f080129;
    public static final int snapMargins = 0x7f08012a;
    public static final int spacer = 0x7f08012b;
    public static final int split_action_bar = 0x7f08012c;
    public static final int spread = 0x7f08012d;
    public static final int spread_inside = 0x7f08012e;
    public static final int src_atop = 0x7f08012f;
    public static final int src_in = 0x7f080130;
    public static final int src_over = 0x7f080131;
    public static final int standard = 0x7f080132;
    public static final int start = 0x7f080133;
    public static final int status_bar_latest_event_content = 0x7f080134;
    public static final int stretch = 0x7f080135;
    public static final int submenuarrow = 0x7f080136;
    public static final int submit_area = 0x7f080137;
    /**
     * suvsoz and swiperefresh take 0x138 and 0x139 because 'u' precedes 'w' at the second
     * character. tabMode then resumes the constants at 0x13a.
     */
    public static final int suvsoz;
    public static final int swiperefresh;
    public static final int tabMode = 0x7f08013a;
    public static final int tag_accessibility_actions = 0x7f08013b;
    public static final int tag_accessibility_clickable_spans = 0x7f08013c;
    public static final int tag_accessibility_heading = 0x7f08013d;
    public static final int tag_accessibility_pane_title = 0x7f08013e;
    public static final int tag_screen_reader_focusable = 0x7f08013f;
    public static final int tag_transition_group = 0x7f080140;
    public static final int tag_unhandled_key_event_manager = 0x7f080141;
    public static final int tag_unhandled_key_listeners = 0x7f080142;
    public static final int tariff;
    public static final int tariff_row;
    public static final int text = 0x7f080145;
    /**
     * text2 sorts right after text (0x145) because text is its prefix, so it gets 0x146. The
     * capitalised textSpacer names come after because '2' sorts before 'S'.
     */
    public static final int text2 = 0x7f080146;
    public static final int textSpacerNoButtons = 0x7f080147;
    public static final int textSpacerNoTitle = 0x7f080148;
    public static final int textStart = 0x7f080149;
    public static final int text_input_password_toggle = 0x7f08014a;
    public static final int textinput_counter = 0x7f08014b;
    public static final int textinput_error = 0x7f08014c;
    public static final int textinput_helper_text = 0x7f08014d;
    public static final int ticker = 0x7f08014e;
    public static final int time = 0x7f08014f;
    public static final int title = 0x7f080150;
    public static final int titleDividerNoCustom = 0x7f080151;
    public static final int title_template = 0x7f080152;
    public static final int toolbar;
    public static final int top = 0x7f080154;
    public static final int topPanel = 0x7f080155;
    public static final int top_level_view = 0x7f080156;
    public static final int top_progress_bar = 0x7f080157;
    public static final int touch_outside = 0x7f080158;
    public static final int transition_current_scene = 0x7f080159;
    public static final int transition_layout_save = 0x7f08015a;
    public static final int transition_position = 0x7f08015b;
    public static final int transition_scene_layoutid_cache = 0x7f08015c;
    public static final int transition_transform = 0x7f08015d;
    public static final int trouble_signing_in = 0x7f08015e;
    public static final int trouble_signing_in_possible_fixes = 0x7f08015f;
    public static final int unchecked = 0x7f080160;
    public static final int uniform = 0x7f080161;
    public static final int unlabeled = 0x7f080162;
    public static final int up = 0x7f080163;
    public static final int updated_at;
    public static final int useLogo = 0x7f080165;
    public static final int user;
    public static final int view_offset_helper = 0x7f080167;
    public static final int visible = 0x7f080168;
    public static final int welcome_back_email_link_body = 0x7f080169;
    public static final int welcome_back_idp_button = 0x7f08016a;
    public static final int welcome_back_idp_prompt = 0x7f08016b;
    public static final int welcome_back_password_body = 0x7f08016c;
    public static final int wide = 0x7f08016d;
    public static final int withText = 0x7f08016e;
    public static final int wrap = 0x7f08016f;
    /**
     * wrap_content ends the table at 0x7f080170, place 368, so the table holds 369 values. A new
     * name sorting after it would take 0x7f080171 without shifting any existing field.
     */
    public static final int wrap_content = 0x7f080170;

    static {
        // Runs once, when the class is first initialized; reading any of these blank finals from
        // another class triggers that. Reading one of the in-place constants does not, because its
        // value was copied at compile time. The block assigns 56 fields, each exactly once, with
        // the value its place in the shared order calls for, and the assignments run in the order
        // written.
        account_view = 0x7f080027;
        accounts = 0x7f080028;
        ad_view = 0x7f08003f;
        address = 0x7f080041;
        balance = 0x7f08004a;
        balance_count = 0x7f08004b;
        balance_name = 0x7f08004c;
        consume_day = 0x7f08006c;
        consume_day_row = 0x7f08006d;
        consume_graph = 0x7f08006e;
        consume_month = 0x7f08006f;
        consume_month_row = 0x7f080070;
        district_view = 0x7f080085;
        drawer_layout = 0x7f080086;
        email = 0x7f08008a;
        // energo gets 0x93, between end_padder at 0x92 and enterAlways at 0x94. It sorts after
        // end_ because 'e' follows 'd' at the third character, and before enterAlways because 'e'
        // precedes 't'.
        energo = 0x7f080093;
        error = 0x7f080096;
        error_row = 0x7f080097;
        fab = 0x7f08009b;
        form = 0x7f0800a2;
        form_view = 0x7f0800a3;
        google_button = 0x7f0800a8;
        icon = 0x7f0800b1;
        instruction = 0x7f0800b7;
        last_consume = 0x7f0800be;
        last_consume_row = 0x7f0800bf;
        last_payment = 0x7f0800c0;
        last_payment_row = 0x7f0800c1;
        loading = 0x7f0800c8;
        login = 0x7f0800c9;
        login_button = 0x7f0800ca;
        login_view = 0x7f0800cb;
        logout = 0x7f0800cd;
        mobile = 0x7f0800d4;
        mobile_row = 0x7f0800d5;
        name = 0x7f0800d9;
        name_row = 0x7f0800db;
        nav_view = 0x7f0800dd;
        password = 0x7f0800ed;
        password_confirm = 0x7f0800ee;
        password_view = 0x7f0800f0;
        payed_due = 0x7f0800f1;
        payed_due_name = 0x7f0800f2;
        payed_to = 0x7f0800f3;
        payed_to_row = 0x7f0800f4;
        progress = 0x7f0800fa;
        progress_view = 0x7f0800fd;
        region_view = 0x7f080100;
        register_button = 0x7f080101;
        // suvsoz and swiperefresh are the only adjacent pair near the end set here. Their values
        // 0x138 and 0x139 sit between submit_area at 0x137 and tabMode at 0x13a.
        suvsoz = 0x7f080138;
        swiperefresh = 0x7f080139;
        tariff = 0x7f080143;
        tariff_row = 0x7f080144;
        toolbar = 0x7f080153;
        updated_at = 0x7f080164;
        // The last assignment: user gets 0x166 and sorts after useLogo at 0x165 because the
        // capital 'L' comes before 'r'. view_offset_helper follows at 0x167. Once this line runs,
        // all 369 fields hold their values.
        user = 0x7f080166;
    }
}
