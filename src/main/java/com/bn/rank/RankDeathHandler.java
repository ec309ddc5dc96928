package com.bn.rank;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BetterNamekians;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Detección de muerte de los poseedores de rango: por {@code LivingDeathEvent}
 * y por la flag {@code jrmcAlv} de DBC (1 = muerto). Un registro por jugador
 * evita repetir el aviso mientras sigue muerto.
 *
 * Al morir se publican los hooks {@link RankEvents}.
 */
public class RankDeathHandler {

	/**
	 * Maps player name to "hook already posted". Entries are removed only by the tick check once
	 * jrmcAlv is no longer 1, so a player stays marked until that check sees them alive.
	 */
	private final Map<String, Boolean> firedDead = new ConcurrentHashMap<String, Boolean>();

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent e) {
		if (!(e.entityLiving instanceof EntityPlayer)) return;
		// Hooks are posted only from the server world.
		if (e.entityLiving.field_70170_p.field_72995_K) return; // server-authoritative
		EntityPlayer player = (EntityPlayer) e.entityLiving;
		fireIfRankHolder(player);
	}

	// detección por jrmcAlv (DBC): cada 20 ticks comprueba si el jugador está
	// muerto; al revivir se borra su registro.
	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || e.side != Side.SERVER) return;
		EntityPlayer player = e.player;
		// Runs once every 20 ticks at offset 10 (ticks 10, 30, 50…), apart from the reincarnation
		// check at offset 15.
		if (player.field_70173_aa % 20 != 10) return;
		try {
			String n = player.func_70005_c_();
			boolean deadDBC = JRMCoreH.getByte(player, "jrmcAlv") == 1;
			if (deadDBC) {
				fireIfRankHolder(player);
			} else {
				firedDead.remove(n);
			}
		} catch (Throwable t) {
			BetterNamekians.LOG.error("Error en la deteccion de muerte de rangos", t);
		}
	}

	/** Si el caído ostenta Patriarca o Kami (y no se ha avisado ya), publica el hook. */
	private void fireIfRankHolder(EntityPlayer player) {
		String n = player.func_70005_c_();
		// Both detection paths share this map, so one death posts at most one hook.
		if (firedDead.containsKey(n)) return; // ya procesado; aún sin revivir
		BNRanks ranks = BNRanks.get();
		// The Patriarch is checked first, so a player holding both ranks only gets the Patriarch
		// hook.
		if (ranks.isPatriarch(player)) {
			firedDead.put(n, Boolean.TRUE);
			BetterNamekians.LOG.info("El Patriarca " + n + " ha muerto (hook publicado)");
			MinecraftForge.EVENT_BUS.post(new RankEvents.PatriarchDiedEvent(player));
		} else if (ranks.isKami(player)) {
			firedDead.put(n, Boolean.TRUE);
			BetterNamekians.LOG.info("El Kami " + n + " ha muerto (hook publicado)");
			MinecraftForge.EVENT_BUS.post(new RankEvents.KamiDiedEvent(player));
		}
	}
}
