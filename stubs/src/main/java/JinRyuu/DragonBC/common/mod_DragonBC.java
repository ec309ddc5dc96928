package JinRyuu.DragonBC.common;

import JinRyuu.DragonBC.common.Gui.DBCGuiScreen;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in of the host (DragonBC): the mod's instance and its screens by id (2 = Shenron's wishes, 3 = Porunga's). */
public class mod_DragonBC implements IGuiHandler {

    public static final mod_DragonBC instance = new mod_DragonBC();

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        return new DBCGuiScreen(id);
    }
}
