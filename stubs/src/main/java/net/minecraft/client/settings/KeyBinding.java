package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the host (Minecraft client): a key's held state and its queued presses. */
public class KeyBinding {

    /** The bindings in the game's controls. */
    public static final List<KeyBinding> REGISTERED = new ArrayList<KeyBinding>();

    private final String description;
    private final int keyCode;
    private final String category;
    private boolean pressed;
    private int presses;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean func_151470_d() {
        return pressed;
    }

    public boolean func_151468_f() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** The keyboard: a key goes down (one press queued) or up. */
    public static void setKeyState(int keyCode, boolean down) {
        for (KeyBinding k : REGISTERED) {
            if (k.keyCode != keyCode) continue;
            if (down && !k.pressed) k.presses++;
            k.pressed = down;
        }
    }
}
