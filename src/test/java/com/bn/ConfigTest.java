/*
 * Writes an edited config into a fresh directory before the game starts in its own class loader.
 * The test then checks what BNConfig holds after loading: values clamped to their ranges and
 * missing keys written back to the file. A final Kami death shows that death handling uses the
 * clamped grace.
 */
package com.bn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class ConfigTest {

    private static File dir;
    private static Main game;

    @BeforeClass
    public static void startWithEditedConfig() throws Exception {
        dir = Files.createTempDirectory("bn-config").toFile();
        File cfg = new File(dir, "config/betternamekians.cfg");
        cfg.getParentFile().mkdirs();
        // kamiVoteMinPlayers=0 and kamiReviveHours=9999 are out of range, and the test expects 1
        // and 720. regenIntervalTicks and the Patriarch category are left out, so the test can
        // check that they are added.
        Files.write(cfg.toPath(), ("# Configuration file\n\nregeneracion_namekiana {\n    S:regenMultiplier=5.0\n}\n\n"
                + "destitucion_kami {\n    I:kamiVoteMinPlayers=0\n    S:kamiReviveHours=9999\n}\n").getBytes(StandardCharsets.UTF_8));
        game = new Main(dir);
    }

    /** Job 2: edited values, clamped to their ranges, are what the mod uses after the next start; missing keys are added. */
    @Test
    public void editedValuesClampedAndUsed() throws Exception {
        assertEquals(5.0f, BNConfig.regenMultiplier, 0f);
        assertEquals(1, BNConfig.kamiVoteMinPlayers);
        assertEquals(720.0f, BNConfig.kamiReviveHours, 0f);
        assertEquals(48.0f, BNConfig.patriarchReviveHours, 0f);
        String cfg = new String(Files.readAllBytes(new File(dir, "config/betternamekians.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg, cfg.contains("S:regenMultiplier=5.0"));
        assertTrue(cfg, cfg.contains("I:regenIntervalTicks=100"));
        assertTrue(cfg, cfg.contains(BNConfig.CAT_PATRIARCH + " {"));
        // Calls game.exec directly because this class does not extend GameTest; the Kami's death
        // must print the clamped 720h.
        for (String line : new String[]{"join Kira jrmcRace=3", "/namekian setkami Kira", "die Kira", "tick 40"}) game.exec(line);
        assertTrue(String.join("\n", Main.LOG), String.join("\n", Main.LOG).contains("Kira ha caído. Tiene 720h para resucitar"));
    }
}
