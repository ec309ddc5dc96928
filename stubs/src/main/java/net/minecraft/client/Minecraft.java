package net.minecraft.client;

import JinRyuu.JRMCore.JRMCoreH;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in of the host (Minecraft client): the local player's client in this process. Its player
 * follows the server's one (position, sneaking, dimension) and JRMCore's client values follow his.
 */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    public int field_71443_c = 854, field_71440_d = 480;
    private final TextureManager textureManager = new TextureManager();
    /** Name of the local player: the first to join the server. */
    public String localName;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** Opens a screen as the game does (null closes it). */
    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** The server's entity of the local player, while he is online. */
    public EntityPlayerMP serverPlayer() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (field_71439_g == null || server == null) return null;
        return server.func_71203_ab().playerByName(localName);
    }

    public void onPlayerJoined(EntityPlayerMP p) {
        if (localName == null) localName = p.func_70005_c_();
        if (p.func_70005_c_().equals(localName)) {
            field_71441_e = new WorldClient(p.field_71093_bK);
            field_71439_g = new EntityClientPlayerMP(field_71441_e, localName);
            for (String name : MinecraftServer.func_71276_C().func_71213_z()) {
                field_71439_g.field_71174_a.field_147303_b.add(new GuiPlayerInfo(name));
            }
        } else if (field_71439_g != null) {
            field_71439_g.field_71174_a.field_147303_b.add(new GuiPlayerInfo(p.func_70005_c_()));
        }
    }

    public void onPlayerLeft(EntityPlayerMP p) {
        if (field_71439_g == null) return;
        if (p.func_70005_c_().equals(localName)) {
            field_71439_g = null;
            field_71441_e = null;
            field_71462_r = null;
        } else {
            for (GuiPlayerInfo i : field_71439_g.field_71174_a.field_147303_b.toArray(new GuiPlayerInfo[0])) {
                if (i.field_78831_a.equals(p.func_70005_c_())) field_71439_g.field_71174_a.field_147303_b.remove(i);
            }
        }
    }

    /** A client frame: pending messages arrive; the local player and his JRMCore values follow the server. */
    public void sync() {
        EntityPlayerMP p = serverPlayer();
        SimpleNetworkWrapper.processClientMessages(p != null);
        if (p == null) return;
        if (field_71441_e.dimension != p.field_71093_bK) {
            field_71441_e = new WorldClient(p.field_71093_bK);
            field_71439_g.field_70170_p = field_71441_e;
        }
        field_71439_g.func_70012_b(p.field_70165_t, p.field_70163_u, p.field_70161_v, p.field_70177_z, p.field_70125_A);
        field_71439_g.func_70095_a(p.func_70093_af());
        field_71439_g.func_82142_c(p.func_82150_aj());
        JRMCoreH.syncClient(p);
    }

    /** One client tick: ClientTickEvent START and END on the FML bus. */
    public void runTick() {
        sync();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
