package net.minecraft.launchwrapper;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Stand-in of the host (LaunchWrapper + FML's coremod loading): builds the game's class loader,
 * reads FMLCorePlugin from each mod jar's manifest, registers the plugin's transformers, then runs
 * the game console (net.minecraft.client.main.Main) inside that loader.
 *
 * Usage: java -jar host-standin.jar [--gameDir DIR] mod.jar...
 */
public class Launch {

    public static void main(String[] args) throws Throwable {
        String gameDir = "run";
        List<File> mods = new ArrayList<File>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = args[++i];
            else mods.add(new File(args[i]));
        }
        LaunchClassLoader loader = newLoader(mods);
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", File.class)
                .invoke(null, new File(gameDir));
    }

    /** A fresh game class loader over this JVM's class path and the given mod jars, coremods registered. */
    public static LaunchClassLoader newLoader(List<File> mods) throws Exception {
        List<URL> urls = new ArrayList<URL>();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(e);
            urls.add(f.toURI().toURL());
            if (f.isFile()) {
                try (JarFile jar = new JarFile(f)) {
                    Manifest m = jar.getManifest();
                    String cp = m == null ? null : m.getMainAttributes().getValue("Class-Path");
                    if (cp != null) for (String rel : cp.trim().split("\\s+")) urls.add(new URL(f.toURI().toURL(), rel));
                }
            }
        }
        for (File mod : mods) urls.add(mod.toURI().toURL());
        LaunchClassLoader loader = new LaunchClassLoader(urls.toArray(new URL[0]), mods);
        for (File mod : mods) {
            String plugin;
            try (JarFile jar = new JarFile(mod)) {
                Manifest m = jar.getManifest();
                plugin = m == null ? null : m.getMainAttributes().getValue("FMLCorePlugin");
            }
            if (plugin == null) continue;
            IFMLLoadingPlugin p = (IFMLLoadingPlugin) loader.loadClass(plugin).newInstance();
            p.injectData(new HashMap<String, Object>());
            String[] names = p.getASMTransformerClass();
            if (names != null) for (String t : names) loader.registerTransformer(t);
        }
        return loader;
    }
}
