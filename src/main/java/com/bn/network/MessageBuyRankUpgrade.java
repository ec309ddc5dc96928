/*
 * Spends TP to raise one of three rank abilities: blessing slots, blessing power or detection.
 * Each track has its own rank check, level getter, cost table in RankUpgrades and setter in
 * BNRanks. The checks run in order: rank, then maximum level (a negative cost), then enough TP.
 * Only after all three pass is TP deducted, the level raised by one and the change broadcast to
 * all clients.
 */
package com.bn.network;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;
import com.bn.rank.BNRanks;
import com.bn.rank.BlessHandler;
import com.bn.rank.RankSync;
import com.bn.rank.RankUpgrades;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * cliente→server: comprar una mejora de habilidad de rango con TP.
 * Tracks: 0 slots de Bendición (Patriarca) · 1 poder de Bendición
 * (Patriarca) · 2 Detección (Kami). El SERVIDOR valida rango y coste.
 */
public class MessageBuyRankUpgrade implements IMessage {

    public static final byte BLESS_SLOTS = 0;
    public static final byte BLESS_BUFF = 1;
    public static final byte DETECT = 2;

    private byte track;

    public MessageBuyRankUpgrade() {}

    public MessageBuyRankUpgrade(byte track) {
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

    public static class Handler implements IMessageHandler<MessageBuyRankUpgrade, IMessage> {
        @Override
        public IMessage onMessage(MessageBuyRankUpgrade msg, MessageContext ctx) {
            try {
                buy(ctx.getServerHandler().field_147369_b, msg.track);
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error comprando mejora de habilidad de rango", t);
            }
            return null;
        }
    }

    private static void buy(EntityPlayerMP player, byte track) {
        BNRanks ranks = BNRanks.get();
        // An unknown track passes both rank checks and then returns silently at the final else
        // below.
        boolean esBendicion = (track == BLESS_SLOTS || track == BLESS_BUFF);
        if (esBendicion && !ranks.isPatriarch(player)) {
            player.func_145747_a(new ChatComponentText("§cSolo el Patriarca puede mejorar la Bendición."));
            return;
        }
        if (track == DETECT && !ranks.isKami(player)) {
            player.func_145747_a(new ChatComponentText("§cSolo el Kami puede mejorar la Detección."));
            return;
        }
        int nivel;
        int coste;
        if (track == BLESS_SLOTS) {
            nivel = ranks.getBlessMaxLevel();
            coste = RankUpgrades.blessSlotsCost(nivel);
        } else if (track == BLESS_BUFF) {
            nivel = ranks.getBlessBuffLevel();
            coste = RankUpgrades.blessBuffCost(nivel);
        } else if (track == DETECT) {
            nivel = ranks.getKamiDetectLevel();
            coste = RankUpgrades.detectCost(nivel);
        } else {
            // Unknown track: nothing is charged and no message is sent.
            return;
        }
        // The RankUpgrades cost methods return a negative cost to mean the track is already at its
        // top level.
        if (coste < 0) {
            player.func_145747_a(new ChatComponentText("§7Esa habilidad ya está al nivel máximo."));
            return;
        }
        int tp = JRMCoreH.getInt(player, "jrmcTpint");
        if (tp < coste) {
            player.func_145747_a(new ChatComponentText("§cTe faltan TP: cuesta " + coste + "."));
            return;
        }
        // TP is deducted before the new level is stored, using the value read just above.
        JRMCoreH.setInt(tp - coste, player, "jrmcTpint");
        int nuevo = nivel + 1;
        String desc;
        if (track == BLESS_SLOTS) {
            ranks.setBlessMaxLevel(nuevo);
            desc = "slots de Bendición: puedes bendecir a " + nuevo + " jugador(es)";
        } else if (track == BLESS_BUFF) {
            ranks.setBlessBuffLevel(nuevo);
            // Only the blessing-power track calls BlessHandler.refreshServer, and it does so after
            // storing the level so the new value is used.
            BlessHandler.refreshServer();
            // The multiplier is read after the setter, so the message shows the new value.
            desc = "poder de Bendición: ×" + ranks.getBlessMultiplier();
        } else {
            ranks.setKamiDetectLevel(nuevo);
            // The percentage falls by 10 per level; for example, level 3 gives 100 - 30 = 70%.
            desc = "Detección: percibes ki ≥ " + (100 - 10 * nuevo) + "%";
        }
        // Every client gets the new levels, not just the buyer.
        RankSync.broadcastAll();
        player.func_145747_a(new ChatComponentText("§2Mejora comprada — " + desc + " §2(nivel §a" + nuevo + "§2, -" + coste + " TP)."));
        BetterNamekians.LOG.info(player.func_70005_c_() + " compró mejora de rango track=" + track + " nivel " + nuevo + " por " + coste + " TP");
    }
}
