/*
 * Checks that the item editor keeps its widget positions at a non-default GUI scale and shows no
 * Ars Nouveau part when that mod is absent. Each test opens the editor, reads the screen dump,
 * clicks by coordinates or by widget kind and label, types, and inspects what apply, tooltip or a
 * chat command print.
 */
package com.wellazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The host started without Ars Nouveau, at GUI scale 3. */
class WithoutArsTest {
    /**
     * Shared by both tests, which run against one host in whatever order JUnit picks.
     */
    private static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console("--without", "ars_nouveau", "--gui-scale", "3");
    }

    @Test
    void editorKeepsItsLayoutAtAnotherGuiScale() {
        console.openEditor();
        String screen = console.run("screen");
        assertTrue(screen.contains("[widget] 143,8 40x7 centre 163,11 Button \"Mod Extensions\"\n"), screen);
        console.run("click 163 11");
        assertTrue(console.run("screen").contains("Button \"Mod Extensions\" inactive"));
        console.click("Button", "Vanilla");
        console.click("EditBox", "Name");
        console.run("type Scaled");
        assertTrue(console.apply().contains("custom_name = \"Scaled\""));
    }

    @Test
    void arsPartsStayAwayWithoutArsNouveau() {
        console.openEditor();
        String screen = console.run("screen");
        assertFalse(screen.contains("ars_nouveau"), screen);
        // Splitting on the empty-label marker yields one more piece than there are matches, so
        // this asserts exactly four unlabelled buttons.
        assertEquals(4, screen.split("Button \"\"").length - 1);
        console.click("Button", "Mod Extensions");
        assertTrue(console.run("screen").contains("\"No other mod adds item components.\""));

        String built = console.apply() + console.run("tooltip");
        assertFalse(built.contains("armor_perks") || built.contains("Thread"), built);
        assertEquals("[chat] Ars Nouveau ist nicht geladen.\n[result] 0\n", console.run("/ic arsdebug"));
    }
}
