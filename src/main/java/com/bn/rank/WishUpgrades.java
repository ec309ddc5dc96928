package com.bn.rank;

import JinRyuu.DragonBC.common.DBCH;

import com.bn.BNConfig;
import com.bn.BetterNamekians;
import com.bn.network.BNNetwork;
import com.bn.network.MessageSyncWishQuality;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Mejoras de la CALIDAD de los deseos de cada dragón. La cantidad la fija
 * summonspheres escribiendo jrmcWishes; aquí se escalan los VALORES de cada
 * deseo según el nivel de calidad.
 *
 * Referencia: se guarda una copia de las listas originales en {@code original*};
 * en cada apply() se vuelve a partir de ella y se escalan las cantidades
 * numéricas (la parte del medio de cada entrada "nombre;+;cantidad;+;tag").
 * Determinista: el nivel fija siempre el mismo resultado, sin acumular.
 */
public class WishUpgrades {

	/**
	 * Snapshots of DBCH.wishS and wishP, taken on the first apply. Every later apply starts again
	 * from them, so levels never compound.
	 */
	private static List<String> originalS = null;
	private static List<String> originalP = null;

	// ── Helpers de cantidad de deseos ──
	public static int shenronWishes(int countLevel) { return SphereSummons.clamp(countLevel); }
	/**
	 * Porunga gets two more wishes than Shenron at the same level: level 1 gives 3, level 3 gives
	 * 5.
	 */
	public static int porungaWishes(int countLevel) { return SphereSummons.clamp(countLevel) + 2; }

	/** Aplica la calidad guardada en BNRanks y la difunde a todos. */
	public static void applyFromRanksAndSync() {
		BNRanks r = BNRanks.get();
		int sq = r.getShenronQualityLevel();
		int pq = r.getPorungaQualityLevel();
		apply(sq, pq);
		// Sent even if apply failed, because apply swallows its errors.
		BNNetwork.INSTANCE.sendToAll(new MessageSyncWishQuality(sq, pq));
	}

	/** Aplica el nivel de calidad ({@code shenronQuality}/{@code porungaQuality}, 1..3) sobre los valores originales. */
	public static synchronized void apply(int shenronQuality, int porungaQuality) {
		try {
			// Both copies are made together, so originalP is set whenever originalS is.
			if (originalS == null) { originalS = new ArrayList<String>(DBCH.wishS); originalP = new ArrayList<String>(DBCH.wishP); }
			double ms = qualityMultiplier(shenronQuality);
			double mp = qualityMultiplier(porungaQuality);
			rewrite(DBCH.wishS, originalS, ms);
			rewrite(DBCH.wishP, originalP, mp);
			BetterNamekians.LOG.info("Deseos: calidad Shenron nivel " + SphereSummons.clamp(shenronQuality) + " (x" + ms + "), Porunga nivel " + SphereSummons.clamp(porungaQuality) + " (x" + mp + ")");
		} catch (Throwable t) {
			BetterNamekians.LOG.error("Error aplicando la calidad de deseos", t);
		}
	}

	/** Multiplicador del valor por nivel: BNConfig.wishQualityMultiplierPerLevel^(level-1). */
	public static double qualityMultiplier(int level) {
		// Level is clamped to 1..3, so level 1 is always 1.0. With a factor of 1.5, level 3 gives
		// 2.25.
		return Math.pow(BNConfig.wishQualityMultiplierPerLevel, SphereSummons.clamp(level) - 1);
	}

	/** Reescribe la lista viva: original escalado al multiplicador (cantidad entera). */
	private static void rewrite(List<String> live, List<String> original, double mult) {
		// Entries pair up by position; whichever list is longer keeps its extra entries untouched.
		for (int i = 0; i < original.size() && i < live.size(); i++) {
			String e = original.get(i);
			if (!e.contains(";+;")) continue;
			// Only the first three fields are rebuilt. In "a;+;10;+;b;+;c", the trailing ";+;c" is
			// dropped. Entries with a non-integer amount keep their current live value.
			String[] p = e.split(";\\+;");
			if (p.length < 3) continue;
			int v;
			try { v = Integer.parseInt(p[1].trim()); } catch (NumberFormatException ex) { continue; }
			// Rounded, with a minimum of 1. For example, 10 × 2.25 = 22.5 becomes 23.
			int nv = (int) Math.max(1, Math.round(v * mult));
			live.set(i, p[0] + ";+;" + nv + ";+;" + p[2]);
		}
	}

	/** Al entrar, envía al jugador la calidad actual de los deseos. */
	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.player instanceof EntityPlayerMP) {
			try {
				BNRanks r = BNRanks.get();
				BNNetwork.INSTANCE.sendTo(new MessageSyncWishQuality(r.getShenronQualityLevel(), r.getPorungaQualityLevel()), (EntityPlayerMP) e.player);
			} catch (Throwable t) {
				BetterNamekians.LOG.error("Error sincronizando calidad de deseos en login", t);
			}
		}
	}
}
