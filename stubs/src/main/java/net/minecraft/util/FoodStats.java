package net.minecraft.util;

/** Stand-in of the host (Minecraft): a player's food level (0..20). */
public class FoodStats {

    private int foodLevel = 20;

    public int func_75116_a() {
        return foodLevel;
    }

    public void func_75114_a(int level) {
        foodLevel = level;
    }
}
