package net.minecraft.client.entity;

import net.minecraft.client.main.Main;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** Stand-in of the host (Minecraft client): the local player as his client sees him. */
public class EntityClientPlayerMP extends EntityPlayer {

    public final NetHandlerPlayClient field_71174_a = new NetHandlerPlayClient();

    public EntityClientPlayerMP(World world, String name) {
        super(world, name);
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        // Printed to the console; the game adds it to the chat window.
        Main.print("[chat cliente -> " + func_70005_c_() + "] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return false;
    }
}
