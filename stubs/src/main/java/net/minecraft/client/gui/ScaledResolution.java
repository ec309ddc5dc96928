package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in of the host (Minecraft client): the display size at the largest scale that keeps 320x240. */
public class ScaledResolution {

    private final int width, height;

    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        int scale = Math.max(1, Math.min(displayWidth / 320, displayHeight / 240));
        width = (displayWidth + scale - 1) / scale;
        height = (displayHeight + scale - 1) / scale;
    }

    public int func_78326_a() {
        return width;
    }

    public int func_78328_b() {
        return height;
    }
}
