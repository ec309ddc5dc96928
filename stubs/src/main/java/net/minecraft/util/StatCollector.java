/*
 * Translations here exist only for domains passed to loadLanguage, unlike the host, which loads
 * its language files on its own.
 */
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stand-in of the host (Minecraft): translations from each mod's assets/&lt;modid&gt;/lang/en_US.lang. */
public class StatCollector {

    private static final Map<String, String> TRANSLATIONS = new HashMap<String, String>();

    public static void loadLanguage(String domain) throws IOException {
        InputStream in = StatCollector.class.getClassLoader().getResourceAsStream("assets/" + domain + "/lang/en_US.lang");
        if (in == null) return;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) TRANSLATIONS.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /** The translation, or the key itself when there is none. */
    public static String func_74838_a(String key) {
        String t = TRANSLATIONS.get(key);
        return t == null ? key : t;
    }
}
