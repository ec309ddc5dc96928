package com.bn.rank;

import com.bn.BetterNamekians;

/**
 * Cambio de Patriarca/Kami: resetea las mejoras del rango si cambia la persona,
 * refresca los datos dependientes (bendición/deseos) y difunde el estado.
 */
public class RankChange {

	/** Cambia el Patriarca. Cadena vacía = vacante. */
	public static boolean changePatriarch(String newName) {
		BNRanks ranks = BNRanks.get();
		String n = newName == null ? "" : newName;
		String old = ranks.getPatriarch();
		// The reset only runs when the seat had a holder and the new name differs, ignoring case.
		// A vacant seat, or the same holder set again, keeps the upgrades.
		boolean changed = old.length() > 0 && !old.equalsIgnoreCase(n);
		// quien asciende es el mismo nombre que estaba en fase de gracia
		boolean keepUpgrades = ranks.isPatriarchGraceActive() && n.length() > 0
				&& n.equalsIgnoreCase(ranks.getPatriarchGraceName());
		// Grace is cleared on every call, whether the name matches or not, so it can only be used
		// once.
		if (ranks.isPatriarchGraceActive()) ranks.clearPatriarchGrace();
		if (keepUpgrades) BetterNamekians.LOG.info("Patriarca " + n + " renombrado a tiempo: conserva sus mejoras");
		ranks.setPatriarch(n);
		if (changed) {
			ranks.resetPatriarchUpgrades();
			// refresca la bendición y re-aplica/sincroniza los deseos
			BlessHandler.refreshServer();
			WishUpgrades.applyFromRanksAndSync();
			BetterNamekians.LOG.info("Patriarca cambiado (" + old + " -> " + (n.length() > 0 ? n : "(nadie)") + "): mejoras de Porunga y bendición reseteadas");
		}
		// Clients are resynced on every call, even when nothing changed.
		RankSync.broadcastAll();
		return changed;
	}

	/** Cambia el Kami. Cadena vacía = vacante. */
	public static boolean changeKami(String newName) {
		BNRanks ranks = BNRanks.get();
		String n = newName == null ? "" : newName;
		String old = ranks.getKami();
		// Same rule as for the Patriarch: a vacant seat or the same name, ignoring case, keeps the
		// upgrades.
		boolean changed = old.length() > 0 && !old.equalsIgnoreCase(n);
		if (ranks.isKamiGraceActive()) ranks.clearKamiGrace();
		ranks.setKami(n);
		if (changed) {
			ranks.resetKamiUpgrades();
			WishUpgrades.applyFromRanksAndSync();
			BetterNamekians.LOG.info("Kami cambiado (" + old + " -> " + (n.length() > 0 ? n : "(nadie)") + "): mejoras de Shenron y detección reseteadas");
		}
		RankSync.broadcastAll();
		return changed;
	}
}
