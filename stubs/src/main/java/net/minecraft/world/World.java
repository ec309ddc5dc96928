/*
 * Entities are kept in two plain lists with no chunks, and spawning always succeeds.
 */
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.storage.MapStorage;

/** Stand-in of the host (Minecraft): one dimension's players and entities. */
public abstract class World {

    public final boolean field_72995_K;
    public final int dimension;
    public final List field_73010_i = new ArrayList();
    public final List<Entity> loadedEntities = new ArrayList<Entity>();
    public MapStorage field_72988_C;

    protected World(boolean remote, int dimension, MapStorage storage) {
        this.field_72995_K = remote;
        this.dimension = dimension;
        this.field_72988_C = storage;
    }

    @SuppressWarnings("unchecked")
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        entity.field_71093_bK = dimension;
        loadedEntities.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add(entity);
        // This stub always returns true, whereas the host returns false when a Forge join event is
        // cancelled.
        return true;
    }

    public void removeEntity(Entity entity) {
        loadedEntities.remove(entity);
        field_73010_i.remove(entity);
    }

    /** Living entities of the class whose box meets the given box. */
    public List func_72872_a(Class type, AxisAlignedBB box) {
        List<Entity> found = new ArrayList<Entity>();
        for (Entity e : loadedEntities) {
            if (!e.field_70128_L && type.isInstance(e) && e.field_70121_D.func_72326_a(box)) found.add(e);
        }
        return found;
    }

    public EntityPlayer func_72924_a(String name) {
        for (Object p : field_73010_i) {
            if (((EntityPlayer) p).func_70005_c_().equals(name)) return (EntityPlayer) p;
        }
        return null;
    }

    public Entity entityById(int id) {
        for (Entity e : loadedEntities) if (e.func_145782_y() == id) return e;
        return null;
    }

    /** Drops the entities that died during the tick. */
    public void tickEntities() {
        for (Entity e : new ArrayList<Entity>(loadedEntities)) {
            if (e.field_70128_L && !(e instanceof EntityPlayer)) removeEntity(e);
        }
    }
}
