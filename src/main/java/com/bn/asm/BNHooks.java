/*
 * Called from the patched getPlayerAttribute. It scales the value by the multiplier stored in
 * BLESSED under the player's name, but only for power type 1 and attributes other than 4.
 */
package com.bn.asm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;

public class BNHooks {

    public static final Map<String, Float> BLESSED = new ConcurrentHashMap<String, Float>();

    public static int bless(int value, Object player, int atr, int powerType) {
        try {
            if (powerType != 1 || atr == 4 || BLESSED.isEmpty()) return value;
            if (!(player instanceof EntityPlayer)) return value;
            Float mult = BLESSED.get(((EntityPlayer) player).func_70005_c_());
            if (mult == null) return value;
            // Clamped above: 2,000,000,000 × 1.5 gives 3,000,000,000, returned as
            // Integer.MAX_VALUE.
            long boosted = (long) (value * mult);
            return boosted > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) boosted;
        } catch (Throwable t) {
            return value;
        }
    }
}
