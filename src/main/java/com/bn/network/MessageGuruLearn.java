/*
 * A request with no payload. On receipt, the server calls BNSkills.guruTeach for the sending
 * player, and any checks are left to that method. No try/catch surrounds the call, so a throwable
 * from guruTeach reaches the network layer.
 */
package com.bn.network;

import com.bn.skill.BNSkills;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * cliente→servidor: el jugador aprende las skills namekianas del Guru.
 */
public class MessageGuruLearn implements IMessage {

    /**
     * Nothing is written; the message type alone is the request.
     */
    @Override
    public void toBytes(ByteBuf buf) {
    }

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<MessageGuruLearn, IMessage> {
        @Override
        public IMessage onMessage(MessageGuruLearn msg, MessageContext ctx) {
            BNSkills.guruTeach(ctx.getServerHandler().field_147369_b);
            return null;
        }
    }
}
