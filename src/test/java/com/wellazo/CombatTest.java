/*
 * Builds a sword with potion rows and a chestplate marked invisible. It then checks the stored
 * data, the tooltip, the effects given on hits, and what is drawn of the worn armour.
 */
package com.wellazo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What built items do when used: potion effects on hit, and invisible armour when drawn. */
class CombatTest {
    private static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console();
    }

    @Test
    void potionEntriesRollTheirChanceOnEachHit() {
        console.openEditor();
        console.click("EditBox", "Item");
        console.retype("minecraft:diamond_sword");
        // After unlabelled button 2 the Strength row lands in potionsSelf, and after button 3 the
        // Poison and Speed rows land in potionsTarget.
        console.click("Button", "", 2);
        console.row("Strength", 0, null);
        console.click("Button", "", 3);
        console.row("Poison", 0, null);
        // Row widgets from the left: 0 enables, 1 is seconds, 2 is level and 3 is chance. 10
        // seconds are stored as 200 ticks.
        console.row("Poison", 1, "10");
        console.row("Poison", 2, "2");
        console.row("Speed", 0, null);
        console.row("Speed", 3, "0");
        String built = console.apply() + console.run("tooltip");
        assertTrue(built.contains("{itemcreator:{potionsSelf:[{id:\"minecraft:strength\",level:1,chance:100,duration:100}],"
                + "potionsTarget:[{id:\"minecraft:poison\",level:2,chance:100,duration:200},"
                + "{id:\"minecraft:speed\",level:1,chance:0,duration:100}]}}"), built);
        // Untouched durations are 100 ticks, shown as 00:05.
        assertTrue(built.contains("[tooltip] Strength - Selbst (00:05, 100%)\n[tooltip] Poison II - Gegner (00:10, 100%)\n"
                + "[tooltip] Speed - Gegner (00:05, 0%)\n"), built);

        String hit = console.run("attack", "effects");
        assertTrue(hit.contains("[effects] Player: minecraft:strength level 1, 100 ticks"), hit);
        assertTrue(hit.contains("[effects] Zombie: minecraft:poison level 2, 200 ticks"), hit);
        // With chance 0 the roll never lands, so thirty hits give no speed.
        for (int i = 0; i < 30; i++) {
            console.run("attack");
        }
        assertFalse(console.run("effects").contains("minecraft:speed"));
    }

    @Test
    void invisibleArmourIsNotDrawnButStaysWorn() {
        console.openEditor();
        console.click("EditBox", "Item");
        console.retype("minecraft:iron_chestplate");
        console.click("GlyphToggle", "");
        console.apply();
        console.run("equip chest");
        String look = console.run("look", "inv");
        // The chestplate is left out of the drawn frame yet is still listed as worn, with
        // invisible:1b.
        assertFalse(look.contains("[look] chest"), look);
        assertTrue(look.contains("[inv] chest: 1 minecraft:iron_chestplate\n    minecraft:custom_data = {itemcreator:{invisible:1b}}"), look);

        // A plain chestplate in the same slot is drawn as usual.
        console.run("equip chest", "give minecraft:iron_chestplate", "hold 1", "equip chest");
        assertTrue(console.run("look").contains("[look] chest: minecraft:iron_chestplate"));
    }
}
