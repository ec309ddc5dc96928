package JinRyuu.DragonBC.common.Npcs;

import JinRyuu.DragonBC.common.mod_DragonBC;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** Stand-in of the host (DragonBC): the Grand Elder Guru; his own right-click opens DragonBC's menu (id 0). */
public class EntityMasterGuru extends EntityLivingBase {

    public EntityMasterGuru(World world) {
        super(world);
    }

    @Override
    public boolean interactFirst(EntityPlayer player) {
        player.openGui(mod_DragonBC.instance, 0, player.field_70170_p, 0, 0, 0);
        return true;
    }
}
