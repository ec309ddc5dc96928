package com.bn.rank;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Hooks (MinecraftForge EVENT_BUS) que publicamos al morir un Patriarca o un
 * Kami. Suscríbete con {@code @SubscribeEvent} en una clase registrada en el
 * EVENT_BUS. El jugador muerto es {@link #player} (el poseedor del rango).
 * <pre>
 *   &#64;SubscribeEvent
 *   public void onPatriarchDied(RankEvents.PatriarchDiedEvent e) { ... e.player ... }
 * </pre>
 */
public class RankEvents {

	/**
	 * Posted on the server, at most once per death, by RankDeathHandler.
	 */
	public static class PatriarchDiedEvent extends Event {
		public final EntityPlayer player;
		public PatriarchDiedEvent(EntityPlayer player) { this.player = player; }
	}

	/**
	 * Same as PatriarchDiedEvent, but for the Kami seat.
	 */
	public static class KamiDiedEvent extends Event {
		public final EntityPlayer player;
		public KamiDiedEvent(EntityPlayer player) { this.player = player; }
	}
}
