package com.bn.client;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.network.BNNetwork;
import com.bn.network.MessageRegenKey;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

public class BNClientTickHandler {

    private boolean lastSent = false;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Resetting while no player exists means the first press in the next session is sent, not
        // treated as already sent, and a watch cut by a disconnect does not outlive its session.
        if (mc.field_71439_g == null) {
            lastSent = false;
            BNClientState.watching = false;
            return;
        }

        // The key counts as held only with no screen open and a Namekian race, so opening a screen
        // sends a release.
        boolean down = mc.field_71462_r == null
                && BNKeyHandler.namekRegen.func_151470_d()
                && JRMCoreH.isRaceNamekian();

        // Only changes are sent: one message per press and one per release, not one per tick.
        if (down != lastSent) {
            lastSent = down;
            BNNetwork.INSTANCE.sendToServer(new MessageRegenKey(down));
        }

        // Drains every queued press. Presses made while a screen is open are dropped, and the menu
        // opens only for a rank other than none.
        while (BNKeyHandler.rankMenu.func_151468_f()) {
            if (mc.field_71462_r != null) continue;
            if (BNClientState.rank != BNClientState.RANK_NONE) {
                mc.func_147108_a(new GuiRankMenu());
            }
        }

        // Mientras se sigue a alguien, estas pantallas se cierran.
        if (BNClientState.watching && (mc.field_71462_r instanceof GuiKamiWatch
                || mc.field_71462_r instanceof GuiRankMenu)) {
            mc.func_147108_a(null);
        }
    }

    /** HUD mientras el Kami sigue a alguien. */
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Text event) {
        if (!BNClientState.watching) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Centering uses the scaled width: x = (width - text width) / 2.
        ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        String msg = "\u00A7eInvisible siguiendo a " + BNClientState.watchName
                + " \u00A77\u2014 ag\u00e1chate (Shift) para volver";
        int tw = mc.field_71466_p.func_78256_a(msg);
        mc.field_71466_p.func_78261_a(msg, (sr.func_78326_a() - tw) / 2, 6, 0xFFFFFF);
    }
}
