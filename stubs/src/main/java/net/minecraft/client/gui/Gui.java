package net.minecraft.client.gui;

/** Stand-in of the host (Minecraft client): drawing helpers; the renderer stand-in draws nothing. */
public class Gui {
    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
    }
}
