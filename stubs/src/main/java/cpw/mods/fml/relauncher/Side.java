package cpw.mods.fml.relauncher;

/** Stand-in of the host (FML): the side a piece of code runs on. */
public enum Side {
    CLIENT, SERVER
}
