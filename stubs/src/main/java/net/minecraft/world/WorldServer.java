package net.minecraft.world;

import net.minecraft.world.storage.MapStorage;

/** Stand-in of the host (Minecraft): a dimension of the server. */
public class WorldServer extends World {
    public WorldServer(int dimension, MapStorage storage) {
        super(false, dimension, storage);
    }
}
