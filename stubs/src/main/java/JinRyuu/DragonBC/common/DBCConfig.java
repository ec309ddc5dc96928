package JinRyuu.DragonBC.common;

/** Stand-in of the host (DragonBC): dimensions of Earth and of the Other World. */
public class DBCConfig {
    public static int planetEarth = 0;
    public static int otherWorld = 20;
}
