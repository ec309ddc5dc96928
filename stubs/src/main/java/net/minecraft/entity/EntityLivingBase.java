package net.minecraft.entity;

import net.minecraft.world.World;

/** Stand-in of the host (Minecraft): a living entity. */
public abstract class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }
}
