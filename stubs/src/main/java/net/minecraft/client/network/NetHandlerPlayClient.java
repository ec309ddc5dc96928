package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiPlayerInfo;

/** Stand-in of the host (Minecraft client): the client's connection, with the tab list of online players. */
public class NetHandlerPlayClient {
    public final List<GuiPlayerInfo> field_147303_b = new ArrayList<GuiPlayerInfo>();
}
