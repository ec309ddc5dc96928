package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Stand-in of the host (Minecraft client): a screen with its buttons; a click reaches the button under the mouse. */
public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    public int field_146294_l, field_146295_m;
    protected List field_146292_n = new ArrayList();
    public FontRenderer field_146289_q;

    /** Set up as the game does when the screen opens. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object b : field_146292_n) ((GuiButton) b).func_146112_a(field_146297_k, mouseX, mouseY);
    }

    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (Object o : field_146292_n.toArray()) {
            GuiButton b = (GuiButton) o;
            if (b.func_146116_c(field_146297_k, mouseX, mouseY)) func_146284_a(b);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_146276_q_() {
    }

    @SuppressWarnings("unchecked")
    public List<GuiButton> buttons() {
        return field_146292_n;
    }

    /** A left click on the middle of the button. */
    public void click(GuiButton b) {
        func_73864_a(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2, 0);
    }
}
