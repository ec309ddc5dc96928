package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ChatComponentText;

import org.apache.logging.log4j.LogManager;

/** Stand-in of the host (Minecraft): runs "/name args" for a sender; errors reach him in red. */
public class ServerCommandManager {

    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    public void register(ICommand command) {
        // Only the name is keyed; the game's manager also registers each alias.
        commands.put(command.func_71517_b(), command);
    }

    public void execute(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        ICommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUnknown command. Try /help for a list of commands"));
            return;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00a7cYou do not have permission to use this command."));
            return;
        }
        try {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUsage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7c" + e.getMessage()));
        } catch (RuntimeException e) {
            LogManager.getLogger("Minecraft").error("Couldn't process command: " + line, e);
            sender.func_145747_a(new ChatComponentText("\u00a7cAn unknown error occurred while attempting to perform this command"));
        }
    }

    /** Tab completion of a partly typed line. */
    public List complete(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        ICommand command = commands.get(words[0].toLowerCase());
        // With no space yet this gives null, where the game lists the command names that start
        // with the typed word.
        if (command == null || words.length < 2 || !command.func_71519_b(sender)) return null;
        return command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
    }
}
