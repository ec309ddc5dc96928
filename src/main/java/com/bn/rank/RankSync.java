package com.bn.rank;

import com.bn.BetterNamekians;
import com.bn.client.BNClientState;
import com.bn.network.BNNetwork;
import com.bn.network.MessageSyncRank;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Difunde el estado de rango (rol del receptor + bless + detección + mejoras de
 * deseos) a los clientes vía {@link MessageSyncRank}. El estado real vive en el
 * servidor (BNRanks).
 */
public class RankSync {

	/** Estado a un jugador concreto (p. ej. al conectarse). */
	public static void sendTo(EntityPlayerMP player) {
		try {
			BNRanks r = BNRanks.get();
			// Patriarch wins if a player holds both.
			byte role = BNClientState.RANK_NONE;
			if (r.isPatriarch(player)) role = BNClientState.RANK_PATRIARCH;
			else if (r.isKami(player)) role = BNClientState.RANK_KAMI;
			// Only the role depends on the receiver. The upgrade levels sent are the same for
			// everyone.
			BNNetwork.INSTANCE.sendTo(new MessageSyncRank(role,
					r.getShenronCountLevel(), r.getShenronQualityLevel(),
					r.getPorungaCountLevel(), r.getPorungaQualityLevel(),
					r.getBlessMaxLevel(), r.getBlessBuffLevel(), r.getKamiDetectLevel()), player);
		} catch (Throwable t) {
			BetterNamekians.LOG.error("Error sincronizando rango a " + player.func_70005_c_(), t);
		}
	}

	/** Difunde a todos online. */
	public static void broadcastAll() {
		try {
			MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
			// With no server instance, there is nobody to send to, so it returns quietly.
			if (server == null) return;
			@SuppressWarnings("unchecked")
			List<EntityPlayerMP> players = server.func_71203_ab().field_72404_b;
			// sendTo catches its own errors, so one failing player does not stop the rest.
			for (int i = 0; i < players.size(); i++) sendTo(players.get(i));
		} catch (Throwable t) {
			BetterNamekians.LOG.error("Error difundiendo el estado de rango", t);
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.player instanceof EntityPlayerMP) sendTo((EntityPlayerMP) e.player);
	}
}
