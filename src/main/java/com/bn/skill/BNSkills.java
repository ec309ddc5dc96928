package com.bn.skill;

import JinRyuu.DragonBC.common.Npcs.EntityMasterGuru;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

/**
 * Skills namekianas: Regeneración Namekiana y Curación Namekiana. Ambas usan el
 * sistema de skills de DBC, añadidas al final de sus arrays, con máximos propios.
 *
 * Otorgar: la Regeneración al ser un Namekiano. La Curación solo la enseña el
 * Gran Patriarca Gurú al hablarle.
 */
public class BNSkills {

    public static final String REGEN_SKILL_ID = "NR";
    public static final String HEAL_SKILL_ID = "NH";
    public static final int REGEN_MAX_LEVEL = 5;
    public static final int HEAL_MAX_LEVEL = 10;
    // Índices resueltos tras registrar.
    public static int REGEN_INDEX = -1;
    public static int HEAL_INDEX = -1;

    private static final String NBT_GURU_TAUGHT = "bnkGuruNH";
    private static final double GURU_RADIUS = 15.0D;

    /** TP por nivel (0..max-1). */
    private static final int[] REGEN_TP = {2000, 2000, 2400, 2880, 3456};
    private static final int[] HEAL_TP = {2000, 2000, 2400, 2880, 3456, 4147, 4977, 5972, 7166, 8600};

    /** Añade las skills al final de los arrays de DBC. */
    public static void register() {
        try {
            // Guards against appending twice: if the ID is already present, only the indices are
            // looked up again.
            if (indexOf(JRMCoreH.DBCSkillsIDs, REGEN_SKILL_ID) != -1) { // ya registradas
                resolveIndices();
                return;
            }
            // Each skill is appended to every parallel DBC array in the same order, regeneration
            // then healing, so one index addresses its ID, name, TP costs and mind costs alike.
            // Growing any one array differently would shift that index for the others.
            setFinal("DBCSkillsIDs", grow(grow(JRMCoreH.DBCSkillsIDs, REGEN_SKILL_ID), HEAL_SKILL_ID));
            setFinal("DBCSkillNames", grow(grow(JRMCoreH.DBCSkillNames, "NamekianRegeneration"), "NamekianHealing"));
            setFinal("vlblSklsUps", grow(grow(JRMCoreH.vlblSklsUps, 3), 8));
            JRMCoreH.DBCSkillTPCost = grow(grow(JRMCoreH.DBCSkillTPCost, REGEN_TP), HEAL_TP);
            JRMCoreH.cDBCSkillTPCost = grow(grow(JRMCoreH.cDBCSkillTPCost, REGEN_TP), HEAL_TP);
            JRMCoreH.DBCSkillMindCost = grow(grow(JRMCoreH.DBCSkillMindCost, new int[REGEN_MAX_LEVEL]), new int[HEAL_MAX_LEVEL]);
            JRMCoreH.cDBCSkillMindCost = grow(grow(JRMCoreH.cDBCSkillMindCost, new int[REGEN_MAX_LEVEL]), new int[HEAL_MAX_LEVEL]);
            resolveIndices();
            BetterNamekians.LOG.info("Skills registradas: " + REGEN_SKILL_ID + " indice " + REGEN_INDEX
                    + ", " + HEAL_SKILL_ID + " indice " + HEAL_INDEX
                    + " (DBCSkillsIDs.length=" + JRMCoreH.DBCSkillsIDs.length + ")");
        } catch (Throwable t) {
            // On any failure the indices can stay at -1, and every method that checks for a
            // negative index then does nothing.
            BetterNamekians.LOG.error("Error registrando las skills namekianas", t);
        }
    }

    private static void resolveIndices() {
        REGEN_INDEX = indexOf(JRMCoreH.DBCSkillsIDs, REGEN_SKILL_ID);
        HEAL_INDEX = indexOf(JRMCoreH.DBCSkillsIDs, HEAL_SKILL_ID);
    }

    public static int regenLevel(EntityPlayer player) {
        // Returns 0 before registration, and a stored level above the maximum is capped at
        // REGEN_MAX_LEVEL.
        return REGEN_INDEX < 0 ? 0 : Math.min(JRMCoreH.SklLvl(REGEN_INDEX, player), REGEN_MAX_LEVEL);
    }

    public static int healLevel(EntityPlayer player) {
        return HEAL_INDEX < 0 ? 0 : Math.min(JRMCoreH.SklLvl(HEAL_INDEX, player), HEAL_MAX_LEVEL);
    }

    /** Propiedad automática de las skills, revisada cada 20 ticks en el servidor. */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != Side.SERVER || REGEN_INDEX < 0) return;
        EntityPlayer player = event.player;
        // Runs once every 20 ticks, on ticks 5, 25, 45 and so on, not on every tick.
        if (player.field_70173_aa % 20 != 5) return;
        try {
            tickOwnership(player);
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error en la propiedad de skills de " + player.func_70005_c_(), t);
        }
    }

    private static void tickOwnership(EntityPlayer player) {
        boolean ki = JRMCoreH.getByte(player, "jrmcPwrtyp") == 1;
        // Only players with power type 1 are handled; others neither gain nor lose these skills
        // here.
        if (!ki) return;

        // Regeneración Namekiana: se otorga al ser un Namekiano. Si se deja de
        // serlo, se quitan ambas skills.
        if (JRMCoreH.isRaceNamekian(JRMCoreH.getByte(player, "jrmcRace"))) {
            if (regenLevel(player) == 0) {
                String s = JRMCoreH.getString(player, "jrmcSSlts");
                s = s == null ? "" : s;
                // The skill is stored with level 0 appended to the ID; the leading comma that
                // appears when the list is empty is passed to cleanUpCommas.
                JRMCoreH.setString(JRMCoreH.cleanUpCommas(s + "," + REGEN_SKILL_ID + "0"), player, "jrmcSSlts");
                player.func_145747_a(new ChatComponentText("\u00a72Tu naturaleza namekiana despierta: \u00a7aRegeneraci\u00f3n Namekiana\u00a72 aprendida."));
                BetterNamekians.LOG.info(REGEN_SKILL_ID + " otorgada a " + player.func_70005_c_() + " (Namekiano)");
            }
            // La Curación Namekiana solo se aprende hablando con el Gran Patriarca
            // Gurú. Si aparece sin haberla aprendido allí, se quita (con
            // devolución de los TP).
            if (healLevel(player) > 0 && JRMCoreH.getInt(player, NBT_GURU_TAUGHT) != 1) {
                // En modo creativo se permite: se marca como aprendida sin cobrar TP.
                if (JRMCoreH.isInCreativeMode(player)) {
                    // Setting the flag here stops later checks from removing the skill again.
                    JRMCoreH.setInt(1, player, NBT_GURU_TAUGHT);
                    player.func_145747_a(new ChatComponentText("\u00a72El Gran Patriarca Gur\u00fa ha despertado tu don: \u00a7aCuraci\u00f3n Namekiana\u00a72."));
                } else {
                    removeAndRefund(player, HEAL_SKILL_ID, HEAL_INDEX);
                    player.func_145747_a(new ChatComponentText("\u00a7cSolo el Gran Patriarca Gur\u00fa puede ense\u00f1arte la Curaci\u00f3n Namekiana (click derecho en \u00e9l, en Namek). TP devueltos."));
                }
            }
        } else {
            removeAndRefund(player, REGEN_SKILL_ID, REGEN_INDEX);
            removeAndRefund(player, HEAL_SKILL_ID, HEAL_INDEX);
        }
    }

    /**
     * Al hablar con el Gran Patriarca Gurú. Otorga la Curación Namekiana si
     * cumple los requisitos (Namekiano en canalización de Ki, Regeneración
     * aprendida, Gurú cerca y TP suficientes).
     */
    public static void guruTeach(EntityPlayer player) {
        if (HEAL_INDEX < 0) return;
        if (JRMCoreH.getByte(player, "jrmcPwrtyp") != 1 || !JRMCoreH.isRaceNamekian(JRMCoreH.getByte(player, "jrmcRace"))) {
            player.func_145747_a(new ChatComponentText("\u00a7cSolo los Namekianos pueden aprender esto."));
            return;
        }
        if (regenLevel(player) <= 0) {
            player.func_145747_a(new ChatComponentText("\u00a7cNecesitas la Regeneraci\u00f3n Namekiana primero."));
            return;
        }
        // Tienes que estar cerca del Gran Patriarca Gurú para que te enseñe.
        if (!isGuruNearby(player)) return;
        if (healLevel(player) > 0) {
            player.func_145747_a(new ChatComponentText("\u00a72Ya conoces la Curaci\u00f3n Namekiana; mej\u00f3rala en tu pesta\u00f1a de habilidades."));
            return;
        }
        // This is the cost of the first level only, 2000 TP in HEAL_TP.
        int cost = JRMCoreH.getDBCSkillTPCost(HEAL_INDEX, 0);
        int tp = JRMCoreH.getInt(player, "jrmcTpint");
        if (tp < cost) {
            player.func_145747_a(new ChatComponentText("\u00a7cTe faltan TP: cuesta " + cost + "."));
            return;
        }
        String s = JRMCoreH.getString(player, "jrmcSSlts");
        s = s == null ? "" : s;
        JRMCoreH.setString(JRMCoreH.cleanUpCommas(s + "," + HEAL_SKILL_ID + "0"), player, "jrmcSSlts");
        // TP is only taken after every check has passed, and the flag is set in the same step so
        // the tick check keeps the skill.
        JRMCoreH.setInt(tp - cost, player, "jrmcTpint");
        JRMCoreH.setInt(1, player, NBT_GURU_TAUGHT);
        player.func_145747_a(new ChatComponentText("\u00a72Gur\u00fa te ha ense\u00f1ado la \u00a7aCuraci\u00f3n Namekiana\u00a72 (-" + cost + " TP)."));
    }

    /** ¿Hay un Gran Patriarca Gurú a menos de {@link #GURU_RADIUS} bloques? */
    private static boolean isGuruNearby(EntityPlayer player) {
        // The box grows by GURU_RADIUS in every direction from the player's bounding box, so the
        // search area is a cube, not a sphere.
        List near = player.field_70170_p.func_72872_a(EntityMasterGuru.class,
                player.field_70121_D.func_72314_b(GURU_RADIUS, GURU_RADIUS, GURU_RADIUS));
        return near != null && !near.isEmpty();
    }

    /** Quita la skill de jrmcSSlts y devuelve los TP de todos sus niveles pagados (0..nivel guardado; el 0 de NR es gratis). */
    private static void removeAndRefund(EntityPlayer player, String skillId, int index) {
        String s = JRMCoreH.getString(player, "jrmcSSlts");
        // Returns early when the ID is absent, so neither the list, the TP nor the Guru flag
        // changes.
        if (s == null || !s.contains(skillId)) return;

        int refund = 0;
        StringBuilder kept = new StringBuilder();
        for (String entry : s.split(",")) {
            if (entry.startsWith(skillId) && entry.length() > skillId.length()) {
                int lvl;
                try {
                    // An unparseable level counts as 0, so the first level's cost is still
                    // refunded (none for NR).
                    lvl = Integer.parseInt(entry.substring(skillId.length()));
                } catch (NumberFormatException e) {
                    lvl = 0;
                }
                int maxIdx = JRMCoreH.DBCSkillTPCost[index].length - 1;
                // Refunds levels 0 through the stored level inclusive, using the last cost for any
                // level past the table; level 0 of NR was given free, so it is not refunded. With
                // REGEN_TP, a stored level of 2 returns 2000 + 2400 = 4400 TP.
                for (int i = skillId.equals(REGEN_SKILL_ID) ? 1 : 0; i <= lvl; i++) refund += JRMCoreH.getDBCSkillTPCost(index, Math.min(i, maxIdx));
            } else if (entry.length() > 0) {
                // Rebuilds the list without empty entries and without the removed skill.
                kept.append(kept.length() > 0 ? "," : "").append(entry);
            }
        }
        JRMCoreH.setString(kept.toString(), player, "jrmcSSlts");
        // Al perder la Curación Namekiana se resetea el "lo aprendió con Guru",
        // para que si vuelve a ser Namekiano tenga que aprenderla de nuevo.
        if (skillId.equals(HEAL_SKILL_ID)) JRMCoreH.setInt(0, player, NBT_GURU_TAUGHT);
        if (refund > 0) JRMCoreH.setInt(JRMCoreH.getInt(player, "jrmcTpint") + refund, player, "jrmcTpint");
        BetterNamekians.LOG.info(skillId + " retirada de " + player.func_70005_c_() + ", TP devueltos: " + refund);
    }

    private static int indexOf(String[] arr, String v) {
        // Calls equals on v, so null entries in the array are skipped without error.
        for (int i = 0; i < arr.length; i++) if (v.equals(arr[i])) return i;
        return -1;
    }

    private static String[] grow(String[] arr, String v) {
        String[] n = Arrays.copyOf(arr, arr.length + 1);
        n[arr.length] = v;
        return n;
    }

    private static int[] grow(int[] arr, int v) {
        int[] n = Arrays.copyOf(arr, arr.length + 1);
        n[arr.length] = v;
        return n;
    }

    private static int[][] grow(int[][] arr, int[] v) {
        int[][] n = Arrays.copyOf(arr, arr.length + 1);
        n[arr.length] = v;
        return n;
    }

    private static void setFinal(String field, Object value) throws Exception {
        Field f = JRMCoreH.class.getField(field);
        Field modifiers;
        try {
            modifiers = Field.class.getDeclaredField("modifiers");
        } catch (NoSuchFieldException e) {
            // Java 12+: "modifiers" ya no es accesible; se escribe el static final con sun.misc.Unsafe.
            Class<?> uc = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = uc.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object u = theUnsafe.get(null);
            uc.getMethod("putObject", Object.class, long.class, Object.class).invoke(u,
                    uc.getMethod("staticFieldBase", Field.class).invoke(u, f),
                    uc.getMethod("staticFieldOffset", Field.class).invoke(u, f), value);
            return;
        }
        modifiers.setAccessible(true);
        // Clears FINAL on the field's modifiers so the static field can be replaced; getField only
        // finds public fields.
        modifiers.setInt(f, f.getModifiers() & ~Modifier.FINAL);
        f.set(null, value);
    }
}
