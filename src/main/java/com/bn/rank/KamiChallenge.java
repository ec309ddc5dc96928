/*
 * Runs a timed vote to strip the Kami rank, plus an instant removal path when an offline Kami has
 * been away too long. challenge checks the request, then either removes an inactive Kami at once
 * or opens a vote by filling the shared static state (flag, deadline, challenged name, yes and no
 * sets). vote moves one name between the two sets, and the server tick closes the vote once the
 * deadline passes and resets that state. onPlayerLoggedOut stamps the Kami's logout time, which
 * challenge later reads as the inactivity reference. The tick and logout handlers are instance
 * methods, so an instance has to be registered on the event bus for votes to close.
 */
package com.bn.rank;

import com.bn.BNConfig;
import com.bn.BetterNamekians;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Destitucion del Kami por votacion de los habitantes de la Tierra.
 *
 * Cualquier jugador que no sea el Kami puede desafiarlo. Durante
 * KamiVoteDurationMinutes el resto vota (/namekian vote yes|no: un voto por
 * jugador, se puede cambiar). Al cierre, si hay al menos KamiVoteMinPlayers
 * jugadores conectados y mas del 60% de ellos ha votado que se le quite el
 * cargo, el Kami pierde su rango y este queda libre. Hay un cooldown de
 * KamiChallengeCooldownHours entre desafios (cualquier resultado).
 *
 * Ademas, si el Kami no esta conectado y lleva mas de KamiInactivityDays dias
 * ausente, cualquier desafio lo destituye al instante sin votos. La ausencia
 * se mide desde su ultima desconexion (onPlayerLoggedOut); sin desconexion
 * registrada no hay destitucion por inactividad.
 */
public class KamiChallenge {

    /** >60% de los jugadores conectados. */
    private static final double APPROVAL = 0.60;

    /**
     * True from the challenge that opens a vote until the tick that closes it; while true, new
     * challenges are refused and votes are accepted.
     */
    private static volatile boolean active = false;
    /**
     * Epoch millis after which the tick handler closes the vote.
     */
    private static long endsAtMillis = 0L;
    /**
     * Kami name when the vote opened; the tick compares it with the current Kami, so a passed vote
     * removes nobody if the rank changed hands meanwhile.
     */
    private static String challengedKami = "";
    /**
     * Voter names; vote keeps each name in at most one of the two sets.
     */
    private static final Set<String> yes = new HashSet<String>();
    private static final Set<String> no = new HashSet<String>();
    /**
     * Start of the last challenge in epoch millis, set both by inactivity removals and by opened
     * votes; 0 means no cooldown is pending.
     */
    private static long lastChallengeMillis = 0L;

    /** Reinicia el cooldown de desafios. */
    public static void clearCooldown() {
        lastChallengeMillis = 0L;
    }

    public static void challenge(EntityPlayerMP initiator) {
        BNRanks ranks = BNRanks.get();
        String kami = ranks.getKami();
        // An empty name means there is no Kami.
        if (kami.length() == 0) {
            initiator.func_145747_a(new ChatComponentText(
                    "\u00a7cNo hay ning\u00fan Kami que destituir."));
            return;
        }
        // Names are compared case-insensitively here and in every other lookup in this class.
        if (kami.equalsIgnoreCase(initiator.func_70005_c_())) {
            initiator.func_145747_a(new ChatComponentText(
                    "\u00a7cEres el Kami: usa /namekian clearkami (admin) si quieres renunciar."));
            return;
        }
        if (active) {
            initiator.func_145747_a(new ChatComponentText(
                    "\u00a7cYa hay una votaci\u00f3n en curso."));
            return;
        }
        long now = System.currentTimeMillis();
        // Config hours are converted to millis in float math, e.g. 2 hours gives 7,200,000 ms; the
        // remaining wait is formatted by SphereSummons.formatTime.
        long challengeCooldown = (long) (BNConfig.kamiChallengeCooldownHours * 3600.0F * 1000.0F);
        if (lastChallengeMillis + challengeCooldown > now) {
            initiator.func_145747_a(new ChatComponentText("\u00a7cLa Tierra a\u00fan delibera. Pr\u00f3ximo desaf\u00edo en \u00a7e"
                    + SphereSummons.formatTime(lastChallengeMillis + challengeCooldown - now) + "\u00a7c."));
            return;
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        boolean online = isOnline(server, kami);
        long lastSeen = ranks.getKamiLastSeen();

        long inactivityMs = (long) (BNConfig.kamiInactivityDays * 24.0F * 3600.0F * 1000.0F);
        // Instant removal needs all three: Kami offline, a recorded logout (lastSeen 0 means none)
        // and more than the configured days since it, e.g. 7 days is 604,800,000 ms. It starts the
        // cooldown but opens no vote.
        if (!online && lastSeen > 0L && now - lastSeen > inactivityMs) {
            lastChallengeMillis = now;
            RankChange.changeKami("");
            broadcast(server, "\u00a76El Kami \u00a7e" + kami + "\u00a76 ha abandonado la Tierra ("
                    + (int) BNConfig.kamiInactivityDays
                    + "+ d\u00edas ausente): el rango queda \u00a7alibre\u00a76.");
            BetterNamekians.LOG.info("Kami " + kami + " destituido por inactividad");
            return;
        }

        // Opening a vote starts the cooldown, clears earlier voters and counts the challenger as
        // the first yes.
        lastChallengeMillis = now;
        active = true;
        endsAtMillis = now + (long) (BNConfig.kamiVoteDurationMinutes * 60.0F * 1000.0F);
        challengedKami = kami;
        yes.clear();
        no.clear();
        yes.add(initiator.func_70005_c_());
        broadcast(server, "\u00a76\u26a1 \u00a7e" + initiator.func_70005_c_()
                + "\u00a76 desaf\u00eda al Kami \u00a7e" + kami
                + "\u00a76. \u00a1Habitantes de la Tierra, votad con \u00a7a/namekian vote yes\u00a76 o \u00a7c/namekian vote no"
                + "\u00a76! (" + (int) BNConfig.kamiVoteDurationMinutes + " min; hace falta >60% de los conectados)");
    }

    public static void vote(EntityPlayerMP voter, boolean inFavor) {
        if (!active) {
            voter.func_145747_a(new ChatComponentText("\u00a7cNo hay ninguna votaci\u00f3n en curso."));
            return;
        }
        String name = voter.func_70005_c_();
        // Removing the name from both sets first makes a new vote replace the earlier choice, so
        // each player counts once.
        yes.remove(name);
        no.remove(name);
        (inFavor ? yes : no).add(name);
        voter.func_145747_a(new ChatComponentText("\u00a72Voto registrado: "
                + (inFavor ? "\u00a7aS\u00cd destituir" : "\u00a7cNO destituir") + "\u00a72 (\u00a7a"
                + yes.size() + "\u00a72 s\u00ed / \u00a7c" + no.size() + "\u00a72 no)."));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Acts only in the END phase while a vote is open, and does nothing before the deadline.
        if (event.phase != TickEvent.Phase.END || !active) return;
        if (System.currentTimeMillis() < endsAtMillis) return;
        try {
            // Cleared first, so the vote is not closed again on later ticks even if a step below
            // throws.
            active = false;
            MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
            // The player count is taken at closing time, not when the vote opened.
            int online = server.func_71203_ab().field_72404_b.size();
            BNRanks ranks = BNRanks.get();
            boolean stillKami = ranks.getKami().equalsIgnoreCase(challengedKami);
            boolean enoughPlayers = online >= BNConfig.kamiVoteMinPlayers;
            // Needs strictly more than 60% of the players online at closing: with 5 online the bar
            // is 3.0, so 4 yes votes are required. Below kamiVoteMinPlayers nothing passes
            // whatever the votes, and yes votes from players who have since left still count.
            boolean approved = enoughPlayers && yes.size() > online * APPROVAL;
            if (approved && stillKami) {
                RankChange.changeKami("");
                broadcast(server, "\u00a76La Tierra ha hablado: \u00a7e" + challengedKami
                        + "\u00a76 es \u00a7cdestituido\u00a76 como Kami (" + yes.size() + " s\u00ed / "
                        + no.size() + " no, " + online + " conectados). El rango queda \u00a7alibre\u00a76.");
                BetterNamekians.LOG.info("Kami " + challengedKami + " destituido por votaci\u00f3n");
            } else {
                broadcast(server, "\u00a76La votaci\u00f3n contra el Kami \u00a7e" + challengedKami
                        + "\u00a76 ha \u00a7afracasado\u00a76 (" + yes.size() + " s\u00ed / "
                        + no.size() + " no, " + online + " conectados"
                        + (enoughPlayers ? "" : "; m\u00ednimo " + BNConfig.kamiVoteMinPlayers + " jugadores")
                        + ").");
            }
            yes.clear();
            no.clear();
            challengedKami = "";
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error cerrando la votaci\u00f3n del Kami", t);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        try {
            BNRanks ranks = BNRanks.get();
            // Only the current Kami's logout is stamped; this is the lastSeen that challenge
            // compares with the inactivity limit.
            if (ranks.getKami().equalsIgnoreCase(event.player.func_70005_c_())) {
                ranks.setKamiLastSeen(System.currentTimeMillis());
            }
        } catch (Throwable t) {
            BetterNamekians.LOG.error("Error registrando lastSeen del Kami", t);
        }
    }

    /**
     * Scans the server's player list by name and returns on the first case-insensitive match.
     */
    private static boolean isOnline(MinecraftServer server, String name) {
        List players = server.func_71203_ab().field_72404_b;
        for (int i = 0; i < players.size(); i++) {
            if (((EntityPlayerMP) players.get(i)).func_70005_c_().equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private static void broadcast(MinecraftServer server, String msg) {
        server.func_71203_ab().func_148539_a(new ChatComponentText(msg));
    }

}
