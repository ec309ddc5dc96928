/*
 * Two key bindings, N and B by default, polled each client tick for regeneration and the rank
 * menu.
 */
package com.bn.client;

import net.minecraft.client.settings.KeyBinding;

public class BNKeyHandler {

    // 49 = Keyboard.KEY_N
    public static final KeyBinding namekRegen =
            new KeyBinding("Namekian Regeneration", 49, "Better Namekians");

    // 48 = Keyboard.KEY_B
    public static final KeyBinding rankMenu =
            new KeyBinding("Rank Menu", 48, "Better Namekians");
}
