package net.minecraft.world;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in of the host (Minecraft): data kept in a world's MapStorage and saved with the world. */
public abstract class WorldSavedData {

    public final String field_76190_i;
    private boolean dirty;

    public WorldSavedData(String name) {
        this.field_76190_i = name;
    }

    public abstract void func_76184_a(NBTTagCompound nbt);

    public abstract void func_76187_b(NBTTagCompound nbt);

    public void func_76185_a() {
        dirty = true;
    }

    public boolean func_76188_b() {
        return dirty;
    }

    public void func_76186_a(boolean dirty) {
        this.dirty = dirty;
    }
}
