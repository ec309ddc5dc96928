/*
 * Gives Namekian ki users extra body regeneration on top of JRMCore's own, every
 * regenIntervalTicks, on the server. It copies JRMCore's gates (health regen on, food above zero,
 * base state, no recent damage, full body skipped) and its base regen amount. It then adds that
 * amount times (regenMultiplier - 1), capped at the maximum.
 */
package com.bn.handler;

import JinRyuu.JRMCore.JRMCoreConfig;
import JinRyuu.JRMCore.JRMCoreH;
import JinRyuu.JRMCore.server.JGPlayerMP;

import com.bn.BNConfig;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;

public class NamekRegenHandler {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != Side.SERVER) return;

        // A multiplier of 1 or less would add nothing, so the handler skips.
        if (!BNConfig.regenEnabled || BNConfig.regenMultiplier <= 1.0f) return;
        if (!JRMCoreConfig.hregen) return;          // JRMCORE: regeneracion de salud activada
        EntityPlayer player = event.player;
        if (player.field_70173_aa % BNConfig.regenIntervalTicks != 0) return;

        byte race = JRMCoreH.getByte(player, "jrmcRace");
        if (!JRMCoreH.isRaceNamekian(race)) return;                 // solo namekianos
        byte pwr = JRMCoreH.getByte(player, "jrmcPwrtyp");
        if (pwr != 1) return;                                       // solo usuarios de ki
        if (player.func_71024_bL().func_75116_a() <= 0) return;     // sin comida -> sin regen
        byte s1 = JRMCoreH.getByte(player, "jrmcState");
        byte s2 = JRMCoreH.getByte(player, "jrmcState2");
        if (s1 != 0 || s2 != 0) return;                             // solo en estado base
        int now = (int) (System.currentTimeMillis() / 1000L);
        // Both values are whole seconds, so regen resumes only once the current second is past the
        // stored one.
        if (now <= JRMCoreH.getInt(player, "jrmcAttackTimer")) return; // acaba de recibir daño: sin regen
        if (JRMCoreH.getInt(player, "jrmcEf8slc") > 0) return;

        JGPlayerMP jg = new JGPlayerMP(player);
        jg.connectBaseNBT();
        byte clss = JRMCoreH.getByte(player, "jrmcClass");
        int[] stats = jg.getAttributes();
        int maxBody = jg.getHealthMax(race, clss, pwr, stats);
        int body = JRMCoreH.getInt(player, "jrmcBdy");
        if (body < 0 || body >= maxBody) return;                    // ya curado = nada que hacer

        // Regeneracion base de JRMCore, reducida segun el release
        double add = JRMCoreH.regenRate(pwr, maxBody, jg.getHealthRegen(race, clss, pwr)) * (JRMCoreConfig.hRgnRt * 0.5);
        byte rel = JRMCoreH.getByte(player, "jrmcRelease");
        // Release 0-4 keeps the full amount, 5-9 halves it, 10-14 quarters it and 15 or more
        // zeroes it; the floor below then raises any result to at least 1.
        add *= rel < 5 ? 1.0 : rel < 10 ? 0.5 : rel < 15 ? 0.25 : 0.0;
        if (add < 1.0) add = 1.0;
        int medi = JRMCoreH.SklLvl(7, player);                      // 7 = meditacion
        // Meditation adds rate * level * 0.1 of the amount, e.g. rate 1 at level 5 adds 50
        // percent.
        if (JRMCoreConfig.SklMedCat != 0 && medi > 0) add += (JRMCoreConfig.SklMedRate * (medi * 0.1F)) * add;

        // Only the share above 1 is added, e.g. multiplier 1.5 on an amount of 10 gives 5, floored
        // to 1.
        int extra = (int) (add * (BNConfig.regenMultiplier - 1.0f));
        if (extra < 1) extra = 1;
        int newBody = body + extra;
        JRMCoreH.setInt(newBody > maxBody ? maxBody : newBody, player, "jrmcBdy");
    }
}
