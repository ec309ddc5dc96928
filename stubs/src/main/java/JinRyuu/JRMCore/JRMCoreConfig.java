package JinRyuu.JRMCore;

/** Stand-in of the host (JRMCore): the config values read by the mod. */
public class JRMCoreConfig {
    public static boolean hregen = true;
    public static float hRgnRt = 1.0F;
    public static int SklMedCat = 1;
    public static float SklMedRate = 1.0F;
}
