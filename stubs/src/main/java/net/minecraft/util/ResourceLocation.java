package net.minecraft.util;

/** Stand-in of the host (Minecraft): names a resource (a texture here). */
public class ResourceLocation {

    private final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
