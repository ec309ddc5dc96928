package JinRyuu.DragonBC.common.Npcs;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** Stand-in of the host (DragonBC): the dragon Shenron; timeBack is the ticks left before it leaves. */
public class EntityDragon2 extends EntityLivingBase {

    public int timeBack = 6000;

    public EntityDragon2(World world) {
        super(world);
    }
}
