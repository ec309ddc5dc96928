package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

/** Stand-in of the host (Minecraft client): the client's world (field_72995_K is true). */
public class WorldClient extends World {
    public WorldClient(int dimension) {
        super(true, dimension, null);
    }
}
