package net.minecraft.command;

/** Stand-in of the host (Minecraft): a command failed; its message reaches the sender in red. */
public class CommandException extends RuntimeException {
    public CommandException(String message, Object... args) {
        super(message);
    }
}
