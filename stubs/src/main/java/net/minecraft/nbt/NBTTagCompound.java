package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in of the host (Minecraft): named values of a few types. A getter of another type than
 * the one stored gives its empty value, as the game's does. write/read use the stand-in's own format.
 */
public class NBTTagCompound {

    /**
     * Keys stay sorted by name, so write and toString list them in that order; the game's compound
     * keeps them in a hash map with no set order.
     */
    private final Map<String, Object> map = new TreeMap<String, Object>();

    private Number num(String key) {
        Object v = map.get(key);
        return v instanceof Number ? (Number) v : 0;
    }

    public boolean func_74764_b(String key) {
        return map.containsKey(key);
    }

    public byte func_74771_c(String key) {
        return num(key).byteValue();
    }

    public int func_74762_e(String key) {
        return num(key).intValue();
    }

    public long func_74763_f(String key) {
        return num(key).longValue();
    }

    public double func_74769_h(String key) {
        return num(key).doubleValue();
    }

    public String func_74779_i(String key) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        Object v = map.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }

    public void func_74774_a(String key, byte value) {
        map.put(key, value);
    }

    public void func_74768_a(String key, int value) {
        map.put(key, value);
    }

    public void func_74772_a(String key, long value) {
        map.put(key, value);
    }

    public void func_74780_a(String key, double value) {
        map.put(key, value);
    }

    public void func_74778_a(String key, String value) {
        map.put(key, value);
    }

    public void func_74782_a(String key, NBTTagCompound value) {
        map.put(key, value);
    }

    public Set<String> keys() {
        return map.keySet();
    }

    public Object value(String key) {
        return map.get(key);
    }

    /**
     * Writes a leading count, then each entry as name, type byte, value; the game's format puts
     * the type byte before the name and ends a compound with a zero byte instead of a count.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.writeUTF(e.getKey());
            Object v = e.getValue();
            if (v instanceof Byte) { out.writeByte(1); out.writeByte((Byte) v); }
            else if (v instanceof Integer) { out.writeByte(3); out.writeInt((Integer) v); }
            else if (v instanceof Long) { out.writeByte(4); out.writeLong((Long) v); }
            else if (v instanceof Double) { out.writeByte(6); out.writeDouble((Double) v); }
            else if (v instanceof String) { out.writeByte(8); out.writeUTF((String) v); }
            else { out.writeByte(10); ((NBTTagCompound) v).write(out); }
        }
    }

    public static NBTTagCompound read(DataInputStream in) throws IOException {
        NBTTagCompound nbt = new NBTTagCompound();
        for (int n = in.readInt(); n > 0; n--) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case 1: nbt.map.put(key, in.readByte()); break;
                case 3: nbt.map.put(key, in.readInt()); break;
                case 4: nbt.map.put(key, in.readLong()); break;
                case 6: nbt.map.put(key, in.readDouble()); break;
                case 8: nbt.map.put(key, in.readUTF()); break;
                default: nbt.map.put(key, read(in));
            }
        }
        return nbt;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
