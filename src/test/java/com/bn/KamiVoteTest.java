package com.bn;

import static org.junit.Assert.assertEquals;

import com.bn.rank.BNRanks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KamiVoteTest extends GameTest {

    private final float duration = BNConfig.kamiVoteDurationMinutes, inactivity = BNConfig.kamiInactivityDays;

    @Before
    public void instantVotes() {
        BNConfig.kamiVoteDurationMinutes = 0;
        run("/namekian resetcooldown");
    }

    @After
    public void restore() {
        BNConfig.kamiVoteDurationMinutes = 0;
        run("tick");
        BNConfig.kamiVoteDurationMinutes = duration;
        BNConfig.kamiInactivityDays = inactivity;
    }

    private static String kami() {
        return BNRanks.get().getKami();
    }

    /** Job 9: a challenge opens a vote (challenger yes), votes change, it closes on the first tick after its duration and removes the Kami; then the cooldown. */
    @Test
    public void challengeVoteRemovesKami() {
        BNConfig.kamiVoteDurationMinutes = 0.02f;
        run("join Nail jrmcRace=3", "join Bob", "join Carl", "join Dan", "/namekian setkami Nail", "Bob /namekian challengekami",
                "Carl /namekian vote no", "tick", "Carl /namekian vote yes", "Dan /namekian vote yes");
        assertOut("[chat -> todos [Nail, Bob, Carl, Dan]] ⚡ Bob desafía al Kami Nail.");
        assertOut("[chat -> Carl] Voto registrado: NO destituir (1 sí / 1 no).");
        assertOut("[chat -> Dan] Voto registrado: SÍ destituir (3 sí / 0 no).");
        assertEquals("Nail", kami());
        run("wait 1.3");
        assertOut("[chat -> todos [Nail, Bob, Carl, Dan]] La Tierra ha hablado: Nail es destituido como Kami (3 sí / 0 no, 4 conectados). El rango queda libre.");
        assertEquals("", kami());
        run("/namekian setkami Nail", "Carl /namekian challengekami");
        assertOut("[chat -> Carl] La Tierra aún delibera. Próximo desafío en 23h 59m.");
    }

    /** Job 9: an online Kami faces a vote even past kamiInactivityDays; once offline that long he is removed at once. */
    @Test
    public void inactiveKamiRemovedAtOnce() throws Exception {
        BNConfig.kamiInactivityDays = 0;
        run("join Nail jrmcRace=3", "join Bob", "/namekian setkami Nail", "Bob /namekian challengekami", "tick");
        assertOut("Bob desafía al Kami Nail");
        assertEquals("Nail", kami());
        run("/namekian resetcooldown", "leave Nail", "wait 0.01", "Bob /namekian challengekami", "Bob /namekian challengekami");
        assertOut("[chat -> todos [Bob]] El Kami Nail ha abandonado la Tierra (0+ días ausente): el rango queda libre.");
        assertOut("[chat -> Bob] No hay ningún Kami que destituir.");
        assertEquals("", kami());
    }

    /** Job 9 rule: removal needs more than 60% of the online players: 3 of 5 fails, 4 of 5 removes. */
    @Test
    public void approvalBoundary() {
        run("join Nail jrmcRace=3", "join Bob", "join Carl", "join Dan", "join Eve", "/namekian setkami Nail",
                "Bob /namekian challengekami", "Carl /namekian vote yes", "Dan /namekian vote yes", "Eve /namekian vote no", "tick");
        assertOut("La votación contra el Kami Nail ha fracasado (3 sí / 1 no, 5 conectados).");
        assertEquals("Nail", kami());
        run("/namekian resetcooldown", "Bob /namekian challengekami", "Carl /namekian vote yes", "Dan /namekian vote yes",
                "Eve /namekian vote yes", "tick");
        assertOut("La Tierra ha hablado: Nail es destituido como Kami (4 sí / 0 no, 5 conectados).");
        assertEquals("", kami());
    }

    /** Job 9 rule: with fewer than kamiVoteMinPlayers online even a unanimous vote fails. */
    @Test
    public void tooFewPlayersOnline() {
        run("join Nail jrmcRace=3", "join Bob", "/namekian setkami Nail", "Bob /namekian challengekami", "Nail /namekian vote yes", "tick");
        assertOut("La votación contra el Kami Nail ha fracasado (2 sí / 0 no, 2 conectados; mínimo 3 jugadores).");
        assertEquals("Nail", kami());
    }

    /** Job 9 rule: a vote passed against a Kami replaced meanwhile leaves the new Kami in place. */
    @Test
    public void replacedKamiIsNotRemoved() {
        run("join Nail jrmcRace=3", "join Bob", "join Carl", "join Dende jrmcRace=3", "/namekian setkami Nail", "Bob /namekian challengekami",
                "Carl /namekian vote yes", "Dende /namekian vote yes", "Nail /namekian vote yes", "/namekian setkami Dende", "tick");
        assertOut("La votación contra el Kami Nail ha fracasado (4 sí / 0 no, 4 conectados).");
        assertEquals("Dende", kami());
    }

    /** Job 9 rules: voting with no vote open, the Kami challenging himself, the console, and a second challenge during a vote are refused. */
    @Test
    public void refusals() {
        run("join Nail jrmcRace=3", "join Bob", "join Carl", "/namekian setkami Nail", "Nail /namekian challengekami",
                "Bob /namekian vote yes", "/namekian challengekami", "Bob /namekian challengekami", "Carl /namekian challengekami");
        assertOut("[chat -> Nail] Eres el Kami: usa /namekian clearkami (admin) si quieres renunciar.");
        assertOut("[chat -> Bob] No hay ninguna votación en curso.");
        assertOut("[chat -> Server] Solo un jugador puede desafiar al Kami.");
        assertOut("Bob desafía al Kami Nail");
        assertOut("[chat -> Carl] Ya hay una votación en curso.");
    }
}
