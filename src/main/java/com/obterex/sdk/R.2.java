package com.obterex.sdk;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {}

        public static final int app_name = 0x7f0e0027;

        public static final int fp__error_0 = 0x7f0e00b9;
        public static final int fp__error_0100 = 0x7f0e00ba;
        public static final int fp__error_0101 = 0x7f0e00bb;
        public static final int fp__error_0102 = 0x7f0e00bc;
        public static final int fp__error_0103 = 0x7f0e00bd;
        public static final int fp__error_0104 = 0x7f0e00be;

        public static final int fp__error_1101 = 0x7f0e00bf;
        public static final int fp__error_1200 = 0x7f0e00e0;
        public static final int fp__error_1201 = 0x7f0e00e1;
        public static final int fp__error_1202 = 0x7f0e00e2;
        public static final int fp__error_1203 = 0x7f0e00e3;
        public static final int fp__error_1204 = 0x7f0e00e4;
        public static final int fp__error_1205 = 0x7f0e00e5;
        public static final int fp__error_1206 = 0x7f0e00e6;
        public static final int fp__error_1102 = 0x7f0e00c0;
        public static final int fp__error_1103 = 0x7f0e00c1;
        public static final int fp__error_1104 = 0x7f0e00c2;
        public static final int fp__error_1105 = 0x7f0e00c3;
        public static final int fp__error_1106 = 0x7f0e00c4;
        public static final int fp__error_1107 = 0x7f0e00c5;
        public static final int fp__error_1108 = 0x7f0e00c6;
        public static final int fp__error_1109 = 0x7f0e00c7;
        public static final int fp__error_1110 = 0x7f0e00c8;
        public static final int fp__error_1111 = 0x7f0e00c9;
        public static final int fp__error_1112 = 0x7f0e00ca;
        public static final int fp__error_1113 = 0x7f0e00cb;
        public static final int fp__error_1114 = 0x7f0e00cc;
        public static final int fp__error_1115 = 0x7f0e00cd;
        public static final int fp__error_1116 = 0x7f0e00ce;
        public static final int fp__error_1117 = 0x7f0e00cf;
        public static final int fp__error_1118 = 0x7f0e00d0;
        public static final int fp__error_1119 = 0x7f0e00d1;
        public static final int fp__error_1120 = 0x7f0e00d2;
        public static final int fp__error_1121 = 0x7f0e00d3;
        public static final int fp__error_1122 = 0x7f0e00d4;
        public static final int fp__error_1123 = 0x7f0e00d5;
        public static final int fp__error_1124 = 0x7f0e00d6;
        public static final int fp__error_1125 = 0x7f0e00d7;
        public static final int fp__error_1126 = 0x7f0e00d8;
        public static final int fp__error_1127 = 0x7f0e00d9;
        public static final int fp__error_1128 = 0x7f0e00da;
        public static final int fp__error_1129 = 0x7f0e00db;
        public static final int fp__error_1130 = 0x7f0e00dc;
        public static final int fp__error_1131 = 0x7f0e00dd;
        public static final int fp__error_1132 = 0x7f0e00de;
        public static final int fp__error_1133 = 0x7f0e00df;
        public static final int fp__error_1207 = 0x7f0e00e7;
        public static final int fp__error_1208 = 0x7f0e00e8;

        public static final int fp__error_2000 = 0x7f0e00e9;
        public static final int fp__error_2001 = 0x7f0e00ea;
        public static final int fp__error_2002 = 0x7f0e00eb;
        public static final int fp__error_2003 = 0x7f0e00ec;
        public static final int fp__error_2004 = 0x7f0e00ed;
        public static final int fp__error_2005 = 0x7f0e00ee;
        public static final int fp__error_2006 = 0x7f0e00ef;
        public static final int fp__error_2007 = 0x7f0e00f0;
        public static final int fp__error_2008 = 0x7f0e00f1;
        public static final int fp__error_2100 = 0x7f0e00f2;
        public static final int fp__error_2101 = 0x7f0e00f3;
        public static final int fp__error_2102 = 0x7f0e00f4;
        public static final int fp__error_2103 = 0x7f0e00f5;
        public static final int fp__error_2104 = 0x7f0e00f6;
        public static final int fp__error_2105 = 0x7f0e00f7;
        public static final int fp__error_2106 = 0x7f0e00f8;
        public static final int fp__error_2107 = 0x7f0e00f9;
        public static final int fp__error_2108 = 0x7f0e00fa;

        public static final int fp__error_2209 = 0x7f0e0104;
        public static final int fp__error_2210 = 0x7f0e0105;
        public static final int fp__error_2211 = 0x7f0e0106;
        public static final int fp__error_2200 = 0x7f0e00fb;
        public static final int fp__error_2201 = 0x7f0e00fc;
        public static final int fp__error_2202 = 0x7f0e00fd;

        public static final int fp__error_2203 = 0x7f0e00fe;
        public static final int fp__error_2204 = 0x7f0e00ff;
        public static final int fp__error_2205 = 0x7f0e0100;
        public static final int fp__error_2206 = 0x7f0e0101;
        public static final int fp__error_2207 = 0x7f0e0102;
        public static final int fp__error_2208 = 0x7f0e0103;
        public static final int fp__error_2300 = 0x7f0e0107;
        public static final int fp__error_2301 = 0x7f0e0108;
        public static final int fp__error_2302 = 0x7f0e0109;
        public static final int fp__error_2303 = 0x7f0e010a;

        public static final int fp__error_3000 = 0x7f0e010b;
        public static final int fp__error_3001 = 0x7f0e010c;
        public static final int fp__error_3002 = 0x7f0e010d;
        public static final int fp__error_3003 = 0x7f0e010e;

        public static final int fp__error_3100 = 0x7f0e010f;
        public static final int fp__error_3101 = 0x7f0e0110;
        public static final int fp__error_3102 = 0x7f0e0111;
        public static final int fp__error_3103 = 0x7f0e0112;
        public static final int fp__error_3104 = 0x7f0e0113;
        public static final int fp__error_3105 = 0x7f0e0114;
        public static final int fp__error_3106 = 0x7f0e0115;
        public static final int fp__error_3107 = 0x7f0e0116;

        public static final int fp__error_3200 = 0x7f0e0117;
        public static final int fp__error_3201 = 0x7f0e0118;
        public static final int fp__error_3202 = 0x7f0e0119;
        public static final int fp__error_3203 = 0x7f0e011a;

        public static final int fp__error_9999 = 0x7f0e011b;
    }
    public static final class array{
        private array() {
        }

        public static final int helpshift_categories = 0x7f030000;
        public static final int helpshift_tags = 0x7f030001;
    }
}
