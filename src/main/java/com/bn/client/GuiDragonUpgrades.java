/*
 * Screen for buying wish-count and wish-quality upgrades for one dragon: Porunga when the local
 * rank is Patriarch, Shenlong otherwise. It shows TP and, for each track, the level, the wish
 * count or item multiplier, and the next cost from SphereSummons and WishUpgrades. refresh runs on
 * init and every frame, and enables a buy button only when its cost is positive and affordable.
 * Clicks send just the track to the server and change nothing locally.
 */
package com.bn.client;

import JinRyuu.DragonBC.common.Gui.DBCGuiButtons01;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.network.BNNetwork;
import com.bn.network.MessageBuyDragonUpgrade;
import com.bn.rank.SphereSummons;
import com.bn.rank.WishUpgrades;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Deseos de Shenlong/Porunga: mejorar cantidad y calidad de deseos con TP. */
public class GuiDragonUpgrades extends GuiScreen {

    /**
     * Same background and panel size as GuiBlessedWarriors; guiLeft and guiTop centre it.
     */
    private static final ResourceLocation BG = new ResourceLocation("jinryuudragonbc:saa.png");
    private static final int XSIZE = 256;
    private static final int YSIZE = 160;
    private static final int BLACK = 0x000000;

    private static final int ID_BUY_COUNT = 1;
    private static final int ID_BUY_QUALITY = 2;
    private static final int ID_BACK = 3;
    private static final int ID_CLOSE = 4;

    private int guiLeft, guiTop;
    private DBCGuiButtons01 buyCount, buyQuality;

    @Override
    @SuppressWarnings("unchecked")
    public void func_73866_w_() {
        this.field_146292_n.clear();
        guiLeft = (this.field_146294_l - XSIZE) / 2;
        guiTop = (this.field_146295_m - YSIZE) / 2;

        buyCount = new DBCGuiButtons01(ID_BUY_COUNT, guiLeft + 166, guiTop + 52, 72, 20, "Mejorar");
        buyQuality = new DBCGuiButtons01(ID_BUY_QUALITY, guiLeft + 166, guiTop + 96, 72, 20, "Mejorar");
        this.field_146292_n.add(buyCount);
        this.field_146292_n.add(buyQuality);
        this.field_146292_n.add(new DBCGuiButtons01(ID_BACK, guiLeft + 18, guiTop + YSIZE - 28, 72, 20, "Volver"));
        this.field_146292_n.add(new DBCGuiButtons01(ID_CLOSE, guiLeft + XSIZE - 26, guiTop + 6, 20, 20, "X"));

        refresh();
    }

    /**
     * Patriarch reads the Porunga levels; any other rank, Kami and none included, reads the
     * Shenron levels.
     */
    private int countLevel() {
        return BNClientState.rank == BNClientState.RANK_PATRIARCH ? BNClientState.porungaCountLevel : BNClientState.shenronCountLevel;
    }

    private int qualityLevel() {
        return BNClientState.rank == BNClientState.RANK_PATRIARCH ? BNClientState.porungaQualityLevel : BNClientState.shenronQualityLevel;
    }

    /**
     * Uses the raw levels, not the clamped ones drawn on screen; a non-positive cost or too little
     * TP disables the button.
     */
    private void refresh() {
        int costCount = SphereSummons.upgradeCost(countLevel());
        int costQuality = SphereSummons.upgradeCost(qualityLevel());
        buyCount.field_146124_l = costCount > 0 && JRMCoreH.curTP >= costCount;
        buyQuality.field_146124_l = costQuality > 0 && JRMCoreH.curTP >= costQuality;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        this.func_146276_q_();
        GL11.glColor4f(1f, 1f, 1f, 1f);
        this.field_146297_k.func_110434_K().func_110577_a(BG);
        this.func_73729_b(guiLeft, guiTop, 0, 0, XSIZE, YSIZE);

        // Rank is read each frame rather than cached, so a rank change while the screen is open
        // switches the title and wish table.
        boolean patriarch = BNClientState.rank == BNClientState.RANK_PATRIARCH;
        // Displayed levels go through SphereSummons.clamp.
        int cl = SphereSummons.clamp(countLevel());
        int ql = SphereSummons.clamp(qualityLevel());
        int costCount = SphereSummons.upgradeCost(cl);
        int costQuality = SphereSummons.upgradeCost(ql);
        // Wish count follows the same rank choice: Porunga's table for Patriarch, Shenron's
        // otherwise.
        int wishes = patriarch ? WishUpgrades.porungaWishes(cl) : WishUpgrades.shenronWishes(cl);

        this.field_146289_q.func_78276_b("Mejorar a " + (patriarch ? "Porunga" : "Shenlong") + " (beneficia a todo el server)", guiLeft + 18, guiTop + 12, BLACK);
        this.field_146289_q.func_78276_b("TP: " + JRMCoreH.curTP, guiLeft + 18, guiTop + 28, BLACK);
        this.field_146289_q.func_78276_b("Cantidad de deseos — nivel " + cl + "/" + SphereSummons.MAX_LEVEL
                + " (" + wishes + " deseos)", guiLeft + 18, guiTop + 44, BLACK);
        // A negative cost stands for the top level and is shown as MÁXIMO instead of a price.
        this.field_146289_q.func_78276_b(costCount < 0 ? "MÁXIMO" : "Coste: " + costCount + " TP", guiLeft + 18, guiTop + 58, BLACK);
        this.field_146289_q.func_78276_b("Calidad de deseos — nivel " + ql + "/" + SphereSummons.MAX_LEVEL
                + " (ítems ×" + WishUpgrades.qualityMultiplier(ql) + ")", guiLeft + 18, guiTop + 88, BLACK);
        this.field_146289_q.func_78276_b(costQuality < 0 ? "MÁXIMO" : "Coste: " + costQuality + " TP", guiLeft + 18, guiTop + 102, BLACK);

        // Recomputed each frame so the buttons follow TP and level changes while the screen is
        // open.
        refresh();
        super.func_73863_a(mouseX, mouseY, partial);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Close returns to the game; back reopens the rank menu.
        if (button.field_146127_k == ID_CLOSE) {
            this.field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_BACK) {
            this.field_146297_k.func_147108_a(new GuiRankMenu());
        } else if (button.field_146127_k == ID_BUY_COUNT) {
            // Only the upgrade kind goes in the message. The dragon is not sent.
            BNNetwork.INSTANCE.sendToServer(new MessageBuyDragonUpgrade(MessageBuyDragonUpgrade.TRACK_COUNT));
        } else if (button.field_146127_k == ID_BUY_QUALITY) {
            BNNetwork.INSTANCE.sendToServer(new MessageBuyDragonUpgrade(MessageBuyDragonUpgrade.TRACK_QUALITY));
        }
    }

    /**
     * Returning false keeps the game from pausing while the screen is open.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }
}
