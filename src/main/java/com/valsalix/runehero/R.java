package com.valsalix.runehero;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int account_test=0x7f050004;
        public static final int button1=0x7f050000;
        public static final int button2=0x7f050001;
        public static final int button3=0x7f050002;
        public static final int button4=0x7f050003;
        public static final int editText1=0x7f050009;
        public static final int editText2=0x7f05000b;
        public static final int editText4=0x7f05000f;
        public static final int login_test=0x7f050006;
        public static final int ly_login=0x7f050007;
        public static final int ly_pay=0x7f05000d;
        public static final int password_test=0x7f050005;
        public static final int textView1=0x7f050008;
        public static final int textView2=0x7f05000a;
        public static final int textView3=0x7f05000c;
        public static final int textView4=0x7f05000e;
        public static final int textView5=0x7f050010;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_test_login=0x7f030001;
        public static final int activity_test_sdk=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
