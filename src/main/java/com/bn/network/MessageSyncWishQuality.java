/*
 * Sends the Shenron and Porunga wish-quality levels to the client as two ints, Shenron first. The
 * client handler passes both to WishUpgrades.apply, so the client uses the same levels as the
 * server.
 */
package com.bn.network;

import com.bn.rank.WishUpgrades;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * servidor→cliente: niveles de mejora de calidad de deseos de Shenron y
 * Porunga. Los aplica WishUpgrades en el cliente.
 */
public class MessageSyncWishQuality implements IMessage {

    /**
     * The level as the server last set it; it is applied unchanged on arrival.
     */
    private int shenronLevel;
    private int porungaLevel;

    public MessageSyncWishQuality() {
    }

    public MessageSyncWishQuality(int shenronLevel, int porungaLevel) {
        this.shenronLevel = shenronLevel;
        this.porungaLevel = porungaLevel;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(shenronLevel);
        buf.writeInt(porungaLevel);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        shenronLevel = buf.readInt();
        porungaLevel = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageSyncWishQuality, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncWishQuality msg, MessageContext ctx) {
            // Both levels are applied together, even if only one changed.
            WishUpgrades.apply(msg.shenronLevel, msg.porungaLevel);
            return null;
        }
    }
}
