package cpw.mods.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

/** Stand-in of the host (FML client): adds a mod's key binding to the game's controls. */
public class ClientRegistry {

    public static void registerKeyBinding(KeyBinding key) {
        KeyBinding.REGISTERED.add(key);
    }
}
