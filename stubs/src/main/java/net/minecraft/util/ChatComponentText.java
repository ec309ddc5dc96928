package net.minecraft.util;

/** Stand-in of the host (Minecraft): a plain-text chat message (formatting codes included). */
public class ChatComponentText implements IChatComponent {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
