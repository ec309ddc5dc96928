package net.minecraft.inventory;

/** Stand-in of the host (Minecraft): the player's inventory container; the client reads the same inventory here. */
public class Container {
    public void func_75142_b() {
    }
}
