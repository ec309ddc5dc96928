package com.bn.rank;

import com.bn.BNConfig;
import com.bn.BetterNamekians;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Suspension por muerte del Patriarca.
 *
 * Si el Patriarca muere, tiene PatriarchReviveHours horas para ser renombrado
 * Patriarca (/namekian setpatriarch). Si el plazo vence, pierde sus poderes:
 * cada mejora vuelve a nivel 1 (BNRanks.resetPatriarchUpgrades) y se sincroniza
 * a todos los jugadores.
 *
 * La caida se detecta por evento (PatriarchDiedEvent); el vencimiento del plazo
 * se comprueba por tick (~10 s) contra la deadline en epoch millis.
 */
public class PatriarchGrace {

    @SubscribeEvent
    public void onPatriarchDied(RankEvents.PatriarchDiedEvent event) {
        try {
            BNRanks ranks = BNRanks.get();
            String name = event.player.func_70005_c_();
            // Deaths of anyone but the current Patriarch are ignored.
            if (!ranks.getPatriarch().equalsIgnoreCase(name)) return;
            // Ya suspendido (p. ej. sigue muerto tras un reinicio): se conservan la suspension y su plazo.
            if (ranks.isPatriarchGraceActive()) return;
            long deadline = System.currentTimeMillis()
                    + (long) (BNConfig.patriarchReviveHours * 3600.0F * 1000.0F);
            ranks.startPatriarchGrace(name, deadline);
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            // The suspension is recorded even without a server; only the announcement is skipped.
            if (server != null) {
                broadcast(server, "\u00a76El Patriarca \u00a7e" + name
                        + "\u00a76 ha ca\u00eddo. Su esp\u00edritu perdura: tiene \u00a7e"
                        + (int) BNConfig.patriarchReviveHours
                        + "h\u00a76 para ser renombrado Patriarca (\u00a7f/namekian setpatriarch "
                        + name + "\u00a76) o perder\u00e1 todos sus poderes.");
            }
            BetterNamekians.LOG.info("Patriarca " + name + " muerto: suspension de "
                    + (int) BNConfig.patriarchReviveHours + "h iniciada");
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error iniciando la suspensi\u00f3n del Patriarca", t);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        try {
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            // Every 200 ticks, about 10 s at 20 ticks per second, so expiry can be applied up to
            // about 10 s late.
            if (server == null || server.func_71259_af() % 200 != 0) return; // ~cada 10 s
            BNRanks ranks = BNRanks.get();
            if (!ranks.isPatriarchGraceActive()) return;
            if (System.currentTimeMillis() < ranks.getPatriarchGraceDeadline()) return;

            // Plazo vencido sin renombramiento: pierde todos los poderes (a nivel 1).
            String name = ranks.getPatriarchGraceName();
            // Upgrades are reset and the suspension cleared before refreshing and syncing, so the
            // refresh, the wishes and the clients see level 1.
            ranks.resetPatriarchUpgrades();
            ranks.clearPatriarchGrace();
            BlessHandler.refreshServer();
            WishUpgrades.applyFromRanksAndSync();
            RankSync.broadcastAll();
            broadcast(server, "\u00a76El plazo de \u00a7e" + name
                    + "\u00a76 ha vencido: al no ser renombrado Patriarca, ha perdido todos sus poderes "
                    + "(mejoras a nivel 1).");
            BetterNamekians.LOG.info("Patriarca " + name + " perdi\u00f3 sus mejoras (plazo vencido)");
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error en el vencimiento de la suspensi\u00f3n del Patriarca", t);
        }
    }

    private static void broadcast(MinecraftServer server, String msg) {
        server.func_71203_ab().func_148539_a(new ChatComponentText(msg));
    }

}
