/*
 * Drives the /namekian subcommands through the console and checks both the chat lines and the rank
 * state read back from BNRanks. upgradeAll and levels write and read the upgrade levels in one
 * fixed order, so a whole Patriarch/Kami state compares as a single string against P_UP, P_RESET,
 * K_UP and K_RESET. The tests cover seat rules, which half resets when a holder changes, the
 * client resync into BNClientState, clearing of cooldowns, delivery of the Manuscript, tab
 * completion and refused calls.
 */
package com.bn;

import static org.junit.Assert.assertEquals;

import com.bn.client.BNClientState;
import com.bn.rank.BNRanks;

import org.junit.Test;

public class CommandTest extends GameTest {

    /**
     * Expected output of levels(): the Patriarch half is Porunga count, Porunga quality, bless
     * max, bless buff and the blessed list, and the Kami half is Shenron count, Shenron quality
     * and detection. The reset values show that counts and qualities fall back to 1, detection
     * falls back to 0 and the blessed list empties.
     */
    private static final String P_UP = "3,2,2,2,[Bob]", P_RESET = "1,1,1,1,[]", K_UP = "3,2,4", K_RESET = "1,1,0";

    private static BNRanks ranks() {
        return BNRanks.get();
    }

    /**
     * Writes straight into BNRanks, with no GUI and no TP cost, so a later command can be checked
     * for which values it keeps or resets; the values set here are exactly P_UP and K_UP.
     */
    private static void upgradeAll() {
        BNRanks r = ranks();
        r.setPorungaCountLevel(3);
        r.setPorungaQualityLevel(2);
        r.setBlessMaxLevel(2);
        r.setBlessBuffLevel(2);
        r.addBlessed("Bob");
        r.setShenronCountLevel(3);
        r.setShenronQualityLevel(2);
        r.setKamiDetectLevel(4);
    }

    /**
     * Joins the Patriarch half and the Kami half with " / ", so a failing assertEquals shows which
     * half changed.
     */
    private static String levels() {
        BNRanks r = ranks();
        return r.getPorungaCountLevel() + "," + r.getPorungaQualityLevel() + "," + r.getBlessMaxLevel() + ","
                + r.getBlessBuffLevel() + "," + r.getBlessed() + " / " + r.getShenronCountLevel() + ","
                + r.getShenronQualityLevel() + "," + r.getKamiDetectLevel();
    }

    /** Job 3: setpatriarch takes only a Namekian who is not the Kami; renamed in time he keeps his upgrades, a new holder resets them. */
    @Test
    public void setPatriarch() {
        // Carl is made Kami first so that naming him Patriarch hits the Kami conflict. Bob joins
        // without jrmcRace=3, so he hits the Namekian check.
        run("join Alice jrmcRace=3", "join Bob", "join Carl jrmcRace=3", "join Dan jrmcRace=3", "/namekian setkami Carl",
                "/namekian setpatriarch Bob", "/namekian setpatriarch Carl", "/namekian setpatriarch Alice");
        assertOut("[chat -> Server] Bob no es Namekiano: el Patriarca debe serlo.");
        assertOut("[chat -> Server] Carl es el Kami actual: no puede ser también Patriarca.");
        assertOut("[chat -> Alice] Has sido nombrado Patriarca de los Namekianos.");
        assertEquals("Alice", ranks().getPatriarch());
        upgradeAll();
        // Alice dies and is renamed at once, inside her grace, so both halves keep their upgrades.
        // Naming Dan afterwards resets only the Patriarch half, and K_UP stays.
        run("die Alice", "/namekian setpatriarch Alice");
        assertOut("[chat -> Server] Alice ha sido renombrado Patriarca a tiempo: conserva todas sus mejoras.");
        assertEquals(P_UP + " / " + K_UP, levels());
        run("/namekian setpatriarch Dan");
        assertOut("[chat -> Server] Nuevo Patriarca: Dan (sustituye a Alice; mejoras de Porunga y bendición reseteadas)");
        assertEquals("Dan", ranks().getPatriarch());
        assertEquals(P_RESET + " / " + K_UP, levels());
    }

    /** Job 4: setkami takes a Namekian or a Manuscript student who is not the Patriarch; a new holder resets Shenron and detection. */
    @Test
    public void setKami() {
        run("join Alice jrmcRace=3", "join Bob", "join Carl jrmcRace=3", "/namekian setpatriarch Alice",
                "/namekian setkami Alice", "/namekian setkami Bob");
        assertOut("[chat -> Server] Alice es el Patriarca actual: no puede ser también Kami.");
        assertOut("[chat -> Server] Bob no es Namekiano y no ha recibido el Manuscrito del Patriarca.");
        assertEquals("", ranks().getKami());
        // Bob is not a Namekian, so he becomes eligible only after he receives the Manuscript and
        // uses it.
        run("/namekian givemanuscript Bob", "use Bob", "/namekian setkami Bob");
        assertOut("[chat -> Bob] Has sido nombrado Guardián de la Tierra (Kami).");
        upgradeAll();
        run("/namekian setkami Carl");
        assertOut("[chat -> Server] Nuevo Kami: Carl (sustituye a Bob; mejoras de Shenron y detección reseteadas)");
        assertEquals("Carl", ranks().getKami());
        // Replacing the Kami resets only the Kami half; the Patriarch half keeps P_UP.
        assertEquals(P_UP + " / " + K_RESET, levels());
    }

    /** Job 5: clearpatriarch and clearkami empty the seats, reset the upgrades and resync the clients. */
    @Test
    public void clearRanks() {
        // upgradeAll runs before any seat is filled, so porungaCountLevel 3 on the client after
        // the tick shows that the sync sends the stored levels.
        upgradeAll();
        run("join Alice jrmcRace=3", "join Bob jrmcRace=3", "/namekian setpatriarch Alice", "/namekian setkami Bob", "tick");
        assertEquals(BNClientState.RANK_PATRIARCH, BNClientState.rank);
        assertEquals(3, BNClientState.porungaCountLevel);
        // The second clearkami finds the seat already empty and only reports that there was no
        // Kami. The tick lets the resets reach BNClientState.
        run("/namekian clearpatriarch", "/namekian clearkami", "/namekian clearkami", "tick");
        assertOut("[chat -> Server] Alice ya no es Patriarca (mejoras de Porunga y bendición reseteadas).");
        assertOut("[chat -> Server] Bob ya no es Kami (mejoras de Shenron y detección reseteadas).");
        assertOut("[chat -> Server] No había Kami.");
        assertEquals("", ranks().getPatriarch() + ranks().getKami());
        assertEquals(P_RESET + " / " + K_RESET, levels());
        assertEquals(BNClientState.RANK_NONE, BNClientState.rank);
        assertEquals(1, BNClientState.porungaCountLevel);
        assertEquals(1, BNClientState.shenronCountLevel);
        assertEquals(0, BNClientState.kamiDetectLevel);
    }

    /** Job 6: rankinfo lists holders (suspended with time left), dragon levels, the blessed and detection. */
    @Test
    public void rankInfo() {
        run("join Nail jrmcRace=3", "join Dende jrmcRace=3", "/namekian setpatriarch Nail", "/namekian setkami Dende");
        upgradeAll();
        // The deaths are registered during tick 40, and a little more time passes with the wait,
        // so the remaining grace reads 47h 59m rather than a full 48h.
        run("die Nail", "die Dende", "tick 40", "wait 0.01", "/namekian rankinfo");
        assertOut("[chat -> Server] Patriarca: Nail (SUSPENDIDO, muerto; renombrar en 47h 59m)");
        assertOut("[chat -> Server] Kami (Guardián de la Tierra): Dende (SUSPENDIDO, muerto; resucitar en 47h 59m)");
        // Worked values: Shenron count level 3 gives 3 wishes while Porunga count level 3 gives 5,
        // quality level 2 doubles items, and detection level 4 means ki at 60% or more.
        assertOut("[chat -> Server] Shenron (Kami): cantidad nivel 3 (3 deseos), calidad nivel 2 (ítems ×2.0).");
        assertOut("[chat -> Server] Porunga (Patriarca): cantidad nivel 3 (5 deseos), calidad nivel 2 (ítems ×2.0).");
        assertOut("[chat -> Server] Bendecidos (1/2, ×1.2): [Bob]");
        assertOut("[chat -> Server] Detección del Kami: nivel 4 (percibe ki ≥ 60%).");
    }

    /** Job 7: resetcooldown clears the sphere summon and challenge cooldowns. */
    @Test
    public void resetCooldown() {
        // A vote duration of 0 lets a challenge close on the next tick. The old value is restored
        // in finally because BNConfig is static and shared with the other tests of the class.
        float minutes = BNConfig.kamiVoteDurationMinutes;
        BNConfig.kamiVoteDurationMinutes = 0;
        try {
            // The first resetcooldown clears anything left over. The first challenge and the first
            // summon then start fresh cooldowns, so the second summon and the second challenge are
            // refused.
            run("join Alice jrmcRace=3", "join Bob", "join Carl jrmcRace=3", "/namekian setpatriarch Alice", "/namekian setkami Carl",
                    "/namekian resetcooldown", "Bob /namekian challengekami", "tick", "key B press", "tick", "click Invocar esferas", "tick",
                    "key ESC press", "key B press", "tick", "click Invocar esferas", "tick", "Bob /namekian challengekami");
            assertOut("[chat -> Alice] Las esferas aún no han recuperado su energía.");
            assertOut("[chat -> Bob] La Tierra aún delibera.");
            // Keeps the earlier refusals out of the next assertions, so the success lines must
            // come from after the second resetcooldown.
            forget();
            run("/namekian resetcooldown", "key ESC press", "key B press", "tick", "click Invocar esferas", "tick", "Bob /namekian challengekami", "tick");
            assertOut("[chat -> Server] Cooldowns reseteados: invocación de esferas, vigilancia (Kami) y desafío.");
            assertOut("[chat -> Alice] El dragón Porunga ha respondido a tu llamada");
            assertOut("Bob desafía al Kami Carl");
        } finally {
            BNConfig.kamiVoteDurationMinutes = minutes;
        }
    }

    /** Job 8: the Patriarch or an op gives the Manuscript, into the inventory or at the feet when it is full. */
    @Test
    public void giveManuscript() {
        // Carl is moved to 10 70 -5 and his inventory is filled, so the Manuscript cannot fit and
        // is expected as an item entity at his feet.
        run("join Alice jrmcRace=3", "join Bob", "join Carl", "/namekian setpatriarch Alice",
                "Alice /namekian givemanuscript Bob", "show Bob", "set Carl pos 10 70 -5", "fill Carl", "/namekian givemanuscript Carl", "show Carl", "entities");
        assertOut("[chat -> Alice] Manuscrito del Patriarca entregado a Bob.");
        assertOut("[chat -> Bob] El Patriarca te confía un Manuscrito: estúdialo");
        assertOut("inventario: [0*: 1x Manuscrito del Patriarca]");
        assertOut("[chat -> Server] Manuscrito del Patriarca entregado a Carl.");
        assertOut(" EntityItem(1x Manuscrito del Patriarca) dim 0 (10.0, 70.0, -5.0)");
        assertNotOut("Manuscrito del Patriarca, 1: 64x");
    }

    /** Job 10: tab completes subcommands, yes/no after vote and online names. */
    @Test
    public void tabCompletion() {
        // Each tab line completes the text typed so far; the prefix "a" after setkami is expected
        // to yield Alice.
        run("join Alice", "join Bob", "tab /namekian se", "tab Alice /namekian vote ", "tab Bob /namekian setkami a");
        assertOut("Tab: [setpatriarch, setkami]");
        assertOut("Tab: [yes, no]");
        assertOut("Tab: [Alice]");
    }

    /** Error paths: op-only subcommands for non-ops, unknown players, missing arguments. */
    @Test
    public void errorPaths() {
        run("join Alice jrmcRace=3", "join Bob", "Bob /namekian setpatriarch Alice", "Bob /namekian rankinfo",
                "Bob /namekian givemanuscript Bob", "/namekian setpatriarch Zed", "/namekian givemanuscript Zed",
                "/namekian", "/namekian setkami", "/namekian foo", "/namekian givemanuscript", "Bob /namekian vote");
        assertOut("[chat -> Bob] Solo los operadores pueden usar ese subcomando.");
        assertOut("[chat -> Bob] Solo el Patriarca puede entregar el Manuscrito del Patriarca.");
        assertOut("[chat -> Server] That player cannot be found");
        assertOut("[chat -> Server] Usage: /namekian givemanuscript <jugador>");
        assertOut("[chat -> Bob] Usage: /namekian vote <yes|no>");
        // Counts the general usage line by splitting on it with limit -1, which gives one more
        // piece than there are matches; exactly three calls must print it.
        assertEquals(3, out().split("\\[chat -> Server\\] Usage: /namekian <challengekami\\|", -1).length - 1);
        assertEquals("", ranks().getPatriarch());
        forget();
        // The same setpatriarch that was refused to Bob before goes through once he is an op.
        run("set Bob op true", "Bob /namekian setpatriarch Alice");
        assertOut("[chat -> Bob] Nuevo Patriarca: Alice");
    }
}
