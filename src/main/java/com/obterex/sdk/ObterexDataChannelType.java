/*
 * The positive channel values are distinct powers of two, so they combine as bit flags, e.g.
 * FACEBOOK | BI = 5.
 */
package com.obterex.sdk;

import com.obterex.sdk.proguardkeep.Proguard;

public class ObterexDataChannelType implements Proguard{
    public static final int ALL_NOINCLUDE_ADJUST = -1;
    public static final int FACEBOOK = 1;
    public static final int THINKINGGAME = 2;
    public static final int BI = 4;
    public static final int RUM = 8;
    public static final int ADJUST = 16;
}
