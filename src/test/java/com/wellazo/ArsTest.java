/*
 * Drives the editor through the Console to build armour with thread slots and mod component rows.
 * It then checks the stored components, the tooltip and the arsdebug and flightdebug commands. All
 * tests share one Console, so each starts with openEditor, which empties the inventory, worn slots
 * and effects.
 */
package com.wellazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Ars Nouveau jobs, the other mods' components, and the diagnostics, with Ars Nouveau loaded. */
class ArsTest {
    private static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console();
    }

    @Test
    void threadsAreBuiltRegisteredAndShownInTheTooltip() {
        console.openEditor();
        console.click("EditBox", "Item");
        console.retype("minecraft:iron_chestplate");
        console.click("Button", "", 4);
        console.click("Button", "Tier 1");
        console.click("Button", "Pick", 1);
        // split gives one more piece than there are "[item]" markers, so the picker lists four
        // items here.
        assertEquals(4, console.run("screen").split("\\[item]").length - 1);
        console.run("type vital");
        assertTrue(console.run("screen").contains("[item] "));
        console.clickOn("item", "ars_nouveau:thread_vitality");
        console.click("Button", "Add thread slot");
        console.click("Button", "Add thread slot");
        console.click("Button", "Tier 3");
        // The tier 2 and tier 1 slots stay, and the tier 3 slot added last is gone.
        console.click("Button", "-");
        String screen = console.run("screen");
        assertTrue(screen.contains("Button \"Tier 2\"") && screen.contains("Button \"Vitality\"") && screen.contains("Button \"Tier 1\""));
        assertFalse(screen.contains("Tier 3"));

        String inventory = console.apply();
        assertTrue(inventory.contains("ars_nouveau:armor_perks = ArmorPerkHolder[color=, perks=[ars_nouveau:thread_vitality], tier=0"), inventory);
        // The command reports the held item as registered with one slot layout, tiers 2 and 1 in
        // that order.
        assertEquals("[chat] minecraft:iron_chestplate: registriert, 1 Kombination(en): [2 1 ] \n[result] 1\n", console.run("/ic arsdebug"));
        assertTrue(console.run("tooltip").endsWith("[tooltip] Thread (tier 2): Vitality\n[tooltip] Thread (tier 1): Empty\n"));
    }

    @Test
    void modComponentRowsSetTheirValueAndAMalformedRowIsSkipped() {
        console.openEditor();
        console.click("Button", "Mod Extensions");
        assertTrue(console.run("screen").contains(" \"{value:{color:\"\",perks:[],tier:0}}\""));
        // The toggle switches the row on before its value box is edited.
        console.click("GlyphToggle", "");
        console.click("EditBox", "");
        console.retype("{value:{color:\"\",perks:[\"ars_nouveau:thread_speed\"],tier:0}}");
        assertTrue(console.apply().contains("perks=[ars_nouveau:thread_speed]"));

        console.click("EditBox", "");
        console.retype("{value:{perks:[");
        String skipped = console.apply();
        // Unparsable SNBT is skipped: the item is still created, with the default empty perk list.
        assertTrue(skipped.contains("[actionbar] Item created: Stick") && skipped.contains("perks=[], tier=0"), skipped);
    }

    @Test
    void arsDebugNamesTheHeldItemsProvider() {
        console.openEditor();
        console.run("key escape");
        // With nothing in the main hand the command prints a notice and returns 0.
        assertEquals("[chat] Kein Item in der Haupthand.\n[result] 0\n", console.run("/ic arsdebug"));
        console.run("give minecraft:emerald");
        assertEquals("[chat] minecraft:emerald: NICHT bei PerkRegistry registriert.\n[result] 1\n", console.run("/ic arsdebug"));
        // Run from the server console, the command returns 0 and prints nothing.
        assertEquals("[result] 0\n", console.run("server /ic arsdebug"));
    }

    @Test
    void flightDebugListsEffectsThenFlightLib() {
        console.openEditor();
        assertEquals("[chat] Keine aktiven Status-Effekte.\n[chat] flightlib/Create Jetpack nicht geladen.\n[result] 1\n",
                console.run("/ic flightdebug"));
        // Ten seconds are 200 ticks, so after five ticks 195 are left, as the next line expects.
        // /itemcreator answers as /ic does.
        console.run("effect minecraft:speed 10 2", "tick 5");
        assertEquals("[chat] Effekt: minecraft:speed | Stufe 2 | verbleibend 195 | sichtbar=true | ambient=false\n"
                + "[chat] flightlib/Create Jetpack nicht geladen.\n[result] 1\n", console.run("/itemcreator flightdebug"));
        assertEquals("[result] 0\n", console.run("server /ic flightdebug"));
    }
}
