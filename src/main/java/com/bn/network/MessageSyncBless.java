/*
 * Pushes the server's list of blessed players and one shared multiplier to clients. snapshot joins
 * the names from BNRanks with commas and adds the current multiplier. The client handler rebuilds
 * BNHooks.BLESSED from that, mapping each name to the same multiplier. The payload is a UTF-8
 * string followed by a float, read in that order.
 */
package com.bn.network;

import com.bn.asm.BNHooks;
import com.bn.rank.BNRanks;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.List;

/**
 * servidor→cliente: sincroniza el estado de BENDICIÓN. Payload CSV de
 * nombres de jugadores bendecidos + multiplicador actual.
 */
public class MessageSyncBless implements IMessage {

    /**
     * Defaults keep the no-arg form serializable: an empty list and a neutral multiplier of 1.0.
     */
    private String namesCsv = "";
    private float multiplier = 1.0F;

    public MessageSyncBless() {}

    public MessageSyncBless(String namesCsv, float multiplier) {
        this.namesCsv = namesCsv;
        this.multiplier = multiplier;
    }

    /** Estado actual de las bendiciones en el servidor (lo que se envía). */
    public static MessageSyncBless snapshot() {
        BNRanks ranks = BNRanks.get();
        StringBuilder csv = new StringBuilder();
        List<String> names = ranks.getBlessed();
        // For example, ["A", "B"] becomes "A,B", and an empty list gives "".
        for (int i = 0; i < names.size(); i++) {
            csv.append(i > 0 ? "," : "").append(names.get(i));
        }
        return new MessageSyncBless(csv.toString(), ranks.getBlessMultiplier());
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, namesCsv == null ? "" : namesCsv);
        buf.writeFloat(multiplier);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        namesCsv = ByteBufUtils.readUTF8String(buf);
        multiplier = buf.readFloat();
    }

    public static class Handler implements IMessageHandler<MessageSyncBless, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncBless msg, MessageContext ctx) {
            // Cleared first so names missing from the new snapshot lose their entry; an empty CSV
            // leaves the map empty.
            BNHooks.BLESSED.clear();
            if (msg.namesCsv != null && msg.namesCsv.length() > 0) {
                for (String n : msg.namesCsv.split(",")) {
                    // Empty pieces, such as the middle one in "A,,B", are skipped.
                    if (n.length() > 0) {
                        BNHooks.BLESSED.put(n, msg.multiplier);
                    }
                }
            }
            return null;
        }
    }
}
