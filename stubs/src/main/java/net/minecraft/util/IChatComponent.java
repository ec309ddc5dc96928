package net.minecraft.util;

/** Stand-in of the host (Minecraft): a chat message. */
public interface IChatComponent {
    String func_150260_c();
}
