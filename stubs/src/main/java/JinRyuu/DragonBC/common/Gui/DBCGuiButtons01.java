package JinRyuu.DragonBC.common.Gui;

import net.minecraft.client.gui.GuiButton;

/** Stand-in of the host (DragonBC): DragonBC's button style. */
public class DBCGuiButtons01 extends GuiButton {
    public DBCGuiButtons01(int id, int x, int y, int width, int height, String label) {
        super(id, x, y, width, height, label);
    }
}
