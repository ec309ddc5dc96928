package com.bn.rank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;

/**
 * Almacén persistente de los rangos Namekianos de BN (Patriarca y Dios Supremo), sus
 * mejoras, las bendiciones y las gracias de reconexión. Se guarda como
 * {@link WorldSavedData} del overworld.
 */
public class BNRanks extends WorldSavedData {

    /**
     * get() looks the data up by this key. With a different key, previously saved ranks are not
     * found and fresh defaults are used.
     */
    private static final String KEY = "betternamekians_ranks";

    /** Clave NBT del manuscrito. */
    public static final String NBT_MANUSCRIPT = "bnkManuscrito";

    /** Nombre del Patriarca actual ("" si nadie lo es). */
    private String patriarch = "";

    /** Nombre del Dios Supremo actual ("" si nadie lo es). */
    private String kami = "";

    /** Nivel de la mejora "cantidad de deseos" de Shenron (Dios Supremo). */
    private int shenronCountLevel = 1;

    /** Nivel de la mejora "calidad base" de Shenron (Dios Supremo). */
    private int shenronQualityLevel = 1;

    /** Nivel de la mejora "cantidad de deseos" de Porunga (Patriarca). */
    private int porungaCountLevel = 1;

    /** Nivel de la mejora "calidad base" de Porunga (Patriarca). */
    private int porungaQualityLevel = 1;

    /** Momento (epoch ms) de la última invocación del Patriarca; 0 = nunca. */
    private long patriarchLastSummon = 0L;

    /** Momento (epoch ms) de la última invocación del Kami; 0 = nunca. */
    private long kamiLastSummon = 0L;

    /** Jugadores bendecidos (multiplicador sobre sus stats de combate). */
    private final List<String> blessed = new ArrayList<String>();
    /** Nivel (1-3) de la mejora "cantidad de bendiciones" (máx. bendecidos). */
    private int blessMaxLevel = 1;
    /** Nivel (1-3) de la mejora "intensidad de la bendición" (multiplicador). */
    private int blessBuffLevel = 1;
    /** Nivel (0-5) de la mejora "detección" del Kami. */
    private int kamiDetectLevel = 0;
    /** Momento (epoch ms) en que el Kami fue visto por última vez; 0 = nunca. */
    private long kamiLastSeen = 0L;

    /** Fin (epoch ms) de la gracia de reconexión del Patriarca; 0 = sin gracia activa. */
    private long patriarchGraceDeadline = 0L;
    /** Nombre del Patriarca beneficiario de la gracia activa ("" si no hay ninguna). */
    private String patriarchGraceName = "";

    /** Fin (epoch ms) de la gracia de reconexión del Kami; 0 = sin gracia activa. */
    private long kamiGraceDeadline = 0L;
    /** Nombre del Kami beneficiario de la gracia activa ("" si no hay ninguna). */
    private String kamiGraceName = "";

    /**
     * The constructor that takes only the key is the form the world data storage uses to create
     * this class when loading.
     */
    public BNRanks(String key) {
        super(key);
    }

    /** Obtiene (o crea en la primera vez) los rangos del mundo. Requiere ejecución
     *  server-side. Se cuelga del datastore del mundo overworld. */
    public static BNRanks get() {
        // Always uses the first world of the server, so every dimension shares one set of ranks.
        WorldServer server = MinecraftServer.func_71276_C().field_71305_c[0];
        BNRanks data = (BNRanks) server.field_72988_C.func_75742_a(BNRanks.class, KEY);
        // Only when nothing is stored yet: a fresh instance with defaults (levels 1, detection 0,
        // no ranks, empty list) is created and handed to the same store under KEY.
        if (data == null) {
            data = new BNRanks(KEY);
            server.field_72988_C.func_75745_a(KEY, data);
        }
        return data;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        patriarch = nbt.func_74779_i("patriarch");
        kami = nbt.func_74779_i("kami");
        // Migración: los niveles viejos eran comunes ("wishCountLevel"/"wishQualityLevel");
        // si no existe la clave propia, hereda el valor antiguo.
        int legacyCount = Math.max(1, nbt.func_74762_e("wishCountLevel"));
        // Here and below, Math.max(1, ...) keeps each upgrade level at 1 or more, so a stored 0 or
        // negative reads as level 1.
        int legacyQuality = Math.max(1, nbt.func_74762_e("wishQualityLevel"));
        // An existing key wins even if it holds 0, which then becomes 1. Only a missing key falls
        // back to the legacy value. For example, with no "shenronCountLevel" and "wishCountLevel"
        // = 3, the level is 3.
        shenronCountLevel = nbt.func_74764_b("shenronCountLevel")
                ? Math.max(1, nbt.func_74762_e("shenronCountLevel")) : legacyCount;
        shenronQualityLevel = nbt.func_74764_b("shenronQualityLevel")
                ? Math.max(1, nbt.func_74762_e("shenronQualityLevel")) : legacyQuality;
        // Porunga hereda también los mismos niveles viejos.
        porungaCountLevel = nbt.func_74764_b("porungaCountLevel")
                ? Math.max(1, nbt.func_74762_e("porungaCountLevel")) : legacyCount;
        porungaQualityLevel = nbt.func_74764_b("porungaQualityLevel")
                ? Math.max(1, nbt.func_74762_e("porungaQualityLevel")) : legacyQuality;
        patriarchLastSummon = nbt.func_74763_f("patriarchLastSummon");
        kamiLastSummon = nbt.func_74763_f("kamiLastSummon");
        // Lista de bendecidos serializada como CSV (simple, sin NBTTagList genérica).
        blessed.clear();
        // The list was cleared just above, so a reload replaces it instead of appending.
        String csv = nbt.func_74779_i("blessed");
        // Empty pieces are skipped, so "" yields an empty list and "A,,B" yields A and B.
        if (csv != null && csv.length() > 0) {
            for (String name : csv.split(",")) {
                if (name.length() > 0) blessed.add(name);
            }
        }
        // No upper bound is applied on load. The getters clamp these to 1..3.
        blessMaxLevel = Math.max(1, nbt.func_74762_e("blessMaxLevel"));
        blessBuffLevel = Math.max(1, nbt.func_74762_e("blessBuffLevel"));
        // Detection may be 0, unlike the other levels. Only negatives are raised.
        kamiDetectLevel = Math.max(0, nbt.func_74762_e("kamiDetectLevel"));
        kamiLastSeen = nbt.func_74763_f("kamiLastSeen");
        patriarchGraceDeadline = nbt.func_74763_f("patriarchGraceDeadline");
        patriarchGraceName = nbt.func_74779_i("patriarchGraceName");
        kamiGraceDeadline = nbt.func_74763_f("kamiGraceDeadline");
        kamiGraceName = nbt.func_74779_i("kamiGraceName");
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt) {
        // Keys must match those read in func_76184_a. The legacy "wish..." keys are never written
        // back.
        nbt.func_74778_a("patriarch", patriarch);
        nbt.func_74778_a("kami", kami);
        nbt.func_74768_a("shenronCountLevel", shenronCountLevel);
        nbt.func_74768_a("shenronQualityLevel", shenronQualityLevel);
        nbt.func_74768_a("porungaCountLevel", porungaCountLevel);
        nbt.func_74768_a("porungaQualityLevel", porungaQualityLevel);
        nbt.func_74772_a("patriarchLastSummon", patriarchLastSummon);
        nbt.func_74772_a("kamiLastSummon", kamiLastSummon);
        // Names are joined with single commas and no trailing one: [A, B] becomes "A,B", and an
        // empty list becomes "".
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < blessed.size(); i++) {
            csv.append(i > 0 ? "," : "").append(blessed.get(i));
        }
        nbt.func_74778_a("blessed", csv.toString());
        nbt.func_74768_a("blessMaxLevel", blessMaxLevel);
        nbt.func_74768_a("blessBuffLevel", blessBuffLevel);
        nbt.func_74768_a("kamiDetectLevel", kamiDetectLevel);
        nbt.func_74772_a("kamiLastSeen", kamiLastSeen);
        nbt.func_74772_a("patriarchGraceDeadline", patriarchGraceDeadline);
        nbt.func_74778_a("patriarchGraceName", patriarchGraceName == null ? "" : patriarchGraceName);
        nbt.func_74772_a("kamiGraceDeadline", kamiGraceDeadline);
        nbt.func_74778_a("kamiGraceName", kamiGraceName == null ? "" : kamiGraceName);
    }

    /** {@code true} mientras haya una gracia de reconexión del Kami vigente. */
    public boolean isKamiGraceActive() {
        // Only checks that a deadline and a name are set. The deadline is not compared with the
        // clock here, so a passed deadline still counts until cleared.
        return kamiGraceDeadline > 0L && kamiGraceName.length() > 0;
    }

    /** Fin (epoch ms) de la gracia del Kami, o 0. */
    public long getKamiGraceDeadline() {
        return kamiGraceDeadline;
    }

    /** Nombre del Kami beneficiario de su gracia activa ("" si no hay ninguna). */
    public String getKamiGraceName() {
        return kamiGraceName;
    }

    /** Registra una gracia de reconexión del Kami hasta el epoch {@code deadline} ms. */
    public void startKamiGrace(String name, long deadline) {
        // A null name becomes "", which makes isKamiGraceActive false even with a deadline set.
        kamiGraceName = name == null ? "" : name;
        kamiGraceDeadline = deadline;
        func_76185_a();
    }

    /** Cancela la gracia del Kami. */
    public void clearKamiGrace() {
        kamiGraceName = "";
        kamiGraceDeadline = 0L;
        func_76185_a();
    }

    /** {@code true} mientras haya una gracia de reconexión del Patriarca vigente. */
    public boolean isPatriarchGraceActive() {
        // Same rule as isKamiGraceActive: "set", not "unexpired".
        return patriarchGraceDeadline > 0L && patriarchGraceName.length() > 0;
    }

    /** Fin (epoch ms) de la gracia del Patriarca, o 0 si no hay ninguna. */
    public long getPatriarchGraceDeadline() {
        return patriarchGraceDeadline;
    }

    /** Nombre del Patriarca beneficiario de su gracia activa ("" si no hay ninguna). */
    public String getPatriarchGraceName() {
        return patriarchGraceName;
    }

    /** Registra una gracia de reconexión del Patriarca hasta el epoch {@code deadline} ms. */
    public void startPatriarchGrace(String name, long deadline) {
        // A null name becomes "", which makes isPatriarchGraceActive false even with a deadline
        // set.
        patriarchGraceName = name == null ? "" : name;
        patriarchGraceDeadline = deadline;
        func_76185_a();
    }

    /** Cancela la gracia del Patriarca. */
    public void clearPatriarchGrace() {
        patriarchGraceName = "";
        patriarchGraceDeadline = 0L;
        func_76185_a();
    }

    /** Momento (epoch ms) en que el Kami fue visto por última vez; 0 = nunca. */
    public long getKamiLastSeen() {
        return kamiLastSeen;
    }

    public void setKamiLastSeen(long millis) {
        kamiLastSeen = millis;
        func_76185_a();
    }

    /** Nivel (0-5) de la mejora "detección" del Kami. */
    public int getKamiDetectLevel() {
        // The setter stores any value, and this clamps it to 0..5 on read: 7 reads as 5, and -2 as
        // 0.
        return Math.min(RankUpgrades.MAX_DETECT, Math.max(0, kamiDetectLevel));
    }

    public void setKamiDetectLevel(int level) {
        kamiDetectLevel = level;
        func_76185_a();
    }

    /** Copia de los nombres bendecidos actualmente. */
    public List<String> getBlessed() {
        // Returns a copy, so changes made by the caller never touch the stored list.
        return new ArrayList<String>(blessed);
    }

    /** {@code true} si el jugador ya está bendecido. */
    public boolean isBlessed(String name) {
        for (int i = 0; i < blessed.size(); i++) {
            // Case-insensitive, so "Abc" and "ABC" count as the same player.
            if (blessed.get(i).equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /** Añade una bendición. Devuelve {@code false} si ya estaba o se alcanzó el máximo. */
    public boolean addBlessed(String name) {
        // The cap equals the clamped max level, so level 2 allows at most 2 names. The duplicate
        // check ignores case.
        if (isBlessed(name) || blessed.size() >= getBlessMaxLevel()) return false;
        blessed.add(name);
        func_76185_a();
        return true;
    }

    /** Quita una bendición. Devuelve {@code false} si no estaba bendecido. */
    public boolean removeBlessed(String name) {
        for (int i = 0; i < blessed.size(); i++) {
            // Removes only the first case-insensitive match. addBlessed never stores two names
            // that differ only in case.
            if (blessed.get(i).equalsIgnoreCase(name)) {
                blessed.remove(i);
                func_76185_a();
                return true;
            }
        }
        return false;
    }

    /** Vacía la lista de bendecidos. */
    public void clearBlessed() {
        blessed.clear();
        func_76185_a();
    }

    public int getBlessMaxLevel() {
        // Clamped to 1..3 on read; setBlessMaxLevel stores any value.
        return Math.min(RankUpgrades.MAX_BLESS, Math.max(1, blessMaxLevel));
    }

    public int getBlessBuffLevel() {
        return Math.min(RankUpgrades.MAX_BLESS, Math.max(1, blessBuffLevel));
    }

    public void setBlessMaxLevel(int level) {
        blessMaxLevel = level;
        func_76185_a();
    }

    public void setBlessBuffLevel(int level) {
        blessBuffLevel = level;
        func_76185_a();
    }

    /** Multiplicador de stats que aplica la bendición con el nivel actual (×1.1 / ×1.2 / ×1.3). */
    public float getBlessMultiplier() {
        // Level 1 gives 1.1, level 2 gives 1.2, and level 3 gives 1.3.
        return 1.0f + 0.1f * getBlessBuffLevel();
    }

    /** Nivel de la mejora de cantidad de Shenron (Dios Supremo). */
    public int getShenronCountLevel() {
        // Returned as stored. Load raises these levels to at least 1, but the setters do no
        // clamping.
        return shenronCountLevel;
    }

    /** Nivel de la mejora de calidad de Shenron (Dios Supremo). */
    public int getShenronQualityLevel() {
        return shenronQualityLevel;
    }

    /** Nivel de la mejora de cantidad de Porunga (Patriarca). */
    public int getPorungaCountLevel() {
        return porungaCountLevel;
    }

    /** Nivel de la mejora de calidad de Porunga (Patriarca). */
    public int getPorungaQualityLevel() {
        return porungaQualityLevel;
    }

    public void setShenronCountLevel(int level) {
        shenronCountLevel = level;
        func_76185_a();
    }

    public void setShenronQualityLevel(int level) {
        shenronQualityLevel = level;
        func_76185_a();
    }

    public void setPorungaCountLevel(int level) {
        porungaCountLevel = level;
        func_76185_a();
    }

    public void setPorungaQualityLevel(int level) {
        porungaQualityLevel = level;
        func_76185_a();
    }

    /** Vuelve al nivel 1 las mejoras de Porunga y las de bendición, y vacía la lista de
     *  bendecidos. */
    public void resetPatriarchUpgrades() {
        // The Patriarch name and the last summon time are left untouched.
        porungaCountLevel = 1;
        porungaQualityLevel = 1;
        blessMaxLevel = 1;
        blessBuffLevel = 1;
        // Clearing the list keeps its size within the cap of 1 that this reset restores.
        blessed.clear();
        func_76185_a();
    }

    /** Vuelve al nivel 1 las mejoras de Shenron y a 0 el nivel de detección del Kami. */
    public void resetKamiUpgrades() {
        // The Kami name and the last summon time are left untouched.
        shenronCountLevel = 1;
        shenronQualityLevel = 1;
        kamiDetectLevel = 0;
        func_76185_a();
    }

    /** Momento (epoch ms) de la última invocación del Patriarca; 0 = nunca. */
    public long getPatriarchLastSummon() {
        return patriarchLastSummon;
    }

    /** Momento (epoch ms) de la última invocación del Kami; 0 = nunca. */
    public long getKamiLastSummon() {
        return kamiLastSummon;
    }

    public void setPatriarchLastSummon(long millis) {
        patriarchLastSummon = millis;
        func_76185_a();
    }

    public void setKamiLastSummon(long millis) {
        kamiLastSummon = millis;
        func_76185_a();
    }

    /** Nombre del Patriarca actual (cadena vacía si no hay ninguno). */
    public String getPatriarch() {
        return patriarch;
    }

    /** Nombre del Dios Supremo actual (cadena vacía si no hay ninguno). */
    public String getKami() {
        return kami;
    }

    /** Fija el Patriarca actual ({@code null} equivale a ninguno). */
    public void setPatriarch(String name) {
        patriarch = name == null ? "" : name;
        func_76185_a();
    }

    /** Fija el Dios Supremo actual ({@code null} equivale a ninguno). */
    public void setKami(String name) {
        kami = name == null ? "" : name;
        func_76185_a();
    }

    /** {@code true} si el jugador dado es el Patriarca actual. Compara el nombre sin
     *  distinguir mayúsculas. */
    public boolean isPatriarch(EntityPlayer player) {
        // An empty rank name never matches, not even a player whose name is empty.
        return patriarch.length() > 0 && patriarch.equalsIgnoreCase(player.func_70005_c_());
    }

    /** {@code true} si el jugador dado es el Dios Supremo actual. */
    public boolean isKami(EntityPlayer player) {
        return kami.length() > 0 && kami.equalsIgnoreCase(player.func_70005_c_());
    }
}
