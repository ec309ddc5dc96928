package com.bn.rank;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

/**
 * Detecta la reencarnación de Patriarca/Kami. Cuando el contador
 * {@code jrmcRencrnt} SUBE, el jugador pierde el rango: si era Patriarca, se
 * libera con changePatriarch(""); si era Kami, con changeKami(""). Solo se
 * reacciona a un incremento del contador.
 *
 * Se comprueba cada 20 ticks por jugador.
 */
public class RankReincarnationHandler {

	/**
	 * Last jrmcRencrnt value seen per player name. Entries are never removed here, so the baseline
	 * survives reconnects within a server run.
	 */
	private final Map<String, Integer> lastRencrnt = new ConcurrentHashMap<String, Integer>();

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || e.side != Side.SERVER) return;
		EntityPlayer player = e.player;
		// Every 20 ticks at offset 15, e.g. ticks 15, 35, 55.
		if (player.field_70173_aa % 20 != 15) return;
		try {
			String n = player.func_70005_c_();
			int cur = JRMCoreH.getInt(player, "jrmcRencrnt");
			Integer last = lastRencrnt.get(n);
			// The first sample only sets the baseline. A player who joins with counter 2 loses
			// nothing until it reads 3.
			if (last == null) { lastRencrnt.put(n, cur); return; }
			if (cur == last) return;
			lastRencrnt.put(n, cur);
			// A drop only moves the baseline down and never costs the rank.
			if (cur > last) onReincarnated(player, n);
		} catch (Throwable t) {
			BetterNamekians.LOG.error("Error en la deteccion de reencarnacion de rangos", t);
		}
	}

	private void onReincarnated(EntityPlayer player, String n) {
		BNRanks ranks = BNRanks.get();
		// The Patriarch is checked first; a player holding both ranks only loses the Patriarch
		// seat.
		if (ranks.isPatriarch(player)) {
			RankChange.changePatriarch(""); // deja el rango vacante
			BetterNamekians.LOG.info("El Patriarca " + n + " reencarnó: pierde el rango");
			player.func_145747_a(new ChatComponentText("\u00a76Has reencarnado: renuncias a tu rango de \u00a7ePatriarca\u00a76. Los Namekianos necesitarán nombrar a otro."));
		} else if (ranks.isKami(player)) {
			RankChange.changeKami(""); // deja el rango vacante
			BetterNamekians.LOG.info("El Kami " + n + " reencarnó: pierde el rango");
			player.func_145747_a(new ChatComponentText("\u00a76Has reencarnado: renuncias a tu guardianía de \u00a7eKami\u00a76. La Tierra queda sin Guardián hasta que se nombre a otro."));
		}
	}
}
