/*
 * Carries a client request to add or remove a blessing on a named player. toBytes writes the name
 * as a UTF-8 string and then a boolean, and fromBytes reads them back in that order. The server
 * handler passes the sender and both values to BlessHandler.tryBlessAction, which makes the
 * decision. It skips empty names and logs any throwable instead of letting it reach the network
 * layer.
 */
package com.bn.network;

import com.bn.BetterNamekians;
import com.bn.rank.BlessHandler;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

/**
 * cliente→server: acción de bendición (añadir o quitar) sobre un jugador
 * desde la GUI. La decide BlessHandler en el servidor.
 */
public class MessageBlessAction implements IMessage {

    /**
     * Defaults to an empty string so a message built with the no-arg constructor still serializes.
     */
    private String targetName = "";
    private boolean add;

    /**
     * The network layer uses this constructor before fromBytes fills the fields.
     */
    public MessageBlessAction() {}

    public MessageBlessAction(String targetName, boolean add) {
        this.targetName = targetName;
        this.add = add;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null name is sent as an empty string, and the handler then ignores it.
        ByteBufUtils.writeUTF8String(buf, targetName == null ? "" : targetName);
        buf.writeBoolean(add);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        targetName = ByteBufUtils.readUTF8String(buf);
        add = buf.readBoolean();
    }

    public static class Handler implements IMessageHandler<MessageBlessAction, IMessage> {
        @Override
        public IMessage onMessage(MessageBlessAction msg, MessageContext ctx) {
            try {
                // An empty name ends here with no reply and no chat message to the sender.
                if (msg.targetName != null && msg.targetName.length() > 0) {
                    BlessHandler.tryBlessAction(ctx.getServerHandler().field_147369_b,
                            msg.targetName, msg.add);
                }
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error en acción de bendición desde la GUI", t);
            }
            // Returning null means no reply packet is sent.
            return null;
        }
    }
}
