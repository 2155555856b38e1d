/*
 * Drives each editor job through the Console as a player would: typing into fields, clicking
 * widgets found in the screen dump, applying, and reading the inventory back. One Console serves
 * all tests. Before each one, operator level 4 and a fresh editor are set, since some tests lower
 * the level.
 */
package com.wellazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor's jobs, driven from the host's console as a player drives them. */
class EditorTest {
    private static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console();
    }

    @BeforeEach
    void openEditor() {
        console.run("op 4");
        console.openEditor();
    }

    @Test
    void commandOpensTheEditorForOpsOnly() {
        assertTrue(console.run("screen").contains("[screen] ItemCreatorScreen \"Item Creator\""));
        console.run("key escape");
        // From the server console the command returns 0 and opens no screen. At level 2 it is
        // unknown, and so is flightdebug.
        assertEquals("[result] 0\n", console.run("server /itemcreator"));
        assertTrue(console.run("screen").contains("No screen is open"));
        console.run("op 2");
        assertTrue(console.run("/ic").startsWith("[error] Unknown or incomplete command"));
        assertTrue(console.run("/ic flightdebug").startsWith("[error] Unknown or incomplete command"));
    }

    @Test
    void itemFieldAndPickerChooseTheItem() {
        console.click("EditBox", "Item");
        console.retype("no such item");
        // An unknown id falls back to a stick.
        assertTrue(console.apply().contains("[inv] slot 0: 1 minecraft:stick"));

        console.click("EditBox", "Item");
        console.retype("minecraft:diamond");
        assertTrue(console.apply().contains("[inv] slot 0: 1 minecraft:diamond\n"));

        // The picker's search matches ids and display names; a click picks and returns.
        console.click("Button", "Pick");
        console.run("type trim_smithing");
        // Three ids contain trim_smithing. retype then clears the box, and "thread of" matches
        // four display names.
        assertEquals(3, console.run("screen").split("\\[item]").length - 1);
        console.retype("thread of");
        String threads = console.run("screen");
        assertEquals(4, threads.split("\\[item]").length - 1);
        assertTrue(threads.contains("ars_nouveau:thread_speed"));
        console.retype("sword");
        console.clickOn("item", "minecraft:diamond_sword");
        // The picked id shows in the Item field once the picker returns.
        assertTrue(console.run("screen").contains(" \"minecraft:diamond_sword\"\n"));
        assertTrue(console.apply().contains("[inv] slot 0: 1 minecraft:diamond_sword"));

        console.click("Button", "Pick");
        console.click("Button", "Close");
        // Close returns to the editor without picking.
        assertTrue(console.run("screen").contains("ItemCreatorScreen"));
    }

    @Test
    void nameTakesTextAndFormat() {
        console.click("EditBox", "Name");
        console.run("type Blade");
        // B once sets bold. U three times leaves underline on, since the count of toggles is odd.
        console.clickOn("text", "B");
        console.clickOn("text", "U");
        console.clickOn("text", "U");
        console.clickOn("text", "U");
        assertTrue(console.apply().contains(
                "minecraft:custom_name = \"Blade\"{bold=true,italic=false,underlined=true}"));
    }

    /**
     * Reads the six hex digits after color=# in the name's style.
     */
    private static int nameColour(String inventory) {
        Matcher m = Pattern.compile("custom_name = \"Hue\"\\{color=#(\\w{6})").matcher(inventory);
        assertTrue(m.find(), inventory);
        return Integer.parseInt(m.group(1), 16);
    }

    @Test
    void colourPopupSetsResetsAndIgnoresBadHex() {
        console.click("EditBox", "Name");
        console.run("type Hue");
        console.click("Button", "Colour");
        console.click("EditBox", "Hex colour");
        // zz is not valid hex, so Apply leaves the popup open.
        console.run("type zz");
        console.click("Button", "Apply");
        assertTrue(console.run("screen").contains("\"Name colour\""));
        console.click("EditBox", "Hex colour");
        console.retype("00FF00");
        console.click("Button", "Apply");
        assertEquals(0x00FF00, nameColour(console.apply()));

        console.click("Button", "Colour");
        // The thirteenth swatch is 0xFF5555.
        console.click("ColorSwatch", "", 12);
        assertEquals(0xFF5555, nameColour(console.apply()));

        console.click("Button", "Colour");
        console.click("Button", "Reset");
        // After Reset the style holds no colour, so bold comes right after the opening brace.
        assertTrue(console.apply().contains("custom_name = \"Hue\"{bold=false"));
    }

    @Test
    void hueBarGivesTheColourUnderTheMouse() {
        console.click("EditBox", "Name");
        console.run("type Hue");
        console.click("Button", "Colour");
        Matcher bar = Pattern.compile("\\[widget] (\\d+),(\\d+) (\\d+)x\\d+ centre (\\d+),(\\d+) HueBarWidget").matcher(console.run("screen"));
        assertTrue(bar.find());
        // One pixel in from the left edge the hue is near 0: full red, little green, no blue.
        console.run("click " + (Integer.parseInt(bar.group(1)) + 1) + " " + bar.group(5));
        int red = nameColour(console.apply());
        assertTrue(red >> 16 == 0xFF && (red >> 8 & 0xFF) < 0x20 && (red & 0xFF) == 0, Integer.toHexString(red));

        console.click("Button", "Colour");
        // The centre is hue 0.5, which is cyan, 0x00FFFF. The tolerances cover a click that lands
        // off the exact centre.
        console.run("click " + bar.group(4) + " " + bar.group(5));
        int cyan = nameColour(console.apply());
        assertTrue(cyan >> 16 < 0x20 && (cyan >> 8 & 0xFF) > 0xE0 && (cyan & 0xFF) > 0xE0, Integer.toHexString(cyan));
    }

    @Test
    void trimNeedsPatternAndMaterial() {
        console.click("RadioGlyph", "", 1);
        // Glyph 1 alone sets no trim. With glyph 5 as well, pattern and material are both set, and
        // glyph 0 clears the trim.
        assertFalse(console.apply().contains("minecraft:trim"));
        console.click("RadioGlyph", "", 5);
        assertTrue(console.apply().contains("minecraft:trim = ArmorTrim[material=minecraft:iron, pattern=minecraft:coast]"));
        console.click("RadioGlyph", "", 0);
        assertFalse(console.apply().contains("minecraft:trim"));
    }

    @Test
    void enchantmentLevelsAreClamped() {
        console.row("Sharpness", 0, null);
        console.row("Sharpness", 1, "300");
        console.row("Protection", 0, null);
        console.row("Protection", 1, "0");
        String inventory = console.apply();
        // 300 is clamped down to 255 and 0 up to 1.
        assertTrue(inventory.contains("minecraft:enchantments = {minecraft:protection=1, minecraft:sharpness=255}"), inventory);
    }

    @Test
    void attributeAmountsAreClamped() {
        // Unlabelled button 1 opens the attributes section.
        console.click("Button", "", 1);
        console.row("Armor", 0, null);
        console.row("Armor", 1, "5000");
        console.row("Luck", 0, null);
        console.row("Luck", 1, "-2.5");
        String inventory = console.apply();
        assertTrue(inventory.contains("attribute=minecraft:generic.armor, modifier=AttributeModifier[id=itemcreator:attr_generic.armor, amount=2048.0"), inventory);
        // 5000 is clamped to 2048.0, while -2.5 is in range and kept.
        assertTrue(inventory.contains("amount=-2.5"));
    }

    /**
     * Y of a header's drawn text, used to follow the scroll offset.
     */
    private static int headerY(String header) {
        Matcher m = Pattern.compile("\\[text] \\d+,(\\d+) \"" + header + "\"").matcher(console.run("screen"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    void scrollingStaysInLimitsKeepsEachTabsOffsetAndSectionsStartAtTheTop() {
        // Thirteen slots make the threads section taller than the view, so it can scroll.
        console.click("Button", "", 4);
        for (int i = 0; i < 13; i++) {
            console.click("Button", "Add thread slot");
        }
        int top = headerY("Ars Nouveau threads");
        console.run("scroll 400 120 3");
        // Scrolling up at the top changes nothing, and one notch down moves the header 7 pixels.
        assertEquals(top, headerY("Ars Nouveau threads"));
        console.run("scroll 400 120 -1");
        assertEquals(top - 7, headerY("Ars Nouveau threads"));
        console.run("scroll 400 120 -20");
        int bottom = headerY("Ars Nouveau threads");
        assertTrue(bottom < top - 7);
        console.run("scroll 400 120 -1");
        // Twenty notches reach the bottom, and one more stays there.
        assertEquals(bottom, headerY("Ars Nouveau threads"));

        console.click("Button", "Mod Extensions");
        console.run("scroll 400 120 -1");
        console.click("Button", "Vanilla");
        // Leaving the tab and coming back keeps this tab's offset, while the attributes section
        // opens at the top.
        assertEquals(bottom, headerY("Ars Nouveau threads"));
        console.click("Button", "", 1);
        assertEquals(top, headerY("Attributes"));
    }

    @Test
    void applyGivesToOpsOnlyDropsWhenFullAndIgnoresAnEmptyStack() {
        console.click("EditBox", "Name");
        console.run("type Gift");
        String given = console.apply();
        assertTrue(given.startsWith("[actionbar] Item created: Gift\n[inv] slot 0: 1 minecraft:stick"), given);

        for (int i = 0; i < 36; i++) {
            console.run("give minecraft:diamond_sword");
        }
        // With 36 slots filled by swords the new item is dropped, and it is still announced.
        assertTrue(console.click("Button", "Apply").contains("[dropped] 1 minecraft:stick\n[actionbar] Item created: Gift"));

        console.run("op 3");
        // At level 3, Apply gives nothing and prints nothing.
        assertEquals("", console.apply());
        console.run("op 4");

        console.click("EditBox", "Item");
        console.retype("minecraft:air");
        // Air builds an empty stack, which is not given.
        assertEquals("", console.apply());
    }
}
