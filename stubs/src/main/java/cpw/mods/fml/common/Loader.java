/*
 * Finds each class marked @Mod in the jars of the class loader's mods list and creates it, fills
 * its static @Mod.Instance and @SidedProxy fields, and fires preInit on each mod as it is found,
 * then init and postInit on all of them in discovery order; unlike FML, it ignores the
 * dependencies attribute and always injects the mod's own instance, whatever @Mod.Instance names.
 */
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.StatCollector;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Stand-in of the host (FML's mod loading): finds the @Mod classes in the mod jars, sets their
 * @Mod.Instance fields, creates the @SidedProxy class for the side and sends the lifecycle events.
 */
public class Loader {

    private static final List<Object> MODS = new ArrayList<Object>();

    /** Loads every mod of the game's jars: preInit, init and postInit. */
    public static void loadMods(File gameDir, boolean client) throws Exception {
        LaunchClassLoader cl = (LaunchClassLoader) Loader.class.getClassLoader();
        for (File jar : cl.mods) {
            for (String name : findModClasses(jar)) {
                Class<?> c = cl.loadClass(name);
                Mod mod = c.getAnnotation(Mod.class);
                Object instance = c.newInstance();
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(Mod.Instance.class)) f.set(null, instance);
                    SidedProxy sp = f.getAnnotation(SidedProxy.class);
                    if (sp != null) f.set(null, cl.loadClass(client ? sp.clientSide() : sp.serverSide()).newInstance());
                }
                MODS.add(instance);
                StatCollector.loadLanguage(mod.modid());
                fire(instance, new FMLPreInitializationEvent(new File(gameDir, "config/" + mod.modid() + ".cfg")));
            }
        }
        for (Object m : MODS) fire(m, new FMLInitializationEvent());
        for (Object m : MODS) fire(m, new FMLPostInitializationEvent());
    }

    public static void serverStarting(MinecraftServer server) throws Exception {
        for (Object m : MODS) fire(m, new FMLServerStartingEvent(server));
    }

    public static void serverStarted() throws Exception {
        for (Object m : MODS) fire(m, new FMLServerStartedEvent());
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method m : mod.getClass().getMethods()) {
            if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(mod, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Mod " + mod.getClass().getName() + " failed in " + m.getName(), e.getCause());
                }
            }
        }
    }

    private static List<String> findModClasses(File file) throws Exception {
        final List<String> found = new ArrayList<String>();
        try (JarFile jar = new JarFile(file)) {
            for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                final JarEntry e = en.nextElement();
                if (!e.getName().endsWith(".class")) continue;
                new ClassReader(jar.getInputStream(e)).accept(new ClassVisitor(Opcodes.ASM5) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (desc.equals("Lcpw/mods/fml/common/Mod;")) {
                            found.add(e.getName().replace('/', '.').substring(0, e.getName().length() - 6));
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        return found;
    }
}
