/*
 * Applies the Patriarch's bless and unbless actions on top of the BNRanks store. tryBlessAction
 * checks who may act and whether the target qualifies, changes the list in BNRanks, then calls
 * refreshServer. refreshServer rebuilds BNHooks.BLESSED from the stored list and pushes a
 * MessageSyncBless snapshot to all clients. onPlayerLoggedIn sends the same snapshot to each
 * player who joins. BNRanks holds the list itself, and BLESSED is rebuilt from it after each
 * successful change made here.
 */
package com.bn.rank;

import JinRyuu.DragonBC.common.DBCConfig;

import com.bn.BetterNamekians;
import com.bn.asm.BNHooks;
import com.bn.network.BNNetwork;
import com.bn.network.MessageSyncBless;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Lógica de la bendición del Patriarca ({@link BNRanks} es la autoridad; este handler la
 * aplica). Mantiene sincronizado {@link BNHooks#BLESSED} (multiplicador de stats) y avisa a
 * los jugadores al bendecir/retirar.
 */
public class BlessHandler {

    /** Añade ({@code add}) o retira la bendición de {@code targetName}. Solo el Patriarca
     *  puede hacerlo; devuelve {@code true} si el cambio se aplicó. */
    public static boolean tryBlessAction(EntityPlayerMP patriarch, String targetName, boolean add) {
        BNRanks ranks = BNRanks.get();
        if (!ranks.isPatriarch(patriarch)) {
            patriarch.func_145747_a(new ChatComponentText("§cSolo el Patriarca puede gestionar la bendición."));
            return false;
        }
        // Self-blessing is refused only when adding; removing a blessing does not go through this
        // check.
        if (add && targetName.equalsIgnoreCase(patriarch.func_70005_c_())) {
            patriarch.func_145747_a(new ChatComponentText("§cNo puedes bendecirte a ti mismo."));
            return false;
        }
        EntityPlayerMP target = findOnline(targetName);
        // An online match supplies the name with its own capitalisation, and that is the form
        // stored. Offline targets keep the name as typed.
        String shownName = target != null ? target.func_70005_c_() : targetName;
        if (add) {
            // While the Patriarch's reconnection grace is active, only online targets standing in
            // the DragonBC other-world dimension can be blessed. An offline target is refused as
            // well.
            if (ranks.isPatriarchGraceActive()
                    && (target == null || target.field_71093_bK != DBCConfig.otherWorld)) {
                patriarch.func_145747_a(new ChatComponentText(
                        "§cDesde el más allá solo puedes bendecir a guerreros que estén contigo en el más allá (dimensión del Otro Mundo)."));
                return false;
            }
            if (ranks.isBlessed(targetName)) {
                patriarch.func_145747_a(new ChatComponentText("§7" + shownName + " ya está bendecido."));
                return false;
            }
            // The duplicate case was already caught just above, so a false result here means the
            // cap was reached, e.g. 2 blessed with a max level of 2.
            if (!ranks.addBlessed(shownName)) {
                patriarch.func_145747_a(new ChatComponentText(
                        "§cLímite alcanzado (" + ranks.getBlessed().size() + "/" + ranks.getBlessMaxLevel()
                                + "). Sube el nivel con /namekian blessupgrade (admin)."));
                return false;
            }
            // The multiplier map is rebuilt and clients are resynced before the chat messages,
            // which read the updated count.
            refreshServer();
            patriarch.func_145747_a(new ChatComponentText("§2Has bendecido a §a" + shownName
                    + "§2 (" + ranks.getBlessed().size() + "/" + ranks.getBlessMaxLevel()
                    + ", ×" + ranks.getBlessMultiplier() + ")."));
            if (target != null) {
                target.func_145747_a(new ChatComponentText(
                        "§2El Patriarca te ha bendecido: tus stats de combate se multiplican ×"
                                + ranks.getBlessMultiplier() + " mientras siga con vida."));
            }
            return true;
        } else {
            // Removal matches the name ignoring case and works whether or not the target is
            // online.
            if (!ranks.removeBlessed(targetName)) {
                patriarch.func_145747_a(new ChatComponentText("§7" + shownName + " no estaba bendecido."));
                return false;
            }
            refreshServer();
            patriarch.func_145747_a(new ChatComponentText("§2Bendición retirada a §a" + shownName + "§2."));
            if (target != null) {
                target.func_145747_a(new ChatComponentText("§cEl Patriarca te ha retirado su bendición."));
            }
            return true;
        }
    }

    private static EntityPlayerMP findOnline(String name) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // Returns null when no server instance is available.
        if (server == null) return null;
        List online = server.func_71203_ab().field_72404_b;
        for (int i = 0; i < online.size(); i++) {
            EntityPlayerMP p = (EntityPlayerMP) online.get(i);
            if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** Recompila el mapa Nombre→multiplicador desde {@link BNRanks} y lo envía a todos los
     *  clientes. */
    public static void refreshServer() {
        try {
            BNRanks ranks = BNRanks.get();
            // The map is cleared and refilled rather than edited in place, so names removed from
            // BNRanks drop out. Every entry gets the same multiplier, e.g. 1.2 at buff level 2.
            BNHooks.BLESSED.clear();
            float mult = ranks.getBlessMultiplier();
            List<String> blessed = ranks.getBlessed();
            for (int i = 0; i < blessed.size(); i++) {
                BNHooks.BLESSED.put(blessed.get(i), mult);
            }
            BNNetwork.INSTANCE.sendToAll(MessageSyncBless.snapshot());
            BetterNamekians.LOG.info("Bendición: " + blessed.size() + " bendecidos, x" + mult);
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error refrescando la bendición", t);
        }
    }

    /** Al entrar un jugador, le envía el estado actual de la bendición. */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are sent the snapshot. A failure is logged so that login
        // continues.
        if (event.player instanceof EntityPlayerMP) {
            try {
                BNNetwork.INSTANCE.sendTo(MessageSyncBless.snapshot(), (EntityPlayerMP) event.player);
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error sincronizando la bendición en login", t);
            }
        }
    }
}
