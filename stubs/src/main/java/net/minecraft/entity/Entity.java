package net.minecraft.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** Stand-in of the host (Minecraft): an entity with position, angles, box and flags. */
public abstract class Entity {

    private static int nextId = 1;

    private final int entityId = nextId++;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A;
    public boolean field_70128_L;
    public final AxisAlignedBB field_70121_D = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    public int field_70173_aa;
    public int field_71093_bK;
    protected float width = 0.6F, height = 1.8F;
    private boolean sneaking, invisible;

    public Entity(World world) {
        field_70170_p = world;
        if (world != null) field_71093_bK = world.dimension;
        func_70107_b(0, 0, 0);
    }

    /** Moves the entity; its box follows. */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        float w = width / 2.0F;
        field_70121_D.func_72324_b(x - w, y, z - w, x + w, y + height, z + w);
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70177_z = yaw;
        field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    public float func_70032_d(Entity e) {
        double dx = field_70165_t - e.field_70165_t, dy = field_70163_u - e.field_70163_u, dz = field_70161_v - e.field_70161_v;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public boolean func_70093_af() {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    public int func_145782_y() {
        return entityId;
    }

    /**
     * Gives the Java class's simple name, where the game looks up the entity's translated name
     * from its registered entity string.
     */
    public String func_70005_c_() {
        return getClass().getSimpleName();
    }

    /** The entity's own reaction to a right-click that no handler cancelled. */
    public boolean interactFirst(EntityPlayer player) {
        return false;
    }
}
