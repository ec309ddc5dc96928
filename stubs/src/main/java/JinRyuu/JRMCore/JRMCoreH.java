package JinRyuu.JRMCore;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Stand-in of the host (JRMCore): a player's values by key on his persisted data, the skill
 * tables (skills kept in jrmcSSlts as comma-separated ID&lt;level-1&gt;), the client's copy of the
 * local player's values and the effective attribute formula (plain formulas of the stand-in's own).
 */
public class JRMCoreH {

    public static final byte RACE_NAMEKIAN = 3;
    /** Attribute keys: STR, DEX, CON, WIL, MND, SPI. */
    public static final String[] ATTRIBUTES = {"jrmcStrI", "jrmcDexI", "jrmcCnsI", "jrmcWilI", "jrmcIntI", "jrmcCncI"};

    public static final String[] DBCSkillsIDs = {"FZ", "JP", "DS", "FL", "EN", "OC", "KS", "MD", "KB"};
    public static final String[] DBCSkillNames = {"Fusion", "Jump", "Dash", "Fly", "Endurance", "PotentialUnlock",
            "KiSensing", "Meditation", "KiBoost"};
    public static final int[] vlblSklsUps = {1, 3, 3, 3, 5, 5, 3, 5, 5};
    public static int[][] DBCSkillTPCost = costs(9, 1000);
    public static int[][] cDBCSkillTPCost = costs(9, 1000);
    public static int[][] DBCSkillMindCost = costs(9, 1);
    public static int[][] cDBCSkillMindCost = costs(9, 1);

    /** The client's copy of the local player's TP, race and skills. */
    public static int curTP;
    public static byte Race;
    public static String PlyrSkills = "";

    private static int[][] costs(int skills, int base) {
        int[][] c = new int[skills][5];
        for (int i = 0; i < skills; i++) for (int l = 0; l < 5; l++) c[i][l] = base * (l + 1);
        return c;
    }

    private static NBTTagCompound nbt(EntityPlayer player) {
        return player.getEntityData();
    }

    public static byte getByte(EntityPlayer player, String key) {
        return nbt(player).func_74771_c(key);
    }

    public static int getInt(EntityPlayer player, String key) {
        return nbt(player).func_74762_e(key);
    }

    public static void setInt(int value, EntityPlayer player, String key) {
        nbt(player).func_74768_a(key, value);
    }

    public static String getString(EntityPlayer player, String key) {
        return nbt(player).func_74779_i(key);
    }

    public static void setString(String value, EntityPlayer player, String key) {
        nbt(player).func_74778_a(key, value);
    }

    public static boolean isRaceNamekian(int race) {
        return race == RACE_NAMEKIAN;
    }

    /** Client side: the local player's race. */
    public static boolean isRaceNamekian() {
        return isRaceNamekian(Race);
    }

    public static int SklLvl(int index, EntityPlayer player) {
        return level(getString(player, "jrmcSSlts"), index);
    }

    /** Client side: the local player's skill level. */
    public static int SklLvl(int index) {
        return level(PlyrSkills, index);
    }

    /** 0 when the skill is absent, so a fresh "NR0" is level 1. */
    private static int level(String skills, int index) {
        if (skills == null || index < 0 || index >= DBCSkillsIDs.length) return 0;
        String id = DBCSkillsIDs[index];
        for (String e : skills.split(",")) {
            if (e.startsWith(id) && e.length() > id.length() && e.substring(id.length()).matches("\\d+")) {
                return Integer.parseInt(e.substring(id.length())) + 1;
            }
        }
        return 0;
    }

    public static int getDBCSkillTPCost(int index, int level) {
        return DBCSkillTPCost[index][level];
    }

    /** Level of the ki boost skill, for ki users only. */
    public static int SklLvl_KiBs(EntityPlayer player, int powerType) {
        return powerType == 1 ? SklLvl(8, player) : 0;
    }

    public static boolean isInCreativeMode(EntityPlayer player) {
        return player.creative;
    }

    /** Body regenerated per window: regen percent of the maximum. */
    public static double regenRate(int powerType, int max, int regen) {
        return max * regen / 100.0;
    }

    public static String cleanUpCommas(String s) {
        return s.replaceAll(",+", ",").replaceAll("^,|,$", "");
    }

    /** A player's effective attribute: the base raised by the release percent. */
    public static int getPlayerAttribute(Object player, int[] currAttributes, int attribute, int state, int state2,
            int race, String racialSkills, int release, int arcRelease, boolean legendOn, boolean majinOn,
            boolean kaiokenOn, boolean mysticOn, boolean uiOn, boolean godOn, int powerType, String[] skills,
            boolean fused, String absorption) {
        long v = (long) currAttributes[attribute] * (100 + release) / 100;
        return (int) Math.min(Integer.MAX_VALUE, v);
    }

    /** What the host calls for the player's effective attribute. */
    public static int effectiveAttribute(EntityPlayer p, int attribute) {
        return getPlayerAttribute(p, attributes(p), attribute, getByte(p, "jrmcState"), getByte(p, "jrmcState2"),
                getByte(p, "jrmcRace"), "", getByte(p, "jrmcRelease"), 0, false, false, false, false, false, false,
                getByte(p, "jrmcPwrtyp"), getString(p, "jrmcSSlts").split(","), false, "");
    }

    public static int[] attributes(EntityPlayer p) {
        int[] a = new int[ATTRIBUTES.length];
        for (int i = 0; i < a.length; i++) a[i] = getInt(p, ATTRIBUTES[i]);
        return a;
    }

    /** DBC's sync of the local player's values to his client. */
    public static void syncClient(EntityPlayer p) {
        curTP = getInt(p, "jrmcTpint");
        Race = getByte(p, "jrmcRace");
        PlyrSkills = getString(p, "jrmcSSlts");
    }
}
