/*
 * Carries the watch state from server to client as a start flag, an entity id and a target name,
 * written and read in that same order. The handler copies them into the static fields of
 * BNClientState, which hold the client's view of the current watch.
 */
package com.bn.network;

import com.bn.client.BNClientState;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * Servidor → cliente: el estado de la vigilancia ha cambiado (empezó contra
 * {@code targetName}/{@code entityId}, o terminó). El handler lo guarda en
 * {@link BNClientState}.
 */
public class MessageWatchState implements IMessage {

    private boolean start;
    private int entityId;
    private String targetName = "";

    public MessageWatchState() {}

    public MessageWatchState(boolean start, int entityId, String targetName) {
        this.start = start;
        this.entityId = entityId;
        this.targetName = targetName == null ? "" : targetName;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(start);
        buf.writeInt(entityId);
        // Null names travel as empty strings, so the UTF-8 write always has a value and fromBytes
        // always has a string to read.
        ByteBufUtils.writeUTF8String(buf, targetName == null ? "" : targetName);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        start = buf.readBoolean();
        entityId = buf.readInt();
        targetName = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageWatchState, IMessage> {
        @Override
        public IMessage onMessage(MessageWatchState msg, MessageContext ctx) {
            // When start is false, the id and name in the message are ignored and reset to -1 and
            // an empty name, so a stop message needs no valid target.
            BNClientState.watching = msg.start;
            BNClientState.watchEntityId = msg.start ? msg.entityId : -1;
            BNClientState.watchName = msg.start ? msg.targetName : "";
            return null;
        }
    }
}
