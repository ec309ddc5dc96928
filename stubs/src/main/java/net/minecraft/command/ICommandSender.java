package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/** Stand-in of the host (Minecraft): whoever types a command (the console or a player). */
public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(IChatComponent message);

    boolean func_70003_b(int permissionLevel, String command);
}
