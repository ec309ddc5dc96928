package cpw.mods.fml.relauncher;

import java.util.Map;

/** Stand-in of the host (FML): a coremod's loading plugin, named by FMLCorePlugin in its jar's manifest. */
public interface IFMLLoadingPlugin {
    String[] getASMTransformerClass();

    String getModContainerClass();

    String getSetupClass();

    void injectData(Map<String, Object> data);

    String getAccessTransformerClass();
}
