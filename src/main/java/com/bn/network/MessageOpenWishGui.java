/*
 * A server-to-client command to open a wish GUI. Its only payload is the int guiId, written and
 * read as four bytes. The client handler passes the id to the proxy's openWishGui, which chooses
 * the screen.
 */
package com.bn.network;

import com.bn.BetterNamekians;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * servidor→cliente: abre la GUI de deseos indicada por guiId.
 */
public class MessageOpenWishGui implements IMessage {

    /**
     * Which screen to open. It is defined only by how the proxy reads it.
     */
    private int guiId;

    public MessageOpenWishGui() {
    }

    public MessageOpenWishGui(int guiId) {
        this.guiId = guiId;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(guiId);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        guiId = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageOpenWishGui, IMessage> {
        @Override
        public IMessage onMessage(MessageOpenWishGui msg, MessageContext ctx) {
            // The id goes to the proxy without any check here.
            BetterNamekians.proxy.openWishGui(msg.guiId);
            return null;
        }
    }
}
