package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.main.Main;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;

/**
 * Stand-in of the host (Minecraft): the integrated server. Its worlds (one per dimension, the
 * overworld first) share the overworld's MapStorage, saved into the world folder.
 */
public class MinecraftServer implements ICommandSender {

    private static MinecraftServer instance;

    public WorldServer[] field_71305_c = new WorldServer[0];
    public final File worldDir;
    private final Map<Integer, WorldServer> worlds = new TreeMap<Integer, WorldServer>();
    private final MapStorage storage;
    private final ServerConfigurationManager configManager = new ServerConfigurationManager(this);
    private final ServerCommandManager commandManager = new ServerCommandManager();
    private int tickCounter;

    public MinecraftServer(File worldDir) {
        this.worldDir = worldDir;
        this.storage = new MapStorage(new File(worldDir, "data"));
        world(0);
        instance = this;
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    /** The world of a dimension, created the first time it is needed. */
    public WorldServer world(int dim) {
        WorldServer w = worlds.get(dim);
        if (w == null) {
            w = new WorldServer(dim, storage);
            worlds.put(dim, w);
            List<WorldServer> list = new ArrayList<WorldServer>();
            list.add(worlds.get(0));
            for (WorldServer o : worlds.values()) if (o.dimension != 0) list.add(o);
            field_71305_c = list.toArray(new WorldServer[0]);
        }
        return w;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    public ServerCommandManager getCommandManager() {
        return commandManager;
    }

    public String[] func_71213_z() {
        String[] names = new String[configManager.field_72404_b.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((EntityPlayerMP) configManager.field_72404_b.get(i)).func_70005_c_();
        return names;
    }

    public int func_71259_af() {
        return tickCounter;
    }

    /** One server tick: ServerTickEvent START, every player's tick (PlayerTickEvent START/END), ServerTickEvent END. */
    public void tick() {
        EventBus bus = FMLCommonHandler.instance().bus();
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCounter++;
        // No WorldTickEvent is posted around each world here, unlike FML's server loop, which
        // posts one at its START and END.
        for (WorldServer w : field_71305_c) {
            for (Object o : w.field_73010_i.toArray()) {
                EntityPlayer p = (EntityPlayer) o;
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                p.field_70173_aa++;
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
            w.tickEntities();
        }
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * Only the player files and the shared MapStorage are written here, where the game also saves
     * each world's chunks and level data.
     */
    public void save() throws IOException {
        for (Object p : configManager.field_72404_b) configManager.save((EntityPlayerMP) p);
        storage.func_75744_a();
    }

    /** Every player leaves, then the world is saved. */
    public void stop() throws IOException {
        for (Object p : configManager.field_72404_b.toArray()) configManager.leave((EntityPlayerMP) p);
        save();
        instance = null;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        Main.print("[chat -> Server] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return true;
    }
}
