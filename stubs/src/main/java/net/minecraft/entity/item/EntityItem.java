package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Stand-in of the host (Minecraft): an item stack lying on the ground. */
public class EntityItem extends Entity {

    public final ItemStack stack;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        this.stack = stack;
        func_70107_b(x, y, z);
    }

    @Override
    public String func_70005_c_() {
        return "EntityItem(" + stack + ")";
    }
}
