/*
 * Tracks the Kami's death and a revival deadline from one server tick handler that does its work
 * on every 40th tick. With no suspension active it looks for the Kami online and, when their
 * jrmcAlv byte reads 1, stores the Kami name and a deadline in BNRanks. With a suspension active
 * it checks the suspended player for a jrmcAlv of 0, which ends the suspension, or else for a
 * passed deadline, which clears the Kami rank. All persistent state lives in BNRanks, so the
 * handler itself holds none.
 */
package com.bn.rank;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BNConfig;
import com.bn.BetterNamekians;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Suspension por muerte del Kami.
 *
 * Si el Kami muere, queda suspendido con un plazo de KamiReviveHours horas
 * para resucitar.
 *
 * - Si revive dentro del plazo: recupera la guardiania.
 * - Si el plazo vence: pierde el rango y la Tierra queda sin Guardian; habra
 *   que nombrar a un nuevo Kami.
 *
 * Comprobacion cada ~2 s (40 ticks) contra getByte(player,"jrmcAlv") y la
 * deadline en epoch millis.
 */
public class KamiGrace {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled.
        if (event.phase != TickEvent.Phase.END) return;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            // Work runs when the server counter is a multiple of 40, about every two seconds at 20
            // ticks per second.
            if (server == null || server.func_71259_af() % 40 != 0) return;
            BNRanks ranks = BNRanks.get();

            if (!ranks.isKamiGraceActive()) {
                String kami = ranks.getKami();
                if (kami.length() == 0) return;
                EntityPlayerMP p = findOnline(server, kami);
                // Only an online Kami can start a suspension; an offline Kami is never detected as
                // dead here. For the deadline, 24 hours adds 86,400,000 ms.
                if (p != null && JRMCoreH.getByte(p, "jrmcAlv") == 1) {
                    long deadline = System.currentTimeMillis()
                            + (long) (BNConfig.kamiReviveHours * 3600.0F * 1000.0F);
                    ranks.startKamiGrace(kami, deadline);
                    broadcast(server, "\u00a76El Guardi\u00e1n de la Tierra \u00a7e" + kami
                            + "\u00a76 ha ca\u00eddo. Tiene \u00a7e" + (int) BNConfig.kamiReviveHours
                            + "h\u00a76 para resucitar o la Tierra quedar\u00e1 sin Guardi\u00e1n (a menos que se nombre uno nuevo).");
                    BetterNamekians.LOG.info("Kami " + kami + " muerto: suspension de "
                            + (int) BNConfig.kamiReviveHours + "h iniciada");
                }
                // Returning here means a suspension is never started and resolved on the same
                // pass.
                return;
            }

            String name = ranks.getKamiGraceName();
            EntityPlayerMP p = findOnline(server, name);
            // Revival is checked before the deadline, so a Kami found alive on the pass where the
            // deadline expires keeps the rank. While the Kami is offline, only the deadline can
            // resolve the suspension.
            if (p != null && JRMCoreH.getByte(p, "jrmcAlv") == 0) {
                ranks.clearKamiGrace();
                broadcast(server, "\u00a72El Guardi\u00e1n de la Tierra \u00a7a" + name
                        + "\u00a72 ha resucitado y \u00a7arecupera\u00a72 su guardian\u00eda y todos sus poderes.");
                BetterNamekians.LOG.info("Kami " + name + " resucit\u00f3: recupera el rango");
            } else if (System.currentTimeMillis() >= ranks.getKamiGraceDeadline()) {
                RankChange.changeKami("");
                broadcast(server, "\u00a76El plazo de \u00a7e" + name
                        + "\u00a76 ha vencido sin resucitar: la Tierra queda \u00a7csin Guardi\u00e1n\u00a76. "
                        + "Habr\u00e1 que nombrar a un nuevo Kami desde cero.");
                BetterNamekians.LOG.info("Kami " + name + " no resucit\u00f3 a tiempo: Tierra sin Guardi\u00e1n");
            }
        } catch (Throwable t) {
            // Errors are logged instead of propagating out of the tick event.
            BetterNamekians.LOG.error("Error en la suspensi\u00f3n por muerte del Kami", t);
        }
    }

    /**
     * Case-insensitive lookup that returns null when no online player has that name.
     */
    private static EntityPlayerMP findOnline(MinecraftServer server, String name) {
        List online = server.func_71203_ab().field_72404_b;
        for (int i = 0; i < online.size(); i++) {
            EntityPlayerMP p = (EntityPlayerMP) online.get(i);
            if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    private static void broadcast(MinecraftServer server, String msg) {
        server.func_71203_ab().func_148539_a(new ChatComponentText(msg));
    }

}
