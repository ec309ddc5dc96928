/*
 * Runs a held regeneration technique each server tick for Namekian ki users, paid for in ki and
 * stamina. While held, the player heals the nearest ki-type ally, or lowers that ally's KO
 * counter, once a warm-up has passed; if that does nothing, the player heals themself. HELD says
 * who has the technique on and HEALING keeps the per-player target state; setHeld, logout and
 * cancel keep the two maps in step. Any failed check or thrown error clears both maps for the
 * player, so setHeld(name, true) is needed again.
 */
package com.bn.handler;

import JinRyuu.JRMCore.JRMCoreH;
import JinRyuu.JRMCore.server.JGPlayerMP;

import com.bn.BNConfig;
import com.bn.BetterNamekians;
import com.bn.skill.BNSkills;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;

public class NamekAbilityHandler {

    /** Multiplicador del rango al CONSERVAR al objetivo (histeresis). */
    private static final float KEEP_RANGE_MULT = 1.5F;

    /** Ticks de tolerancia para perder de vista al objetivo sin perder la tecnica. */
    private static final int GRACE_TICKS = 10;

    /** Jugadores con la tecnica de regeneracion encendida. */
    private static final Map<String, Boolean> HELD = new ConcurrentHashMap<>();

    /** Estado de curacion por jugador. */
    private static final Map<String, HealState> HEALING = new ConcurrentHashMap<>();

    /**
     * Bound to one target name; switching targets builds a fresh state, so warm-up and KO progress
     * restart from zero.
     */
    private static class HealState {
        final String target;
        int warmupTicks;
        int graceTicks;
        double koSecondsAccumulated;
        HealState(String target) { this.target = target; }
    }

    /**
     * Turning the technique off also drops healing state, so the next activation starts the
     * warm-up again.
     */
    public static void setHeld(String playerName, boolean held) {
        if (held) {
            HELD.put(playerName, Boolean.TRUE);
        } else {
            HELD.remove(playerName);
            HEALING.remove(playerName);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        String name = event.player.func_70005_c_();
        HELD.remove(name);
        HEALING.remove(name);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.side != Side.SERVER) return;

        EntityPlayer player = event.player;
        String name = player.func_70005_c_();
        if (!HELD.containsKey(name)) return;

        try {
            // A throw clears the player's state instead of retrying on every later tick.
            tick(player, name);
        } catch (Throwable t) {
            cancel(name);
            BetterNamekians.LOG.error("Error en la tecnica de regeneracion de " + name, t);
        }
    }

    private void tick(EntityPlayer player, String name) {
        if (!BNConfig.abilityEnabled) { cancel(name); return; }

        byte race = JRMCoreH.getByte(player, "jrmcRace");
        byte pwr = JRMCoreH.getByte(player, "jrmcPwrtyp");
        // Only Namekians whose power type is 1 (ki) may keep the technique on.
        if (!JRMCoreH.isRaceNamekian(race) || pwr != 1) { cancel(name); return; }

        int regLevel = BNSkills.regenLevel(player);
        if (regLevel <= 0) { cancel(name); return; }
        if (player.field_70128_L) { cancel(name); return; }
        if (JRMCoreH.getInt(player, "jrmcHar4va") > 0) { cancel(name); return; } // en KO

        JGPlayerMP jg = new JGPlayerMP(player);
        jg.connectBaseNBT();
        int[] stats = jg.getAttributes();

        byte clss = JRMCoreH.getByte(player, "jrmcClass");
        int maxEnergy = jg.getEnergyMax(race, clss, pwr, stats, JRMCoreH.SklLvl_KiBs(player, pwr));
        int maxStamina = jg.getStaminaMax(race, clss, pwr, stats);

        int ki = JRMCoreH.getInt(player, "jrmcEnrgy");
        int stam = JRMCoreH.getInt(player, "jrmcStamina");

        // The cost is a percent of the maximum, with a floor of 1 per tick, e.g. 5000 max energy
        // at 0.5 percent costs 25.
        int kiCost = Math.max(1, (int) (maxEnergy * (BNConfig.abilityKiCostPercentPerTick / 100.0F)));
        int staminaCost = Math.max(1, (int) (maxStamina * (BNConfig.abilityStaminaCostPercentPerTick / 100.0F)));

        boolean creative = JRMCoreH.isInCreativeMode(player);
        // Creative players skip this check and the deduction at the end.
        if (!creative && (ki < kiCost || stam < staminaCost)) { cancel(name); return; }

        // Curacion al aliado mas cercano
        int healLevel = BNSkills.healLevel(player);
        EntityPlayer target = null;
        boolean healing = false;

        if (healLevel > 0) {
            float range = BNConfig.healOthersRange;
            HealState healState = HEALING.get(name);

            // Histeresis: el objetivo actual solo cae si se sale del rango * 1.5
            EntityPlayer currentTarget = null;
            // The current target is kept until it passes range times 1.5, e.g. range 8 keeps it
            // out to 12. Unlike a new pick, it is not checked for power type.
            if (healState != null) {
                EntityPlayer cur = player.field_70170_p.func_72924_a(healState.target);
                if (cur != null && cur != player && !cur.field_70128_L
                        && player.func_70032_d(cur) <= range * KEEP_RANGE_MULT) {
                    currentTarget = cur;
                }
            }
            EntityPlayer nearest = findNearestPlayer(player, range);
            if (currentTarget == null) {
                target = nearest;
            } else if (nearest != null && nearest != currentTarget
                    && player.func_70032_d(nearest) < player.func_70032_d(currentTarget)) {
                target = nearest;
            } else {
                target = currentTarget;
            }

            if (target == null) {
                // With no target, the state survives 10 ticks and is dropped on the 11th. Warm-up
                // is not reset meanwhile, so a target that returns in time heals at once.
                if (healState != null && ++healState.graceTicks > GRACE_TICKS) HEALING.remove(name);
            } else {
                if (healState == null || !healState.target.equals(target.func_70005_c_())) {
                    healState = new HealState(target.func_70005_c_());
                    HEALING.put(name, healState);
                }
                healState.graceTicks = 0;
                healState.warmupTicks++;
                // The warm-up is in seconds times 20 ticks, e.g. 2.0 seconds means healing starts
                // on the 40th tick with the same target.
                healing = healState.warmupTicks >= (int) (BNConfig.healOthersWarmupSeconds * 20.0F);
            }
        }

        boolean acted = false;

        if (healing && target != null) {
            int targetKo = JRMCoreH.getInt(target, "jrmcHar4va");
            if (targetKo > 0) {
                // Sacar de KO: cada 5 unidades acumuladas reducen el contador de KO en uno
                HealState healState = HEALING.get(name);
                // Escala con (healLevel/10) a lo largo de healOthersKoRatioSeconds
                double rate = (healLevel / 10.0) / (BNConfig.healOthersKoRatioSeconds * 20.0);
                healState.koSecondsAccumulated += rate;
                while (healState.koSecondsAccumulated >= 5.0 && targetKo > 0) {
                    targetKo--;
                    healState.koSecondsAccumulated -= 5.0;
                }
                JRMCoreH.setInt(targetKo, target, "jrmcHar4va");
                acted = true;
            } else if (!target.field_70128_L) {
                // Cura al aliado: fraccion del body max escalada por healLevel/10
                JGPlayerMP tjg = new JGPlayerMP(target);
                tjg.connectBaseNBT();
                byte tRace = JRMCoreH.getByte(target, "jrmcRace");
                byte tClass = JRMCoreH.getByte(target, "jrmcClass");
                byte tPwr = JRMCoreH.getByte(target, "jrmcPwrtyp");
                if (tPwr == 1) { // solo objetivos de tipo ki (misma regla que el aporte propio)
                    int tMaxBdy = tjg.getHealthMax(tRace, tClass, tPwr, tjg.getAttributes());
                    int tBdy = JRMCoreH.getInt(target, "jrmcBdy");
                    if (tBdy >= 0 && tBdy < tMaxBdy) {
                        // Heals (max / (seconds * 20)) * level/10 per tick, e.g. max 1000, 10
                        // seconds, level 5 gives 5 * 0.5 = 2, then capped at max.
                        int heal = Math.max(1,
                                (int) ((tMaxBdy / (BNConfig.abilityHealSeconds * 20.0F)) * (healLevel / 10.0F)));
                        int nb = tBdy + heal;
                        JRMCoreH.setInt(nb > tMaxBdy ? tMaxBdy : nb, target, "jrmcBdy");
                        acted = true;
                    }
                }
            }
        }

        // Self-healing runs whenever the ally step did nothing: no target, still warming up, an
        // ally at full body, or a non-ki ally.
        if (!acted) {
            // Curacion propia: fraccion del body max escalada por regenLevel/5
            int maxBody = jg.getHealthMax(race, clss, pwr, stats);
            int body = JRMCoreH.getInt(player, "jrmcBdy");
            // Returning here skips the cost deduction, so a healthy player with nothing to heal
            // pays no ki or stamina.
            if (body < 0 || body >= maxBody) return;
            int heal = Math.max(1,
                    (int) ((maxBody / (BNConfig.abilityHealSeconds * 20.0F)) * (regLevel / 5.0F)));
            int nb = body + heal;
            JRMCoreH.setInt(nb > maxBody ? maxBody : nb, player, "jrmcBdy");
        }

        if (!creative) {
            // The cost is taken from the values read before healing.
            JRMCoreH.setInt(ki - kiCost, player, "jrmcEnrgy");
            JRMCoreH.setInt(stam - staminaCost, player, "jrmcStamina");
        }
    }

    private static void cancel(String name) {
        HELD.remove(name);
        HEALING.remove(name);
    }

    /** Jugador vivo de tipo ki mas cercano dentro del rango. */
    private static EntityPlayer findNearestPlayer(EntityPlayer healer, float range) {
        EntityPlayer nearest = null;
        // Starting from the range limits the search to the range, inclusive; since the test is <=,
        // a later player at equal distance replaces an earlier one.
        float best = range;
        List players = healer.field_70170_p.field_73010_i;
        for (int i = 0; i < players.size(); i++) {
            EntityPlayer p = (EntityPlayer) players.get(i);
            if (p == healer || p.field_70128_L || JRMCoreH.getByte(p, "jrmcPwrtyp") != 1) continue;
            float distance = healer.func_70032_d(p);
            if (distance <= best) {
                best = distance;
                nearest = p;
            }
        }
        return nearest;
    }
}
