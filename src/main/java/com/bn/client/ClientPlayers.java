/*
 * Collects the names in the client's tab list into a fresh list. It skips empty entries and, when
 * asked, the local player by case-insensitive match.
 */
package com.bn.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiPlayerInfo;

public class ClientPlayers {

    /** Jugadores visibles en el tab list. */
    public static List<String> online(boolean excludeSelf) {
        List<String> names = new ArrayList<String>();
        // Any exception stops the scan and returns the names gathered so far; without a local
        // player the list is empty.
        try {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g == null) return names;
            String self = mc.field_71439_g.func_70005_c_();
            List<GuiPlayerInfo> info = mc.field_71439_g.field_71174_a.field_147303_b;
            for (int i = 0; i < info.size(); i++) {
                String name = info.get(i).field_78831_a;
                if (name == null || name.length() == 0) continue;
                if (excludeSelf && name.equalsIgnoreCase(self)) continue;
                names.add(name);
            }
        } catch (Throwable ignored) {
        }
        return names;
    }
}
