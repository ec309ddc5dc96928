/*
 * Tests player-facing Namekian features: the Manuscript, passive and held-key regeneration,
 * healing others, skill grants and refunds, the Guru's teaching screen and the upgrade of natural
 * dragons. Each test feeds game commands through run, then checks chat and screen output with
 * assertOut or reads the player's JRMCore values. The helpers read those values and work out
 * entity ids from the log. Holding the N key drives both techniques, so the key is released after
 * every test.
 */
package com.bn;

import static org.junit.Assert.assertEquals;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.rank.BNRanks;

import net.minecraft.client.main.Main;

import org.junit.After;
import org.junit.Test;

public class PlayerActionsTest extends GameTest {

    /**
     * Releases N and runs one more tick after each test, so a test that ends while holding the key
     * does not carry on healing into the next one.
     */
    @After
    public void releaseKey() {
        game.exec("key N up");
        game.exec("tick");
    }

    /**
     * Reads a JRMCore integer value of the named player, such as jrmcBdy or jrmcTpint.
     */
    private int v(String name, String key) {
        return JRMCoreH.getInt(player(name), key);
    }

    /**
     * Gives the skill slot string of the player, a comma list such as "NR4,NH9".
     */
    private String skills(String name) {
        return JRMCoreH.getString(player(name), "jrmcSSlts");
    }

    /**
     * Gives the size of the stack in the player's current slot, which shows whether using the
     * Manuscript consumed it.
     */
    private int held(String name) {
        return player(name).field_71071_by.func_70448_g().field_77994_a;
    }

    /**
     * Parses the new NPC's entity id from the last log line, taking the text between '#' and "
     * junto", so it depends on that log format.
     */
    private int npc(String type, String name) {
        run("npc " + type + " " + name);
        String l = Main.LOG.get(Main.LOG.size() - 1);
        return Integer.parseInt(l.substring(l.indexOf('#') + 1, l.indexOf(" junto")));
    }

    /**
     * Presses N for the given number of ticks, then releases it and runs one more tick.
     */
    private void hold(int ticks) {
        run("key N down", "tick " + ticks, "key N up", "tick");
    }

    /** Job 11: a non-Namekian studies the Manuscript once; a Namekian keeps it; a second read is refused. */
    @Test
    public void manuscriptStudiedOnce() {
        // Bob is given the Manuscript twice, so after the first study he still holds one copy for
        // the second read.
        run("join Alice jrmcRace=3", "join Bob", "/namekian givemanuscript Bob", "/namekian givemanuscript Bob",
                "/namekian givemanuscript Alice", "use Bob");
        assertOut("[chat -> Bob] Has estudiado el Manuscrito del Patriarca");
        assertEquals(1, v("Bob", "bnkManuscrito"));
        assertEquals(1, held("Bob"));
        // Drops the earlier output, so the later assertions only match what the second round
        // prints.
        forget();
        run("use Bob", "use Alice");
        assertOut("[chat -> Bob] Ya has estudiado el Manuscrito del Patriarca.");
        assertOut("[chat -> Alice] Tu naturaleza namekiana ya te permite ser Kami: no necesitas el Manuscrito.");
        assertEquals(1, held("Bob"));
        assertEquals(1, held("Alice"));
        // A Namekian's use neither consumes the book nor sets the study flag.
        assertEquals(0, v("Alice", "bnkManuscrito"));
    }

    /** Job 12: extra body regen every regenIntervalTicks for a ki Namekian, capped at max body; none for others. */
    @Test
    public void passiveRegeneration() {
        // With 99 ticks nothing has healed yet; the hundredth tick adds 20, from 500 to 520.
        run("join Alice jrmcRace=3 jrmcBdy=500", "join Bob jrmcBdy=500", "tick 99");
        assertEquals(500, v("Alice", "jrmcBdy"));
        run("tick");
        assertEquals(520, v("Alice", "jrmcBdy"));
        assertEquals(500, v("Bob", "jrmcBdy"));
        // Here 990 plus 20 is capped at 1000, and a further interval leaves it at 1000.
        run("set Alice jrmcBdy 990", "tick 100");
        assertEquals(1000, v("Alice", "jrmcBdy"));
        run("tick 100");
        assertEquals(1000, v("Alice", "jrmcBdy"));
    }

    /** Regen rules: skipped for a non-ki Namekian, with food 0, transformed, or just hit. */
    @Test
    public void regenerationSkippedOutsideItsConditions() {
        // The attack timer is set ten minutes ahead in epoch seconds, so Fay counts as just hit
        // for the whole test.
        int hit = (int) (System.currentTimeMillis() / 1000L) + 600;
        run("join Alice jrmcRace=3 jrmcBdy=500", "join Carl jrmcRace=3 jrmcPwrtyp=2 jrmcBdy=500",
                "join Dan jrmcRace=3 jrmcBdy=500 food=0", "join Eve jrmcRace=3 jrmcBdy=500 jrmcState=1",
                "join Fay jrmcRace=3 jrmcBdy=500 jrmcAttackTimer=" + hit, "tick 100");
        assertEquals(520, v("Alice", "jrmcBdy"));
        for (String n : new String[]{"Carl", "Dan", "Eve", "Fay"}) assertEquals(n, 500, v(n, "jrmcBdy"));
    }

    /** Job 13: holding N heals own body at the NR rate paying ki and stamina; cancels when short; creative is free. */
    @Test
    public void regenerationTechniqueHealsSelf() {
        // With full reserves, ten held ticks give +50 body, -20 ki and -20 stamina, so each tick
        // gives +5 body for 2 ki and 2 stamina.
        run("join Alice jrmcRace=3 jrmcSSlts=NR4 jrmcBdy=500");
        hold(10);
        assertEquals(550, v("Alice", "jrmcBdy"));
        assertEquals(980, v("Alice", "jrmcEnrgy"));
        assertEquals(480, v("Alice", "jrmcStamina"));
        // With 5 ki only two ticks can be paid (5 to 3 to 1). That gives +10 body and -4 stamina,
        // then the technique cancels with 1 ki left.
        run("set Alice jrmcEnrgy 5");
        hold(10);
        assertEquals(560, v("Alice", "jrmcBdy"));
        assertEquals(1, v("Alice", "jrmcEnrgy"));
        assertEquals(476, v("Alice", "jrmcStamina"));
        // In creative the same hold heals +50 with no ki or stamina spent, even at 0 ki.
        run("set Alice creative true", "set Alice jrmcEnrgy 0");
        hold(10);
        assertEquals(610, v("Alice", "jrmcBdy"));
        assertEquals(0, v("Alice", "jrmcEnrgy"));
        assertEquals(476, v("Alice", "jrmcStamina"));
    }

    /** Technique rules: refused to a non-ki Namekian, a KO'd healer and a non-Namekian. */
    @Test
    public void regenerationTechniqueRefusals() {
        // Power type 2 is the non-ki case, so nothing happens.
        run("join Alice jrmcRace=3 jrmcPwrtyp=2 jrmcSSlts=NR4 jrmcBdy=500");
        hold(10);
        assertEquals(500, v("Alice", "jrmcBdy"));
        // A KO value of 2 blocks the technique and no ki is spent.
        run("set Alice jrmcPwrtyp 1", "set Alice jrmcHar4va 2");
        hold(10);
        assertEquals(500, v("Alice", "jrmcBdy"));
        assertEquals(1000, v("Alice", "jrmcEnrgy"));
        run("set Alice jrmcHar4va 0");
        hold(10);
        assertEquals(550, v("Alice", "jrmcBdy"));
        // Once the race is no longer Namekian, holding N no longer heals.
        run("set Alice jrmcRace 1");
        hold(10);
        assertEquals(550, v("Alice", "jrmcBdy"));
    }

    /** Job 13 with NH: after the warmup the nearest ally is healed, a KO is shortened, the target kept to 1.5x range. */
    @Test
    public void healingOthersAfterWarmup() {
        // The KO ratio is a shared static config value, so it is saved here and restored in
        // finally.
        float ratio = BNConfig.healOthersKoRatioSeconds;
        try {
            // Alice has NH and bnkGuruNH=1. Forty held ticks are still inside the warmup, and the
            // next ten heal Bob by 50 for 20 ki.
            run("join Alice jrmcRace=3 jrmcSSlts=NR4,NH9 bnkGuruNH=1", "join Bob jrmcBdy=500",
                    "join Carl jrmcPwrtyp=2 jrmcBdy=500", "key N down", "tick 40");
            assertEquals(500, v("Bob", "jrmcBdy"));
            run("tick 10");
            assertEquals(550, v("Bob", "jrmcBdy"));
            assertEquals(500, v("Carl", "jrmcBdy"));
            assertEquals(980, v("Alice", "jrmcEnrgy"));
            // A ratio of 0.1 s lets twelve ticks shorten Bob's KO from 3 to 2 without healing his
            // body.
            BNConfig.healOthersKoRatioSeconds = 0.1f;
            run("set Bob jrmcHar4va 3", "tick 12");
            assertEquals(2, v("Bob", "jrmcHar4va"));
            assertEquals(550, v("Bob", "jrmcBdy"));
            // Bob stays in healing range at x=2.5, but at x=3.5 he is dropped as a target.
            run("set Bob jrmcHar4va 0", "set Bob pos 2.5 64 0", "tick 10");
            assertEquals(600, v("Bob", "jrmcBdy"));
            run("set Bob pos 3.5 64 0", "tick 10");
            assertEquals(600, v("Bob", "jrmcBdy"));
            assertEquals("NR4,NH9", skills("Alice"));
        } finally {
            BNConfig.healOthersKoRatioSeconds = ratio;
        }
    }

    /** Job 14: NR given to a ki Namekian; NR/NH taken from a non-Namekian and NH not from the Guru, refunded (not NR's free level); creative keeps NH. */
    @Test
    public void skillOwnership() {
        // Alice is a ki Namekian with no skills and gets NR0 on the fifth tick, not on the fourth.
        run("join Alice jrmcRace=3", "join Bob jrmcSSlts=NR2,NH0,KB1", "join Carl jrmcRace=3 jrmcSSlts=NR0,NH3",
                "join Dan jrmcRace=3 jrmcSSlts=NR0,NH1 creative=true", "tick 4");
        assertEquals("", skills("Alice"));
        run("tick");
        assertEquals("NR0", skills("Alice"));
        assertOut("[chat -> Alice] Tu naturaleza namekiana despierta: Regeneración Namekiana aprendida.");
        assertEquals("KB1", skills("Bob"));
        // Bob's refund is NR levels 1 and 2 (2000 and 2400, with level 0 free) plus NH0 (2000),
        // which is 6400.
        assertEquals(2000 + 2400 + 2000, v("Bob", "jrmcTpint"));
        assertEquals("NR0", skills("Carl"));
        // Carl keeps NR0 but loses NH3, which refunds levels 0 to 3: 2000+2000+2400+2880 = 9280.
        assertEquals(2000 + 2000 + 2400 + 2880, v("Carl", "jrmcTpint"));
        assertOut("[chat -> Carl] Solo el Gran Patriarca Gurú puede enseñarte la Curación Namekiana");
        assertEquals("NR0,NH1", skills("Dan"));
        assertEquals(1, v("Dan", "bnkGuruNH"));
        assertEquals(0, v("Dan", "jrmcTpint"));
        assertOut("[chat -> Dan] El Gran Patriarca Gurú ha despertado tu don: Curación Namekiana.");
        // When Alice stops being Namekian, NR0 is removed and, as the free level, refunds 0 TP.
        run("set Alice jrmcRace 1", "tick 20");
        assertEquals("", skills("Alice"));
        assertEquals(0, v("Alice", "jrmcTpint"));
    }

    /** Job 15: the Guru's screen teaches NH for 2000 TP; sneaking gives DragonBC's own screen. */
    @Test
    public void guruTeachesHealing() {
        // The five ticks give Alice NR0 first, since the Guru only teaches NH to an NR holder.
        run("join Alice jrmcRace=3 jrmcTpint=2500", "tick 5");
        int guru = npc("guru", "Alice");
        run("interact Alice " + guru, "screen");
        assertOut("Pantalla GuiGuruHealing:");
        assertOut("  | Gran Patriarca Gurú");
        forget();
        run("click Aprender", "screen");
        assertOut("[chat -> Alice] Gurú te ha enseñado la Curación Namekiana (-2000 TP).");
        assertOut("  [Aprendida] (desactivado)");
        assertEquals("NR0,NH0", skills("Alice"));
        // 2500 - 2000 leaves 500 TP.
        assertEquals(500, v("Alice", "jrmcTpint"));
        assertEquals(1, v("Alice", "bnkGuruNH"));
        forget();
        // ESC closes the Guru screen. Sneaking makes the same interaction open DragonBC's GUI 0.
        run("key ESC press", "set Alice sneak true", "interact Alice " + guru, "screen");
        assertOut("DragonBC GUI 0");
        assertNotOut("GuiGuruHealing");
    }

    /** Guru rules: no teaching without NR, below 2000 TP or away from the Guru; a non-Namekian gets DragonBC's screen. */
    @Test
    public void guruRefusals() {
        // No ticks run before the first visit, so Alice lacks NR and the button is disabled.
        run("join Alice jrmcRace=3 jrmcTpint=5000");
        int guru = npc("guru", "Alice");
        run("interact Alice " + guru, "screen");
        assertOut("  [Aprender] (desactivado)");
        run("click Aprender");
        assertEquals("", skills("Alice"));
        // After five ticks Alice has NR0, but 1999 TP is one short of the 2000 cost.
        run("key ESC press", "tick 5", "set Alice jrmcTpint 1999", "interact Alice " + guru);
        forget();
        run("click Aprender", "screen");
        assertOut("  [Aprender] (desactivado)");
        assertEquals("NR0", skills("Alice"));
        // Exactly 2000 TP is enough, yet 30 blocks away the click does nothing. Back at the origin
        // it succeeds and leaves 0 TP.
        run("set Alice jrmcTpint 2000", "set Alice pos 30 64 0", "click Aprender");
        assertEquals("NR0", skills("Alice"));
        assertEquals(2000, v("Alice", "jrmcTpint"));
        run("set Alice pos 0 64 0", "click Aprender");
        assertEquals("NR0,NH0", skills("Alice"));
        assertEquals(0, v("Alice", "jrmcTpint"));
        forget();
        run("key ESC press", "set Alice jrmcRace 1", "interact Alice " + guru, "screen");
        assertOut("DragonBC GUI 0");
    }

    /** Job 16: a natural Shenron/Porunga becomes EntityDragon2/EntityPorunga2 with the rank's wishes and DBC's wish screen. */
    @Test
    public void naturalDragonUpgraded() {
        run("join Alice", "join Bob");
        // A Porunga count level of 3 shows up below as 5 wishes.
        BNRanks.get().setPorungaCountLevel(3);
        int shenron = npc("shenron", "Alice");
        run("interact Alice " + shenron, "screen", "entities");
        assertOut("DragonBC GUI 2: Deseos de Shenron");
        // The natural dragon is left dead at the same spot where its EntityDragon2 replacement
        // appears.
        assertOut("#" + shenron + " EntityDragon dim 0 (1.0, 64.0, 0.0) (muerto)");
        assertOut("EntityDragon2 dim 0 (1.0, 64.0, 0.0)");
        assertEquals(1, v("Alice", "jrmcWishes"));
        assertEquals(0, v("Alice", "jrmcDrgn"));
        forget();
        int porunga = npc("porunga", "Alice");
        run("key ESC press", "interact Alice " + porunga, "screen", "entities");
        assertOut("DragonBC GUI 3: Deseos de Porunga");
        assertOut("EntityPorunga2 dim 0 (1.0, 64.0, 0.0)");
        assertEquals(5, v("Alice", "jrmcWishes"));
        assertEquals(1, v("Alice", "jrmcDrgn"));
    }
}
