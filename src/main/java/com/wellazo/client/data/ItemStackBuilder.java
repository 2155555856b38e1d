/*
 * Turns an ItemDraft into a new ItemStack of the draft's item. build runs a fixed sequence of
 * steps, and each step writes one data component from the draft's enabled rows. Most steps skip
 * writing when nothing is enabled, so the item's defaults remain. Text fields go through clampInt
 * or clampDouble, which fall back to a default on unparsable input and clamp into a range. Potion
 * rows feed two steps: custom data under the mod id, holding the effect id, level, chance and
 * duration in ticks, and coloured lore lines describing the same effects.
 */
package com.wellazo.client.data;

import com.wellazo.ItemCreator;
import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Takes an {@link ItemDraft} and produces a fresh {@link ItemStack} that
 * honors all enabled modifiers.
 */
public final class ItemStackBuilder {
    private ItemStackBuilder() {}

    public static ItemStack build(ItemDraft draft, HolderLookup.Provider registries) {
        Item item = BuiltInRegistries.ITEM.get(draft.itemId);
        ItemStack stack = new ItemStack(item);

        // Each step sets its own component. Potion lore is appended to any lore the item already
        // carries. Enabled mod component rows go last, so they win over the threads' holder.
        applyName(draft, stack);
        applyEnchantments(draft, stack, registries);
        applyAttributes(draft, stack);
        applyTrim(draft, stack, registries);
        applyCustomData(draft, stack);
        applyPotionLore(draft, stack);
        applyArsThreads(draft, stack);
        applyModComponents(draft, stack);

        return stack;
    }

    /** Hands the configured thread slots to the Ars Nouveau bridge. No-op without slots or without Ars. */
    private static void applyArsThreads(ItemDraft draft, ItemStack stack) {
        // With no slots there is nothing to hand over.
        if (draft.arsThreadSlots.isEmpty()) return;
        // Ars classes are only touched when the mod is loaded.
        if (!ArsNouveauAvailability.isLoaded()) return;

        // The two lists are parallel: index i holds slot i's tier value and its possibly null perk
        // id.
        List<Integer> values = new ArrayList<>();
        List<ResourceLocation> perkIds = new ArrayList<>();
        for (ItemDraft.ArsThreadSlotRow row : draft.arsThreadSlots) {
            values.add(row.tierValue);
            perkIds.add(row.perkId);
        }
        ArsNouveauPerkBridge.applyThreads(stack, values, perkIds);
    }

    private static void applyName(ItemDraft draft, ItemStack stack) {
        if (draft.customName == null || draft.customName.isBlank()) {
            return;
        }
        MutableComponent name = Component.literal(draft.customName);
        // Explicit false values override the italic styling that custom item names otherwise get,
        // so an unchecked box really means no italics.
        Style style = Style.EMPTY
                .withBold(draft.bold)
                .withItalic(draft.italic)
                .withUnderlined(draft.underlined);
        if (draft.useNameColor) {
            style = style.withColor(draft.nameColorRgb);
        }
        stack.set(DataComponents.CUSTOM_NAME, name.withStyle(style));
    }

    private static void applyEnchantments(ItemDraft draft, ItemStack stack, HolderLookup.Provider registries) {
        HolderLookup.RegistryLookup<Enchantment> lookup = registries.lookupOrThrow(Registries.ENCHANTMENT);
        // Starting from empty means that, once any enchantment is enabled, the stack's
        // enchantments are replaced rather than added to.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);

        for (ItemDraft.EnchantRow row : draft.enchantRows) {
            if (!row.enabled) continue;
            Holder<Enchantment> holder = lookup.get(row.key).orElse(null);
            if (holder == null) continue;
            // For example, "300" becomes 255, "0" becomes 1, and "abc" falls back to 1.
            int level = clampInt(row.levelText, 1, 1, 255);
            mutable.set(holder, level);
        }

        // With nothing enabled, the item keeps its default enchantments.
        if (!mutable.keySet().isEmpty()) {
            stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        }
    }

    private static void applyAttributes(ItemDraft draft, ItemStack stack) {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        boolean any = false;

        for (ItemDraft.AttributeRow row : draft.attributeRows) {
            if (!row.enabled) continue;
            Holder<Attribute> holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(BuiltInRegistries.ATTRIBUTE.get(row.key.location()));
            // Clamped to -2048..2048, with a fallback of 1.0; for example, "5000" becomes 2048.0.
            double amount = clampDouble(row.amountText, 1.0, -2048.0, 2048.0);
            // The modifier id is itemcreator:attr_ followed by the attribute's path, giving one
            // modifier id per attribute path.
            ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath(ItemCreator.MOD_ID, "attr_" + row.key.location().getPath());
            builder.add(holder, new AttributeModifier(modifierId, amount, row.operation), row.slot);
            any = true;
        }

        if (any) {
            // Setting this component replaces the item's default attribute modifiers.
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, builder.build());
        }
    }

    private static void applyTrim(ItemDraft draft, ItemStack stack, HolderLookup.Provider registries) {
        if (draft.trimPattern == null || draft.trimMaterial == null) {
            return;
        }
        Holder<TrimPattern> pattern = registries.lookupOrThrow(Registries.TRIM_PATTERN).get(draft.trimPattern).orElse(null);
        Holder<TrimMaterial> material = registries.lookupOrThrow(Registries.TRIM_MATERIAL).get(draft.trimMaterial).orElse(null);
        // A key that is missing from the provider's registries skips the trim entirely.
        if (pattern == null || material == null) {
            return;
        }
        stack.set(DataComponents.TRIM, new ArmorTrim(material, pattern));
    }

    private static void applyCustomData(ItemDraft draft, ItemStack stack) {
        boolean hasSelf = draft.potionRowsSelf.stream().anyMatch(r -> r.enabled);
        boolean hasTarget = draft.potionRowsTarget.stream().anyMatch(r -> r.enabled);
        // When there is nothing to write, the stack gets no custom data from this step.
        if (!draft.invisibleArmor && !hasSelf && !hasTarget) {
            return;
        }

        // The lambda edits the stack's custom data tag. root.put replaces any existing compound
        // under the mod id, for example giving {itemcreator:{invisible:1b,potionsSelf:[...]}}.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> {
            CompoundTag ours = new CompoundTag();
            if (draft.invisibleArmor) {
                ours.putBoolean("invisible", true);
            }
            if (hasSelf) {
                ours.put("potionsSelf", potionListTag(draft.potionRowsSelf));
            }
            if (hasTarget) {
                ours.put("potionsTarget", potionListTag(draft.potionRowsTarget));
            }
            root.put(ItemCreator.MOD_ID, ours);
        });
    }

    private static ListTag potionListTag(List<ItemDraft.PotionRow> rows) {
        ListTag list = new ListTag();
        for (ItemDraft.PotionRow row : rows) {
            // Disabled rows are left out, so list positions do not match row positions.
            if (!row.enabled) continue;
            CompoundTag entry = new CompoundTag();
            entry.putString("id", row.key.location().toString());
            entry.putInt("level", clampInt(row.levelText, 1, 1, 255));
            entry.putInt("chance", clampInt(row.chanceText, 100, 0, 100));
            // The user-facing field is in seconds; convert to ticks.
            entry.putInt("duration", clampInt(row.durationText, 5, 1, 3600) * 20);
            list.add(entry);
        }
        return list;
    }

    /** Appends a lore line per enabled potion effect so the buffs are visible in the tooltip. */
    private static void applyPotionLore(ItemDraft draft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();

        for (ItemDraft.PotionRow row : draft.potionRowsSelf) {
            if (!row.enabled) continue;
            // Self effects are green and target effects red, each with its own fixed label.
            lines.add(potionLoreLine(row, ChatFormatting.GREEN, "Selbst"));
        }
        for (ItemDraft.PotionRow row : draft.potionRowsTarget) {
            if (!row.enabled) continue;
            lines.add(potionLoreLine(row, ChatFormatting.RED, "Gegner"));
        }
        if (lines.isEmpty()) {
            return;
        }

        ItemLore existing = stack.get(DataComponents.LORE);
        // Lore the stack already has stays first, and the potion lines are appended after it.
        List<Component> combined = new ArrayList<>(existing != null ? existing.lines() : List.of());
        combined.addAll(lines);
        stack.set(DataComponents.LORE, new ItemLore(combined));
    }

    private static Component potionLoreLine(ItemDraft.PotionRow row, ChatFormatting color, String targetLabel) {
        int level = clampInt(row.levelText, 1, 1, 255);
        int chance = clampInt(row.chanceText, 100, 0, 100);
        int durationSeconds = clampInt(row.durationText, 5, 1, 3600);

        // Copying is needed because append mutates, and displayName is shared with the draft row.
        MutableComponent line = row.displayName.copy();
        // Level 1 shows no numeral, matching the usual effect-name convention.
        if (level > 1) {
            line.append(" " + toRomanNumeral(level));
        }
        // For example, level 2, duration 90 and chance 50 produce the suffix " II - <label>
        // (01:30, 50%)".
        line.append(" - " + targetLabel + " (" + formatDuration(durationSeconds) + ", " + chance + "%)");
        // Lore is italic by default, so italics are switched off explicitly.
        return line.withStyle(Style.EMPTY.withColor(color).withItalic(false));
    }

    private static String formatDuration(int totalSeconds) {
        // For example, 75 gives "01:15" and 3600 gives "60:00".
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    // Greedy conversion with symbols up to X only, so levels above 39 (XXXIX)
    // fall back to digits.
    private static final String[] ROMAN_SYMBOLS = {"X", "IX", "V", "IV", "I"};
    private static final int[] ROMAN_VALUES = {10, 9, 5, 4, 1};

    private static String toRomanNumeral(int level) {
        // Levels above 39 would need the symbol L, so they are shown as digits instead.
        if (level > 39) {
            return String.valueOf(level);
        }
        StringBuilder sb = new StringBuilder();
        int remaining = level;
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            // Greedy subtraction: for example, 14 takes X (leaving 4), then IV, giving XIV.
            while (remaining >= ROMAN_VALUES[i]) {
                sb.append(ROMAN_SYMBOLS[i]);
                remaining -= ROMAN_VALUES[i];
            }
        }
        return sb.toString();
    }

    private static void applyModComponents(ItemDraft draft, ItemStack stack) {
        for (ItemDraft.ModComponentRow row : draft.modComponentRows) {
            // Applier catches its own exceptions so a malformed NBT only skips one component.
            row.applyTo(stack);
        }
    }

    /**
     * Any RuntimeException, such as a NumberFormatException or null text, returns the fallback
     * unclamped. Otherwise the parsed value is clamped, so with the range 1..100, "-3" gives 1.
     */
    public static int clampInt(String text, int fallback, int min, int max) {
        try {
            int parsed = Integer.parseInt(text.trim());
            return Math.max(min, Math.min(max, parsed));
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Same contract as clampInt but for decimals; for example, with the range -2048..2048, "1e5"
     * gives 2048.0.
     */
    public static double clampDouble(String text, double fallback, double min, double max) {
        try {
            double parsed = Double.parseDouble(text.trim());
            return Math.max(min, Math.min(max, parsed));
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }
}
