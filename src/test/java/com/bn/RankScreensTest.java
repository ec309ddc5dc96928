/*
 * Tests the rank menu opened with B: summoning the dragon, buying wish quality and count, managing
 * Blessed Warriors, and the Kami's invisible watch over Earth. Ranks are set with /namekian
 * commands and the screen is driven by clicks. Results are checked in chat and screen output, in
 * DragonBC's wish lists and in the client state fields that the server sends. Some rules are
 * tested by sending network messages straight to the server, which skips the disabled buttons.
 * Each test relies on the rank state, cooldowns and upgrade levels that its own earlier steps set.
 */
package com.bn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JinRyuu.DragonBC.common.DBCH;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.asm.BNHooks;
import com.bn.client.BNClientState;
import com.bn.network.BNNetwork;
import com.bn.network.MessageBlessAction;

import java.util.Collections;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Test;

public class RankScreensTest extends GameTest {

    /**
     * Runs a tick, presses ESC to close any open screen, then B to open the rank menu and ticks
     * again. Clicks an option only when one is given.
     */
    private void openMenu(String option) {
        run("tick", "key ESC press", "key B press", "tick");
        if (option != null) run("click " + option);
    }

    /** Job 17: the Patriarch summons Porunga from the rank menu; the dragon appears and the wish screen opens. */
    @Test
    public void patriarchSummonsPorunga() {
        run("join Alice jrmcRace=3", "join Bob", "/namekian setpatriarch Alice");
        openMenu(null);
        run("screen");
        assertOut("| Gran Patriarca de los Namekianos");
        assertOut("[Guerreros Benditos]");
        // Porunga appears at (3, 64, 0) with 3 wishes and jrmcDrgn 1, and DragonBC's Porunga wish
        // screen opens.
        run("click Invocar esferas", "tick", "screen", "entities");
        assertOut("[chat -> Alice] El dragón Porunga ha respondido a tu llamada: 3 deseos.");
        assertOut("| DragonBC GUI 3: Deseos de Porunga");
        assertOut("EntityPorunga2 dim 0 (3.0, 64.0, 0.0)");
        assertEquals(3, JRMCoreH.getInt(player("Alice"), "jrmcWishes"));
        assertEquals(1, JRMCoreH.getInt(player("Alice"), "jrmcDrgn"));
    }

    /** Job 17 rules: no menu without a rank; each rank has its own sphere cooldown; a second summon is refused. */
    @Test
    public void summonCooldownsPerRankAndNoMenuWithoutRank() {
        run("join Alice jrmcRace=3", "join Bob");
        // Bob joined, but with no rank Alice's B press opens nothing.
        openMenu(null);
        run("screen");
        assertOut("(ninguna pantalla abierta)");
        run("/namekian setpatriarch Alice");
        openMenu("Invocar esferas");
        // The second summon follows at once and is refused with a countdown of 23h 59m.
        openMenu("Invocar esferas");
        assertOut("[chat -> Alice] Las esferas aún no han recuperado su energía. Faltan 23h 59m.");
        // The Kami's cooldown is separate from the Patriarch's, so Alice can summon again as Kami.
        run("/namekian clearpatriarch", "/namekian setkami Alice");
        openMenu(null);
        run("screen");
        assertOut("| Guardián de la Tierra (Kami)");
        assertOut("[Vigilar la Tierra]");
        forget();
        run("click Invocar esferas", "tick", "screen", "entities");
        // With Shenron's count level still at 1, the summon gives 1 wish and jrmcDrgn 0.
        assertOut("[chat -> Alice] El dragón Shenron ha respondido a tu llamada: 1 deseos.");
        assertOut("| DragonBC GUI 2: Deseos de Shenron");
        assertOut("EntityDragon2 dim 0 (3.0, 64.0, 0.0)");
        assertEquals(0, JRMCoreH.getInt(player("Alice"), "jrmcDrgn"));
        openMenu("Invocar esferas");
        assertOut("[chat -> Alice] Las esferas aún no han recuperado su energía.");
    }

    /** Job 18: the Patriarch buys Porunga's quality (150000, 400000, then MÁXIMO) and count; wish amounts and clients follow. */
    @Test
    public void patriarchUpgradesPorunga() {
        // 700000 TP covers quality 2 (150000), quality 3 (400000) and count 2 (150000), so Alice
        // ends at 0.
        run("join Alice jrmcRace=3 jrmcTpint=700000", "join Bob", "/namekian setpatriarch Alice");
        openMenu("Mejorar Porunga");
        // "Mejorar 2" is the quality button and "Mejorar" is the count button. Quality 2 doubles
        // Porunga's Senzu from 5 to 10.
        run("click Mejorar 2", "tick");
        assertOut("[chat -> Alice] Mejora de CALIDAD de deseos de Porunga comprada: nivel 2 (-150000 TP).");
        assertEquals("Senzu;+;10;+;item", DBCH.wishP.get(1));
        assertEquals(2, BNClientState.porungaQualityLevel);
        run("click Mejorar 2", "tick", "click Mejorar", "tick", "screen");
        // Quality 3 gives 20, four times the level-1 amount, while Shenron's Senzu stays at 3.
        assertEquals("Senzu;+;20;+;item", DBCH.wishP.get(1));
        assertEquals("Senzu;+;3;+;item", DBCH.wishS.get(1));
        assertEquals(3, BNClientState.porungaQualityLevel);
        assertEquals(2, BNClientState.porungaCountLevel);
        assertEquals(0, JRMCoreH.getInt(player("Alice"), "jrmcTpint"));
        assertOut("| Cantidad de deseos — nivel 2/3 (4 deseos)");
        assertOut("| Calidad de deseos — nivel 3/3 (ítems ×4.0)");
        assertOut("| MÁXIMO");
        // With quality at its top level, its button is disabled; the count button is disabled too,
        // since the TP is spent.
        assertOut("  [Mejorar] (desactivado)\n  [Mejorar] (desactivado)");
    }

    /** Job 18 rules: the Kami's purchases go to Shenron only, and the bought count is what his next summon grants. */
    @Test
    public void kamiUpgradesOnlyShenron() {
        // 300000 TP pays for Shenron's count 2 and quality 2, at 150000 each.
        run("join Alice jrmcRace=3 jrmcTpint=300000", "/namekian setkami Alice");
        openMenu("Mejorar Shenlong");
        run("click Mejorar", "tick", "click Mejorar 2", "tick", "screen");
        assertOut("| Mejorar a Shenlong (beneficia a todo el server)");
        // Shenron's Senzu goes from 3 to 6, while Porunga stays at level 1 with 5.
        assertEquals("Senzu;+;6;+;item", DBCH.wishS.get(1));
        assertEquals("Senzu;+;5;+;item", DBCH.wishP.get(1));
        assertEquals(2, BNClientState.shenronCountLevel);
        assertEquals(1, BNClientState.porungaCountLevel);
        openMenu("Invocar esferas");
        // The count bought a moment ago is what this summon grants: 2 wishes.
        assertOut("[chat -> Alice] El dragón Shenron ha respondido a tu llamada: 2 deseos.");
    }

    /** Job 19: slots and power bought with TP; rows bless and unbless; the blessed list reaches the client. */
    @Test
    public void blessedWarriorsScreen() {
        // 270000 TP pays for bless slots level 2 (120000) and bless power level 2 (150000).
        run("join Alice jrmcRace=3 jrmcTpint=270000", "join Bob", "join Carl", "/namekian setpatriarch Alice");
        openMenu("Guerreros Benditos");
        run("screen");
        // The list holds the other players only, and the slot counter reads 1/1.
        assertOut("| Bob\n  | Carl\n  | 1/1");
        assertNotOut("  | Alice");
        run("click Bendecir", "tick", "screen");
        assertOut("[chat -> Alice] Has bendecido a Bob (1/1, ×1.1).");
        assertOut("[chat -> Bob] El Patriarca te ha bendecido");
        assertOut("  [Quitar]\n  [Bendecir] (desactivado)");
        assertEquals(Collections.singletonMap("Bob", 1.1f), BNHooks.BLESSED);
        // Once the slot upgrade lands, the first enabled "Bendecir" is Carl's row.
        run("click Mejorar", "tick", "click Bendecir", "click Mejorar 2", "tick");
        assertOut("Mejora comprada — slots de Bendición: puedes bendecir a 2 jugador(es) (nivel 2, -120000 TP).");
        assertOut("[chat -> Alice] Has bendecido a Carl (2/2, ×1.1).");
        assertOut("Mejora comprada — poder de Bendición: ×1.2 (nivel 2, -150000 TP).");
        assertEquals(2, BNClientState.blessMaxLevel);
        assertEquals(2, BNClientState.blessBuffLevel);
        run("click Quitar", "tick");
        assertOut("[chat -> Alice] Bendición retirada a Bob.");
        assertOut("[chat -> Bob] El Patriarca te ha retirado su bendición.");
        // After the power upgrade, Carl, who stays blessed, has 1.2, and Bob's removal leaves Carl
        // as the only entry.
        assertEquals(Collections.singletonMap("Carl", 1.2f), BNHooks.BLESSED);
    }

    /** Job 19 rules: no self-bless, the cap holds on the server, and during the grace only other-world targets. */
    @Test
    public void blessRefusals() {
        run("join Alice jrmcRace=3", "join Bob", "join Carl", "/namekian setpatriarch Alice");
        // The message goes straight to the server, and "alice" in lower case is still refused as
        // self.
        BNNetwork.INSTANCE.sendToServer(new MessageBlessAction("alice", true));
        assertOut("[chat -> Alice] No puedes bendecirte a ti mismo.");
        // Dying and reviving starts the Patriarch's grace. Bob is moved to dimension 20, which the
        // grace message treats as the other world.
        run("die Alice", "tick 20", "revive Alice", "set Bob dim 20");
        openMenu("Guerreros Benditos");
        // Carl is still in the normal world, so he is refused during the grace.
        run("click Bendecir 2", "tick");
        assertOut("[chat -> Alice] Desde el más allá solo puedes bendecir a guerreros que estén contigo en el más allá");
        assertNotOut("Has bendecido a Carl");
        run("click Bendecir", "tick", "set Carl dim 20");
        assertOut("[chat -> Alice] Has bendecido a Bob (1/1, ×1.1).");
        // The server enforces the 1/1 cap even for a message sent past the screen.
        BNNetwork.INSTANCE.sendToServer(new MessageBlessAction("Carl", true));
        assertOut("[chat -> Alice] Límite alcanzado (1/1).");
        assertEquals(Collections.singleton("Bob"), BNHooks.BLESSED.keySet());
    }

    /** Job 21: detection bought with TP; watching makes the Kami invisible beside the target with the HUD line; sneaking after 1.5 s ends it. */
    @Test
    public void kamiWatchesAndSneaksBack() throws Exception {
        // Carl's cooldowns are reset first. Bob's 950 ki passes the 90% threshold that detection
        // level 1 grants.
        run("/namekian resetcooldown", "join Carl jrmcRace=3 jrmcTpint=100000", "join Bob jrmcEnrgy=950",
                "/namekian setkami Carl", "set Carl pos 100 70 100", "set Bob pos 5 64 5");
        openMenu("Vigilar la Tierra");
        run("click Mejorar", "tick");
        assertOut("[chat -> Carl] Mejora comprada — Detección: percibes ki ≥ 90% (nivel 1, -40000 TP).");
        assertEquals(1, BNClientState.kamiDetectLevel);
        run("click Vigilar", "tick", "show Carl", "screen");
        assertOut("[chat -> Carl] Invisible, apareces junto a Bob.");
        assertOut("Carl: dim 0 (5.0, 64.0, 5.0), agachado false, invisible true");
        assertOut("HUD: Invisible siguiendo a Bob — agáchate (Shift) para volver\n(ninguna pantalla abierta)");
        // Sneaking right after the watch starts does not end it.
        run("set Carl sneak true", "tick");
        assertNotOut("Vuelves a tu sitio");
        // Waiting 1.6 s passes the 1.5 s limit, so the next sneaking tick returns Carl to (100,
        // 70, 100), visible again.
        Thread.sleep(1600);
        forget();
        run("tick", "show Carl", "hud");
        assertOut("[chat -> Carl] Vuelves a tu sitio y te haces visible.");
        assertOut("Carl: dim 0 (100.0, 70.0, 100.0), agachado true, invisible false");
        assertNotOut("HUD:");
    }

    /** Job 21 rules: weak ki refused, per-target cooldown, the watch ends when the target leaves Earth or the game, and a Kami logging out is restored. */
    @Test
    public void kamiWatchEndings() {
        run("/namekian resetcooldown", "join Carl jrmcRace=3", "join Bob jrmcEnrgy=990", "join Dan",
                "/namekian setkami Carl", "set Carl pos 100 70 100");
        openMenu("Vigilar la Tierra");
        run("click Vigilar", "tick");
        // Bob's 990 ki reads as 99%, short of the 100% needed at detection level 0.
        assertOut("[chat -> Carl] El ki de Bob (99%) es demasiado débil para percibirlo (necesitas ≥ 100%; nivel de detección 0/5).");
        // Dan has full ki and is watched. Moving him to dimension 20 ends the watch and restores
        // Carl.
        run("click Vigilar 2", "tick", "set Dan dim 20", "tick", "show Carl", "set Dan dim 0");
        assertOut("[chat -> Carl] Dan ha salido de la Tierra: pierdes su rastro.");
        assertOut("Carl: dim 0 (100.0, 70.0, 100.0), agachado false, invisible false");
        openMenu("Vigilar la Tierra");
        run("click Vigilar 2", "tick");
        // Dan now has a 29-minute per-target cooldown.
        assertOut("[chat -> Carl] Ya vigilaste a Dan hace poco. Faltan 29m");
        run("set Bob jrmcEnrgy 1000", "click Vigilar", "tick", "leave Bob", "tick", "show Carl");
        assertOut("[chat -> Carl] Bob se ha desconectado: vuelves a tu sitio.");
        assertOut("Carl: dim 0 (100.0, 70.0, 100.0), agachado false, invisible false");
        run("/namekian resetcooldown");
        openMenu("Vigilar la Tierra");
        run("click Vigilar", "tick");
        // The same object is kept after logout, to check that the invisibility and position were
        // restored on it.
        EntityPlayerMP kami = player("Carl");
        assertTrue(kami.func_82150_aj());
        run("leave Carl", "tick");
        assertFalse(kami.func_82150_aj());
        assertEquals(100.0, kami.field_70165_t, 0.0);
        forget();
        // On rejoining, Carl has no HUD line and B opens the rank menu normally.
        run("join Carl", "show Carl", "key B press", "tick", "screen");
        assertOut("Carl: dim 0 (100.0, 70.0, 100.0), agachado false, invisible false");
        assertNotOut("HUD:");
        assertOut("Pantalla GuiRankMenu:");
    }
}
