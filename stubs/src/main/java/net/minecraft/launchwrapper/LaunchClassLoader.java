package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the host (LaunchWrapper): loads the game's and the mods' classes itself, passing
 * their bytes through every registered transformer. Only the packages below come from the parent.
 */
public class LaunchClassLoader extends URLClassLoader {

    private static final String[] PARENT_FIRST = {"java.", "javax.", "sun.", "jdk.", "org.xml.", "org.w3c.",
            "net.minecraft.launchwrapper.", "cpw.mods.fml.relauncher.", "org.junit.", "junit.", "org.hamcrest.",
            "org.apache.logging.", "io.netty.", "org.objectweb.asm.", "org.apache.maven."};

    /** The mod jars of this game (what FML scans for mods and coremods). */
    public final List<File> mods;
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

    static {
        ClassLoader.registerAsParallelCapable();
    }

    public LaunchClassLoader(URL[] urls, List<File> mods) {
        super(urls, LaunchClassLoader.class.getClassLoader());
        this.mods = mods;
    }

    /**
     * A transformer that cannot be loaded or created throws out of here, where LaunchWrapper logs
     * the failure and carries on without it.
     */
    public void registerTransformer(String className) throws Exception {
        transformers.add((IClassTransformer) loadClass(className).newInstance());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String p : PARENT_FIRST) {
            if (name.startsWith(p)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL res = findResource(name.replace('.', '/') + ".class");
                // A class with no file under these URLs goes to the parent untransformed;
                // LaunchWrapper instead still runs its transformers, passing them null bytes.
                if (res == null) return super.loadClass(name, resolve);
                byte[] bytes = read(res);
                for (IClassTransformer t : transformers) bytes = t.transform(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static byte[] read(URL url) throws ClassNotFoundException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            throw new ClassNotFoundException(url.toString(), e);
        }
    }
}
