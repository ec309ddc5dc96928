package cpw.mods.fml.common.event;

/** Stand-in of the host (FML): a lifecycle event sent to the mod's @Mod.EventHandler methods. */
public class FMLPostInitializationEvent {
}
