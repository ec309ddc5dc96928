package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

/** Stand-in of the host (Minecraft): the 36 slots of a player's inventory; slot field_70461_c is held. */
public class InventoryPlayer {

    public final ItemStack[] field_70462_a = new ItemStack[36];
    public int field_70461_c;

    public ItemStack func_70448_g() {
        return field_70462_a[field_70461_c];
    }

    /** Merges the stack into stacks of the same item, then into the first empty slot; false when it does not all fit. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0) return false;
        int max = stack.func_77973_b().func_77639_j();
        for (ItemStack s : field_70462_a) {
            if (s != null && s.func_77973_b() == stack.func_77973_b() && s.field_77994_a < max) {
                int moved = Math.min(stack.field_77994_a, max - s.field_77994_a);
                s.field_77994_a += moved;
                stack.field_77994_a -= moved;
                if (stack.field_77994_a == 0) return true;
            }
        }
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] == null) {
                field_70462_a[i] = stack.func_77946_l();
                stack.field_77994_a = 0;
                return true;
            }
        }
        return false;
    }
}
