/*
 * Lists online players three per page so the Guardian can pick one to watch, and shows the
 * detection upgrade level with a buy button. initGui fetches the player list from
 * ClientPlayers.online(true), lays out the upgrade, row and paging buttons, then calls refresh.
 * refresh clamps the page and sets the state of the upgrade and row buttons; drawScreen calls it
 * every frame and draws names beside the rows. Presses move the page or send upgrade and watch
 * messages. The list is only fetched again when initGui runs again.
 */
package com.bn.client;

import JinRyuu.DragonBC.common.Gui.DBCGuiButtons01;
import JinRyuu.JRMCore.JRMCoreH;

import com.bn.network.BNNetwork;
import com.bn.network.MessageBuyRankUpgrade;
import com.bn.network.MessageWatchPlayer;
import com.bn.rank.RankUpgrades;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Pantalla "Vigilar la Tierra" del Guardián: el estado de mejora de detección y
 * una lista paginada de jugadores de 3 filas. Pulsar una fila envía
 * {@link MessageWatchPlayer} al servidor.
 */
public class GuiKamiWatch extends GuiScreen {

    private static final ResourceLocation BG = new ResourceLocation("jinryuudragonbc:saa.png");

    private static final int XSIZE = 256;
    private static final int YSIZE = 160;
    private static final int BLACK = 0;
    private static final int ROWS = 3;

    private static final int ID_UP_DETECT = 1, ID_PREV = 2, ID_NEXT = 3, ID_BACK = 4, ID_CLOSE = 5;
    /**
     * The row buttons take ids 100, 101 and 102, so actionPerformed gets the row index as id minus
     * ID_ROW.
     */
    private static final int ID_ROW = 100; // 100..102

    private int guiLeft, guiTop;
    /**
     * Zero-based. initGui does not reset it, so refresh clamps it against a reloaded list.
     */
    private int page = 0;
    private List<String> players;

    private DBCGuiButtons01 upDetect;
    /**
     * The same three buttons serve every page; only their visibility and enabled flags change.
     */
    private final DBCGuiButtons01[] rowButtons = new DBCGuiButtons01[ROWS];

    @Override
    public void func_73866_w_() {
        field_146292_n.clear();
        guiLeft = (field_146294_l - XSIZE) / 2;
        guiTop = (field_146295_m - YSIZE) / 2;
        players = ClientPlayers.online(true);

        upDetect = new DBCGuiButtons01(ID_UP_DETECT, guiLeft + 180, guiTop + 26, 62, 16, "Mejorar");
        field_146292_n.add(upDetect);

        for (int i = 0; i < ROWS; i++) {
            rowButtons[i] = new DBCGuiButtons01(ID_ROW + i, guiLeft + 150, guiTop + 68 + i * 18, 88,
                    16, "Vigilar");
            field_146292_n.add(rowButtons[i]);
        }

        field_146292_n.add(new DBCGuiButtons01(ID_PREV, guiLeft + 18, guiTop + YSIZE - 26, 34, 20, "<"));
        field_146292_n.add(new DBCGuiButtons01(ID_NEXT, guiLeft + 56, guiTop + YSIZE - 26, 34, 20, ">"));
        field_146292_n.add(new DBCGuiButtons01(ID_BACK, guiLeft + 96, guiTop + YSIZE - 26, 60, 20, "Volver"));
        field_146292_n.add(new DBCGuiButtons01(ID_CLOSE, guiLeft + XSIZE - 26, guiTop + 6, 20, 20, "X"));
        refresh();
    }

    /**
     * Gives the last zero-based page as (n - 1) / 3: 3 players give 0, 4 give 1, 7 give 2. A null
     * or empty list gives 0, so "1/1" is still shown.
     */
    private int maxPage() {
        int n = players == null ? 0 : players.size();
        return n == 0 ? 0 : (n - 1) / ROWS;
    }

    private void refresh() {
        // Pulls the page back if a reloaded list is shorter than before, e.g. page 2 with only 4
        // players becomes page 1.
        if (page > maxPage()) page = maxPage();
        // Mejora de detección: solo activa si hay coste y TP suficientes.
        int d = RankUpgrades.detectCost(BNClientState.kamiDetectLevel);
        // drawScreen shows a negative cost as MÁX. Any cost that is not above zero leaves the
        // button disabled.
        upDetect.field_146124_l = d > 0 && JRMCoreH.curTP >= d;

        for (int i = 0; i < ROWS; i++) {
            // Example: page 1, row 2 gives 1 * 3 + 2 = 5, the sixth player.
            int idx = page * ROWS + i;
            boolean has = players != null && idx < players.size();
            // Rows past the end of the list are hidden and disabled, e.g. 4 players on page 1
            // leave only the first row visible.
            rowButtons[i].field_146125_m = has;
            rowButtons[i].field_146124_l = has;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        func_146276_q_();
        GL11.glColor4f(1F, 1F, 1F, 1F);
        field_146297_k.func_110434_K().func_110577_a(BG);
        func_73729_b(guiLeft, guiTop, 0, 0, XSIZE, YSIZE);

        int lvl = BNClientState.kamiDetectLevel;
        // The displayed percentage drops 10 per level, e.g. level 3 shows 70%.
        int base = 100 - 10 * lvl;
        int dc = RankUpgrades.detectCost(lvl);

        field_146289_q.func_78276_b("Vigilar la Tierra", guiLeft + 10, guiTop + 8, BLACK);
        field_146289_q.func_78276_b("TP: " + JRMCoreH.curTP, guiLeft + 150, guiTop + 8, BLACK);
        field_146289_q.func_78276_b(
                "Detección " + lvl + "/" + RankUpgrades.MAX_DETECT + " (ki ≥ " + base + "%)  " + (dc < 0 ? "MÁX" : dc + " TP"),
                guiLeft + 10, guiTop + 28, BLACK);

        field_146289_q.func_78276_b("Jugadores:", guiLeft + 10, guiTop + 56, BLACK);
        // Runs before names are drawn and before super draws the buttons, so rows and labels agree
        // on the clamped page.
        refresh();
        for (int i = 0; i < ROWS; i++) {
            int idx = page * ROWS + i;
            if (players != null && idx < players.size())
                field_146289_q.func_78276_b(players.get(idx), guiLeft + 12, guiTop + 72 + i * 18,
                        BLACK);
        }
        // Drawn at the first row's position, where no name or button appears when the list is
        // empty.
        if (players == null || players.isEmpty())
            field_146289_q.func_78276_b("§7(no hay otros jugadores)", guiLeft + 12, guiTop + 72,
                    BLACK);

        // The page is shown one-based, e.g. page index 1 of maxPage 2 reads "2/3".
        field_146289_q.func_78276_b((page + 1) + "/" + (maxPage() + 1), guiLeft + 160,
                guiTop + YSIZE - 20, BLACK);
        super.func_73863_a(mouseX, mouseY, partial);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == ID_CLOSE) {
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == ID_BACK) {
            field_146297_k.func_147108_a(new GuiRankMenu());
        } else if (button.field_146127_k == ID_UP_DETECT) {
            BNNetwork.INSTANCE.sendToServer(new MessageBuyRankUpgrade(MessageBuyRankUpgrade.DETECT));
        } else if (button.field_146127_k == ID_PREV) {
            // Both paging buttons stay enabled; these bounds checks keep page within 0..maxPage.
            if (page > 0) page--;
        } else if (button.field_146127_k == ID_NEXT) {
            if (page < maxPage()) page++;
        } else if (button.field_146127_k >= ID_ROW && button.field_146127_k < ID_ROW + ROWS) {
            // The player index is worked out again at click time and checked against the list
            // before sending the name.
            int idx = page * ROWS + (button.field_146127_k - ID_ROW);
            if (players != null && idx < players.size())
                BNNetwork.INSTANCE.sendToServer(new MessageWatchPlayer(players.get(idx)));
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
