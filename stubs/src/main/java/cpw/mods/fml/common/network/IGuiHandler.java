package cpw.mods.fml.common.network;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in of the host (FML): gives the client screen that EntityPlayer.openGui opens for a mod's id. */
public interface IGuiHandler {
    Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z);
}
