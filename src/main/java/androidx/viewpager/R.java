package androidx.viewpager;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int alpha = 2130968622;

    public static int font = 2130969095;

    public static int fontProviderAuthority = 2130969097;

    public static int fontProviderCerts = 2130969098;

    public static int fontProviderFetchStrategy = 2130969100;

    public static int fontProviderFetchTimeout = 2130969101;

    public static int fontProviderPackage = 2130969102;

    public static int fontProviderQuery = 2130969103;

    public static int fontStyle = 2130969105;

    public static int fontVariationSettings = 2130969106;

    public static int fontWeight = 2130969107;

    public static int ttcIndex = 2130969814;
  }

  public static final class color {
    private color() {}

    public static int notification_action_color_filter = 2131100128;

    public static int notification_icon_bg_color = 2131100129;

    public static int ripple_material_light = 2131100195;

    public static int secondary_text_default_material_light = 2131100198;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 2131165334;

    public static int compat_button_inset_vertical_material = 2131165335;

    public static int compat_button_padding_horizontal_material = 2131165336;

    public static int compat_button_padding_vertical_material = 2131165337;

    public static int compat_control_corner_material = 2131165338;

    public static int compat_notification_large_icon_max_height = 2131165339;

    public static int compat_notification_large_icon_max_width = 2131165340;

    public static int notification_action_icon_size = 2131165765;

    public static int notification_action_text_size = 2131165766;

    public static int notification_big_circle_margin = 2131165767;

    public static int notification_content_margin_start = 2131165768;

    public static int notification_large_icon_height = 2131165769;

    public static int notification_large_icon_width = 2131165770;

    public static int notification_main_column_padding_top = 2131165771;

    public static int notification_media_narrow_margin = 2131165772;

    public static int notification_right_icon_size = 2131165773;

    public static int notification_right_side_padding_top = 2131165774;

    public static int notification_small_icon_background_padding = 2131165775;

    public static int notification_small_icon_size_as_large = 2131165776;

    public static int notification_subtext_size = 2131165777;

    public static int notification_top_pad = 2131165778;

    public static int notification_top_pad_large_text = 2131165779;
  }

  public static final class drawable {
    private drawable() {}

    public static int notification_action_background = 2131231831;

    public static int notification_bg = 2131231832;

    public static int notification_bg_low = 2131231833;

    public static int notification_bg_low_normal = 2131231834;

    public static int notification_bg_low_pressed = 2131231835;

    public static int notification_bg_normal = 2131231836;

    public static int notification_bg_normal_pressed = 2131231837;

    public static int notification_icon_background = 2131231838;

    public static int notification_template_icon_bg = 2131231840;

    public static int notification_template_icon_low_bg = 2131231841;

    public static int notification_tile_bg = 2131231842;

    public static int notify_panel_notification_icon_bg = 2131231843;
  }

  public static final class id {
    private id() {}

    public static int action_container = 2131361861;

    public static int action_divider = 2131361863;

    public static int action_image = 2131361865;

    public static int action_text = 2131361872;

    public static int actions = 2131361873;

    public static int async = 2131361909;

    public static int blocking = 2131361958;

    public static int chronometer = 2131362058;

    public static int forever = 2131362423;

    public static int icon = 2131362587;

    public static int icon_group = 2131362589;

    public static int info = 2131362641;

    public static int italic = 2131362659;

    public static int line1 = 2131362734;

    public static int line3 = 2131362735;

    public static int normal = 2131362955;

    public static int notification_background = 2131362966;

    public static int notification_main_column = 2131362967;

    public static int notification_main_column_container = 2131362968;

    public static int right_icon = 2131363138;

    public static int right_side = 2131363139;

    public static int tag_transition_group = 2131363361;

    public static int tag_unhandled_key_event_manager = 2131363362;

    public static int tag_unhandled_key_listeners = 2131363363;

    public static int text = 2131363370;

    public static int text2 = 2131363371;

    public static int time = 2131363411;

    public static int title = 2131363418;
  }

  public static final class integer {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131427358;
  }

  public static final class layout {
    private layout() {}

    public static int notification_action = 2131558854;

    public static int notification_action_tombstone = 2131558855;

    public static int notification_template_custom_big = 2131558862;

    public static int notification_template_icon_group = 2131558863;

    public static int notification_template_part_chronometer = 2131558867;

    public static int notification_template_part_time = 2131558868;
  }

  public static final class string {
    private string() {}

    public static int status_bar_notification_info_overflow = 2131888634;
  }

  public static final class style {
    private style() {}

    public static int TextAppearance_Compat_Notification = 2131952071;

    public static int TextAppearance_Compat_Notification_Info = 2131952072;

    public static int TextAppearance_Compat_Notification_Line2 = 2131952074;

    public static int TextAppearance_Compat_Notification_Time = 2131952077;

    public static int TextAppearance_Compat_Notification_Title = 2131952079;

    public static int Widget_Compat_NotificationActionContainer = 2131952314;

    public static int Widget_Compat_NotificationActionText = 2131952315;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] ColorStateListItem =
        new int[] {
          16843173, 16843551, 16844359, 2130968622, 2130969214
        };

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily =
        new int[] {
          2130969097,
          2130969098,
          2130969099,
          2130969100,
          2130969101,
          2130969102,
          2130969103,
          2130969104
        };

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] FontFamilyFont =
        new int[] {
          16844082,
          16844083,
          16844095,
          16844143,
          16844144,
          2130969095,
          2130969105,
          2130969106,
          2130969107,
          2130969814
        };

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] GradientColor =
        new int[] {
          16843165,
          16843166,
          16843169,
          16843170,
          16843171,
          16843172,
          16843265,
          16843275,
          16844048,
          16844049,
          16844050,
          16844051
        };

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_type = 2;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int[] GradientColorItem =
        new int[] {
          16843173, 16844052
        };

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;
  }
}
