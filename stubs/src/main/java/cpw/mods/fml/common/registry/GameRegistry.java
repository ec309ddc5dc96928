package cpw.mods.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;

/** Stand-in of the host (FML): the item registry. */
public class GameRegistry {

    public static final Map<String, Item> ITEMS = new LinkedHashMap<String, Item>();

    /**
     * Bare name; FML prefixes the mod id.
     */
    public static void registerItem(Item item, String name) {
        if (ITEMS.containsKey(name)) throw new IllegalStateException("Item ya registrado: " + name);
        ITEMS.put(name, item);
    }
}
