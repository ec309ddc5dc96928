package net.minecraft.command;

/** Stand-in of the host (Minecraft): the named player is not online. */
public class PlayerNotFoundException extends CommandException {
    public PlayerNotFoundException() {
        super("That player cannot be found");
    }
}
