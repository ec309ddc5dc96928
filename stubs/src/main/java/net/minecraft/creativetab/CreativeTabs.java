package net.minecraft.creativetab;

/** Stand-in of the host (Minecraft): a creative inventory tab. */
public class CreativeTabs {

    public static final CreativeTabs field_78026_f = new CreativeTabs("misc");

    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
    }
}
