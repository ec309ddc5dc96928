/*
 * A request with no payload, sent when the summon button is used. The server handler calls
 * SphereSummons.trySummon for the sender, and that method decides whether the summon happens. Any
 * throwable is logged and swallowed so it does not reach the network layer.
 */
package com.bn.network;

import com.bn.BetterNamekians;
import com.bn.rank.SphereSummons;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * cliente→server: el jugador pulsa "Invocar esferas" en el menú.
 * La decisión se toma en servidor (SphereSummons.trySummon).
 */
public class MessageSummonSpheres implements IMessage {

    /**
     * Both methods are empty; the message type alone carries the request.
     */
    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageSummonSpheres, IMessage> {
        @Override
        public IMessage onMessage(MessageSummonSpheres msg, MessageContext ctx) {
            try {
                SphereSummons.trySummon(ctx.getServerHandler().field_147369_b);
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error invocando esferas desde el menú", t);
            }
            return null;
        }
    }
}
