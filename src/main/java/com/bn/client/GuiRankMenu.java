/*
 * Shows the rank menu with three actions. Its labels and the screen behind the third button depend
 * on whether BNClientState.rank equals RANK_PATRIARCH; any other rank value gets the Guardian
 * variant. initGui lays out the buttons and drawScreen draws the title. actionPerformed either
 * sends the sphere summon request and closes the menu, or switches to another screen.
 */
package com.bn.client;

import JinRyuu.DragonBC.common.Gui.DBCGuiButtons01;

import com.bn.network.BNNetwork;
import com.bn.network.MessageSummonSpheres;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Menú principal de rango: invocar esferas, mejorar el dragón y una tercera
 * opción según el rango (Guerreros Benditos para el Patriarca, Vigilar la
 * Tierra para el Guardián).
 */
public class GuiRankMenu extends GuiScreen {

    private static final ResourceLocation BG = new ResourceLocation("jinryuudragonbc:saa.png");

    private static final int XSIZE = 256;
    private static final int YSIZE = 160;
    private static final int BLACK = 0;

    private static final int ID_SUMMON = 1;

    private static final int ID_DRAGON = 2;

    private static final int ID_SECOND = 3;

    private static final int ID_CLOSE = 4;

    private int guiLeft, guiTop;

    @Override
    public void func_73866_w_() {
        field_146292_n.clear();
        guiLeft = (field_146294_l - XSIZE) / 2;
        guiTop = (field_146295_m - YSIZE) / 2;
        // Rank is read once here, so button labels only change when initGui runs again.
        boolean patriarch = BNClientState.rank == BNClientState.RANK_PATRIARCH;

        field_146292_n.add(new DBCGuiButtons01(ID_SUMMON, guiLeft + 18, guiTop + 48, 220, 20,
                "Invocar esferas"));
        field_146292_n.add(new DBCGuiButtons01(ID_DRAGON, guiLeft + 18, guiTop + 78, 220, 20,
                patriarch ? "Mejorar Porunga" : "Mejorar Shenlong"));
        field_146292_n.add(new DBCGuiButtons01(ID_SECOND, guiLeft + 18, guiTop + 108, 220, 20,
                patriarch ? "Guerreros Benditos" : "Vigilar la Tierra"));
        field_146292_n.add(new DBCGuiButtons01(ID_CLOSE, guiLeft + XSIZE - 26, guiTop + 6, 20, 20,
                "X"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        func_146276_q_();
        GL11.glColor4f(1F, 1F, 1F, 1F);
        field_146297_k.func_110434_K().func_110577_a(BG);
        func_73729_b(guiLeft, guiTop, 0, 0, XSIZE, YSIZE);

        boolean patriarch = BNClientState.rank == BNClientState.RANK_PATRIARCH;
        field_146289_q.func_78276_b(
                patriarch ? "Gran Patriarca de los Namekianos" : "Guardián de la Tierra (Kami)",
                guiLeft + 18, guiTop + 14, BLACK);
        field_146289_q.func_78276_b("Poderes de tu rango:", guiLeft + 18, guiTop + 32, BLACK);

        super.func_73863_a(mouseX, mouseY, partial);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Rank is read again on each click, so the third button opens the screen that matches the
        // current rank.
        boolean patriarch = BNClientState.rank == BNClientState.RANK_PATRIARCH;
        if (button.field_146127_k == ID_CLOSE) {
            // Volver a la pantalla de juego.
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_SUMMON) {
            // The request is sent first, then the menu closes back to the game.
            BNNetwork.INSTANCE.sendToServer(new MessageSummonSpheres());
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_DRAGON) {
            // Both ranks open the same dragon upgrade screen.
            field_146297_k.func_147108_a(new GuiDragonUpgrades());
        } else if (button.field_146127_k == ID_SECOND) {
            field_146297_k.func_147108_a(patriarch ? new GuiBlessedWarriors() : new GuiKamiWatch());
        }
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps the game running while the menu is open.
        return false;
    }
}
