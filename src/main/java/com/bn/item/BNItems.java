package com.bn.item;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;

/**
 * Registro de items de Better Namekians.
 *
 * El Manuscrito del Patriarca permite a cualquier raza NO-namekiana
 * convertirse en Kami.
 */
public class BNItems {

    public static Item manuscript;

    /**
     * Runs once at setup: the item is built and the static field set before it is registered under
     * the name "manuscript".
     */
    public static void register() {
        manuscript = new ItemManuscript();
        GameRegistry.registerItem(manuscript, "manuscript");
    }
}
