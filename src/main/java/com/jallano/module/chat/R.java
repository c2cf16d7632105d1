package com.jallano.module.chat;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int chat_ic_forward_select_all = 2131230934;
        public static int chat_ic_forward_select_none = 2131230935;
        public static int chat_ic_input_more_collect = 2131230938;
        public static int chat_ic_location = 2131230939;
        public static int chat_ic_mass_message_send_type_image = 2131230940;
        public static int chat_ic_mass_message_send_type_selected = 2131230941;
        public static int chat_ic_mass_message_send_type_text = 2131230942;
        public static int chat_ic_meesage_name_card = 2131230943;
        public static int chat_ic_message_history_category_file = 2131230944;
        public static int chat_ic_message_history_category_image_video = 2131230945;
        public static int chat_ic_message_history_video_play = 2131230946;
        public static int chat_ic_name_card = 2131230949;
        public static int chat_ic_pop_menu_collect = 2131230950;
        public static int chat_shape_message_location_container = 2131231076;
    }

    public static final class layout {
        private layout() {
        }

        public static int chat_message_adapter_content_location = 2131558460;
        public static int chat_message_adapter_content_name_card = 2131558461;
    }

    public static final class id {
        private id() {
        }

        public static int cl_container = 2131362060;
        public static int cl_map_container = 2131362065;
        public static int compose_view = 2131362109;
        public static int iv_location = 2131362688;
        public static int iv_map = 2131362690;
        public static int tv_desc = 2131363490;
        public static int tv_title = 2131363510;
    }

    public static final class string {
        private string() {
        }

        public static int chat_background = 2131887208;
        public static int chat_c2c_chat_setting = 2131887211;
        public static int chat_clear_msg = 2131887224;
        public static int chat_collect_message_success = 2131887225;
        public static int chat_extra_location = 2131887230;
        public static int chat_extra_name_card = 2131887231;
        public static int chat_forward_select_all = 2131887233;
        public static int chat_forward_select_none = 2131887234;
        public static int chat_history_category_title = 2131887247;
        public static int chat_location = 2131887252;
        public static int chat_mass_message = 2131887253;
        public static int chat_mass_message_edit = 2131887254;
        public static int chat_mass_message_edit_content_input_hint = 2131887255;
        public static int chat_mass_message_edit_content_title_image = 2131887256;
        public static int chat_mass_message_edit_content_title_text = 2131887257;
        public static int chat_mass_message_edit_send_type = 2131887258;
        public static int chat_mass_message_edit_send_type_image = 2131887259;
        public static int chat_mass_message_edit_send_type_text = 2131887260;
        public static int chat_mass_message_edit_target_friend_title = 2131887261;
        public static int chat_mass_message_edit_target_group_title = 2131887262;
        public static int chat_mass_message_success = 2131887263;
        public static int chat_mass_message_to_friend = 2131887264;
        public static int chat_mass_message_to_group = 2131887265;
        public static int chat_massage_view_name_card = 2131887266;
        public static int chat_message_history_category_file = 2131887268;
        public static int chat_message_history_category_image_video = 2131887269;
        public static int chat_name_card = 2131887275;
        public static int chat_pop_menu_collect = 2131887287;
        public static int chat_send_failed_file_not_exists = 2131887317;
        public static int chat_send_name_card = 2131887318;
    }
}
