package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in of the host (Minecraft): an item type. */
public class Item {

    private String unlocalizedName = "";
    /**
     * The texture name and tab are only stored here; in the game they pick the item's icon and
     * list it in that creative tab.
     */
    private String textureName;
    private int maxStackSize = 64;
    private CreativeTabs tab;

    public Item func_77655_b(String name) {
        unlocalizedName = name;
        return this;
    }

    public Item func_111206_d(String texture) {
        textureName = texture;
        return this;
    }

    public Item func_77625_d(int max) {
        maxStackSize = max;
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public int func_77639_j() {
        return maxStackSize;
    }

    public String func_77658_a() {
        return "item." + unlocalizedName;
    }

    /** Right-click with the item; returns the stack that stays in the hand. */
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return stack;
    }
}
