package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** Stand-in of the host (Minecraft): base of the chat commands. */
public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        return null;
    }

    /** The online player of that name, or a PlayerNotFoundException. */
    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        EntityPlayerMP p = MinecraftServer.func_71276_C().func_71203_ab().playerByName(name);
        if (p == null) throw new PlayerNotFoundException();
        return p;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1].toLowerCase();
        List<String> found = new ArrayList<String>();
        for (String o : options) if (o.toLowerCase().startsWith(last)) found.add(o);
        return found;
    }
}
