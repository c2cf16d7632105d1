package com.jallano.module.contact;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int contact_add_friend = 2131231198;
        public static int contact_copy = 2131231210;
        public static int contact_ic_group_notice = 2131231215;
        public static int contact_ic_group_qrcode_download = 2131231216;
        public static int contact_ic_join_group = 2131231217;
        public static int contact_ic_mass_message = 2131231218;
        public static int contact_qr_icon = 2131231235;
        public static int contact_search_btn = 2131231238;
        public static int contact_send_msg = 2131231242;
        public static int contact_video_call = 2131231246;
    }

    public static final class string {
        private string() {
        }

        public static int contact_add = 2131887524;
        public static int contact_add_friend = 2131887526;
        public static int contact_add_friend_confirm = 2131887527;
        public static int contact_add_friend_desc = 2131887529;
        public static int contact_add_friend_desc_hint = 2131887530;
        public static int contact_add_friend_remark = 2131887531;
        public static int contact_add_friend_remark_hint = 2131887532;
        public static int contact_add_friend_title = 2131887533;
        public static int contact_add_group_confirm = 2131887534;
        public static int contact_add_group_hint = 2131887535;
        public static int contact_add_group_title = 2131887536;
        public static int contact_apply = 2131887540;
        public static int contact_apply_added = 2131887541;
        public static int contact_blacklist = 2131887542;
        public static int contact_blacklist_remove = 2131887543;
        public static int contact_common_group = 2131887545;
        public static int contact_create_group = 2131887548;
        public static int contact_create_group_confirm = 2131887549;
        public static int contact_create_group_info = 2131887550;
        public static int contact_create_group_info_create = 2131887551;
        public static int contact_create_group_info_group_name = 2131887552;
        public static int contact_create_group_info_group_name_hint = 2131887553;
        public static int contact_create_group_info_group_notice = 2131887554;
        public static int contact_create_group_info_group_notice_hint = 2131887555;
        public static int contact_create_group_next_step = 2131887556;
        public static int contact_delete_friend_tips = 2131887558;
        public static int contact_friend_notification = 2131887560;
        public static int contact_friend_notification_accept = 2131887561;
        public static int contact_friend_notification_accepted = 2131887562;
        public static int contact_friend_notification_empty = 2131887563;
        public static int contact_friend_notification_expired = 2131887564;
        public static int contact_friend_notification_reject = 2131887565;
        public static int contact_friend_notification_rejected = 2131887566;
        public static int contact_group_apply = 2131887568;
        public static int contact_group_apply_added = 2131887569;
        public static int contact_group_avatar = 2131887570;
        public static int contact_group_card = 2131887571;
        public static int contact_group_card_id = 2131887572;
        public static int contact_group_card_member_count = 2131887573;
        public static int contact_group_invite_success = 2131887574;
        public static int contact_group_member_count = 2131887575;
        public static int contact_group_member_invite_submit = 2131887576;
        public static int contact_group_member_invite_success = 2131887577;
        public static int contact_group_member_invite_title = 2131887578;
        public static int contact_group_member_kick = 2131887579;
        public static int contact_group_member_kick_confirm = 2131887580;
        public static int contact_group_member_kick_success = 2131887581;
        public static int contact_group_notice_edit = 2131887582;
        public static int contact_group_notice_empty_hint = 2131887583;
        public static int contact_group_notice_hint = 2131887584;
        public static int contact_group_notice_title = 2131887585;
        public static int contact_group_notification = 2131887586;
        public static int contact_group_notification_accept = 2131887587;
        public static int contact_group_notification_accepted = 2131887588;
        public static int contact_group_notification_apply_invite = 2131887589;
        public static int contact_group_notification_apply_prefix = 2131887590;
        public static int contact_group_notification_empty = 2131887591;
        public static int contact_group_notification_reject = 2131887592;
        public static int contact_group_notification_rejected = 2131887593;
        public static int contact_list_group = 2131887597;
        public static int contact_mass_message = 2131887598;
        public static int contact_my_id = 2131887601;
        public static int contact_new_fried = 2131887604;
        public static int contact_remark = 2131887615;
        public static int contact_remark_hint = 2131887616;
        public static int contact_search_hint = 2131887618;
        public static int contact_send_message = 2131887620;
        public static int contact_video_call = 2131887627;
    }
}
