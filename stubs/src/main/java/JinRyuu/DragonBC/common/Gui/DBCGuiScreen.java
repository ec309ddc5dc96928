package JinRyuu.DragonBC.common.Gui;

import JinRyuu.DragonBC.common.DBCH;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;

/** Stand-in of the host (DragonBC): a named placeholder for DragonBC's own screen of that id; a wish screen lists its wishes. */
public class DBCGuiScreen extends GuiScreen {

    public final int id;

    public DBCGuiScreen(int id) {
        this.id = id;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        String[] names = {"Menu del Gran Patriarca Guru", "", "Deseos de Shenron", "Deseos de Porunga"};
        field_146289_q.func_78276_b("DragonBC GUI " + id + ": " + (id < names.length ? names[id] : ""), 0, 0, 0);
        List<String> wishes = id == 2 ? DBCH.wishS : id == 3 ? DBCH.wishP : Collections.<String>emptyList();
        for (int i = 0; i < wishes.size(); i++) field_146289_q.func_78276_b(wishes.get(i), 0, 10 + 10 * i, 0);
    }
}
