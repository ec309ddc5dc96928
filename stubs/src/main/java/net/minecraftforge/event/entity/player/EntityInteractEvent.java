package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/** Stand-in of the host (Forge): a player right-clicks an entity; cancelling it stops the entity's own reaction. */
public class EntityInteractEvent extends Event {

    public final EntityPlayer entityPlayer;
    public final Entity target;

    public EntityInteractEvent(EntityPlayer player, Entity target) {
        this.entityPlayer = player;
        this.target = target;
    }
}
