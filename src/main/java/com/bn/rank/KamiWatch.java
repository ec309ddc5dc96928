package com.bn.rank;

import JinRyuu.DragonBC.common.DBCConfig;
import JinRyuu.JRMCore.JRMCoreH;
import JinRyuu.JRMCore.server.JGPlayerMP;

import com.bn.BNConfig;
import com.bn.BetterNamekians;
import com.bn.network.BNNetwork;
import com.bn.network.MessageWatchState;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Vigilancia del Kami a los residentes.
 *
 * La vigilancia hace al Kami invisible (setInvisible + MessageWatchState a su
 * cliente) y lo teletransporta junto al residente, al que puede seguir. Al
 * terminar vuelve a su punto de partida y vuelve a ser visible.
 *
 * Requisitos:
 *  - El Kami debe estar en la Tierra (dimension DBC planetEarth) y el residente
 *    tambien.
 *  - El ki del residente debe alcanzar el umbral que da el nivel de deteccion
 *    del Kami (0..5): umbral = 100 - 10*nivel % de ki.
 *  - Enfriamiento de KamiWatchCooldownMinutes antes de volver a vigilar a ese
 *    mismo residente.
 *
 * La sesion guarda la posicion de partida y termina al pasar el tiempo maximo,
 * al agacharse el Kami (Shift) tras un breve margen, si el residente se
 * desconecta o sale de la dimension, o si el Kami se desconecta.
 */
public class KamiWatch {

    /** Enfriamiento por vigilar AL residente: [kami][target] -> millis del ultimo watch. */
    private static final Map<String, Map<String, Long>> COOLDOWNS = new ConcurrentHashMap<String, Map<String, Long>>();

    /** Sesiones de vigilancia activas: kami -> estado. */
    private static final Map<String, Session> ACTIVE = new ConcurrentHashMap<String, Session>();

    /** Tope de nivel de deteccion (umbral 100-10*nivel % de ki). */
    public static final int MAX_DETECT_LEVEL = 5;

    /** Tiempo maximo vigilando antes de volver atras solo. */
    private static final long MAX_WATCH_MS = 15L * 60L * 1000L;

    /** Tras este tiempo, agacharse (Shift) termina la vigilancia. */
    private static final long SNEAK_GRACE_MS = 1500L;

    /** Umbral de ki (%) para sentir el ki de un residente según el nivel de detección (0..5). */
    public static int kiThresholdPercent(int detectLevel) {
        // The level is clamped to 0..5. Level 0 needs 100% ki and level 3 needs 70%. Negative
        // levels act as 0 and anything above 5 acts as 5 (50%).
        int level = Math.min(MAX_DETECT_LEVEL, Math.max(0, detectLevel));
        return 100 - 10 * level;
    }

    /** Estado de una vigilancia en curso. */
    private static final class Session {
        final String target;   // nombre del residente vigilado
        final int dim;         // dimension en la que esta el Kami al empezar
        final double x, y, z;  // punto de partida a donde vuelve
        final float yaw, pitch;
        final long start;

        Session(EntityPlayerMP kami, String target) {
            this.target = target;
            this.dim = kami.field_71093_bK;
            this.x = kami.field_70165_t;
            this.y = kami.field_70163_u;
            this.z = kami.field_70161_v;
            this.yaw = kami.field_70177_z;
            this.pitch = kami.field_70125_A;
            this.start = System.currentTimeMillis();
        }
    }

    /** Reset de enfriamientos. */
    public static void clearCooldowns() {
        COOLDOWNS.clear();
    }

    /**
     * Intenta empezar a vigilar a un residente. Ambos deben estar en la Tierra y
     * el ki del residente debe alcanzar el umbral del nivel de deteccion del Kami.
     */
    public static void tryWatch(EntityPlayerMP kami, EntityPlayerMP target) {
        BNRanks ranks = BNRanks.get();
        if (!ranks.isKami(kami)) {
            kami.func_145747_a(new ChatComponentText("\u00a7cSolo el Kami puede vigilar a los residentes."));
            return;
        }
        if (ACTIVE.containsKey(kami.func_70005_c_())) {
            kami.func_145747_a(new ChatComponentText("\u00a7eYa est\u00e1s vigilando. Ag\u00e1chate (Shift) para volver."));
            return;
        }
        // This is a reference comparison on the same player object.
        if (target == kami) {
            kami.func_145747_a(new ChatComponentText("\u00a7cNo puedes vigilarte a ti mismo."));
            return;
        }

        // Ambos deben estar en la Tierra.
        int earth = DBCConfig.planetEarth;
        if (kami.field_71093_bK != earth) {
            kami.func_145747_a(new ChatComponentText("\u00a7cSolo puedes vigilar desde la Tierra (dimensi\u00f3n "
                    + earth + ")."));
            return;
        }
        if (target.field_71093_bK != earth) {
            kami.func_145747_a(new ChatComponentText("\u00a7c" + target.func_70005_c_()
                    + " no est\u00e1 en la Tierra: tu percepci\u00f3n no lo alcanza."));
            return;
        }

        long now = System.currentTimeMillis();

        // Enfriamiento por residente.
        long cooldownMs = (long) (BNConfig.kamiWatchCooldownMinutes * 60.0F * 1000.0F);
        // Cooldowns are stored per Kami, then per target, with exact-case names. Entries are only
        // removed by clearCooldowns().
        Map<String, Long> mine = COOLDOWNS.get(kami.func_70005_c_());
        if (mine != null) {
            Long last = mine.get(target.func_70005_c_());
            if (last != null && last + cooldownMs > now) {
                kami.func_145747_a(new ChatComponentText("\u00a7cYa vigilaste a " + target.func_70005_c_()
                        + " hace poco. Faltan \u00a7e"
                        + SphereSummons.formatTime((last + cooldownMs) - now) + "\u00a7c."));
                return;
            }
        }

        // Umbral de ki según el nivel de detección del Kami.
        int level = Math.min(MAX_DETECT_LEVEL, Math.max(0, ranks.getKamiDetectLevel()));
        int threshold = kiThresholdPercent(level);
        int kiPercent = kiPercent(target);
        if (kiPercent < threshold) {
            kami.func_145747_a(new ChatComponentText("\u00a7cEl ki de "
                    + target.func_70005_c_() + " (\u00a7e" + kiPercent
                    + "%\u00a7c) es demasiado d\u00e9bil para percibirlo" +
                    " (necesitas \u2265 \u00a7e" + threshold
                    + "%\u00a7c; nivel de detecci\u00f3n " + level + "/" + MAX_DETECT_LEVEL + ")."));
            return;
        }

        // OK: arranca la vigilancia.
        if (mine == null) {
            mine = new ConcurrentHashMap<String, Long>();
            COOLDOWNS.put(kami.func_70005_c_(), mine);
        }
        // The cooldown runs from the start of the watch, not from its end.
        mine.put(target.func_70005_c_(), now);
        startWatch(kami, target);
        BetterNamekians.LOG.info("KamiWatch: " + kami.func_70005_c_() + " vigila a "
                + target.func_70005_c_() + " (ki " + kiPercent + "%, umbral " + threshold + "%)");
    }

    /** Hace INVISIBLE al Kami, lo teletransporta al objetivo y manda el estado al cliente. */
    private static void startWatch(EntityPlayerMP kami, EntityPlayerMP target) {
        Session s = new Session(kami, target.func_70005_c_());
        // Registered before the teleport so the tick handler sees the session.
        ACTIVE.put(kami.func_70005_c_(), s);
        // Invisible.
        kami.func_82142_c(true);
        // Se planta junto al residente.
        kami.field_71135_a.func_147364_a(target.field_70165_t, target.field_70163_u,
                target.field_70161_v, kami.field_70177_z, kami.field_70125_A);
        // Avisa al cliente del Kami del objetivo vigilado.
        BNNetwork.INSTANCE.sendTo(
                new MessageWatchState(true, target.func_145782_y(), target.func_70005_c_()), kami);
        kami.func_145747_a(new ChatComponentText("\u00a72Invisible, apareces junto a \u00a7a"
                + target.func_70005_c_() + "\u00a72. S\u00edguelo. Ag\u00e1chate (Shift) para volver."));
    }

    /** Quita la invisibilidad, vuelve a casa y limpia la sesion (con aviso opcional). */
    private static void stopWatch(EntityPlayerMP kami, Session s, String msg) {
        kami.func_82142_c(false);
        // Returns to the saved coordinates and facing.
        kami.field_71135_a.func_147364_a(s.x, s.y, s.z, s.yaw, s.pitch);
        // Avisa al cliente del Kami del fin de la vigilancia.
        BNNetwork.INSTANCE.sendTo(new MessageWatchState(false, -1, ""), kami);
        ACTIVE.remove(kami.func_70005_c_());
        if (msg != null) kami.func_145747_a(new ChatComponentText(msg));
    }

    /** Cada tick (solo si hay vigilancias activas): termina las que deban acabar y mantiene invisible al Kami. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipped cheaply while no watch is running.
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            if (server == null) return;
            long now = System.currentTimeMillis();
            // Copia de claves: puede mutar el mapa dentro.
            for (String name : new ArrayList<String>(ACTIVE.keySet())) {
                Session s = ACTIVE.get(name);
                if (s == null) continue;
                EntityPlayerMP kami = findOnline(server, name);
                if (kami == null) {
                    // onLogout has already restored the position and visibility, so the session is
                    // only dropped here.
                    ACTIVE.remove(name);  // offline: el onLogout de abajo ya posiciono
                    continue;
                }
                EntityPlayerMP target = findOnline(server, s.target);
                if (target == null) {
                    stopWatch(kami, s, "\u00a76" + s.target + " se ha desconectado: vuelves a tu sitio.");
                    continue;
                }
                // s.dim is the Kami's starting dimension, which tryWatch required to be Earth.
                // This therefore catches the target leaving Earth.
                if (target.field_71093_bK != s.dim) {
                    stopWatch(kami, s, "\u00a76" + s.target + " ha salido de la Tierra: pierdes su rastro.");
                    continue;
                }
                if (now - s.start > MAX_WATCH_MS) {
                    stopWatch(kami, s, "\u00a76Fin de la vigilancia (tiempo m\u00e1ximo).");
                    continue;
                }
                // Agacharse (Shift) termina la vigilancia, tras un breve margen.
                if (now - s.start > SNEAK_GRACE_MS && kami.func_70093_af()) {
                    stopWatch(kami, s, "\u00a72Vuelves a tu sitio y te haces visible.");
                    continue;
                }
                // Mantiene la invisibilidad mientras dure la vigilancia.
                kami.func_82142_c(true);
            }
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error en la vigilancia del Kami", t);
        }
    }

    /** Al desconectarse vigilando, restaura visibilidad y posicion de partida antes de guardar. */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayer p = event.player;
        if (!(p instanceof EntityPlayerMP)) return;
        // Removed first so the tick loop no longer acts on this session.
        Session s = ACTIVE.remove(p.func_70005_c_());
        if (s == null) return;
        p.func_82142_c(false);
        p.func_70012_b(s.x, s.y, s.z, s.yaw, s.pitch);
        BetterNamekians.LOG.info("Kami " + p.func_70005_c_()
                + " se deslogue\u00f3 vigilando: estado restaurado antes de guardar");
    }

    private static EntityPlayerMP findOnline(MinecraftServer server, String name) {
        List online = server.func_71203_ab().field_72404_b;
        for (int i = 0; i < online.size(); i++) {
            EntityPlayerMP p = (EntityPlayerMP) online.get(i);
            if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** % de ki actual sobre el ki maximo del residente. */
    private static int kiPercent(EntityPlayerMP player) {
        try {
            JGPlayerMP jg = new JGPlayerMP(player);
            jg.connectBaseNBT();
            byte race = JRMCoreH.getByte(player, "jrmcRace");
            byte classID = JRMCoreH.getByte(player, "jrmcClass");
            byte powerType = JRMCoreH.getByte(player, "jrmcPwrtyp");
            int maxKi = jg.getEnergyMax(race, classID, powerType, jg.getAttributes(),
                    JRMCoreH.SklLvl_KiBs(player, powerType));
            // A maximum of zero or less gives 0% instead of dividing by zero. Because the
            // threshold is never below 50%, a 0% result (including one from an error) always
            // refuses the watch.
            if (maxKi <= 0) return 0;
            long cur = JRMCoreH.getInt(player, "jrmcEnrgy");
            // The multiplication is done in long and the result is capped at 100. For example,
            // 3000 of 4000 ki gives 75.
            return (int) Math.min(100, cur * 100 / maxKi);
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error calculando ki% de " + player.func_70005_c_(), t);
            return 0;
        }
    }

}
