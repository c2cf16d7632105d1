package com.tencent.qcloud.tuikit.tuiemojiplugin;

/**
 * Convenience class that offers +TUIEmojiPlugin+ resources identifiers at compile time.
 * It is however not necessary to refer to these generated identifiers directly.
 */
public final class R {
  private R(){}

  public static final class dimen {
    private dimen() {
    }

    public static int tuiemoji_chat_pop_menu_recent_face_space = 2131165831;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int tuiemoji_classic_chat_menu_face_hide_more = 2131232036;
    public static int tuiemoji_classic_chat_menu_face_show_more = 2131232037;
    public static int tuiemoji_gray_round_rect_bg = 2131232040;
    public static int tuiemoji_pop_menu_add_icon = 2131232041;
  }

  public static final class id {
    private id() {
    }
    public static int category_name = 2131362017;
    public static int divide_line = 2131362246;
    public static int emoji_grid_list = 2131362277;
    public static int emoji_icon = 2131362280;
    public static int emoji_img = 2131362281;
    public static int face_grid = 2131362356;
    public static int face_grid_ll = 2131362357;
    public static int face_indicator = 2131362362;
    public static int face_iv = 2131362363;
    public static int more_icon = 2131362876;
    public static int react_category_list = 2131363071;
    public static int react_img = 2131363073;
    public static int react_num = 2131363074;
    public static int react_user_list = 2131363075;
    public static int react_view_pager = 2131363076;
    public static int reacts_emoji_list = 2131363078;
    public static int reacts_num_text = 2131363079;
    public static int recent_faces = 2131363086;
    public static int tips = 2131363416;
    public static int user_face = 2131363533;
    public static int user_name = 2131363538;
    public static int users_tv = 2131363549;
  }

  public static final class layout {
    private layout() {
    }

    public static int chat_flow_react_item_layout = 2131558445;
    public static int chat_minimalist_react_item_layout = 2131558477;
    public static int chat_minimalist_react_preview_layout = 2131558478;
    public static int chat_pop_menu_emoji_item_layout = 2131558484;
    public static int chat_popmenu_emoji_dialog_layout = 2131558487;
    public static int chat_react_dialog_layout = 2131558488;
    public static int minimalist_react_category_layout = 2131558770;
    public static int minimalist_react_details_layout = 2131558771;
    public static int minimalist_react_view_pager_layout = 2131558772;
    public static int tuiemoji_chat_menu_recent_face_item_layout = 2131558971;
    public static int tuiemoji_classic_chat_menu_face_item_layout = 2131558972;
    public static int tuiemoji_classic_chat_popup_react_area = 2131558973;
    public static int tuiemoji_minimalist_chat_popup_react_area = 2131558974;
  }

  public static final class string {
    private string() {
    }

    public static int chat_tap_to_remove = 2131887325;
    public static int tuiemoji_add_reaction_failed_tip = 2131888754;
    public static int tuiemoji_remove_reaction_failed_tip = 2131888755;
  }

  public static final class style {
    private style() {
    }

    public static int TUIEmojiTranslucentBgStyle = 2131952010;
  }
}
