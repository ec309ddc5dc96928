package JinRyuu.DragonBC.common.Npcs;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** Stand-in of the host (DragonBC): the dragon Porunga; timeBack is the ticks left before it leaves. */
public class EntityPorunga extends EntityLivingBase {

    public int timeBack = 6000;

    public EntityPorunga(World world) {
        super(world);
    }
}
