package net.minecraft.command;

import java.util.List;

/** Stand-in of the host (Minecraft): a chat command. */
public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    void func_71515_b(ICommandSender sender, String[] args);

    boolean func_71519_b(ICommandSender sender);

    List func_71516_a(ICommandSender sender, String[] args);
}
