package JinRyuu.JRMCore.server;

import JinRyuu.JRMCore.JRMCoreH;

import net.minecraft.entity.player.EntityPlayer;

/** Stand-in of the host (JRMCore): a player's attributes and maxima, from plain formulas of the stand-in's own. */
public class JGPlayerMP {

    private final EntityPlayer player;
    private int[] attributes = new int[6];

    public JGPlayerMP(EntityPlayer player) {
        this.player = player;
    }

    public void connectBaseNBT() {
        attributes = JRMCoreH.attributes(player);
    }

    public int[] getAttributes() {
        return attributes;
    }

    /** 100 body per point of constitution. */
    public int getHealthMax(int race, int classID, int powerType, int[] a) {
        return a[2] * 100;
    }

    /** 100 ki per point of spirit, +10% per ki boost level. */
    public int getEnergyMax(int race, int classID, int powerType, int[] a, int kiBoost) {
        return a[5] * 100 * (10 + kiBoost) / 10;
    }

    /** 50 stamina per point of constitution. */
    public int getStaminaMax(int race, int classID, int powerType, int[] a) {
        return a[2] * 50;
    }

    /** Body regeneration in percent of the maximum per window. */
    public int getHealthRegen(int race, int classID, int powerType) {
        return 2;
    }
}
