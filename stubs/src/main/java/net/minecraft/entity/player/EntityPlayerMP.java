package net.minecraft.entity.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

/** Stand-in of the host (Minecraft): a player on the server; his chat is printed by the console. */
public class EntityPlayerMP extends EntityPlayer {

    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    public boolean op;

    public EntityPlayerMP(WorldServer world, String name) {
        super(world, name);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        Main.print("[chat -> " + func_70005_c_() + "] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int level, String command) {
        return op || level <= 0;
    }
}
