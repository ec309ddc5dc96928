/*
 * Loaded data is cached by key and saved to one <key>.dat file each.
 */
package net.minecraft.world.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

/** Stand-in of the host (Minecraft): the world's saved data, one file per key in &lt;world&gt;/data. */
public class MapStorage {

    private final File dir;
    private final Map<String, WorldSavedData> loaded = new HashMap<String, WorldSavedData>();

    public MapStorage(File dir) {
        this.dir = dir;
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String key) {
        WorldSavedData data = loaded.get(key);
        if (data != null) return data;
        File f = new File(dir, key + ".dat");
        if (!f.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            data = type.getConstructor(String.class).newInstance(key);
            data.func_76184_a(NBTTagCompound.read(in));
        } catch (Exception e) {
            // The host prints a read failure and goes on, while this stub throws, so one bad file
            // stops the caller.
            throw new RuntimeException("No se pudo leer " + f, e);
        }
        loaded.put(key, data);
        return data;
    }

    public void func_75745_a(String key, WorldSavedData data) {
        loaded.put(key, data);
    }

    /** Saves every data marked dirty. */
    public void func_75744_a() {
        dir.mkdirs();
        for (Map.Entry<String, WorldSavedData> e : loaded.entrySet()) {
            if (!e.getValue().func_76188_b()) continue;
            NBTTagCompound nbt = new NBTTagCompound();
            e.getValue().func_76187_b(nbt);
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(dir, e.getKey() + ".dat"))))) {
                nbt.write(out);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
            e.getValue().func_76186_a(false);
        }
    }
}
