/*
 * Shows a screen where the player can learn the healing skill from the Guru if they already have
 * the regeneration skill and enough TP. initGui centres a 256x160 panel, builds the learn and
 * close buttons, and calls refresh. refresh works out the learn button's label and enabled state
 * from client-side skill data. drawScreen calls refresh again on every frame, so the button
 * follows changes in TP and skill level. Pressing learn only sends a request to the server; the
 * new skill level is read back from JRMCoreH on later frames.
 */
package com.bn.client;

import JinRyuu.DragonBC.common.Gui.DBCGuiButtons01;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.network.BNNetwork;
import com.bn.network.MessageGuruLearn;
import com.bn.skill.BNSkills;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * GUI del Gran Patriarca / Gurú para aprender la habilidad de curación.
 *
 * <p>El Gurú enseña {@link BNSkills#HEAL_INDEX} solo a quienes ya poseen
 * {@link BNSkills#REGEN_INDEX} y tienen TP suficientes. El botón de aprender
 * envía {@link MessageGuruLearn} al servidor; con shift+clic en el Gurú se abre
 * su menú normal.</p>
 */
public class GuiGuruHealing extends GuiScreen {

    private static final ResourceLocation BG = new ResourceLocation("jinryuudragonbc:saa.png");

    /**
     * Panel size in pixels. It is also the region copied from the top-left corner of BG.
     */
    private static final int XSIZE = 256;
    private static final int YSIZE = 160;
    private static final int BLACK = 0;

    private static final int ID_LEARN = 1;
    private static final int ID_CLOSE = 2;

    private DBCGuiButtons01 learnBtn;
    private int guiLeft, guiTop;

    @Override
    public void func_73866_w_() {
        field_146292_n.clear();
        // Centres the panel, e.g. a screen width of 480 gives guiLeft = (480 - 256) / 2 = 112.
        guiLeft = (field_146294_l - XSIZE) / 2;
        guiTop = (field_146295_m - YSIZE) / 2;

        // Kept in a field because refresh rewrites its label and enabled flag. It must exist
        // before refresh runs.
        learnBtn = new DBCGuiButtons01(ID_LEARN, guiLeft + 18, guiTop + 78, 140, 20, "Aprender");
        field_146292_n.add(learnBtn);
        field_146292_n.add(new DBCGuiButtons01(ID_CLOSE, guiLeft + XSIZE - 26, guiTop + 6, 20, 20, "X"));

        // Sets the button state before the first frame is drawn.
        refresh();
    }

    private int level() {
        // A negative index reads as level 0. The cap does not affect the "> 0" checks.
        int healLvl = BNSkills.HEAL_INDEX < 0 ? 0 : JRMCoreH.SklLvl(BNSkills.HEAL_INDEX);
        return Math.min(healLvl, BNSkills.HEAL_MAX_LEVEL);
    }

    private int learnCost() {
        // -1 si la habilidad de curación no está registrada.
        return BNSkills.HEAL_INDEX < 0 ? -1
                : JRMCoreH.getDBCSkillTPCost(BNSkills.HEAL_INDEX, 0);
    }

    /**
     * The learn button is enabled only when four things hold: healing is not learned yet,
     * regeneration is registered with a level above zero, the heal cost is known, and curTP is at
     * least the cost. E.g. with a cost of 500, 499 TP leaves it disabled and 500 enables it.
     */
    private void refresh() {
        int cost = learnCost();
        // The index check comes first, so SklLvl is never called with a negative index.
        boolean hasRegen = BNSkills.REGEN_INDEX >= 0
                && JRMCoreH.SklLvl(BNSkills.REGEN_INDEX) > 0;
        boolean learned = level() > 0;

        // The label switches to "Aprendida" as soon as the healing level is above zero.
        learnBtn.field_146126_j = learned ? "Aprendida" : "Aprender";
        learnBtn.field_146124_l = !learned && hasRegen && cost != -1
                && JRMCoreH.curTP >= cost;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        func_146276_q_();
        GL11.glColor4f(1F, 1F, 1F, 1F);
        field_146297_k.func_110434_K().func_110577_a(BG);
        func_73729_b(guiLeft, guiTop, 0, 0, XSIZE, YSIZE);

        boolean learned = level() > 0;
        field_146289_q.func_78276_b("Gran Patriarca Gurú", guiLeft + 18, guiTop + 12, BLACK);
        field_146289_q.func_78276_b("Percibo un gran don dormido en ti, joven", guiLeft + 18,
                guiTop + 28, BLACK);
        field_146289_q.func_78276_b("Namekiano.", guiLeft + 18, guiTop + 40, BLACK);
        field_146289_q.func_78276_b("TP: " + JRMCoreH.curTP, guiLeft + 18, guiTop + 58, BLACK);
        String costStr = learned ? "Mejórala en tu pestaña de habilidades"
                : "Coste: " + learnCost() + " TP";
        field_146289_q.func_78276_b(costStr, guiLeft + 18, guiTop + 104, BLACK);
        field_146289_q.func_78276_b("(shift+click en Gurú = su menú normal)", guiLeft + 18,
                guiTop + YSIZE - 20, 0x555555);
        // Runs before super, which draws the buttons, so they show this frame's state.
        refresh();
        super.func_73863_a(mouseX, mouseY, partial);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == ID_CLOSE) {
            // Setting no screen closes the GUI and returns to the game.
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_LEARN) {
            // The message carries no fields, and no client state changes here.
            BNNetwork.INSTANCE.sendToServer(new MessageGuruLearn());
        }
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
