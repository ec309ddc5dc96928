/*
 * Carries the player's rank byte and seven upgrade levels to the client, where the handler copies
 * them into the static fields of BNClientState. toBytes and fromBytes must keep the same field
 * order: one byte followed by seven ints, 29 bytes in all. Adding a field means changing the
 * constructor, both serializers and the handler together.
 */
package com.bn.network;

import com.bn.client.BNClientState;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * servidor→cliente: sincroniza el rango del jugador y los niveles de mejora.
 */
public class MessageSyncRank implements IMessage {

    /**
     * This code stores and forwards the rank byte without interpreting it.
     */
    private byte rank;
    private int shenronCountLevel, shenronQualityLevel;
    private int porungaCountLevel, porungaQualityLevel;
    private int blessMaxLevel, blessBuffLevel, kamiDetectLevel;

    public MessageSyncRank() {}

    /**
     * The argument order matches the wire order, with Shenron's levels before Porunga's.
     */
    public MessageSyncRank(byte rank, int shenronCountLevel, int shenronQualityLevel,
                           int porungaCountLevel, int porungaQualityLevel,
                           int blessMaxLevel, int blessBuffLevel, int kamiDetectLevel) {
        this.rank = rank;
        this.shenronCountLevel = shenronCountLevel;
        this.shenronQualityLevel = shenronQualityLevel;
        this.porungaCountLevel = porungaCountLevel;
        this.porungaQualityLevel = porungaQualityLevel;
        this.blessMaxLevel = blessMaxLevel;
        this.blessBuffLevel = blessBuffLevel;
        this.kamiDetectLevel = kamiDetectLevel;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Reading must follow this exact order, since fields are not tagged on the wire.
        buf.writeByte(rank);
        buf.writeInt(shenronCountLevel);
        buf.writeInt(shenronQualityLevel);
        buf.writeInt(porungaCountLevel);
        buf.writeInt(porungaQualityLevel);
        buf.writeInt(blessMaxLevel);
        buf.writeInt(blessBuffLevel);
        buf.writeInt(kamiDetectLevel);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        rank = buf.readByte();
        shenronCountLevel = buf.readInt();
        shenronQualityLevel = buf.readInt();
        porungaCountLevel = buf.readInt();
        porungaQualityLevel = buf.readInt();
        blessMaxLevel = buf.readInt();
        blessBuffLevel = buf.readInt();
        kamiDetectLevel = buf.readInt();
    }

    public static class Handler implements IMessageHandler<MessageSyncRank, IMessage> {
        @Override
        public IMessage onMessage(MessageSyncRank msg, MessageContext ctx) {
            // Every client field is overwritten at once, so the previous values are not kept.
            BNClientState.rank = msg.rank;
            BNClientState.shenronCountLevel = msg.shenronCountLevel;
            BNClientState.shenronQualityLevel = msg.shenronQualityLevel;
            BNClientState.porungaCountLevel = msg.porungaCountLevel;
            BNClientState.porungaQualityLevel = msg.porungaQualityLevel;
            BNClientState.blessMaxLevel = msg.blessMaxLevel;
            BNClientState.blessBuffLevel = msg.blessBuffLevel;
            BNClientState.kamiDetectLevel = msg.kamiDetectLevel;
            return null;
        }
    }
}
