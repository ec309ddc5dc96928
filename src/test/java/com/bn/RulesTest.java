/*
 * Tests the rank rules with no play involved: saving and loading BNRanks through NBT, reading old
 * keys and clamping levels, the upgrade cost tables, cooldown time text, and how wish amounts are
 * rewritten by quality level. Most checks call the static helpers directly with values at each
 * boundary. The wish test swaps DragonBC's shared wish lists, a config value and private static
 * fields of WishUpgrades, and restores them all in finally.
 */
package com.bn;

import static org.junit.Assert.assertEquals;

import JinRyuu.DragonBC.common.DBCH;

import com.bn.rank.BNRanks;
import com.bn.rank.RankUpgrades;
import com.bn.rank.SphereSummons;
import com.bn.rank.WishUpgrades;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.Test;

public class RulesTest extends GameTest {

    /**
     * Builds a new BNRanks under the saved-data name and loads it from the given tag.
     */
    private static BNRanks reload(NBTTagCompound nbt) {
        BNRanks r = new BNRanks("betternamekians_ranks");
        r.func_76184_a(nbt);
        return r;
    }

    /** Job 26: every saved field reads back as written. */
    @Test
    public void ranksRoundTrip() {
        BNRanks a = new BNRanks("betternamekians_ranks");
        a.setPatriarch("Alice");
        a.setKami("Kira");
        a.setShenronCountLevel(2);
        a.setShenronQualityLevel(3);
        a.setPorungaCountLevel(3);
        a.setPorungaQualityLevel(2);
        a.setPatriarchLastSummon(123L);
        a.setKamiLastSummon(456L);
        a.setBlessMaxLevel(3);
        a.setBlessBuffLevel(2);
        a.addBlessed("Bob");
        a.addBlessed("Carl");
        a.setKamiDetectLevel(4);
        a.setKamiLastSeen(789L);
        a.startPatriarchGrace("Alice", 1000L);
        a.startKamiGrace("Kira", 2000L);
        NBTTagCompound nbt = new NBTTagCompound();
        a.func_76187_b(nbt);
        BNRanks b = reload(nbt);
        assertEquals("Alice", b.getPatriarch());
        assertEquals("Kira", b.getKami());
        assertEquals(Arrays.asList(2, 3, 3, 2), Arrays.asList(b.getShenronCountLevel(), b.getShenronQualityLevel(),
                b.getPorungaCountLevel(), b.getPorungaQualityLevel()));
        assertEquals(Arrays.asList(123L, 456L, 789L), Arrays.asList(b.getPatriarchLastSummon(), b.getKamiLastSummon(), b.getKamiLastSeen()));
        assertEquals(Arrays.asList("Bob", "Carl"), b.getBlessed());
        assertEquals(Arrays.asList(3, 2, 4), Arrays.asList(b.getBlessMaxLevel(), b.getBlessBuffLevel(), b.getKamiDetectLevel()));
        assertEquals(Arrays.<Object>asList("Alice", 1000L, "Kira", 2000L), Arrays.<Object>asList(b.getPatriarchGraceName(),
                b.getPatriarchGraceDeadline(), b.getKamiGraceName(), b.getKamiGraceDeadline()));
        // Only the per-dragon keys are written, never the legacy wish key.
        assertEquals(false, nbt.func_74764_b("wishCountLevel"));
    }

    /** Job 26: legacy keys fill only missing levels; stored levels are clamped on read, empty names skipped. */
    @Test
    public void legacyKeysAndClampsOnRead() {
        NBTTagCompound nbt = new NBTTagCompound();
        // The legacy count fills only Porunga's missing count, giving 3. Shenron's stored 0 takes
        // priority and clamps to 1.
        nbt.func_74768_a("wishCountLevel", 3);
        // Legacy quality 0 fills Shenron's missing quality and clamps to 1. Porunga's stored 2 is
        // kept.
        nbt.func_74768_a("wishQualityLevel", 0);
        nbt.func_74768_a("shenronCountLevel", 0);
        nbt.func_74768_a("porungaQualityLevel", 2);
        // Bless max 7 clamps to 3, buff -1 to 1, and detection -2 to 0; later detection 9 clamps
        // to 5.
        nbt.func_74768_a("blessMaxLevel", 7);
        nbt.func_74768_a("blessBuffLevel", -1);
        nbt.func_74768_a("kamiDetectLevel", -2);
        // Empty entries in the comma list are dropped.
        nbt.func_74778_a("blessed", "A,,B,");
        BNRanks r = reload(nbt);
        assertEquals(Arrays.asList(1, 1, 3, 2), Arrays.asList(r.getShenronCountLevel(), r.getShenronQualityLevel(),
                r.getPorungaCountLevel(), r.getPorungaQualityLevel()));
        assertEquals(Arrays.asList(3, 1, 0), Arrays.asList(r.getBlessMaxLevel(), r.getBlessBuffLevel(), r.getKamiDetectLevel()));
        assertEquals(Arrays.asList("A", "B"), r.getBlessed());
        assertEquals(false, r.isPatriarchGraceActive() || r.isKamiGraceActive());
        nbt.func_74768_a("kamiDetectLevel", 9);
        assertEquals(5, reload(nbt).getKamiDetectLevel());
        BNRanks empty = reload(new NBTTagCompound());
        assertEquals(Arrays.asList(1, 1, 1, 1, 0), Arrays.asList(empty.getShenronCountLevel(), empty.getPorungaQualityLevel(),
                empty.getBlessMaxLevel(), empty.getBlessBuffLevel(), empty.getKamiDetectLevel()));
    }

    /** Jobs 18/19/21: upgrade costs at each boundary; out-of-range levels are clamped, the top level is -1. */
    @Test
    public void upgradeCostsAndClamps() {
        // Level 0 costs the same as level 1, since it is clamped first. The top level 3 and
        // anything above return -1.
        assertEquals(Arrays.asList(150000, 150000, 400000, -1, -1), Arrays.asList(SphereSummons.upgradeCost(0),
                SphereSummons.upgradeCost(1), SphereSummons.upgradeCost(2), SphereSummons.upgradeCost(3), SphereSummons.upgradeCost(9)));
        assertEquals(Arrays.asList(1, 1, 3, 3), Arrays.asList(SphereSummons.clamp(-5), SphereSummons.clamp(1),
                SphereSummons.clamp(3), SphereSummons.clamp(4)));
        assertEquals(Arrays.asList(120000, 120000, 300000, -1, -1), Arrays.asList(RankUpgrades.blessSlotsCost(0),
                RankUpgrades.blessSlotsCost(1), RankUpgrades.blessSlotsCost(2), RankUpgrades.blessSlotsCost(3), RankUpgrades.blessSlotsCost(4)));
        assertEquals(Arrays.asList(150000, 400000, -1), Arrays.asList(RankUpgrades.blessBuffCost(1),
                RankUpgrades.blessBuffCost(2), RankUpgrades.blessBuffCost(3)));
        // Level -1 clamps to 0 for 40000. Levels 5 and 6 are past the top, so -1.
        assertEquals(Arrays.asList(40000, 40000, 60000, 220000, -1, -1), Arrays.asList(RankUpgrades.detectCost(-1),
                RankUpgrades.detectCost(0), RankUpgrades.detectCost(1), RankUpgrades.detectCost(4), RankUpgrades.detectCost(5), RankUpgrades.detectCost(6)));
    }

    /** Job 17: remaining cooldown formatted as hours+minutes, minutes+seconds or seconds, truncated. */
    @Test
    public void formatTime() {
        // 4803500 ms is 1h 20m 3s, shown as "1h 20m". 2703000 ms is "45m 3s". 59999 and 999
        // truncate to 59s and 0s.
        long[] ms = {4803500L, 3600000L, 2703000L, 59999L, 999L};
        String[] shown = {"1h 20m", "1h 0m", "45m 3s", "59s", "0s"};
        for (int i = 0; i < ms.length; i++) assertEquals(shown[i], SphereSummons.formatTime(ms[i]));
    }

    /** Job 18: quality rewrites integer amounts from the originals (rounded, at least 1), leaves others, never compounds. */
    @Test
    public void wishAmountRewrite() throws Exception {
        List<String> s = new ArrayList<String>(DBCH.wishS), p = new ArrayList<String>(DBCH.wishP);
        float factor = BNConfig.wishQualityMultiplierPerLevel;
        // The originals are private static fields. Nulling originalS makes apply capture the
        // test's lists as the new base.
        Field os = WishUpgrades.class.getDeclaredField("originalS"), op = WishUpgrades.class.getDeclaredField("originalP");
        os.setAccessible(true);
        op.setAccessible(true);
        try {
            os.set(null, null);
            DBCH.wishS = new ArrayList<String>(Arrays.asList("Zeni;+;10;+;zeni", "Nada;+;0;+;item", "Capsula;+;2.5;+;item", "Inmortalidad;+;ninguno;+;wish"));
            DBCH.wishP = new ArrayList<String>(Arrays.asList("Senzu;+;3;+;item"));
            BNConfig.wishQualityMultiplierPerLevel = 1.5f;
            // Calling apply twice yields the same amounts, so each call starts from the originals.
            // Shenron at level 2: 10×1.5=15, 0 is raised to 1, and non-integer or text amounts are
            // left alone.
            WishUpgrades.apply(2, 3);
            WishUpgrades.apply(2, 3);
            assertEquals(Arrays.asList("Zeni;+;15;+;zeni", "Nada;+;1;+;item", "Capsula;+;2.5;+;item", "Inmortalidad;+;ninguno;+;wish"), DBCH.wishS);
            // Porunga at level 3: 3×1.5²=6.75, rounded to 7.
            assertEquals(Arrays.asList("Senzu;+;7;+;item"), DBCH.wishP);
            WishUpgrades.apply(3, 1);
            // Shenron at level 3: 10×2.25=22.5, rounded to 23, while Porunga at level 1 returns to
            // its original 3.
            assertEquals("Zeni;+;23;+;zeni", DBCH.wishS.get(0));
            assertEquals("Senzu;+;3;+;item", DBCH.wishP.get(0));
        } finally {
            BNConfig.wishQualityMultiplierPerLevel = factor;
            DBCH.wishS = s;
            DBCH.wishP = p;
            // Both originals are cleared, so apply(1, 1) works from the restored lists.
            os.set(null, null);
            op.set(null, null);
            WishUpgrades.apply(1, 1);
        }
    }
}
