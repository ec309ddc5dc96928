/*
 * Carries a player name from the client to the server, where the handler resolves it to a
 * connected player and hands both players to KamiWatch.tryWatch. The message holds one string,
 * written and read as a single UTF-8 string, so toBytes and fromBytes must stay in step. The
 * handler takes the sending player from the server-side network handler and looks the name up
 * among connected players, ignoring case. If nobody matches, it tells the sender in red chat text.
 */
package com.bn.network;

import com.bn.BetterNamekians;
import com.bn.rank.KamiWatch;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Cliente → servidor: el jugador eligió un nombre en la GUI para vigilarlo. El servidor
 * busca al objetivo conectado y delega en {@code KamiWatch.tryWatch}.
 */
public class MessageWatchPlayer implements IMessage {

    private String targetName = "";

    public MessageWatchPlayer() {}

    public MessageWatchPlayer(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // A null name is sent as an empty string, which the handler then ignores.
        ByteBufUtils.writeUTF8String(buf, targetName == null ? "" : targetName);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        targetName = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageWatchPlayer, IMessage> {
        @Override
        public IMessage onMessage(MessageWatchPlayer msg, MessageContext ctx) {
            // Any exception is logged rather than thrown, so a failed watch never reaches the
            // network layer. No reply message is sent in any case.
            try {
                EntityPlayerMP kami = ctx.getServerHandler().field_147369_b;
                // Empty or null names stop here silently, before any server lookup or chat
                // message.
                if (msg.targetName == null || msg.targetName.length() == 0) return null;

                MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
                EntityPlayerMP target = findOnline(server, msg.targetName);
                if (target == null) {
                    kami.func_145747_a(new ChatComponentText(
                            "§c" + msg.targetName + " ya no está conectado."));
                    return null;
                }
                KamiWatch.tryWatch(kami, target);
            } catch (Throwable t) {
                BetterNamekians.LOG.error("Error al vigilar desde la GUI", t);
            }
            return null;
        }

        /**
         * Linear scan that returns the first match ignoring case, e.g. a request for "goku" finds
         * a player shown as "Goku". Returns null when none match.
         */
        private static EntityPlayerMP findOnline(MinecraftServer server, String name) {
            List online = server.func_71203_ab().field_72404_b;
            for (int i = 0; i < online.size(); i++) {
                EntityPlayerMP p = (EntityPlayerMP) online.get(i);
                if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
            }
            return null;
        }
    }
}
