package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.EntityLivingBase;

/** Stand-in of the host (Forge): a living entity dies. */
public class LivingDeathEvent extends Event {

    public final EntityLivingBase entityLiving;

    public LivingDeathEvent(EntityLivingBase entity) {
        this.entityLiving = entity;
    }
}
