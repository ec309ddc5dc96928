package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

/** Stand-in of the host (Minecraft): a player's connection on the server. */
public class NetHandlerPlayServer {

    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        this.field_147369_b = player;
    }

    /** Teleports the player. */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }
}
