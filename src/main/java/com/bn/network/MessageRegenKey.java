/*
 * Reports each press and release of the Regeneration key to the server as a single boolean. The
 * handler stores it in NamekAbilityHandler under the player's name. The held state is therefore
 * per player, and it lasts until the next message for that name changes it.
 */
package com.bn.network;

import com.bn.handler.NamekAbilityHandler;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * cliente→servidor: el jugador pulsa/suelta la tecla de Regeneración.
 * Estado por usuario.
 */
public class MessageRegenKey implements IMessage {

    /**
     * true on press, false on release.
     */
    private boolean pressed;

    public MessageRegenKey() {
    }

    public MessageRegenKey(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(pressed);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        pressed = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<MessageRegenKey, IMessage> {
        @Override
        public IMessage onMessage(MessageRegenKey msg, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // The key is the player's name, not the entity, so a reconnecting player with the same
            // name reuses the same entry.
            NamekAbilityHandler.setHeld(player.func_70005_c_(), msg.pressed);
            return null;
        }
    }
}
