/*
 * Screen for managing blessed players. It shows slot use and the power multiplier with their next
 * upgrade costs, and pages through other online players three at a time, with one bless or remove
 * button each. initGui snapshots the player list and builds the buttons. refresh runs on init and
 * on every frame, and sets the page bounds and which buttons are enabled from TP, BNClientState
 * levels and BNHooks.BLESSED. Clicks only send packets to the server, so the screen changes only
 * when those shared values change.
 */
package com.bn.client;

import JinRyuu.DragonBC.common.Gui.DBCGuiButtons01;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.asm.BNHooks;
import com.bn.network.BNNetwork;
import com.bn.network.MessageBlessAction;
import com.bn.network.MessageBuyRankUpgrade;
import com.bn.rank.RankUpgrades;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Guerreros Benditos: pantalla propia. */
public class GuiBlessedWarriors extends GuiScreen {

    private static final ResourceLocation BG = new ResourceLocation("jinryuudragonbc:saa.png");
    private static final int XSIZE = 256;
    private static final int YSIZE = 160;
    private static final int BLACK = 0x000000;
    private static final int ROWS = 3;

    private static final int ID_UP_SLOTS = 1;
    private static final int ID_UP_BUFF = 2;
    private static final int ID_PREV = 3;
    private static final int ID_NEXT = 4;
    private static final int ID_BACK = 5;
    private static final int ID_CLOSE = 6;
    /**
     * Row buttons take ids 100 to 102; the click handler maps id minus ID_ROW back to a row.
     */
    private static final int ID_ROW = 100;

    private int guiLeft, guiTop;
    private int page = 0;
    /**
     * Taken once in initGui, so players joining or leaving show up only after the screen is
     * rebuilt.
     */
    private List<String> players;

    private DBCGuiButtons01 upSlots, upBuff;
    private final DBCGuiButtons01[] rowButtons = new DBCGuiButtons01[ROWS];

    @Override
    @SuppressWarnings("unchecked")
    public void func_73866_w_() {
        this.field_146292_n.clear();
        guiLeft = (this.field_146294_l - XSIZE) / 2;
        guiTop = (this.field_146295_m - YSIZE) / 2;
        // Passing true leaves the local player out of the list.
        players = ClientPlayers.online(true);

        upSlots = new DBCGuiButtons01(ID_UP_SLOTS, guiLeft + 180, guiTop + 20, 62, 16, "Mejorar");
        upBuff = new DBCGuiButtons01(ID_UP_BUFF, guiLeft + 180, guiTop + 38, 62, 16, "Mejorar");
        this.field_146292_n.add(upSlots);
        this.field_146292_n.add(upBuff);

        for (int i = 0; i < ROWS; i++) {
            rowButtons[i] = new DBCGuiButtons01(ID_ROW + i, guiLeft + 150, guiTop + 68 + i * 18, 88, 16, "");
            this.field_146292_n.add(rowButtons[i]);
        }

        this.field_146292_n.add(new DBCGuiButtons01(ID_PREV, guiLeft + 18, guiTop + YSIZE - 26, 34, 20, "<"));
        this.field_146292_n.add(new DBCGuiButtons01(ID_NEXT, guiLeft + 56, guiTop + YSIZE - 26, 34, 20, ">"));
        this.field_146292_n.add(new DBCGuiButtons01(ID_BACK, guiLeft + 96, guiTop + YSIZE - 26, 60, 20, "Volver"));
        this.field_146292_n.add(new DBCGuiButtons01(ID_CLOSE, guiLeft + XSIZE - 26, guiTop + 6, 20, 20, "X"));

        refresh();
    }

    /**
     * Last zero-based page: 7 players give (7 - 1) / 3 = 2, so pages 0 to 2; an empty list still
     * has page 0.
     */
    private int maxPage() {
        int n = players == null ? 0 : players.size();
        return n == 0 ? 0 : (n - 1) / ROWS;
    }

    /**
     * Case-insensitive scan of the BLESSED keys, so a name differing only in case still counts as
     * blessed.
     */
    private static boolean isBlessed(String name) {
        for (String key : BNHooks.BLESSED.keySet()) {
            if (key.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private void refresh() {
        // Pulls page back when the list has fewer pages than the current index.
        if (page > maxPage()) page = maxPage();
        int slotsCost = RankUpgrades.blessSlotsCost(BNClientState.blessMaxLevel);
        int buffCost = RankUpgrades.blessBuffCost(BNClientState.blessBuffLevel);
        // Enabled only for a positive cost that the current TP covers; a negative cost is drawn as
        // MÁX.
        upSlots.field_146124_l = slotsCost > 0 && JRMCoreH.curTP >= slotsCost;
        upBuff.field_146124_l = buffCost > 0 && JRMCoreH.curTP >= buffCost;

        int used = BNHooks.BLESSED.size();
        int max = BNClientState.blessMaxLevel;
        for (int i = 0; i < ROWS; i++) {
            int idx = page * ROWS + i;
            if (players != null && idx < players.size()) {
                String name = players.get(idx);
                boolean blessed = isBlessed(name);
                rowButtons[i].field_146125_m = true;
                rowButtons[i].field_146126_j = blessed ? "Quitar" : "Bendecir";
                // Removing is always allowed, but blessing only while slots remain: with 2 of 2
                // used, unblessed rows are disabled while blessed ones can still be removed.
                rowButtons[i].field_146124_l = blessed || used < max;
            } else {
                // Rows past the end of the list are hidden and disabled so they cannot be clicked.
                rowButtons[i].field_146125_m = false;
                rowButtons[i].field_146124_l = false;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        this.func_146276_q_();
        GL11.glColor4f(1f, 1f, 1f, 1f);
        this.field_146297_k.func_110434_K().func_110577_a(BG);
        this.func_73729_b(guiLeft, guiTop, 0, 0, XSIZE, YSIZE);

        int used = BNHooks.BLESSED.size();
        int max = BNClientState.blessMaxLevel;
        // The shown multiplier is 1 + 0.1 per buff level, so level 2 reads ×1.2.
        float mult = 1.0f + 0.1f * BNClientState.blessBuffLevel;
        int slotsCost = RankUpgrades.blessSlotsCost(BNClientState.blessMaxLevel);
        int buffCost = RankUpgrades.blessBuffCost(BNClientState.blessBuffLevel);

        this.field_146289_q.func_78276_b("Guerreros Benditos", guiLeft + 10, guiTop + 8, BLACK);
        this.field_146289_q.func_78276_b("TP: " + JRMCoreH.curTP, guiLeft + 150, guiTop + 8, BLACK);
        this.field_146289_q.func_78276_b("Slots: " + used + "/" + max + "   " + (slotsCost < 0 ? "MÁX" : slotsCost + " TP"), guiLeft + 10, guiTop + 24, BLACK);
        this.field_146289_q.func_78276_b("Poder: ×" + mult + "   " + (buffCost < 0 ? "MÁX" : buffCost + " TP"), guiLeft + 10, guiTop + 42, BLACK);
        this.field_146289_q.func_78276_b("Jugadores:", guiLeft + 10, guiTop + 58, BLACK);

        // Runs every frame so enabled states follow TP and BLESSED changes while the screen stays
        // open.
        refresh();
        for (int i = 0; i < ROWS; i++) {
            int idx = page * ROWS + i;
            if (players != null && idx < players.size()) {
                String name = players.get(idx);
                int color = isBlessed(name) ? 0x117711 : BLACK;
                this.field_146289_q.func_78276_b(name, guiLeft + 12, guiTop + 72 + i * 18, color);
            }
        }
        if (players == null || players.isEmpty()) {
            this.field_146289_q.func_78276_b("§7(no hay otros jugadores)", guiLeft + 12, guiTop + 72, BLACK);
        }
        // The page indicator is one-based: page 0 with maxPage 2 shows 1/3.
        this.field_146289_q.func_78276_b((page + 1) + "/" + (maxPage() + 1), guiLeft + 160, guiTop + YSIZE - 20, BLACK);

        super.func_73863_a(mouseX, mouseY, partial);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == ID_CLOSE) {
            this.field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_BACK) {
            this.field_146297_k.func_147108_a(new GuiRankMenu());
        } else if (button.field_146127_k == ID_UP_SLOTS) {
            BNNetwork.INSTANCE.sendToServer(new MessageBuyRankUpgrade(MessageBuyRankUpgrade.BLESS_SLOTS));
        } else if (button.field_146127_k == ID_UP_BUFF) {
            BNNetwork.INSTANCE.sendToServer(new MessageBuyRankUpgrade(MessageBuyRankUpgrade.BLESS_BUFF));
        } else if (button.field_146127_k == ID_PREV) {
            if (page > 0) page--;
        } else if (button.field_146127_k == ID_NEXT) {
            if (page < maxPage()) page++;
        } else if (button.field_146127_k >= ID_ROW && button.field_146127_k < ID_ROW + ROWS) {
            // Row to list index: on page 1, button 101 is player 4.
            int idx = page * ROWS + (button.field_146127_k - ID_ROW);
            if (players != null && idx < players.size()) {
                String name = players.get(idx);
                // Sends the opposite of the current state: bless an unblessed player, remove a
                // blessed one.
                BNNetwork.INSTANCE.sendToServer(new MessageBlessAction(name, !isBlessed(name)));
            }
        }
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }
}
