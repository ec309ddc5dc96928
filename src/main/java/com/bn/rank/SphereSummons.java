package com.bn.rank;

import JinRyuu.DragonBC.common.Npcs.EntityDragon2;
import JinRyuu.DragonBC.common.Npcs.EntityPorunga2;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.BNConfig;
import com.bn.BetterNamekians;
import com.bn.network.BNNetwork;
import com.bn.network.MessageOpenWishGui;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * Invocación de esferas con rango (Patriarca/Kami): tipo FIJO por rol
 * (Patriarca → SIEMPRE Porunga, Kami → SIEMPRE Shenron), con cooldown propio
 * de cada rol. La cantidad de deseos sale del nivel de cada rol (BNRanks).
 */
public class SphereSummons {

	/** Deseos por nivel. */
	public static final int[] WISH_COUNT_BY_LEVEL = {3, 4, 5};
	/**
	 * Bounds clamp(); UPGRADE_TP must hold MAX_LEVEL-1 entries.
	 */
	public static final int MAX_LEVEL = 3;

	private static final int[] UPGRADE_TP = {150000, 400000}; // 1->2, 2->3

	/**
	 * Level 1 costs 150000, level 2 costs 400000, and level 3 or higher returns -1.
	 */
	public static int upgradeCost(int cur) { cur = clamp(cur); return cur >= MAX_LEVEL ? -1 : UPGRADE_TP[cur - 1]; }

	/** Llamada desde el server cuando un cliente pulsa invocar (debe ser Patriarca o Kami). */
	public static void trySummon(EntityPlayerMP player) {
		BNRanks r = BNRanks.get();
		boolean patriarch = r.isPatriarch(player);
		boolean kami = r.isKami(player);
		if (!patriarch && !kami) {
			player.func_145747_a(new ChatComponentText("§cSolo el Patriarca o el Kami pueden invocar su propio set de esferas."));
			return;
		}
		long now = System.currentTimeMillis();
		// Config hours to milliseconds. For example, 1.5 h gives 5,400,000 ms.
		long cdMs = (long) (BNConfig.sphereCooldownHours * 3600.0f * 1000.0f);
		// cooldown POR ROL: el Patriarca invoca solo Porunga, el Kami solo Shenron.
		long last = patriarch ? r.getPatriarchLastSummon() : r.getKamiLastSummon();
		// Zero or negative means the cooldown has run out.
		long remaining = (last + cdMs) - now;
		if (remaining > 0) {
			player.func_145747_a(new ChatComponentText("§cLas esferas aún no han recuperado su energía. Faltan §e" + formatTime(remaining) + "§c."));
			return;
		}

		// set FIJO por rol: el Patriarca invoca SIEMPRE Porunga, el Kami SIEMPRE Shenron.
		int wishes = patriarch ? WishUpgrades.porungaWishes(r.getPorungaCountLevel())
								: WishUpgrades.shenronWishes(r.getShenronCountLevel());

		// deseos disponibles y tipo de dragón, directamente en los datos DBC del jugador
		JRMCoreH.setInt(wishes, player, "jrmcWishes");
		JRMCoreH.setInt(patriarch ? 1 : 0, player, "jrmcDrgn");

		// spawn manual del dragón visual + pedir el wish GUI
		try {
			Entity dragon = patriarch ? new EntityPorunga2(player.field_70170_p) : new EntityDragon2(player.field_70170_p);
			// frente al jugador (yaw + 180), al lado, para que no lo tape
			dragon.func_70012_b(player.field_70165_t + 3.0D, player.field_70163_u, player.field_70161_v, player.field_70177_z + 180.0f, 0.0f);
			player.field_70170_p.func_72838_d(dragon);
		} catch (Throwable e) {
			BetterNamekians.LOG.error("No se pudo spawnear el dragon visual", e);
		}
		// The cooldown is recorded even when the spawn failed, since that catch only logs.
		if (patriarch) r.setPatriarchLastSummon(now); else r.setKamiLastSummon(now);
		// 2 = Shenron, 3 = Porunga
		BNNetwork.INSTANCE.sendTo(new MessageOpenWishGui(patriarch ? 3 : 2), player);
		player.func_145747_a(new ChatComponentText("§2El dragón " + (patriarch ? "Porunga" : "Shenron")
				+ " ha respondido a tu llamada: §a" + wishes + " deseos§2."));
		BetterNamekians.LOG.info("summonspheres: " + player.func_70005_c_() + (patriarch ? " (Patriarca)" : " (Kami)") + " -> " + wishes + " deseos, " + (patriarch ? "Porunga" : "Shenron"));
	}

	public static int clamp(int v) { return v < 1 ? 1 : (v > MAX_LEVEL ? MAX_LEVEL : v); }

	/** Formatea un tiempo en ms a "1h 20m" / "45m 3s" / "12s". */
	public static String formatTime(long ms) {
		// Truncates to whole seconds, and the hour form drops seconds. 4,803,500 ms gives "1h
		// 20m", 2,703,000 ms gives "45m 3s", and under 1000 ms gives "0s".
		long s = ms / 1000;
		long h = s / 3600; long m = (s % 3600) / 60; long sec = s % 60;
		if (h > 0) return h + "h " + m + "m";
		if (m > 0) return m + "m " + sec + "s";
		return sec + "s";
	}
}
