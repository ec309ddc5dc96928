package net.minecraft.server.management;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

/** Stand-in of the host (Minecraft): the online players, their login, logout, dimension and saved data. */
public class ServerConfigurationManager {

    public final List field_72404_b = new ArrayList();
    private final MinecraftServer server;

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    /** Chat to every online player. */
    public void func_148539_a(IChatComponent message) {
        // Prints one console line naming all players, where the game sends the message to each
        // player's connection.
        List<String> names = new ArrayList<String>();
        for (Object p : field_72404_b) names.add(((EntityPlayerMP) p).func_70005_c_());
        Main.print("[chat -> todos " + names + "] " + message.func_150260_c());
    }

    public EntityPlayerMP playerByName(String name) {
        for (Object p : field_72404_b) {
            if (((EntityPlayerMP) p).func_70005_c_().equalsIgnoreCase(name)) return (EntityPlayerMP) p;
        }
        return null;
    }

    /** A player joins: his saved data is read back, then the given setup runs before the login event. */
    @SuppressWarnings("unchecked")
    public EntityPlayerMP join(String name, java.util.function.Consumer<EntityPlayerMP> setup) throws IOException {
        EntityPlayerMP p = new EntityPlayerMP(server.world(0), name);
        // A player with no saved file stays at 0, 64, 0, where the game places a new player at the
        // world's spawn point.
        p.func_70107_b(0, 64, 0);
        File f = playerFile(name);
        if (f.exists()) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
                NBTTagCompound tag = NBTTagCompound.read(in);
                p.func_70012_b(tag.func_74769_h("x"), tag.func_74769_h("y"), tag.func_74769_h("z"), 0, 0);
                p.field_71093_bK = tag.func_74762_e("dim");
                p.func_71024_bL().func_75114_a(tag.func_74762_e("food"));
                p.op = tag.func_74771_c("op") == 1;
                p.creative = tag.func_74771_c("creative") == 1;
                p.setEntityData(tag.func_74775_l("data"));
            }
        }
        setup.accept(p);
        server.world(p.field_71093_bK).func_72838_d(p);
        field_72404_b.add(p);
        func_148539_a(new ChatComponentText("\u00a7e" + name + " joined the game"));
        Minecraft.func_71410_x().onPlayerJoined(p);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void leave(EntityPlayerMP p) throws IOException {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(p));
        save(p);
        p.field_70170_p.removeEntity(p);
        field_72404_b.remove(p);
        func_148539_a(new ChatComponentText("\u00a7e" + p.func_70005_c_() + " left the game"));
        Minecraft.func_71410_x().onPlayerLeft(p);
    }

    /**
     * No PlayerChangedDimensionEvent is posted and the position is left as it is, unlike FML's
     * dimension transfer.
     */
    public void changeDimension(EntityPlayerMP p, int dim) {
        p.field_70170_p.removeEntity(p);
        server.world(dim).func_72838_d(p);
    }

    public void save(EntityPlayerMP p) throws IOException {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74780_a("x", p.field_70165_t);
        tag.func_74780_a("y", p.field_70163_u);
        tag.func_74780_a("z", p.field_70161_v);
        tag.func_74768_a("dim", p.field_71093_bK);
        tag.func_74768_a("food", p.func_71024_bL().func_75116_a());
        tag.func_74774_a("op", (byte) (p.op ? 1 : 0));
        tag.func_74774_a("creative", (byte) (p.creative ? 1 : 0));
        tag.func_74782_a("data", p.getEntityData());
        File f = playerFile(p.func_70005_c_());
        f.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
            tag.write(out);
        }
    }

    /**
     * Files are named after the player's name, where the game keys player data files by the
     * player's UUID.
     */
    private File playerFile(String name) {
        return new File(server.worldDir, "players/" + name + ".dat");
    }
}
