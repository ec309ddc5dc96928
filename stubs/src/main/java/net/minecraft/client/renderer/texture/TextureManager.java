package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Stand-in of the host (Minecraft client): the renderer's textures; binding one draws nothing here. */
public class TextureManager {
    public void func_110577_a(ResourceLocation texture) {
    }
}
