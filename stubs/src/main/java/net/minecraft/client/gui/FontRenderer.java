package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the host (Minecraft client): records the strings drawn, for the console to print. */
public class FontRenderer {

    public final List<String> drawn = new ArrayList<String>();

    public int func_78276_b(String text, int x, int y, int color) {
        drawn.add(text);
        return x + func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return func_78276_b(text, x, y, color);
    }

    /** 6 pixels a character, formatting codes left out. */
    public int func_78256_a(String text) {
        return text.replaceAll("\u00a7.", "").length() * 6;
    }
}
