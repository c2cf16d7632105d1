package com.tencent.qcloud.tuikit.tuimultimediaplugin;

public final class R {
    public static final class anim {
        public static int multimedia_plugin_picker_bucket_pop_enter = 2130772022;
        public static int multimedia_plugin_picker_bucket_pop_exit = 2130772023;

        private anim() {
        }
    }

    public static final class color {
        public static int multimedia_edit_picture_crop_button = 2131100100;
        public static int multimedia_plugin_bgm_item_background = 2131100101;
        public static int multimedia_plugin_bgm_item_background_checked = 2131100102;
        public static int multimedia_plugin_bgm_item_name_text_color_normal = 2131100103;
        public static int multimedia_plugin_bgm_item_spectrum_color_disable = 2131100104;
        public static int multimedia_plugin_bgm_item_text_color_disable = 2131100105;
        public static int multimedia_plugin_bgm_item_text_color_normal = 2131100106;
        public static int multimedia_plugin_bgm_panel_view_background = 2131100107;
        public static int multimedia_plugin_bgm_type_text_color_normal = 2131100108;
        public static int multimedia_plugin_bgm_type_text_color_selected = 2131100109;
        public static int multimedia_plugin_black = 2131100110;
        public static int multimedia_plugin_common_disable = 2131100111;
        public static int multimedia_plugin_edit_function_button_view_background = 2131100112;
        public static int multimedia_plugin_edit_function_view_background = 2131100113;
        public static int multimedia_plugin_link_color = 2131100114;
        public static int multimedia_plugin_paster_panel_view_background = 2131100115;
        public static int multimedia_plugin_picker_dark_color = 2131100116;
        public static int multimedia_plugin_picker_dark_gray = 2131100117;
        public static int multimedia_plugin_picker_light_gray = 2131100118;
        public static int multimedia_plugin_picker_white_color = 2131100119;
        public static int multimedia_plugin_record_beauty_panel_view_background_color = 2131100120;
        public static int multimedia_plugin_record_beauty_type_text_color_normal = 2131100121;
        public static int multimedia_plugin_record_beauty_type_text_color_selected = 2131100122;
        public static int multimedia_plugin_standard_background = 2131100123;
        public static int multimedia_plugin_standard_transparent = 2131100124;
        public static int multimedia_plugin_transparent_black = 2131100125;
        public static int multimedia_plugin_white = 2131100126;

        private color() {
        }
    }

    public static final class dimen {
        public static int dialog_min_width = 2131165462;
        public static int dialog_padding = 2131165463;
        public static int multimedia_plugin_common_tab_text_size = 2131165763;
        public static int multimedia_plugin_common_text_size = 2131165764;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int emoji_10 = 2131231400;
        public static int emoji_31 = 2131231401;
        public static int emoji_35 = 2131231402;
        public static int emoji_4 = 2131231403;
        public static int emoji_48 = 2131231404;
        public static int multimedia_plugin_beauty_backgroud_selected = 2131231730;
        public static int multimedia_plugin_beauty_cancel = 2131231731;
        public static int multimedia_plugin_beauty_ruddy = 2131231732;
        public static int multimedia_plugin_beauty_smooth = 2131231733;
        public static int multimedia_plugin_beauty_white = 2131231734;
        public static int multimedia_plugin_bg_dialog_rounded = 2131231735;
        public static int multimedia_plugin_edit_bgm = 2131231736;
        public static int multimedia_plugin_edit_bgm_checkbox_selected = 2131231737;
        public static int multimedia_plugin_edit_bgm_checkbox_selector = 2131231738;
        public static int multimedia_plugin_edit_bgm_checkbox_unselected = 2131231739;
        public static int multimedia_plugin_edit_crop = 2131231740;
        public static int multimedia_plugin_edit_crop_rotation = 2131231741;
        public static int multimedia_plugin_edit_floatlayer_delete = 2131231742;
        public static int multimedia_plugin_edit_floatlayer_delete_old = 2131231743;
        public static int multimedia_plugin_edit_floatlayer_edit = 2131231744;
        public static int multimedia_plugin_edit_floatlayer_edit_old = 2131231745;
        public static int multimedia_plugin_edit_floatlayer_rotation = 2131231746;
        public static int multimedia_plugin_edit_floatlayer_rotation_old = 2131231747;
        public static int multimedia_plugin_edit_function_button_tint_colors = 2131231748;
        public static int multimedia_plugin_edit_graffiti = 2131231749;
        public static int multimedia_plugin_edit_graffiti_back = 2131231750;
        public static int multimedia_plugin_edit_mosaic = 2131231751;
        public static int multimedia_plugin_edit_paster = 2131231752;
        public static int multimedia_plugin_edit_paster_file_selector = 2131231753;
        public static int multimedia_plugin_edit_picture_paster_selected = 2131231754;
        public static int multimedia_plugin_edit_send_button = 2131231755;
        public static int multimedia_plugin_edit_subtitle = 2131231756;
        public static int multimedia_plugin_filter_bailan = 2131231757;
        public static int multimedia_plugin_filter_baixi = 2131231758;
        public static int multimedia_plugin_filter_biaozhun = 2131231759;
        public static int multimedia_plugin_filter_chaotuo = 2131231760;
        public static int multimedia_plugin_filter_chunzhen = 2131231761;
        public static int multimedia_plugin_filter_fennen = 2131231762;
        public static int multimedia_plugin_filter_huaijiu = 2131231763;
        public static int multimedia_plugin_filter_icon_beautiful = 2131231764;
        public static int multimedia_plugin_filter_icon_blues = 2131231765;
        public static int multimedia_plugin_filter_icon_cancel = 2131231766;
        public static int multimedia_plugin_filter_icon_cheery = 2131231767;
        public static int multimedia_plugin_filter_icon_cloud = 2131231768;
        public static int multimedia_plugin_filter_icon_cool = 2131231769;
        public static int multimedia_plugin_filter_icon_fragrance = 2131231770;
        public static int multimedia_plugin_filter_icon_fresh = 2131231771;
        public static int multimedia_plugin_filter_icon_japanese = 2131231772;
        public static int multimedia_plugin_filter_icon_orchid = 2131231773;
        public static int multimedia_plugin_filter_icon_pink = 2131231774;
        public static int multimedia_plugin_filter_icon_pure = 2131231775;
        public static int multimedia_plugin_filter_icon_reminiscence = 2131231776;
        public static int multimedia_plugin_filter_icon_romantic = 2131231777;
        public static int multimedia_plugin_filter_icon_standard = 2131231778;
        public static int multimedia_plugin_filter_icon_super = 2131231779;
        public static int multimedia_plugin_filter_icon_vitality = 2131231780;
        public static int multimedia_plugin_filter_landiao = 2131231781;
        public static int multimedia_plugin_filter_langman = 2131231782;
        public static int multimedia_plugin_filter_qingliang = 2131231783;
        public static int multimedia_plugin_filter_qingxin = 2131231784;
        public static int multimedia_plugin_filter_rixi = 2131231785;
        public static int multimedia_plugin_filter_weimei = 2131231786;
        public static int multimedia_plugin_filter_white = 2131231787;
        public static int multimedia_plugin_filter_xiangfen = 2131231788;
        public static int multimedia_plugin_filter_yinghong = 2131231789;
        public static int multimedia_plugin_filter_yuanqi = 2131231790;
        public static int multimedia_plugin_filter_yunshang = 2131231791;
        public static int multimedia_plugin_filter_ziran = 2131231792;
        public static int multimedia_plugin_ic_common_none = 2131231793;
        public static int multimedia_plugin_picker_arrow_back_icon = 2131231794;
        public static int multimedia_plugin_picker_arrow_circle_bg = 2131231795;
        public static int multimedia_plugin_picker_full_image_checkbox_bg = 2131231797;
        public static int multimedia_plugin_picker_preview_selected_checkbox_bg = 2131231798;
        public static int multimedia_plugin_picker_preview_selected_tick_icon = 2131231800;
        public static int multimedia_plugin_picker_select_arrow_up = 2131231801;
        public static int multimedia_plugin_picker_select_gray_ring_bg = 2131231802;
        public static int multimedia_plugin_picker_selector_close_icon = 2131231803;
        public static int multimedia_plugin_picker_selector_header_bucket_bg = 2131231804;
        public static int multimedia_plugin_picker_send_active_button_bg = 2131231806;
        public static int multimedia_plugin_picker_send_button_bg = 2131231807;
        public static int multimedia_plugin_picker_tick_icon = 2131231808;
        public static int multimedia_plugin_picker_video_play_icon = 2131231809;
        public static int multimedia_plugin_rebuild_seekbar_progress_drawable = 2131231810;
        public static int multimedia_plugin_rebuild_seekbar_progress_thumb = 2131231811;
        public static int multimedia_plugin_record_aspect_34 = 2131231812;
        public static int multimedia_plugin_record_aspect_916 = 2131231813;
        public static int multimedia_plugin_record_beauty = 2131231814;
        public static int multimedia_plugin_record_beauty_filter_selected_background = 2131231815;
        public static int multimedia_plugin_record_beauty_filter_strength = 2131231816;
        public static int multimedia_plugin_record_beauty_filter_strength_seek_indicator = 2131231817;
        public static int multimedia_plugin_record_beauty_setting_view_split_line = 2131231818;
        public static int multimedia_plugin_record_cancel = 2131231819;
        public static int multimedia_plugin_record_switch_camera = 2131231820;
        public static int multimedia_plugin_record_torch_close = 2131231821;
        public static int multimedia_plugin_record_torch_close_disable = 2131231822;
        public static int multimedia_plugin_record_torch_open = 2131231823;
        public static int multimedia_plugin_return = 2131231824;
        public static int multimedia_plugin_subtitle_color_selector_circle_shape = 2131231825;
        public static int multimedia_plugin_white_circle = 2131231826;
        public static int multimedia_plugin_white_circle_shape = 2131231827;
        public static int multimedia_plugin_white_horizontal_line = 2131231828;
        public static int multimedia_plugin_white_vertical_line = 2131231829;

        private drawable() {
        }
    }

    public static final class id {
        public static int album_grid_view = 2131361894;
        public static int authorization_prompter_accessing_documents_tv = 2131361914;
        public static int authorization_prompter_remove_module_tv = 2131361915;
        public static int authorization_prompter_tv = 2131361916;
        public static int back_button = 2131361926;
        public static int beauty_iv_icon = 2131361935;
        public static int beauty_scroll_view = 2131361936;
        public static int beauty_strength_icon = 2131361937;
        public static int beauty_strength_name = 2131361938;
        public static int beauty_strength_seek_bar = 2131361939;
        public static int beauty_tv_title = 2131361940;
        public static int beauty_type_tab_view = 2131361941;
        public static int beauty_view_split_line = 2131361942;
        public static int bgm_author_name = 2131361946;
        public static int bgm_duration = 2131361947;
        public static int bgm_enable = 2131361948;
        public static int bgm_item_view_root = 2131361949;
        public static int bgm_list_view = 2131361950;
        public static int bgm_name = 2131361951;
        public static int bgm_panel_tab_layout = 2131361952;
        public static int bgm_panel_view_pager = 2131361953;
        public static int bgm_spectrum_view = 2131361954;
        public static int bucket_count_tv = 2131361995;
        public static int bucket_icon = 2131361996;
        public static int bucket_list = 2131361997;
        public static int bucket_list_pop = 2131361998;
        public static int bucket_name_iv = 2131361999;
        public static int bucket_name_layout = 2131362000;
        public static int bucket_name_tv = 2131362001;
        public static int cancel_record_button = 2131362013;
        public static int center_view = 2131362023;
        public static int close_button = 2131362079;
        public static int color_select_layout = 2131362083;
        public static int crop_cancel = 2131362192;
        public static int crop_ok = 2131362193;
        public static int crop_restore = 2131362194;
        public static int crop_rotation = 2131362195;
        public static int dialog_title = 2131362233;
        public static int edit_button = 2131362264;
        public static int edit_common_ctrl_view_container = 2131362265;
        public static int edit_return_back = 2131362271;
        public static int edit_video_view = 2131362274;
        public static int fl_edit_fragment_container = 2131362407;
        public static int fl_filter_mask = 2131362408;
        public static int fl_record_fragment_container = 2131362410;
        public static int footer = 2131362422;
        public static int full_image_button = 2131362465;
        public static int full_image_check_box = 2131362466;
        public static int full_image_checkbox = 2131362467;
        public static int full_image_text = 2131362468;
        public static int function_button_layout = 2131362469;
        public static int generate_video_cancel_btn = 2131362470;
        public static int generate_video_progressBar = 2131362471;
        public static int graffiti_operation_redo = 2131362477;
        public static int graffiti_operation_undo = 2131362478;
        public static int graffiti_paster_color_select_view = 2131362479;
        public static int grid_view = 2131362482;
        public static int header = 2131362570;
        public static int icon = 2131362587;
        public static int image_view = 2131362609;
        public static int inner_color_shape = 2131362642;
        public static int input_text_color_scroll_view = 2131362648;
        public static int iv_aspect = 2131362677;
        public static int layout_compose_record_btn = 2131362719;
        public static int layout_setting_item = 2131362724;
        public static int ll_graffiti_operation_back_forward = 2131362759;
        public static int operation_layout = 2131362973;
        public static int outer_color_shape = 2131362979;
        public static int paster_iv_icon = 2131362998;
        public static int paster_type_icon = 2131362999;
        public static int paster_type_icon_background = 2131363000;
        public static int picture_paster_panel_tab_layout = 2131363012;
        public static int picture_paster_panel_view_pager = 2131363013;
        public static int play_button = 2131363016;
        public static int preview_button = 2131363032;
        public static int preview_title = 2131363034;
        public static int record_button_inner_circle = 2131363088;
        public static int record_button_ring_progress_bar = 2131363089;
        public static int record_operation_tips = 2131363090;
        public static int record_switch_camera = 2131363091;
        public static int record_time = 2131363092;
        public static int record_video_view = 2131363093;
        public static int record_view_pager = 2131363094;
        public static int rl_beauty_filter_scroll_view_container = 2131363143;
        public static int rl_beauty_panel_view_container = 2131363144;
        public static int rl_beauty_setting = 2131363145;
        public static int rl_beauty_strength_setting = 2131363146;
        public static int rl_bgm_operation = 2131363147;
        public static int rl_bgm_panel_view_container = 2131363148;
        public static int rl_brush_tool_view_container = 2131363149;
        public static int rl_crop_view_container = 2131363151;
        public static int rl_function_view_container = 2131363152;
        public static int rl_generate_video_view = 2131363153;
        public static int rl_iv_icon = 2131363154;
        public static int rl_operation_view_container = 2131363163;
        public static int rl_picture_paster_panel_view_container = 2131363164;
        public static int rl_preview = 2131363165;
        public static int rl_setting_view_container = 2131363168;
        public static int rl_subtitle_paster_input_view_container = 2131363171;
        public static int rl_video_view_container = 2131363175;
        public static int root_aspect = 2131363179;
        public static int select_background = 2131363219;
        public static int select_button = 2131363222;
        public static int select_checkbox = 2131363223;
        public static int select_text = 2131363233;
        public static int selected_icon = 2131363240;
        public static int selected_list = 2131363241;
        public static int send_btn = 2131363255;
        public static int send_button = 2131363256;
        public static int source_sound_enable = 2131363295;
        public static int start_record_button = 2131363316;
        public static int subtitle_input_cancel = 2131363335;
        public static int subtitle_input_confirm = 2131363336;
        public static int subtitle_input_edit_text = 2131363337;
        public static int title = 2131363418;
        public static int tv_filter_name = 2131363494;
        public static int video_preview_image_view = 2131363564;
        public static int video_view = 2131363569;
        public static int view_pager = 2131363585;

        private id() {
        }
    }

    public static final class layout {
        public static int multimedia_plugin_authorization_prompter = 2131558811;
        public static int multimedia_plugin_edit_activity = 2131558812;
        public static int multimedia_plugin_edit_bgm_item_view = 2131558813;
        public static int multimedia_plugin_edit_bgm_item_view_container = 2131558814;
        public static int multimedia_plugin_edit_bgm_panel_view = 2131558815;
        public static int multimedia_plugin_edit_bgm_type_fragment = 2131558816;
        public static int multimedia_plugin_edit_common_ctrl_view = 2131558817;
        public static int multimedia_plugin_edit_common_view = 2131558818;
        public static int multimedia_plugin_edit_graffiti_operation_view = 2131558819;
        public static int multimedia_plugin_edit_picture_crop_view = 2131558820;
        public static int multimedia_plugin_edit_picture_fragment = 2131558821;
        public static int multimedia_plugin_edit_picture_paster_item_view = 2131558822;
        public static int multimedia_plugin_edit_picture_paster_panel_view = 2131558823;
        public static int multimedia_plugin_edit_picture_paster_type_fragment = 2131558824;
        public static int multimedia_plugin_edit_picture_paster_type_image_item = 2131558825;
        public static int multimedia_plugin_edit_subtitle_color_item = 2131558826;
        public static int multimedia_plugin_edit_subtitle_input_view = 2131558827;
        public static int multimedia_plugin_edit_video_fragment = 2131558828;
        public static int multimedia_plugin_edit_video_play_view = 2131558829;
        public static int multimedia_plugin_picker_bucket_pop_layout = 2131558830;
        public static int multimedia_plugin_picker_bucket_pop_list_item_layout = 2131558831;
        public static int multimedia_plugin_picker_preview_image_item_layout = 2131558832;
        public static int multimedia_plugin_picker_preview_layout = 2131558833;
        public static int multimedia_plugin_picker_preview_video_item_layout = 2131558835;
        public static int multimedia_plugin_picker_selector_layout = 2131558836;
        public static int multimedia_plugin_record_activity = 2131558838;
        public static int multimedia_plugin_record_aspect_view = 2131558839;
        public static int multimedia_plugin_record_beauty_filter_item_view = 2131558840;
        public static int multimedia_plugin_record_beauty_item_view = 2131558841;
        public static int multimedia_plugin_record_beauty_panel_view = 2131558842;
        public static int multimedia_plugin_record_beauty_type_fragment = 2131558843;
        public static int multimedia_plugin_record_beauty_type_view = 2131558844;
        public static int multimedia_plugin_record_fragment = 2131558845;
        public static int multimedia_plugin_record_function_view = 2131558846;
        public static int multimedia_plugin_record_operation_view = 2131558847;
        public static int multimedia_plugin_record_scroll_filter_view = 2131558848;
        public static int multimedia_plugin_record_setting_item_view = 2131558849;
        public static int multimedia_plugin_record_setting_view = 2131558850;
        public static int multimedia_plugin_record_start_record_button = 2131558851;
        public static int multimedia_plugin_record_video_play_view = 2131558852;

        private layout() {
        }
    }

    public static final class string {
        public static int authorization_prompter = 2131887145;
        public static int authorization_prompter_accessing_documents = 2131887146;
        public static int authorization_prompter_documents_title = 2131887147;
        public static int authorization_prompter_remove_module = 2131887148;
        public static int link_error = 2131888121;
        public static int multimedia_plugin_beauty = 2131888339;
        public static int multimedia_plugin_beauty_cancel = 2131888340;
        public static int multimedia_plugin_bgm_item_bgm_author_default = 2131888341;
        public static int multimedia_plugin_bgm_item_bgm_name_default = 2131888342;
        public static int multimedia_plugin_bgm_music = 2131888343;
        public static int multimedia_plugin_bgm_type_name_chosen = 2131888344;
        public static int multimedia_plugin_bgm_type_name_default = 2131888345;
        public static int multimedia_plugin_cancel = 2131888346;
        public static int multimedia_plugin_close = 2131888347;
        public static int multimedia_plugin_common_font = 2131888348;
        public static int multimedia_plugin_common_none = 2131888349;
        public static int multimedia_plugin_confirm = 2131888350;
        public static int multimedia_plugin_default = 2131888351;
        public static int multimedia_plugin_default_bgm_name = 2131888352;
        public static int multimedia_plugin_default_time = 2131888353;
        public static int multimedia_plugin_done = 2131888354;
        public static int multimedia_plugin_empty = 2131888355;
        public static int multimedia_plugin_local = 2131888356;
        public static int multimedia_plugin_origin_audio = 2131888357;
        public static int multimedia_plugin_palm_out = 2131888358;
        public static int multimedia_plugin_panel_filter_Japanese = 2131888359;
        public static int multimedia_plugin_panel_filter_baixi = 2131888360;
        public static int multimedia_plugin_panel_filter_beautiful = 2131888361;
        public static int multimedia_plugin_panel_filter_blues = 2131888362;
        public static int multimedia_plugin_panel_filter_cheery = 2131888363;
        public static int multimedia_plugin_panel_filter_cloud = 2131888364;
        public static int multimedia_plugin_panel_filter_cool = 2131888365;
        public static int multimedia_plugin_panel_filter_fragrance = 2131888366;
        public static int multimedia_plugin_panel_filter_fresh = 2131888367;
        public static int multimedia_plugin_panel_filter_orchid = 2131888368;
        public static int multimedia_plugin_panel_filter_pink = 2131888369;
        public static int multimedia_plugin_panel_filter_pure = 2131888370;
        public static int multimedia_plugin_panel_filter_reminiscence = 2131888371;
        public static int multimedia_plugin_panel_filter_romantic = 2131888372;
        public static int multimedia_plugin_panel_filter_standard = 2131888373;
        public static int multimedia_plugin_panel_filter_super = 2131888374;
        public static int multimedia_plugin_panel_filter_vitality = 2131888375;
        public static int multimedia_plugin_panel_filter_white = 2131888376;
        public static int multimedia_plugin_panel_filter_ziran = 2131888377;
        public static int multimedia_plugin_panel_ruddy = 2131888378;
        public static int multimedia_plugin_panel_style_natural = 2131888379;
        public static int multimedia_plugin_panel_style_pitu = 2131888380;
        public static int multimedia_plugin_panel_style_smooth = 2131888381;
        public static int multimedia_plugin_panel_white = 2131888382;
        public static int multimedia_plugin_picker_edit = 2131888386;
        public static int multimedia_plugin_picker_full_image = 2131888387;
        public static int multimedia_plugin_picker_preview = 2131888388;
        public static int multimedia_plugin_picker_select = 2131888389;
        public static int multimedia_plugin_picker_send = 2131888390;
        public static int multimedia_plugin_record_aspect = 2131888391;
        public static int multimedia_plugin_record_operation_tips = 2131888392;
        public static int multimedia_plugin_record_take_phone_operation_tips = 2131888393;
        public static int multimedia_plugin_request_permission_media_reason = 2131888394;
        public static int multimedia_plugin_request_permission_media_tip = 2131888395;
        public static int multimedia_plugin_request_permission_media_title = 2131888396;
        public static int multimedia_plugin_request_permission_storage_reason = 2131888397;
        public static int multimedia_plugin_request_permission_storage_tip = 2131888398;
        public static int multimedia_plugin_request_permission_storage_title = 2131888399;
        public static int multimedia_plugin_restore = 2131888400;
        public static int multimedia_plugin_send = 2131888401;
        public static int multimedia_plugin_setting_panel_beauty = 2131888402;
        public static int multimedia_plugin_setting_panel_filter = 2131888403;
        public static int multimedia_plugin_setting_panel_style = 2131888404;
        public static int multimedia_plugin_setup = 2131888405;
        public static int multimedia_plugin_strength = 2131888406;
        public static int multimedia_plugin_torch = 2131888407;
        public static int multimedia_plugin_zero = 2131888408;
        public static int multimedia_plugin_zero_time = 2131888409;
        public static int prompter = 2131888462;

        private string() {
        }
    }

    public static final class style {
        public static int AlbumBucketPopAnim = 2131951616;
        public static int AlbumTransparentPopStyle = 2131951617;
        public static int AuthorizationPrompterDialog = 2131951627;

        private style() {
        }
    }

    private R() {
    }
}
