/*
 * The file is a simplified .cfg: one level of name { } blocks holding lines of type letter, colon,
 * name, equals sign and value.
 */
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of the host (Forge): a .cfg file of categories, each with its comment, holding typed
 * properties with comment, default and range. An existing file is read back on load(); a
 * property that the file lacks takes its default and marks the configuration as changed; a value
 * out of range is clamped.
 */
public class Configuration {

    private final File file;
    private final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    private boolean changed;

    private static class Category {
        String comment;
        final Map<String, String[]> props = new LinkedHashMap<String, String[]>(); // name -> {type, value, comment}
    }

    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        changed = !file.exists();
        if (changed) return;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            Category cat = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.endsWith("{")) {
                    cat = category(line.substring(0, line.length() - 1).trim());
                } else if (line.equals("}")) {
                    cat = null;
                } else if (cat != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
                    int eq = line.indexOf('=');
                    cat.props.put(line.substring(2, eq), new String[]{line.substring(0, 1), line.substring(eq + 1), null});
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("No se pudo leer " + file, e);
        }
    }

    private Category category(String name) {
        Category c = categories.get(name);
        if (c == null) {
            c = new Category();
            categories.put(name, c);
        }
        return c;
    }

    public void setCategoryComment(String category, String comment) {
        category(category).comment = comment;
    }

    private String get(String category, String name, String type, String def, String comment) {
        Category c = category(category);
        String[] p = c.props.get(name);
        if (p == null || !p[0].equals(type)) {
            p = new String[]{type, def, null};
            c.props.put(name, p);
            changed = true;
        }
        p[2] = comment;
        return p[1].trim();
    }

    public boolean getBoolean(String name, String category, boolean def, String comment) {
        String v = get(category, name, "B", Boolean.toString(def), comment + " [default: " + def + "]");
        return v.equalsIgnoreCase("true") || (!v.equalsIgnoreCase("false") && def);
    }

    public int getInt(String name, String category, int def, int min, int max, String comment) {
        String v = get(category, name, "I", Integer.toString(def), comment + " [range: " + min + " ~ " + max + ", default: " + def + "]");
        int i;
        try {
            i = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            i = def;
        }
        return Math.max(min, Math.min(max, i));
    }

    public float getFloat(String name, String category, float def, float min, float max, String comment) {
        String v = get(category, name, "S", Float.toString(def), comment + " [range: " + min + " ~ " + max + ", default: " + def + "]");
        float f;
        try {
            f = Float.parseFloat(v);
        } catch (NumberFormatException e) {
            f = def;
        }
        return Math.max(min, Math.min(max, f));
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            out.println("# Configuration file");
            for (Map.Entry<String, Category> c : categories.entrySet()) {
                out.println();
                out.println(c.getKey() + " {");
                if (c.getValue().comment != null) comment(out, c.getValue().comment);
                for (Map.Entry<String, String[]> p : c.getValue().props.entrySet()) {
                    out.println();
                    if (p.getValue()[2] != null) comment(out, p.getValue()[2]);
                    out.println("    " + p.getValue()[0] + ":" + p.getKey() + "=" + p.getValue()[1]);
                }
                out.println("}");
            }
        } catch (IOException e) {
            throw new RuntimeException("No se pudo escribir " + file, e);
        }
        changed = false;
    }

    private static void comment(PrintWriter out, String comment) {
        // Forge frames a category comment between rows of #, but here every comment is written as
        // plain indented # lines.
        for (String l : comment.split("\n")) out.println("    # " + l);
    }
}
