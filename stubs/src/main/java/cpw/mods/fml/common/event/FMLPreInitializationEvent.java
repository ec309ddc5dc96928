package cpw.mods.fml.common.event;

import java.io.File;

/** Stand-in of the host (FML): the pre-initialization event, with the mod's config file. */
public class FMLPreInitializationEvent {

    private final File config;

    public FMLPreInitializationEvent(File config) {
        this.config = config;
    }

    /** config/&lt;modid&gt;.cfg in the game folder. */
    public File getSuggestedConfigurationFile() {
        return config;
    }
}
