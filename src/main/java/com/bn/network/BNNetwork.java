/*
 * Sets up the mod's one network channel and binds each message class to its handler, a numeric id
 * and the side that receives it. init must run before anything sends through INSTANCE, because the
 * field stays null until then. The server handles ids 0, 1 and 6 to 10, which are requests from
 * clients. The client handles ids 2 to 5 and 11, which are pushes from the server.
 */
package com.bn.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * Canal de red propio de Better Namekians.
 */
public class BNNetwork {

    /**
     * The shared channel both sides use to send the messages registered in init; it is null until
     * init runs.
     */
    public static SimpleNetworkWrapper INSTANCE;

    public static void init() {
        // Client and server must use the same channel name, or packets never reach these handlers.
        INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("betternamekians");
        // ids fijos — NO cambiar (clientes y server deben coincidir)
        INSTANCE.registerMessage(MessageRegenKey.Handler.class,        MessageRegenKey.class,        0, Side.SERVER);
        INSTANCE.registerMessage(MessageGuruLearn.Handler.class,       MessageGuruLearn.class,       1, Side.SERVER);
        INSTANCE.registerMessage(MessageOpenWishGui.Handler.class,     MessageOpenWishGui.class,     2, Side.CLIENT);
        INSTANCE.registerMessage(MessageSyncWishQuality.Handler.class, MessageSyncWishQuality.class, 3, Side.CLIENT);
        // Sistema de Rango:
        INSTANCE.registerMessage(MessageSyncBless.Handler.class,        MessageSyncBless.class,        4, Side.CLIENT);
        INSTANCE.registerMessage(MessageSyncRank.Handler.class,         MessageSyncRank.class,         5, Side.CLIENT);
        INSTANCE.registerMessage(MessageBuyDragonUpgrade.Handler.class, MessageBuyDragonUpgrade.class, 6, Side.SERVER);
        INSTANCE.registerMessage(MessageSummonSpheres.Handler.class,    MessageSummonSpheres.class,    7, Side.SERVER);
        INSTANCE.registerMessage(MessageBlessAction.Handler.class,      MessageBlessAction.class,      8, Side.SERVER);
        INSTANCE.registerMessage(MessageWatchPlayer.Handler.class,      MessageWatchPlayer.class,      9, Side.SERVER);
        INSTANCE.registerMessage(MessageBuyRankUpgrade.Handler.class,   MessageBuyRankUpgrade.class,  10, Side.SERVER);
        // The Side argument names the receiving side, so a message registered for CLIENT has its
        // handler run only on the client.
        INSTANCE.registerMessage(MessageWatchState.Handler.class,       MessageWatchState.class,      11, Side.CLIENT);
    }
}
