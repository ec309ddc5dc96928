package com.bn.item;

import JinRyuu.JRMCore.JRMCoreH;

import com.bn.rank.BNRanks;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Manuscrito del Patriarca.
 *
 * EFECTO: quien lo LEE puede ser nombrado KAMI. Es PERSISTENTE (bnkManuscrito):
 * tras leerlo se conserva.
 *
 * SOLO las razas NO-namekianas lo necesitan: a un namekiano se le avisa y
 * NO se consume el ítem.
 *
 * API JRMCore usada:
 *  - isRaceNamekian(race) · getByte(player, "jrmcRace") · getInt/setInt(player, "bnkManuscrito").
 */
public class ItemManuscript extends Item {

    public ItemManuscript() {
        this.func_77655_b("bnkManuscript");
        this.func_111206_d("minecraft:paper");    // icono de papel (sin textura propia)
        // Stacks up to 16; each successful read uses one from the stack.
        this.func_77625_d(16);                    // apilable
        this.func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // Only the server changes state; on the client the stack is returned unchanged.
        if (world.field_72995_K) return stack;                       // acción solo en servidor

        // NAMEKIANOS: ya pueden ser Kami; no necesitan el manuscrito.
        // Se avisa y NO se consume.
        if (JRMCoreH.isRaceNamekian(JRMCoreH.getByte(player, "jrmcRace"))) {
            player.func_145747_a(new ChatComponentText("§7Tu naturaleza namekiana ya te permite ser Kami: no necesitas el Manuscrito."));
            return stack;
        }

        // Only the value 1 means "already studied"; any other stored value lets the player study
        // it and spend one item.
        int estudiado = JRMCoreH.getInt(player, BNRanks.NBT_MANUSCRIPT);
        if (estudiado == 1) {
            player.func_145747_a(new ChatComponentText("§7Ya has estudiado el Manuscrito del Patriarca."));
            return stack;
        }

        // Aprende la técnica (permanente).
        JRMCoreH.setInt(1, player, BNRanks.NBT_MANUSCRIPT);

        // Se consume el ítem (1 uso).
        stack.field_77994_a--;

        // Reached only after the flag is set and the stack shrunk; the Namekian and
        // already-studied paths never consume the item.
        player.func_145747_a(new ChatComponentText("§2Has estudiado el §aManuscrito del Patriarca§2: ahora puedes ser nombrado Kami."));
        return stack;
    }
}
