/*
 * Calls the draft builder, the item-data readers and the thread bridge directly inside the started
 * client. It checks the clamps, fallbacks and lore format of potion rows, how stored data reads
 * back, and how thread layouts are registered. It also checks that every translation key quoted in
 * the main sources resolves.
 */
package com.wellazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.util.PerkUtil;
import com.wellazo.client.data.ItemDraft;
import com.wellazo.client.data.ItemStackBuilder;
import com.wellazo.data.ItemcreatorItemData;
import com.wellazo.data.ItemcreatorItemData.PotionEntry;
import com.wellazo.integration.ArsNouveauPerkBridge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, called as the editor and the listeners call them, in the started host. */
class RulesTest {
    private static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = new Console();
    }

    /**
     * Needs a loaded client level.
     */
    private static HolderLookup.Provider registries() {
        return Minecraft.getInstance().level.registryAccess();
    }

    /** Builds a draft whose first self potion row has these texts; returns its lore line and stored entry. */
    private static String potion(String level, String seconds, String chance, List<PotionEntry> stored) {
        // Each call builds a fresh draft, so earlier rows don't carry over. stored only grows, so
        // the caller reads entries in call order.
        ItemDraft draft = ItemDraft.freshFor(registries());
        ItemDraft.PotionRow row = draft.potionRowsSelf.get(0);
        row.enabled = true;
        row.levelText = level;
        row.durationText = seconds;
        row.chanceText = chance;
        ItemStack stack = ItemStackBuilder.build(draft, registries());
        stored.addAll(ItemcreatorItemData.selfPotionEntries(stack));
        return stack.get(DataComponents.LORE).lines().get(0).getString();
    }

    @Test
    void potionTextsAreClampedWithFallbacksAndShownAsRomanLevelAndMinutes() {
        List<PotionEntry> stored = new java.util.ArrayList<>();
        // abc and x are unparsable and the chance is null, so level 1, 5 seconds and 100% are
        // used.
        assertEquals("Invisibility - Selbst (00:05, 100%)", potion("abc", "x", null, stored));
        // The trimmed 75 seconds are 01:15 and 1500 ticks, and -5% is clamped to 0.
        assertEquals("Invisibility IV - Selbst (01:15, 0%)", potion("4", " 75 ", "-5", stored));
        // 0 seconds rise to 1 second, which is 20 ticks, and 300% falls to 100.
        assertEquals("Invisibility IX - Selbst (00:01, 100%)", potion("9", "0", "300", stored));
        // 99999 seconds are capped at 3600, which is 60:00 and 72000 ticks.
        assertEquals("Invisibility XIV - Selbst (60:00, 50%)", potion("14", "99999", "50", stored));
        assertEquals("Invisibility XXXIX - Selbst (00:05, 100%)", potion("39", "5", "100", stored));
        // Roman numerals stop at 39. From 40 the level is written in digits, and 9999 is capped at
        // 255.
        assertEquals("Invisibility 40 - Selbst (00:05, 100%)", potion("40", "5", "100", stored));
        assertEquals("Invisibility 255 - Selbst (00:05, 100%)", potion("9999", "5", "100", stored));
        // Only the first four entries are compared.
        assertEquals(List.of(new PotionEntry("minecraft:invisibility", 1, 100, 100),
                new PotionEntry("minecraft:invisibility", 4, 0, 1500),
                new PotionEntry("minecraft:invisibility", 9, 100, 20),
                new PotionEntry("minecraft:invisibility", 14, 50, 72000)), stored.subList(0, 4));
    }

    @Test
    void itemDataReadsBackTheBuildersFormatAndDefaultsWhatIsMissing() {
        ItemDraft draft = ItemDraft.freshFor(registries());
        draft.invisibleArmor = true;
        draft.itemId = ResourceLocation.withDefaultNamespace("no_such_item");
        ItemStack built = ItemStackBuilder.build(draft, registries());
        // An unknown item id builds an empty stack.
        assertTrue(built.isEmpty());
        draft.itemId = ResourceLocation.withDefaultNamespace("iron_chestplate");
        built = ItemStackBuilder.build(draft, registries());
        assertTrue(ItemcreatorItemData.isInvisible(built));
        // No target rows were enabled, so the list is empty rather than null.
        assertEquals(List.of(), ItemcreatorItemData.targetPotionEntries(built));

        ItemStack plain = new ItemStack(Items.STICK);
        assertFalse(ItemcreatorItemData.isInvisible(plain));
        assertEquals(List.of(), ItemcreatorItemData.selfPotionEntries(plain));
        CustomData.update(DataComponents.CUSTOM_DATA, plain, root -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("id", "minecraft:speed");
            net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
            list.add(entry);
            CompoundTag ours = new CompoundTag();
            ours.put("potionsSelf", list);
            root.put("itemcreator", ours);
        });
        // An entry with only an id reads back with a level, chance and duration of 0.
        assertEquals(List.of(new PotionEntry("minecraft:speed", 0, 0, 0)), ItemcreatorItemData.selfPotionEntries(plain));
    }

    private static ResourceLocation perk(String path) {
        return ResourceLocation.fromNamespaceAndPath("ars_nouveau", path);
    }

    @Test
    void threadsReuseLayoutIndexesStopAtTheFirstUnknownPerkAndStoreNothingOnAnUnknownTier() {
        ItemStack first = new ItemStack(Items.SPLASH_POTION);
        // The perk nope is unknown, so thread_feather after it is not stored either.
        ArsNouveauPerkBridge.applyThreads(first, List.of(1, 2), Arrays.asList(perk("thread_speed"), perk("nope"), perk("thread_feather")));
        ItemStack second = new ItemStack(Items.SPLASH_POTION);
        // Same item with a new layout [1, 1], which gets tier index 1. The null perk comes first
        // and leaves the perk list empty.
        ArsNouveauPerkBridge.applyThreads(second, List.of(1, 1), Arrays.asList(null, perk("thread_speed")));
        ItemStack third = new ItemStack(Items.SPLASH_POTION);
        // The layout [1, 2] is found again and reuses index 0, so only two combinations are
        // registered.
        ArsNouveauPerkBridge.applyThreads(third, List.of(1, 2), List.of());
        assertEquals("ArmorPerkHolder[color=, perks=[ars_nouveau:thread_speed], tier=0, perkTags={}]", PerkUtil.getPerkHolder(first).toString());
        assertEquals(1, PerkUtil.getPerkHolder(second).tier());
        assertEquals(List.of(), PerkUtil.getPerkHolder(second).perks());
        assertEquals(0, PerkUtil.getPerkHolder(third).tier());
        assertEquals("registriert, 2 Kombination(en): [1 2 ] [1 1 ] ", ArsNouveauPerkBridge.describeProvider(Items.SPLASH_POTION));

        ItemStack unknownTier = new ItemStack(Items.POTION);
        // A tier of 7 in the layout stores no holder, and the item stays unregistered.
        ArsNouveauPerkBridge.applyThreads(unknownTier, List.of(1, 7), List.of(perk("thread_speed")));
        assertNull(PerkUtil.getPerkHolder(unknownTier));
        assertEquals("NICHT bei PerkRegistry registriert.", ArsNouveauPerkBridge.describeProvider(Items.POTION));
    }

    @Test
    void everyTranslationKeyTheCodeUsesResolves() throws IOException {
        Pattern key = Pattern.compile("\"(itemcreator\\.[a-z_.]+)\"");
        // Scans each main source for quoted keys that start with itemcreator.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // Language.getOrDefault returns the key itself when no translation exists, which fails
            // the check.
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                key.matcher(Files.readString(file)).results().forEach(m ->
                        assertFalse(Language.getOrDefault(m.group(1)).equals(m.group(1)), m.group(1)));
            }
        }
        assertEquals("Item created: Blade", Component.translatable("itemcreator.editor.applied", Component.literal("Blade")).getString());
        console.run("/ic");
        // No raw key may show on the opened editor.
        assertFalse(console.run("screen").contains("itemcreator."));
    }
}
