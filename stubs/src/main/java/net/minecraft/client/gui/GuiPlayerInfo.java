package net.minecraft.client.gui;

/** Stand-in of the host (Minecraft client): one entry of the tab list. */
public class GuiPlayerInfo {

    public final String field_78831_a;

    public GuiPlayerInfo(String name) {
        this.field_78831_a = name;
    }
}
