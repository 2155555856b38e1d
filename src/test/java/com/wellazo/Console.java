package com.wellazo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** The stand-in host, started once in a test class's JVM, driven by console lines as a player drives it. */
final class Console {
    private static final Pattern WIDGET = Pattern.compile("\\[widget] (-?\\d+),(-?\\d+) (\\d+)x(\\d+) centre (-?\\d+),(-?\\d+) (\\w+) \"(.*?)\"");

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main host;

    Console(String... args) throws Exception {
        host = new Main(args, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    }

    String run(String... lines) {
        bytes.reset();
        for (String line : lines) {
            host.run(line);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static void emptyInventory() {
        Minecraft.getInstance().player.getInventory().items.replaceAll(stack -> ItemStack.EMPTY);
    }

    /** Empties the player's inventory and effects and opens a fresh editor. */
    void openEditor() {
        emptyInventory();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Minecraft.getInstance().player.setItemSlot(slot, ItemStack.EMPTY);
        }
        Minecraft.getInstance().player.getActiveEffects().clear();
        run("/ic");
    }

    private static List<Matcher> widgets(String screen) {
        return WIDGET.matcher(screen).results().map(r -> {
            Matcher m = WIDGET.matcher(r.group());
            m.matches();
            return m;
        }).toList();
    }

    /** Clicks the centre of the n-th widget (from 0) of that type and label. */
    String click(String type, String label, int n) {
        List<Matcher> found = widgets(run("screen")).stream()
                .filter(m -> m.group(7).equals(type) && m.group(8).equals(label)).toList();
        if (found.size() <= n) {
            throw new AssertionError("no " + type + " \"" + label + "\" #" + n + " on screen:\n" + run("screen"));
        }
        return run("click " + found.get(n).group(5) + " " + found.get(n).group(6));
    }

    String click(String type, String label) {
        return click(type, label, 0);
    }

    /** Clicks just inside a drawn text, or an item icon ({@code kind} "text" or "item"). */
    String clickOn(String kind, String text) {
        Matcher m = Pattern.compile("\\[" + kind + "] (\\d+),(\\d+) \"" + Pattern.quote(text) + "\"").matcher(run("screen"));
        if (!m.find()) {
            throw new AssertionError("no " + kind + " \"" + text + "\" on screen");
        }
        return run("click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 2));
    }

    /** Empties the inventory, clicks the editor's Apply and returns what the player sees, then the inventory. */
    String apply() {
        emptyInventory();
        return click("Button", "Apply") + run("inv");
    }

    /** Scrolls the editor down until the label is drawn; returns the frame. */
    String scrollTo(String label) {
        for (int i = 0; i < 30; i++) {
            String screen = run("screen");
            if (screen.contains("[text] ") && screen.matches("(?s).*\\[text] \\d+,\\d+ \"" + Pattern.quote(label) + "\".*")) {
                return screen;
            }
            run("scroll 200 120 -1");
        }
        throw new AssertionError("\"" + label + "\" never came into view");
    }

    /** Clicks the index-th widget (left to right) in the row labelled {@code label}; types text into it if given. */
    void row(String label, int index, String text) {
        String screen = scrollTo(label);
        Matcher t = Pattern.compile("\\[text] (\\d+),(\\d+) \"" + Pattern.quote(label) + "\"").matcher(screen);
        t.find();
        int tx = Integer.parseInt(t.group(1));
        int ty = Integer.parseInt(t.group(2));
        Matcher w = widgets(screen).stream()
                .filter(m -> {
                    int x = Integer.parseInt(m.group(1));
                    int y = Integer.parseInt(m.group(2));
                    return y >= ty - 2 && y <= ty && x < tx && x > tx - 100;
                })
                .sorted(Comparator.comparingInt(m -> Integer.parseInt(m.group(1))))
                .toList().get(index);
        run("click " + w.group(5) + " " + w.group(6));
        if (text != null) {
            retype(text);
        }
    }

    /** Clears the focused field's text and types a new one. */
    void retype(String text) {
        for (int i = 0; i < 60; i++) {
            run("key backspace");
        }
        run("type " + text);
    }
}
