/*
 * Exercises blessing end to end by sending console lines through GameTest.run, then checking
 * either the output of show or attribute values read straight from JRMCoreH. The first test
 * follows Bob's attributes as the blessing buff rises and then returns them when he is unblessed.
 * The second test checks two players who stay at the base value 10: one with jrmcPwrtyp=2 and one
 * who was never blessed.
 */
package com.bn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JinRyuu.JRMCore.JRMCoreH;

import org.junit.Test;

public class BlessTest extends GameTest {

    /**
     * Fills one value per attribute index through JRMCoreH.effectiveAttribute, so the array length
     * follows JRMCoreH.ATTRIBUTES.
     */
    private int[] attributes(String name) {
        int[] a = new int[JRMCoreH.ATTRIBUTES.length];
        for (int i = 0; i < a.length; i++) a[i] = JRMCoreH.effectiveAttribute(player(name), i);
        return a;
    }

    /** Job 20: the patched getPlayerAttribute multiplies a blessed player's attributes (x1.1, x1.2), not index 4; unblessing restores them. */
    @Test
    public void blessingMultipliesAttributes() {
        run("join Alice jrmcRace=3 jrmcTpint=150000", "join Bob jrmcStrI=50", "/namekian setpatriarch Alice",
                "key B press", "tick", "click Guerreros Benditos", "click Bendecir", "tick", "show Bob");
        // Bob has strength 50 and every other attribute at 10, so x1.1 gives 55 and 11, while
        // index 4 stays at 10.
        assertOut("atributos (getPlayerAttribute): [55, 11, 11, 11, 10, 11]");
        run("click Mejorar 2", "tick", "show Bob");
        // At x1.2 the values become 50*1.2=60 and 10*1.2=12, and index 4 is still 10.
        assertOut("atributos (getPlayerAttribute): [60, 12, 12, 12, 10, 12]");
        // Moves the output mark, so the next assertOut cannot match the lines printed by the
        // earlier show commands.
        forget();
        run("click Quitar", "tick", "show Bob");
        assertOut("atributos (getPlayerAttribute): [50, 10, 10, 10, 10, 10]");
    }

    /** Job 20 rules: other power types and unblessed players stay unchanged. */
    @Test
    public void blessingOnlyKiTypeBlessedPlayers() {
        run("join Alice jrmcRace=3 jrmcTpint=670000", "join Bob jrmcStrI=90", "join Dan jrmcPwrtyp=2", "join Carl",
                "/namekian setpatriarch Alice", "key B press", "tick", "click Guerreros Benditos", "click Mejorar", "tick",
                "click Bendecir", "click Bendecir", "click Mejorar 2", "tick", "click Mejorar 2", "tick");
        assertOut("[chat -> Alice] Has bendecido a Dan (2/2, ×1.1).");
        assertOut("Mejora comprada — poder de Bendición: ×1.3 (nivel 3, -400000 TP).");
        int[] ten = {10, 10, 10, 10, 10, 10};
        assertArrayEquals(ten, attributes("Dan"));
        assertArrayEquals(ten, attributes("Carl"));
        // Calls the patched getPlayerAttribute directly for index 0 with Bob's raw attributes and
        // the arguments shown, including the 2; Bob is the other blessed player, yet strength must
        // come back as his unmultiplied 90.
        assertEquals(90, JRMCoreH.getPlayerAttribute(player("Bob"), JRMCoreH.attributes(player("Bob")), 0, 0, 0, 0, "",
                0, 0, false, false, false, false, false, false, 2, new String[0], false, ""));
    }
}
