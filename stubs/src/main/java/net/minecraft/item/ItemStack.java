package net.minecraft.item;

import net.minecraft.util.StatCollector;

/** Stand-in of the host (Minecraft): a number of one item. */
public class ItemStack {

    public int field_77994_a;
    private final Item item;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int size) {
        this.item = item;
        this.field_77994_a = size;
    }

    public Item func_77973_b() {
        return item;
    }

    public ItemStack func_77946_l() {
        return new ItemStack(item, field_77994_a);
    }

    /** The translated name of the item. */
    public String func_82833_r() {
        return StatCollector.func_74838_a(item.func_77658_a() + ".name");
    }

    @Override
    public String toString() {
        return field_77994_a + "x " + func_82833_r();
    }
}
