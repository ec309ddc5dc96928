package com.bn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.item.BNItems;
import com.bn.skill.BNSkills;

import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;

import org.junit.Test;

public class LoadingTest extends GameTest {

    /** Job 1 and issue 5: the skills are appended to every JRMCore table on Java 17. */
    @Test
    public void skillsAppendedToJrmcoreTables() {
        int n = JRMCoreH.DBCSkillsIDs.length;
        assertArrayEquals(new String[]{"NR", "NH"}, Arrays.copyOfRange(JRMCoreH.DBCSkillsIDs, n - 2, n));
        assertEquals("NamekianHealing", JRMCoreH.DBCSkillNames[n - 1]);
        assertEquals(n, JRMCoreH.vlblSklsUps.length);
        assertEquals(n, JRMCoreH.DBCSkillTPCost.length);
        assertEquals(n, JRMCoreH.cDBCSkillMindCost.length);
        assertEquals(n - 2, BNSkills.REGEN_INDEX);
        assertEquals(n - 1, BNSkills.HEAL_INDEX);
        assertEquals(2000, JRMCoreH.getDBCSkillTPCost(BNSkills.HEAL_INDEX, 0));
    }

    /** Job 1: item, keys, command and handlers are in place once the host has loaded the mod. */
    @Test
    public void itemKeysAndCommandRegistered() {
        assertTrue(GameRegistry.ITEMS.get("manuscript") == BNItems.manuscript);
        assertEquals(2, KeyBinding.REGISTERED.size());
        run("join Alice jrmcRace=3", "/namekian rankinfo", "tick 5");
        assertOut("[chat -> Server] Patriarca: (nadie)");
        assertOut("Regeneración Namekiana aprendida");
    }

    /** Issue 6: the Manuscript shows its name, not its key. */
    @Test
    public void manuscriptHasDisplayName() {
        assertEquals("Manuscrito del Patriarca", new ItemStack(BNItems.manuscript).func_82833_r());
    }

    /** Job 2: the first start writes the config with all seven categories and their defaults. */
    @Test
    public void firstStartWritesConfig() throws Exception {
        String cfg = new String(Files.readAllBytes(new File(dir, "config/betternamekians.cfg").toPath()), StandardCharsets.UTF_8);
        for (String cat : new String[]{BNConfig.CAT_REGEN, BNConfig.CAT_ABILITY, BNConfig.CAT_HEAL, BNConfig.CAT_SPHERES,
                BNConfig.CAT_KAMI, BNConfig.CAT_PATRIARCH, BNConfig.CAT_CHALLENGE}) {
            assertTrue(cat, cfg.contains(cat + " {"));
        }
        assertTrue(cfg.contains("S:regenMultiplier=3.0"));
        assertTrue(cfg.contains("I:kamiVoteMinPlayers=3"));
        assertTrue(cfg.contains("# Minimo de jugadores CONECTADOS"));
    }
}
