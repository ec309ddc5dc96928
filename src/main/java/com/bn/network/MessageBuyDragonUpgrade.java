/*
 * Lets the Patriarch or the Kami spend TP to raise a dragon-ball upgrade level that applies to the
 * whole server. The one-byte track chooses between count and quality. A Patriarch changes
 * Porunga's levels and a Kami changes Shenron's. buy checks the rank, reads and clamps the current
 * level, gets the cost from SphereSummons, then checks and deducts TP. Finally it stores level + 1
 * in BNRanks and resyncs every client.
 */
package com.bn.network;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;
import com.bn.rank.BNRanks;
import com.bn.rank.RankSync;
import com.bn.rank.SphereSummons;
import com.bn.rank.WishUpgrades;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * cliente→server: comprar una mejora de las esferas (cantidad o calidad)
 * con TP. El SERVIDOR valida el rango y el coste.
 */
public class MessageBuyDragonUpgrade implements IMessage {

    public static final byte TRACK_COUNT = 0;
    public static final byte TRACK_QUALITY = 1;

    /**
     * Any byte other than TRACK_QUALITY, including unknown values, is treated as the count track.
     */
    private byte track;

    public MessageBuyDragonUpgrade() {}

    public MessageBuyDragonUpgrade(byte track) {
        this.track = track;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(track);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        track = buf.readByte();
    }

    public static class Handler implements IMessageHandler<MessageBuyDragonUpgrade, IMessage> {
        @Override
        public IMessage onMessage(MessageBuyDragonUpgrade msg, MessageContext ctx) {
            try {
                buy(ctx.getServerHandler().field_147369_b, msg.track);
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error comprando mejora de esferas", t);
            }
            return null;
        }
    }

    private static void buy(EntityPlayerMP player, byte track) {
        BNRanks ranks = BNRanks.get();
        boolean patriarca = ranks.isPatriarch(player);
        // Being Patriarch is checked first, so a player who holds both ranks always upgrades
        // Porunga.
        if (!patriarca && !ranks.isKami(player)) {
            player.func_145747_a(new ChatComponentText("§cSolo el Patriarca o el Kami pueden mejorar las esferas."));
            return;
        }
        boolean calidad = (track == TRACK_QUALITY);
        int nivel;
        if (patriarca) nivel = calidad ? ranks.getPorungaQualityLevel() : ranks.getPorungaCountLevel();
        else nivel = calidad ? ranks.getShenronQualityLevel() : ranks.getShenronCountLevel();
        // The cost and the new level both come from the clamped value, not the stored one.
        nivel = SphereSummons.clamp(nivel);
        int coste = SphereSummons.upgradeCost(nivel);
        // A negative cost means there is no higher level, so nothing is charged.
        if (coste < 0) {
            player.func_145747_a(new ChatComponentText("§7Esa mejora ya está al nivel máximo."));
            return;
        }
        int tp = JRMCoreH.getInt(player, "jrmcTpint");
        // For example, with 300 TP and a cost of 500 the purchase is refused and nothing changes.
        if (tp < coste) {
            player.func_145747_a(new ChatComponentText("§cTe faltan TP: cuesta " + coste + "."));
            return;
        }
        // TP is deducted before the level is written; with 800 TP and a cost of 500, the player
        // keeps 300.
        JRMCoreH.setInt(tp - coste, player, "jrmcTpint");
        int nuevo = nivel + 1;
        if (patriarca) {
            if (calidad) ranks.setPorungaQualityLevel(nuevo);
            else ranks.setPorungaCountLevel(nuevo);
        } else {
            if (calidad) ranks.setShenronQualityLevel(nuevo);
            else ranks.setShenronCountLevel(nuevo);
        }
        // Only quality purchases resend wish qualities through WishUpgrades; count purchases rely
        // on the rank broadcast alone.
        if (calidad) WishUpgrades.applyFromRanksAndSync();
        RankSync.broadcastAll();
        String esfera = patriarca ? "Porunga" : "Shenron";
        player.func_145747_a(new ChatComponentText("§2Mejora de " + (calidad ? "CALIDAD" : "CANTIDAD")
                + " de deseos de §a" + esfera + "§2 comprada: nivel §a" + nuevo
                + "§2 (-" + coste + " TP). Beneficia a TODO el servidor."));
        BetterNamekians.LOG.info(player.func_70005_c_() + " compro mejora "
                + (calidad ? "calidad" : "cantidad") + " de " + esfera + " nivel " + nuevo + " por " + coste + " TP");
    }
}
