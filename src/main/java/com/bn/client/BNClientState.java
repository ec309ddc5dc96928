/*
 * Client-side static state: the local rank and the dragon and blessing upgrade levels read by the
 * upgrade menus, plus the watch fields read by the tick handler and HUD.
 */
package com.bn.client;

public class BNClientState {

    public static final byte RANK_NONE = 0;
    public static final byte RANK_PATRIARCH = 1;
    public static final byte RANK_KAMI = 2;

    public static byte rank = RANK_NONE;

    public static int shenronCountLevel = 1;
    public static int shenronQualityLevel = 1;

    public static int porungaCountLevel = 1;
    public static int porungaQualityLevel = 1;

    public static int blessMaxLevel = 1;
    public static int blessBuffLevel = 1;

    public static int kamiDetectLevel = 0;

    // Modo seguimiento (Kami).
    public static volatile boolean watching = false;
    public static volatile int watchEntityId = -1;
    public static volatile String watchName = "";
}
