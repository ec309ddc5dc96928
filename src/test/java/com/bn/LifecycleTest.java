/*
 * Checks what happens to the Patriarch and the Kami across deaths, revivals, reincarnation, logins
 * and game restarts. A Forge listener registered once for the class counts RankEvents death posts
 * in static counters that are reset before each test. Console lines drive the game, and the tests
 * check chat, rankinfo output, BNClientState, and the DBC wish tables DBCH.wishP and DBCH.wishS.
 * Grace periods are set to 0 only inside try blocks and restored in finally, because BNConfig is
 * static and shared by the tests of the class.
 */
package com.bn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JinRyuu.DragonBC.common.DBCH;

import com.bn.asm.BNHooks;
import com.bn.client.BNClientState;
import com.bn.rank.RankEvents;
import com.bn.rank.WishUpgrades;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LifecycleTest extends GameTest {

    /**
     * Static so the single Deaths instance registered for the class can update them in every test.
     */
    static int patriarchDeaths, kamiDeaths;

    public static class Deaths {
        @SubscribeEvent
        public void patriarch(RankEvents.PatriarchDiedEvent e) { patriarchDeaths++; }
        @SubscribeEvent
        public void kami(RankEvents.KamiDiedEvent e) { kamiDeaths++; }
    }

    @BeforeClass
    public static void listen() {
        // Registered in @BeforeClass rather than before each test; a second Deaths instance would
        // receive the same events and double the counts.
        MinecraftForge.EVENT_BUS.register(new Deaths());
    }

    @Before
    public void resetCounts() {
        // Reset so the death-count assertions only see deaths from the current test.
        patriarchDeaths = 0;
        kamiDeaths = 0;
    }

    /**
     * Opens the mod screen with B, clicks the labels in order, then ticks once so the clicks take
     * effect before ESC closes the screen.
     */
    private void gui(String... clicks) {
        run("key B press", "tick");
        for (String c : clicks) run("click " + c);
        run("tick", "key ESC press");
    }

    /**
     * Alice, a Namekian with 900000 TP, becomes Patriarch, raises Porunga count to level 2 and
     * bless slots to 2, and blesses Bob at x1.1. The 20 ticks let this state settle.
     */
    private void patriarchAliceBlessingBob() {
        run("join Alice jrmcRace=3 jrmcTpint=900000", "join Bob", "/namekian setpatriarch Alice");
        gui("Mejorar Porunga", "Mejorar 1", "Volver", "Guerreros Benditos", "Mejorar 1", "Bendecir");
        run("tick 20");
    }

    /** Job 22: the Patriarch's death posts one event and suspends him; renamed in time he keeps his upgrades, otherwise they reset, wish amounts included. */
    @Test
    public void patriarchDeathSuspendsThenRenameOrExpiry() {
        patriarchAliceBlessingBob();
        // Raises Porunga quality to 2 before the death, so a timely rename must keep it and an
        // expiry must reset it.
        gui("Mejorar Porunga", "Mejorar 2");
        run("die Alice", "tick 20", "/namekian rankinfo");
        assertEquals(1, patriarchDeaths);
        assertOut("[chat -> todos [Alice, Bob]] El Patriarca Alice ha caído");
        assertOut("Patriarca: Alice (SUSPENDIDO, muerto; renombrar en 4");
        forget();
        run("/namekian setpatriarch Alice", "revive Alice", "tick 20", "/namekian rankinfo");
        assertOut("Alice ha sido renombrado Patriarca a tiempo: conserva todas sus mejoras.");
        assertOut("Patriarca: Alice\n");
        assertOut("Porunga (Patriarca): cantidad nivel 2 (4 deseos)");
        assertOut("Bendecidos (1/2, ×1.1): [Bob]");
        float hours = BNConfig.patriarchReviveHours;
        // A grace of 0 hours makes the deadline pass at once, so tick 200 is enough for the expiry
        // to fire.
        BNConfig.patriarchReviveHours = 0;
        try {
            forget();
            run("die Alice", "tick 200", "/namekian rankinfo");
        } finally {
            BNConfig.patriarchReviveHours = hours;
        }
        assertEquals(2, patriarchDeaths);
        assertOut("El plazo de Alice ha vencido: al no ser renombrado Patriarca, ha perdido todos sus poderes");
        assertOut("Porunga (Patriarca): cantidad nivel 1 (3 deseos)");
        assertOut("Bendecidos (0/1, ×1.1): (nadie)");
        assertEquals(1, BNClientState.porungaCountLevel);
        assertEquals(1, BNClientState.blessMaxLevel);
        // With quality reset to 1, the first Porunga wish reads 20000 zeni; at quality 2 the same
        // entry reads 40000.
        assertEquals("Zeni;+;20000;+;zeni", DBCH.wishP.get(0));
    }

    /** Job 22/26: a Patriarch still dead after a restart of the game keeps his saved deadline, so his upgrades expire on time. */
    @Test
    @SuppressWarnings("unchecked")
    public void stillDeadPatriarchKeepsHisDeadlineAcrossARestart() throws Exception {
        patriarchAliceBlessingBob();
        float hours = BNConfig.patriarchReviveHours;
        BNConfig.patriarchReviveHours = 0;
        try {
            // Alice dies with a grace of 0, so the deadline saved with her death is already past.
            // The restarted game loads its own config, so an expiry there can only come from that
            // saved deadline.
            run("die Alice");
        } finally {
            BNConfig.patriarchReviveHours = hours;
        }
        // Stops the server so the world is saved before a second game instance opens the same
        // folder.
        game.stopServer();
        // Otro proceso: el mod se carga de cero sobre la misma carpeta.
        Class<?> main = GameRunner.gameLoader().loadClass(Main.class.getName());
        // Reflection is needed because Main from the new loader is a different class from the Main
        // this test sees, so it can be neither cast nor called directly.
        Object restarted = main.getConstructor(File.class).newInstance(dir);
        for (String line : new String[] {"join Alice", "tick 200", "/namekian rankinfo"}) {
            main.getMethod("exec", String.class).invoke(restarted, line);
        }
        main.getMethod("stopServer").invoke(restarted);
        // Restarts this class's own server, so the game is running again for the next test.
        game.startServer();
        // LOG is read from the new class: it is a separate static list from Main.LOG in this
        // loader.
        String log = String.join("\n", (List<String>) main.getField("LOG").get(null));
        // No "ha caído" line means the restarted game did not record a new death; the expiry came
        // from the saved deadline.
        assertFalse(log, log.contains("ha caído"));
        assertTrue(log, log.contains("El plazo de Alice ha vencido"));
        assertTrue(log, log.contains("Porunga (Patriarca): cantidad nivel 1 (3 deseos)"));
    }

    /** Job 23: the dead Kami is suspended; revived in time he keeps everything, otherwise the seat empties and Shenron and detection reset. */
    @Test
    public void kamiDeathSuspendsThenReviveOrExpiry() {
        run("join Kira jrmcRace=3 jrmcTpint=900000", "/namekian setkami Kira");
        // Kami-side upgrades: Shenron quality rises to 2 and detection to 1, and both are checked
        // after the revival.
        gui("Mejorar Shenlong", "Mejorar 2", "Volver", "Vigilar la Tierra", "Mejorar 1");
        run("die Kira", "tick 40", "/namekian rankinfo");
        assertEquals(1, kamiDeaths);
        assertOut("El Guardián de la Tierra Kira ha caído");
        assertOut("Kami (Guardián de la Tierra): Kira (SUSPENDIDO, muerto; resucitar en 4");
        forget();
        run("revive Kira", "tick 40", "/namekian rankinfo");
        assertOut("Kira ha resucitado y recupera su guardianía");
        assertOut("Kami (Guardián de la Tierra): Kira\n");
        assertOut("calidad nivel 2 (ítems ×2.0)");
        assertOut("Detección del Kami: nivel 1 ");
        // Shenron quality 2 doubles the first wish to 20000 zeni; after the expiry resets quality
        // to 1 it reads 10000.
        assertEquals("Zeni;+;20000;+;zeni", DBCH.wishS.get(0));
        float hours = BNConfig.kamiReviveHours;
        BNConfig.kamiReviveHours = 0;
        try {
            forget();
            run("die Kira", "tick 80", "/namekian rankinfo");
        } finally {
            BNConfig.kamiReviveHours = hours;
        }
        assertEquals(2, kamiDeaths);
        assertOut("El plazo de Kira ha vencido sin resucitar");
        assertOut("Kami (Guardián de la Tierra): (nadie)");
        assertOut("Shenron (Kami): cantidad nivel 1 (1 deseos), calidad nivel 1 ");
        assertOut("Detección del Kami: nivel 0 ");
        assertEquals("Zeni;+;10000;+;zeni", DBCH.wishS.get(0));
    }

    /** Job 24: a rising jrmcRencrnt costs the rank; the first sample and a drop only move the baseline. */
    @Test
    public void reincarnationCostsTheRank() {
        // The first tick 20 records each player's baseline. Rei's value then rises to 1, which
        // costs him his rank, while Kai's drops from 2 to 1 and only lowers his baseline. That is
        // why the later rise back to 2 removes Kai.
        run("join Rei jrmcRace=3", "join Kai jrmcRace=3 jrmcRencrnt=2", "/namekian setpatriarch Rei", "/namekian setkami Kai",
                "tick 20", "set Rei jrmcRencrnt 1", "set Kai jrmcRencrnt 1", "tick 20", "/namekian rankinfo");
        assertOut("[chat -> Rei] Has reencarnado: renuncias a tu rango de Patriarca.");
        assertOut("Patriarca: (nadie)");
        assertOut("Kami (Guardián de la Tierra): Kai\n");
        forget();
        run("set Kai jrmcRencrnt 2", "tick 20", "/namekian rankinfo");
        assertOut("[chat -> Kai] Has reencarnado: renuncias a tu guardianía de Kami.");
        assertOut("Kami (Guardián de la Tierra): (nadie)");
    }

    /** Job 25: a joining local player's client gets his rank, the levels, the blessed list and the wish quality. */
    @Test
    public void loginSyncsTheClient() {
        patriarchAliceBlessingBob();
        gui("Mejorar Porunga", "Mejorar 2");
        run("leave Alice");
        // Client-side state, including the blessed map and the wish table, is wiped by hand, so
        // only the login sync can bring the values back.
        BNClientState.rank = BNClientState.RANK_NONE;
        BNClientState.porungaCountLevel = BNClientState.porungaQualityLevel = BNClientState.blessMaxLevel = 1;
        BNHooks.BLESSED.clear();
        WishUpgrades.apply(1, 1);
        run("join Alice", "tick");
        assertEquals(BNClientState.RANK_PATRIARCH, BNClientState.rank);
        assertEquals(2, BNClientState.porungaCountLevel);
        assertEquals(2, BNClientState.porungaQualityLevel);
        assertEquals(2, BNClientState.blessMaxLevel);
        assertEquals(Float.valueOf(1.1f), BNHooks.BLESSED.get("Bob"));
        // Porunga quality 2 doubles the first wish to 40000 zeni.
        assertEquals("Zeni;+;40000;+;zeni", DBCH.wishP.get(0));
    }

    /** Job 26: ranks, levels, cooldowns, blessings and graces survive a restart; legacy wish keys migrate. */
    @Test
    public void ranksSurviveRestartAndLegacyKeysMigrate() throws Exception {
        patriarchAliceBlessingBob();
        run("join Kira jrmcRace=3", "/namekian setkami Kira");
        gui("Invocar esferas");
        run("die Alice", "die Kira", "tick 40");
        game.stopServer();
        game.startServer();
        forget();
        run("join Alice", "/namekian rankinfo");
        assertOut("Patriarca: Alice (SUSPENDIDO");
        assertOut("Kami (Guardián de la Tierra): Kira (SUSPENDIDO");
        assertOut("Porunga (Patriarca): cantidad nivel 2 (4 deseos)");
        assertOut("Bendecidos (1/2, ×1.1): [Bob]");
        gui("Invocar esferas");
        assertOut("[chat -> Alice] Las esferas aún no han recuperado su energía. Faltan 23h 59m.");
        game.stopServer();
        // Builds a save in the legacy layout with only patriarch, wishCountLevel and
        // wishQualityLevel. Both dragons are expected to take count 3 and quality 2 from it, and
        // Alice is expected to be listed with no suspension.
        NBTTagCompound old = new NBTTagCompound();
        old.func_74778_a("patriarch", "Alice");
        old.func_74768_a("wishCountLevel", 3);
        old.func_74768_a("wishQualityLevel", 2);
        // Overwrites the rank file while the server is stopped, so startServer loads this data
        // instead of the state saved earlier.
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(dir, "saves/world/data/betternamekians_ranks.dat")))) {
            old.write(o);
        }
        game.startServer();
        forget();
        run("/namekian rankinfo");
        assertOut("Patriarca: Alice\n");
        assertOut("Shenron (Kami): cantidad nivel 3 (3 deseos), calidad nivel 2 (ítems ×2.0)");
        assertOut("Porunga (Patriarca): cantidad nivel 3 (5 deseos), calidad nivel 2 (ítems ×2.0)");
        // Shenron quality 2 raises the first wish from 10000 to 20000 zeni.
        assertEquals("Zeni;+;20000;+;zeni", DBCH.wishS.get(0));
    }

    /** Jobs 22/3: only holders' deaths post (DBC flag too, once per death); naming another Patriarch during the grace resets and ends it. */
    @Test
    public void deathHookRulesAndReplacingTheSuspendedPatriarch() {
        run("join Alice jrmcRace=3 jrmcTpint=900000", "join Bob", "join Nail jrmcRace=3", "/namekian setpatriarch Alice");
        gui("Mejorar Porunga", "Mejorar 1");
        // Bob holds no rank, so his death posts no event and prints no fall.
        run("die Bob", "tick 20");
        assertEquals(0, patriarchDeaths);
        assertNotOut("ha caído");
        // Setting Alice's jrmcAlv to 1 counts as a death through the DBC flag, and over 60 ticks
        // it must post only one event.
        run("set Alice jrmcAlv 1", "tick 60");
        assertEquals(1, patriarchDeaths);
        assertOut("El Patriarca Alice ha caído");
        forget();
        run("/namekian setpatriarch Nail", "/namekian rankinfo");
        assertOut("Nuevo Patriarca: Nail (sustituye a Alice; mejoras de Porunga y bendición reseteadas)");
        assertOut("Patriarca: Nail\n");
        assertOut("Porunga (Patriarca): cantidad nivel 1 ");
        // After Nail replaced her, Alice is no longer a suspended holder, so renaming her is a
        // plain appointment with no in-time message.
        run("/namekian setpatriarch Alice");
        assertNotOut("a tiempo");
    }
}
