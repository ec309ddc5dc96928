package net.minecraft.command;

/** Stand-in of the host (Minecraft): the sender gets the usage in red. */
public class WrongUsageException extends CommandException {
    public WrongUsageException(String usage, Object... args) {
        super(usage, args);
    }
}
