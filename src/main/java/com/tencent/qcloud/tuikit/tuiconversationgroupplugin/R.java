package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int conversation_group_hight_light_text = 0x7f040139;
        public static int conversation_group_item_add = 0x7f04013a;
        public static int conversation_group_item_edit = 0x7f04013b;
        public static int conversation_group_selected = 0x7f04013c;
        public static int conversation_group_title_bar_color = 0x7f04013d;

        private attr() {
        }
    }

    public static final class color {
        public static int conversation_group_back_ground = 0x7f0600aa;
        public static int conversation_group_click_button_ground = 0x7f0600ab;
        public static int conversation_group_edit_button_ground = 0x7f0600ac;
        public static int conversation_group_hight_light_text_light = 0x7f0600ad;
        public static int conversation_group_hight_light_text_lively = 0x7f0600ae;
        public static int conversation_group_hight_light_text_serious = 0x7f0600af;
        public static int conversation_group_item_text = 0x7f0600b0;
        public static int conversation_group_title_bar_color_light = 0x7f0600b1;
        public static int conversation_group_title_bar_color_lively = 0x7f0600b2;
        public static int conversation_group_title_bar_color_serious = 0x7f0600b3;
        public static int conversation_group_white = 0x7f0600b4;

        private color() {
        }
    }

    public static final class dimen {
        public static int conversation_group_bottom_dialog_peek_height = 0x7f0700b3;
        public static int profile_item_height = 0x7f070256;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int conversation_group_close = 0x7f080212;
        public static int conversation_group_drag_icon = 0x7f080213;
        public static int conversation_group_edit_btn_bg_selector = 0x7f080214;
        public static int conversation_group_item_add_light = 0x7f080216;
        public static int conversation_group_item_add_lively = 0x7f080217;
        public static int conversation_group_item_add_serious = 0x7f080218;
        public static int conversation_group_item_delete = 0x7f080219;
        public static int conversation_group_item_edit_light = 0x7f08021a;
        public static int conversation_group_item_edit_lively = 0x7f08021b;
        public static int conversation_group_item_edit_serious = 0x7f08021c;
        public static int conversation_group_selected_light = 0x7f08021d;
        public static int conversation_group_selected_lively = 0x7f08021e;
        public static int conversation_group_selected_serious = 0x7f08021f;
        public static int conversation_group_setting_hide_bkg = 0x7f080220;
        public static int group_corner_background = 0x7f08030e;

        private drawable() {
        }
    }

    public static final class id {
        public static int add_conversation_group_layout = 0x7f0a0057;
        public static int add_group_layout = 0x7f0a005f;
        public static int add_group_title_bar = 0x7f0a0061;
        public static int back_icon = 0x7f0a0087;
        public static int btn_msg_ok = 0x7f0a00c5;
        public static int conversation_group_setting_menu = 0x7f0a0161;
        public static int conversation_icon = 0x7f0a0162;
        public static int conversation_layout = 0x7f0a0164;
        public static int conversation_name_lable = 0x7f0a0166;
        public static int conversation_recycler_view = 0x7f0a016b;
        public static int display_icon = 0x7f0a01c5;
        public static int drag_icon = 0x7f0a01d1;
        public static int forward_conversation_layout = 0x7f0a027d;
        public static int forward_select_list = 0x7f0a0289;
        public static int forward_select_list_layout = 0x7f0a028a;
        public static int front_icon = 0x7f0a029f;
        public static int group_display_label = 0x7f0a02c6;
        public static int group_hide_label = 0x7f0a02ca;
        public static int group_hide_recycler_view = 0x7f0a02cb;
        public static int group_name_edit = 0x7f0a02e8;
        public static int group_name_label = 0x7f0a02e9;
        public static int group_recycler_view = 0x7f0a02f3;
        public static int group_setting = 0x7f0a02f6;
        public static int group_setting_title_bar = 0x7f0a02f7;
        public static int hide_icon = 0x7f0a030d;
        public static int hide_icon_text = 0x7f0a030e;
        public static int item_layout = 0x7f0a0369;
        public static int item_view = 0x7f0a036e;
        public static int name = 0x7f0a046f;
        public static int name_text = 0x7f0a0472;
        public static int pop_menu_list = 0x7f0a04cf;

        private id() {
        }
    }

    public static final class layout {
        public static int conversation_group_add_layout = 0x7f0d00b9;
        public static int conversation_group_create = 0x7f0d00ba;
        public static int conversation_group_fragment = 0x7f0d00bb;
        public static int conversation_group_pop_menu_layout = 0x7f0d00bc;
        public static int conversation_group_select_conversation = 0x7f0d00bd;
        public static int conversation_group_setting_content_item_layout = 0x7f0d00be;
        public static int conversation_group_setting_dialog_layout = 0x7f0d00bf;
        public static int conversation_group_setting_extention_layout = 0x7f0d00c0;
        public static int conversation_group_setting_hide_item_layout = 0x7f0d00c1;
        public static int conversation_group_setting_item_layout = 0x7f0d00c2;
        public static int conversation_group_setting_layout = 0x7f0d00c3;
        public static int conversation_group_setting_menu = 0x7f0d00c4;

        private layout() {
        }
    }

    public static final class string {
        public static int conversation_add_group = 0x7f12060c;
        public static int conversation_group_add_new_conversation = 0x7f120612;
        public static int conversation_group_add_new_group = 0x7f120613;
        public static int conversation_group_all_text = 0x7f120614;
        public static int conversation_group_chat_delete = 0x7f120615;
        public static int conversation_group_chat_top = 0x7f120616;
        public static int conversation_group_create_failed = 0x7f120617;
        public static int conversation_group_create_failed_name_lenght = 0x7f120618;
        public static int conversation_group_create_new_group = 0x7f120619;
        public static int conversation_group_create_success = 0x7f12061a;
        public static int conversation_group_created = 0x7f12061b;
        public static int conversation_group_delete_conversation_tips = 0x7f12061c;
        public static int conversation_group_delete_tips = 0x7f12061d;
        public static int conversation_group_display_button = 0x7f12061e;
        public static int conversation_group_display_label = 0x7f12061f;
        public static int conversation_group_edit_setting = 0x7f120620;
        public static int conversation_group_edit_text = 0x7f120621;
        public static int conversation_group_hide_button = 0x7f120622;
        public static int conversation_group_hide_label = 0x7f120623;
        public static int conversation_group_list_label = 0x7f120624;
        public static int conversation_group_mark_read = 0x7f120625;
        public static int conversation_group_mark_unread = 0x7f120626;
        public static int conversation_group_name_c2c_type = 0x7f120627;
        public static int conversation_group_name_group_type = 0x7f120628;
        public static int conversation_group_name_groupatinfo = 0x7f120629;
        public static int conversation_group_name_hint = 0x7f12062a;
        public static int conversation_group_name_invalid = 0x7f12062b;
        public static int conversation_group_name_null = 0x7f12062c;
        public static int conversation_group_name_text = 0x7f12062d;
        public static int conversation_group_name_unread = 0x7f12062e;
        public static int conversation_group_not_display = 0x7f12062f;
        public static int conversation_group_quit_chat_top = 0x7f120630;
        public static int conversation_group_remove_complete = 0x7f120631;
        public static int conversation_group_remove_conversation = 0x7f120632;
        public static int conversation_group_save = 0x7f120633;
        public static int conversation_group_setting = 0x7f120634;
        public static int conversation_group_setting_button = 0x7f120635;
        public static int conversation_group_setting_title = 0x7f120636;

        private string() {
        }
    }

    public static final class style {
        public static int ConversationGroupBottomDimDisabled = 0x7f1300fd;
        public static int ConversationGroupBottomSelectSheet = 0x7f1300fe;
        public static int TUIConversationGroupLightTheme = 0x7f130184;
        public static int TUIConversationGroupLivelyTheme = 0x7f130185;
        public static int TUIConversationGroupSeriousTheme = 0x7f130186;

        private style() {
        }
    }
}
