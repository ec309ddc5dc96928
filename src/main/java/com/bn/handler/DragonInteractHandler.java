/*
 * Takes over right-clicks on the two natural dragon types: the default interaction is always
 * canceled, and on the server the player's wish count and dragon index are written, the dragon is
 * swapped for its second entity type at the same spot, and the client is told to open the wish
 * screen. Every server-side failure is logged and swallowed.
 */
package com.bn.handler;

import JinRyuu.DragonBC.common.Npcs.EntityDragon;
import JinRyuu.DragonBC.common.Npcs.EntityDragon2;
import JinRyuu.DragonBC.common.Npcs.EntityPorunga;
import JinRyuu.DragonBC.common.Npcs.EntityPorunga2;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;
import com.bn.network.BNNetwork;
import com.bn.network.MessageOpenWishGui;
import com.bn.rank.BNRanks;
import com.bn.rank.WishUpgrades;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public class DragonInteractHandler {

    @SubscribeEvent
    public void onInteract(EntityInteractEvent event) {
        Entity target = event.target;
        boolean isShenron = target instanceof EntityDragon;
        boolean isPorunga = target instanceof EntityPorunga;
        if (!isShenron && !isPorunga) return;
        // A dead target is ignored; since the original is killed below, this keeps one dragon from
        // being replaced twice.
        if (target.field_70128_L) return;

        // Se toma el control completo de la interaccion
        event.setCanceled(true);

        EntityPlayer player = event.entityPlayer;
        // The cancel above runs on both sides, so the client also skips the default interaction;
        // everything after this line is server-only.
        if (player == null || player.field_70170_p.field_72995_K) return;

        try {
            // 1) Deseos configurables por rango
            BNRanks ranks = BNRanks.get();
            // The wish count comes from the upgrade table for that dragon, looked up with the
            // current rank level.
            int wishes = isShenron
                    ? WishUpgrades.shenronWishes(ranks.getShenronCountLevel())
                    : WishUpgrades.porungaWishes(ranks.getPorungaCountLevel());
            JRMCoreH.setInt(wishes, player, "jrmcWishes");
            JRMCoreH.setInt(isShenron ? 0 : 1, player, "jrmcDrgn");

            // 2) Recrear el dragon en la misma posicion y eliminar el original
            if (isShenron) {
                EntityDragon2 drg2 = new EntityDragon2(player.field_70170_p);
                // The replacement takes the original's position and yaw; pitch is forced to 0.
                drg2.func_70012_b(target.field_70165_t, target.field_70163_u,
                        target.field_70161_v, target.field_70177_z, 0.0F);
                // timeBack is copied from the original so the swap keeps its value.
                drg2.timeBack = ((EntityDragon) target).timeBack;
                player.field_70170_p.func_72838_d(drg2);
            } else {
                EntityPorunga2 pgn2 = new EntityPorunga2(player.field_70170_p);
                pgn2.func_70012_b(target.field_70165_t, target.field_70163_u,
                        target.field_70161_v, target.field_70177_z, 0.0F);
                pgn2.timeBack = ((EntityPorunga) target).timeBack;
                player.field_70170_p.func_72838_d(pgn2);
            }
            // The original is removed only after the replacement has been spawned.
            target.func_70106_y();

            // 3) Abrir la GUI de deseos en el cliente
            if (player instanceof EntityPlayerMP) {
                // Screen id 2 means Shenron and 3 means Porunga.
                BNNetwork.INSTANCE.sendTo(new MessageOpenWishGui(isShenron ? 2 : 3),
                        (EntityPlayerMP) player);
            }

            BetterNamekians.LOG.info("Dragon natural mejorado: " + player.func_70005_c_()
                    + " -> " + wishes + " deseos (" + (isShenron ? "Shenron" : "Porunga") + ")");
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error en el interact mejorado del dragon", t);
        }
    }
}
