package com.obterex.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0027;
        public static final int fp__error_0 = 2131689659;
        public static final int fp__error_0100 = 2131689660;
        public static final int fp__error_0101 = 2131689661;
        public static final int fp__error_0102 = 2131689662;
        public static final int fp__error_0103 = 2131689663;
        public static final int fp__error_0104 = 2131689664;
        public static final int fp__error_1101 = 2131689665;
        public static final int fp__error_1102 = 2131689666;
        public static final int fp__error_1103 = 2131689667;
        public static final int fp__error_1104 = 2131689668;
        public static final int fp__error_1105 = 2131689669;
        public static final int fp__error_1106 = 2131689670;
        public static final int fp__error_1107 = 2131689671;
        public static final int fp__error_1108 = 2131689672;
        public static final int fp__error_1109 = 2131689673;
        public static final int fp__error_1110 = 2131689674;
        public static final int fp__error_1111 = 2131689675;
        public static final int fp__error_1112 = 2131689676;
        public static final int fp__error_1113 = 2131689677;
        public static final int fp__error_1114 = 2131689678;
        public static final int fp__error_1115 = 2131689679;
        public static final int fp__error_1116 = 2131689680;
        public static final int fp__error_1117 = 2131689681;
        public static final int fp__error_1118 = 2131689682;
        public static final int fp__error_1119 = 2131689683;
        public static final int fp__error_1120 = 2131689684;
        public static final int fp__error_1121 = 2131689685;
        public static final int fp__error_1122 = 2131689686;
        public static final int fp__error_1123 = 2131689687;
        public static final int fp__error_1124 = 2131689688;
        public static final int fp__error_1125 = 2131689689;
        public static final int fp__error_1126 = 2131689690;
        public static final int fp__error_1127 = 2131689691;
        public static final int fp__error_1128 = 2131689692;
        public static final int fp__error_1129 = 2131689693;
        public static final int fp__error_1130 = 2131689694;
        public static final int fp__error_1131 = 2131689695;
        public static final int fp__error_1132 = 2131689696;
        public static final int fp__error_1133 = 2131689697;
        public static final int fp__error_1200 = 2131689698;
        public static final int fp__error_1201 = 2131689699;
        public static final int fp__error_1202 = 2131689700;
        public static final int fp__error_1203 = 2131689701;
        public static final int fp__error_1204 = 2131689702;
        public static final int fp__error_1205 = 2131689703;
        public static final int fp__error_1206 = 2131689704;
        public static final int fp__error_1207 = 2131689705;
        public static final int fp__error_1208 = 2131689706;
        public static final int fp__error_2000 = 2131689707;
        public static final int fp__error_2001 = 2131689708;
        public static final int fp__error_2002 = 2131689709;
        public static final int fp__error_2003 = 2131689710;
        public static final int fp__error_2004 = 2131689711;
        public static final int fp__error_2005 = 2131689712;
        public static final int fp__error_2006 = 2131689713;
        public static final int fp__error_2007 = 2131689714;
        public static final int fp__error_2008 = 2131689715;
        public static final int fp__error_2100 = 2131689716;
        public static final int fp__error_2101 = 2131689717;
        public static final int fp__error_2102 = 2131689718;
        public static final int fp__error_2103 = 2131689719;
        public static final int fp__error_2104 = 2131689720;
        public static final int fp__error_2105 = 2131689721;
        public static final int fp__error_2106 = 2131689722;
        public static final int fp__error_2107 = 2131689723;
        public static final int fp__error_2108 = 2131689724;
        public static final int fp__error_2200 = 2131689725;
        public static final int fp__error_2201 = 2131689726;
        public static final int fp__error_2202 = 2131689727;
        public static final int fp__error_2203 = 2131689728;
        public static final int fp__error_2204 = 2131689729;
        public static final int fp__error_2205 = 2131689730;
        public static final int fp__error_2206 = 2131689731;
        public static final int fp__error_2207 = 2131689732;
        public static final int fp__error_2208 = 2131689733;
        public static final int fp__error_2209 = 2131689734;
        public static final int fp__error_2210 = 2131689735;
        public static final int fp__error_2211 = 2131689736;
        public static final int fp__error_2300 = 2131689737;
        public static final int fp__error_2301 = 2131689738;
        public static final int fp__error_2302 = 2131689739;
        public static final int fp__error_2303 = 2131689740;
        public static final int fp__error_3000 = 2131689741;
        public static final int fp__error_3001 = 2131689742;
        public static final int fp__error_3002 = 2131689743;
        public static final int fp__error_3003 = 2131689744;
        public static final int fp__error_3100 = 2131689745;
        public static final int fp__error_3101 = 2131689746;
        public static final int fp__error_3102 = 2131689747;
        public static final int fp__error_3103 = 2131689748;
        public static final int fp__error_3104 = 2131689749;
        public static final int fp__error_3105 = 2131689750;
        public static final int fp__error_3106 = 2131689751;
        public static final int fp__error_3107 = 2131689752;
        public static final int fp__error_3200 = 2131689753;
        public static final int fp__error_3201 = 2131689754;
        public static final int fp__error_3202 = 2131689755;
        public static final int fp__error_3203 = 2131689756;
        public static final int fp__error_9999 = 2131689757;
    }

    public static final class array {
        private array() {
        }

        public static final int helpshift_categories = 2130903040;
        public static final int helpshift_tags = 2130903041;
    }
}
