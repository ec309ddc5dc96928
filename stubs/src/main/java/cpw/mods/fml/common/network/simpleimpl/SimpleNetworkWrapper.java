/*
 * Delivery stays in this process: server-bound messages are decoded and handled at once on the
 * calling thread, while client-bound ones for the local player wait in a static queue shared by
 * every channel until processClientMessages.
 */
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stand-in of the host (FML): a mod's channel. Each message is written with toBytes behind its
 * discriminator, read back with fromBytes into a new instance of the registered class and handed
 * to the handler of the receiving side. Only the local player's client is in this process:
 * messages for other players' clients are only logged.
 */
public class SimpleNetworkWrapper {

    private static final Logger LOG = LogManager.getLogger("FML");

    private static final List<Runnable> TO_CLIENT = new ArrayList<Runnable>();

    private final String channel;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Side, Map<Class<?>, IMessageHandler>> handlers = new EnumMap<Side, Map<Class<?>, IMessageHandler>>(Side.class);

    public SimpleNetworkWrapper(String channel) {
        this.channel = channel;
        handlers.put(Side.CLIENT, new HashMap<Class<?>, IMessageHandler>());
        handlers.put(Side.SERVER, new HashMap<Class<?>, IMessageHandler>());
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        types.put(discriminator, type);
        discriminators.put(type, discriminator);
        try {
            handlers.get(side).put(type, handler.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** From the local player's client to the server. */
    public void sendToServer(IMessage message) {
        EntityPlayerMP player = Minecraft.func_71410_x().serverPlayer();
        if (player == null) {
            LOG.debug("[" + channel + "] sin jugador local: " + message.getClass().getSimpleName() + " descartado");
            return;
        }
        deliver(message, Side.SERVER, player);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        if (player == Minecraft.func_71410_x().serverPlayer()) {
            final ByteBuf buf = encode(message);
            final EntityPlayerMP to = player;
            TO_CLIENT.add(() -> handle(buf, Side.CLIENT, to));
        } else {
            LOG.debug("[" + channel + "] -> " + player.func_70005_c_() + ": " + message.getClass().getSimpleName());
        }
    }

    public void sendToAll(IMessage message) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) return;
        List players = server.func_71203_ab().field_72404_b;
        for (Object p : players.toArray()) sendTo(message, (EntityPlayerMP) p);
    }

    /** The local client's frame: the messages sent to it arrive now. */
    public static void processClientMessages(boolean connected) {
        List<Runnable> pending = new ArrayList<Runnable>(TO_CLIENT);
        TO_CLIENT.clear();
        // When not connected, pending messages are discarded, not kept for later.
        if (connected) for (Runnable r : pending) r.run();
    }

    private void deliver(IMessage message, Side side, EntityPlayerMP player) {
        handle(encode(message), side, player);
    }

    private ByteBuf encode(IMessage message) {
        Integer disc = discriminators.get(message.getClass());
        if (disc == null) throw new IllegalArgumentException("Mensaje no registrado: " + message.getClass());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(disc);
        message.toBytes(buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void handle(ByteBuf buf, Side side, EntityPlayerMP player) {
        try {
            IMessage received = types.get((int) buf.readByte()).newInstance();
            received.fromBytes(buf);
            IMessageHandler handler = handlers.get(side).get(received.getClass());
            if (handler == null) {
                LOG.warn("[" + channel + "] sin handler en " + side + " para " + received.getClass().getSimpleName());
                return;
            }
            // The handler's reply is dropped, unlike FML, which sends a non-null reply back to the
            // sender.
            handler.onMessage(received, new MessageContext(side, player.field_71135_a));
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
