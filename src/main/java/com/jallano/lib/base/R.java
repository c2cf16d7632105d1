package com.jallano.lib.base;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int base_black_back = 2131230871;

    public static int base_close = 2131230872;

    public static int base_back = 2131230870;

    private drawable() {
    }
  }

  public static final class string {
    public static int chat_time_today = 2131887326;

    public static int copy_success = 2131887696;

    public static int date_day_short = 2131887715;

    public static int date_hour_short = 2131887716;

    public static int date_minute_short = 2131887717;

    public static int date_month_short = 2131887718;

    public static int date_second_short = 2131887719;

    public static int date_year_short = 2131887720;

    public static int date_yesterday = 2131887721;

    public static int open_file_tips = 2131888429;

    public static int save_failed = 2131888588;

    public static int save_success = 2131888589;

    public static int time_format = 2131888663;

    private string() {
    }
  }

  public static final class xml {
    public static int file_paths_public = 2132082690;

    private xml() {
    }
  }
}
