package com.bn.handler;

import JinRyuu.DragonBC.common.Npcs.EntityMasterGuru;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public class GuruInteractHandler {

    @SubscribeEvent
    public void onInteract(EntityInteractEvent event) {
        if (!(event.target instanceof EntityMasterGuru)) return;

        EntityPlayer player = event.entityPlayer;
        // Sneaking returns before canceling, so the default screen still opens.
        if (player == null || player.func_70093_af()) return; // sneak = comportamiento vanilla

        // Solo los Namekianos usan la tecnica del Guru; el resto conserva el GUI vanilla
        boolean namek = player.field_70170_p.field_72995_K
                ? JRMCoreH.isRaceNamekian()
                : JRMCoreH.isRaceNamekian(JRMCoreH.getByte(player, "jrmcRace"));
        // Both sides must reach the same answer, or only one of them cancels.
        if (!namek) return;

        event.setCanceled(true); // impide el GUI vanilla del Guru

        // The server only cancels; the screen opens on the client.
        if (player.field_70170_p.field_72995_K) {
            BetterNamekians.proxy.openGuruGui();
        }
    }
}
