package com.jallano.lib.pay;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int pay_ic_pay_type_ali_pay = 2131231844;
        public static int pay_ic_pay_type_wechat = 2131231845;
        public static int pay_ic_pay_type_wt_coin = 2131231846;
        public static int pay_ic_wt_coin = 2131231847;
    }
}
