/*
 * Unlike the game's Main, whose main(String[]) opens the game window, this one loads the mods,
 * starts the integrated server and acts out console lines on it, with mc.sync() or tick() making
 * the client follow.
 */
package net.minecraft.client.main;

import JinRyuu.DragonBC.common.Npcs.EntityDragon;
import JinRyuu.DragonBC.common.Npcs.EntityMasterGuru;
import JinRyuu.DragonBC.common.Npcs.EntityPorunga;
import JinRyuu.JRMCore.JRMCoreH;
import JinRyuu.JRMCore.server.JGPlayerMP;

import cpw.mods.fml.common.Loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Stand-in of the host: the game console. It does FML's and the game's part (loads the mods as a
 * client, starts the integrated server) and reads lines, each a thing that a player or the admin
 * does in the game (see README). Every chat line, and whom it reached, is printed.
 */
public class Main {

    /** Everything the console printed, in order. */
    public static final List<String> LOG = new ArrayList<String>();
    public static PrintStream out = System.out;
    private static final Item STONE = new Item().func_77655_b("stone");

    private final File gameDir;
    private final Minecraft mc = Minecraft.func_71410_x();
    public MinecraftServer server;

    public static void print(String line) {
        line = line.replaceAll("\u00a7.", "");
        LOG.add(line);
        out.println(line);
    }

    /** Run by Launch inside the game's class loader: lines from standard input until "stop". */
    public static void main(File gameDir) throws Exception {
        Main game = new Main(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!game.exec(line)) break;
        }
        game.stopServer();
    }

    public Main(File gameDir) throws Exception {
        this.gameDir = gameDir;
        Loader.loadMods(gameDir, true);
        startServer();
    }

    public void startServer() throws Exception {
        server = new MinecraftServer(new File(gameDir, "saves/world"));
        mc.localName = null;
        Loader.serverStarting(server);
        Loader.serverStarted();
        print("Servidor integrado arrancado (" + server.worldDir + ")");
    }

    public void stopServer() throws Exception {
        server.stop();
        server = null;
        print("Mundo guardado, servidor parado.");
    }

    /** Runs one line; false after "stop". */
    public boolean exec(String line) {
        line = line.replaceAll("^\\s+|\\r$", "");
        if (line.trim().isEmpty() || line.startsWith("#")) return true;
        print("> " + line);
        try {
            return run(line);
        } catch (Exception e) {
            print("Error: " + e);
            return true;
        }
    }

    private boolean run(String line) throws Exception {
        final String[] w = line.trim().split(" +");
        String cmd = w[0];
        if (cmd.equals("join")) {
            server.func_71203_ab().join(w[1], p -> setupJoin(p, w));
        } else if (cmd.equals("leave")) {
            server.func_71203_ab().leave(player(w[1]));
        } else if (cmd.equals("tick")) {
            // Runs the count given, else one tick; a count of zero or less runs none.
            for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
        } else if (cmd.equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
            tick();
        } else if (cmd.equals("npc")) {
            spawnNpc(w[1], player(w[2]));
        } else if (cmd.equals("entities")) {
            for (World world : server.field_71305_c) {
                for (Entity e : world.loadedEntities) {
                    print("#" + e.func_145782_y() + " " + e.func_70005_c_() + " dim " + world.dimension + pos(e) + (e.field_70128_L ? " (muerto)" : ""));
                }
            }
        } else if (cmd.equals("interact")) {
            interact(player(w[1]), Integer.parseInt(w[2]));
        } else if (cmd.equals("use")) {
            use(player(w[1]));
        } else if (cmd.equals("fill")) {
            EntityPlayerMP p = player(w[1]);
            // Adds stacks of 64 stone until the inventory takes no more.
            while (p.field_71071_by.func_70441_a(new ItemStack(STONE, 64))) { }
            print("Inventario de " + p.func_70005_c_() + " lleno.");
        } else if (cmd.equals("set")) {
            set(player(w[1]), w[2], Arrays.copyOfRange(w, 3, w.length));
        } else if (cmd.equals("die")) {
            EntityPlayerMP p = player(w[1]);
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(p));
            JRMCoreH.setInt(1, p, "jrmcAlv");
            print(p.func_70005_c_() + " ha muerto (jrmcAlv = 1).");
        } else if (cmd.equals("revive")) {
            JRMCoreH.setInt(0, player(w[1]), "jrmcAlv");
            print(w[1] + " ha revivido (jrmcAlv = 0).");
        } else if (cmd.equals("show")) {
            show(player(w[1]));
        } else if (cmd.equals("tab")) {
            // From "tab Alice /jrmc s", Alice completes "/jrmc s"; a rest starting with "/"
            // completes for the console.
            String rest = line.substring(line.indexOf(' ') + 1);
            boolean console = rest.startsWith("/");
            print("Tab: " + server.getCommandManager().complete(console ? server : player(rest.substring(0, rest.indexOf(' '))),
                    rest.substring(rest.indexOf('/'))));
        } else if (cmd.equals("key")) {
            // N, B and ESC map to LWJGL codes 49, 48 and 1; other keys are given as numbers.
            int code = w[1].equalsIgnoreCase("N") ? 49 : w[1].equalsIgnoreCase("B") ? 48 : w[1].equalsIgnoreCase("ESC") ? 1 : Integer.parseInt(w[1]);
            // Escape closes the open screen, as a GuiScreen does by default.
            if (code == 1 && mc.field_71462_r != null) mc.func_147108_a(null);
            // "down" only presses and "up" only releases; any other word presses then releases,
            // queuing one press.
            if (!w[2].equals("up")) KeyBinding.setKeyState(code, true);
            if (!w[2].equals("down")) KeyBinding.setKeyState(code, false);
        } else if (cmd.equals("screen")) {
            printScreen();
        } else if (cmd.equals("hud")) {
            hud();
        } else if (cmd.equals("click")) {
            // A trailing number after a label picks that match: "click Ok 2" hits the second [Ok],
            // while "click 2" looks for a button labelled 2.
            boolean nth = w.length > 2 && w[w.length - 1].matches("\\d+");
            click(String.join(" ", Arrays.copyOfRange(w, 1, nth ? w.length - 1 : w.length)), nth ? Integer.parseInt(w[w.length - 1]) : 1);
        } else if (cmd.equals("save")) {
            server.save();
            print("Mundo guardado.");
        } else if (cmd.equals("stop")) {
            return false;
        } else if (line.contains("/")) {
            // "Alice /jrmc x" runs as Alice; a first word starting with "/" runs as the console.
            String command = line.substring(line.indexOf('/'));
            server.getCommandManager().execute(cmd.startsWith("/") ? server : player(cmd), command);
        } else {
            print("Orden desconocida: " + cmd);
        }
        return true;
    }

    public void tick() {
        server.tick();
        mc.runTick();
    }

    public EntityPlayerMP player(String name) {
        EntityPlayerMP p = server.func_71203_ab().playerByName(name);
        if (p == null) throw new IllegalArgumentException(name + " no est\u00e1 conectado");
        return p;
    }

    /** A new character: ki user, attributes 10, full body, ki and stamina, then the given values. */
    private void setupJoin(EntityPlayerMP p, String[] w) {
        boolean fresh = !p.getEntityData().func_74764_b("jrmcPwrtyp");
        if (fresh) {
            JRMCoreH.setInt(1, p, "jrmcPwrtyp");
            for (String a : JRMCoreH.ATTRIBUTES) JRMCoreH.setInt(10, p, a);
            JRMCoreH.setString("", p, "jrmcSSlts");
        }
        // The join line's values go in before the maxima below, so the maxima use them and
        // setDefault keeps any pool given here.
        for (int i = 2; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            set(p, kv[0], kv[1].split(","));
        }
        if (fresh) {
            JGPlayerMP jg = new JGPlayerMP(p);
            jg.connectBaseNBT();
            int[] a = jg.getAttributes();
            setDefault(p, "jrmcBdy", jg.getHealthMax(0, 0, 1, a));
            setDefault(p, "jrmcEnrgy", jg.getEnergyMax(0, 0, 1, a, JRMCoreH.SklLvl_KiBs(p, 1)));
            setDefault(p, "jrmcStamina", jg.getStaminaMax(0, 0, 1, a));
        }
    }

    private static void setDefault(EntityPlayerMP p, String key, int value) {
        if (!p.getEntityData().func_74764_b(key)) JRMCoreH.setInt(value, p, key);
    }

    private void set(EntityPlayerMP p, String key, String[] v) {
        if (key.equals("pos")) {
            p.func_70107_b(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]));
        } else if (key.equals("dim")) {
            if (server.func_71203_ab().field_72404_b.contains(p)) server.func_71203_ab().changeDimension(p, Integer.parseInt(v[0]));
            else p.field_71093_bK = Integer.parseInt(v[0]);
        } else if (key.equals("sneak")) {
            p.func_70095_a(Boolean.parseBoolean(v[0]));
        } else if (key.equals("creative")) {
            p.creative = Boolean.parseBoolean(v[0]);
        } else if (key.equals("op")) {
            p.op = Boolean.parseBoolean(v[0]);
        } else if (key.equals("food")) {
            p.func_71024_bL().func_75114_a(Integer.parseInt(v[0]));
        } else {
            String value = String.join(",", v);
            if (value.matches("-?\\d+")) JRMCoreH.setInt(Integer.parseInt(value), p, key);
            else JRMCoreH.setString(value.equals("\"\"") ? "" : value, p, key);
        }
        mc.sync();
    }

    private void show(EntityPlayerMP p) {
        print(p.func_70005_c_() + ": dim " + p.field_71093_bK + pos(p) + ", agachado " + p.func_70093_af()
                + ", invisible " + p.func_82150_aj() + ", creativo " + p.creative + ", op " + p.op
                + ", comida " + p.func_71024_bL().func_75116_a());
        StringBuilder values = new StringBuilder("  JRMCore:");
        for (String k : p.getEntityData().keys()) values.append(' ').append(k).append('=').append(p.getEntityData().value(k));
        print(values.toString());
        int[] eff = new int[JRMCoreH.ATTRIBUTES.length];
        for (int i = 0; i < eff.length; i++) eff[i] = JRMCoreH.effectiveAttribute(p, i);
        print("  atributos (getPlayerAttribute): " + Arrays.toString(eff));
        JGPlayerMP jg = new JGPlayerMP(p);
        jg.connectBaseNBT();
        int[] a = jg.getAttributes();
        byte pwr = JRMCoreH.getByte(p, "jrmcPwrtyp");
        print("  cuerpo max " + jg.getHealthMax(0, 0, pwr, a) + ", ki max " + jg.getEnergyMax(0, 0, pwr, a, JRMCoreH.SklLvl_KiBs(p, pwr))
                + ", estamina max " + jg.getStaminaMax(0, 0, pwr, a));
        List<String> inv = new ArrayList<String>();
        ItemStack[] slots = p.field_71071_by.field_70462_a;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) inv.add(i + (i == p.field_71071_by.field_70461_c ? "*" : "") + ": " + slots[i]);
        }
        print("  inventario: " + inv);
    }

    private static String pos(Entity e) {
        return String.format(" (%.1f, %.1f, %.1f)", e.field_70165_t, e.field_70163_u, e.field_70161_v);
    }

    private void spawnNpc(String type, EntityPlayerMP p) {
        Entity e = type.equalsIgnoreCase("guru") ? new EntityMasterGuru(p.field_70170_p)
                : type.equalsIgnoreCase("shenron") ? new EntityDragon(p.field_70170_p) : new EntityPorunga(p.field_70170_p);
        e.func_70012_b(p.field_70165_t + 1, p.field_70163_u, p.field_70161_v, 0, 0);
        p.field_70170_p.func_72838_d(e);
        print("DragonBC: " + e.func_70005_c_() + " #" + e.func_145782_y() + " junto a " + p.func_70005_c_() + pos(e));
    }

    private boolean isLocal(EntityPlayerMP p) {
        return p == mc.serverPlayer();
    }

    /** Right-click: the local player's client first, then the server. */
    private void interact(EntityPlayerMP p, int id) {
        Entity target = p.field_70170_p.entityById(id);
        if (target == null) throw new IllegalArgumentException("No hay entidad #" + id + " en el mundo de " + p.func_70005_c_());
        if (isLocal(p)) {
            mc.sync();
            mc.field_71439_g.interactWith(target);
        }
        p.interactWith(target);
    }

    private void use(EntityPlayerMP p) {
        ItemStack held = p.field_71071_by.func_70448_g();
        if (held == null) {
            print(p.func_70005_c_() + " no tiene nada en la mano.");
            return;
        }
        if (isLocal(p)) held.func_77973_b().func_77659_a(held.func_77946_l(), mc.field_71441_e, mc.field_71439_g);
        p.useHeldItem();
    }

    private List<String> frame(GuiScreen s) {
        mc.sync();
        mc.field_71466_p.drawn.clear();
        s.func_73863_a(0, 0, 0);
        return new ArrayList<String>(mc.field_71466_p.drawn);
    }

    private void hud() {
        mc.sync();
        mc.field_71466_p.drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Text());
        for (String t : mc.field_71466_p.drawn) print("HUD: " + t);
    }

    private void printScreen() {
        hud();
        GuiScreen s = mc.field_71462_r;
        if (s == null) {
            print("(ninguna pantalla abierta)");
            return;
        }
        print("Pantalla " + s.getClass().getSimpleName() + ":");
        for (String t : frame(s)) print("  | " + t);
        for (GuiButton b : s.buttons()) {
            print("  [" + b.field_146126_j + "]" + (b.field_146125_m ? "" : " (oculto)") + (b.field_146124_l ? "" : " (desactivado)"));
        }
    }

    private void click(String label, int n) {
        GuiScreen s = mc.field_71462_r;
        if (s == null) throw new IllegalStateException("ninguna pantalla abierta");
        // A frame is drawn first, so buttons that a screen changes while drawing are current.
        frame(s);
        for (GuiButton b : s.buttons()) {
            // Only matching labels count down n; reaching zero selects the nth.
            if (b.field_146126_j.equalsIgnoreCase(label) && --n == 0) {
                s.click(b);
                return;
            }
        }
        throw new IllegalArgumentException("no hay bot\u00f3n [" + label + "]");
    }
}
