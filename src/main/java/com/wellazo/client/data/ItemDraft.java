/*
 * Holds the editor's mutable state: the chosen item, name styling, and one row per enchantment,
 * attribute and mob effect, each with an enabled flag and its settings kept as raw text. freshFor
 * creates a draft with every row disabled and each list sorted case-insensitively by display name.
 * Mob effects get two independent lists, one for the wielder and one for the target. Rows for
 * non-vanilla data components are built lazily by ensureModComponentRows. Each of those rows
 * carries a closure that decodes its edited NBT text back into a component value. ItemStackBuilder
 * reads all of this later and parses the text fields, with clamping.
 */
package com.wellazo.client.data;

import com.wellazo.integration.ArsNouveauAvailability;
import com.wellazo.integration.ArsNouveauPerkBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * In-memory representation of every modifier the player selected in the editor.
 */
public final class ItemDraft {
    /**
     * Defaults to the stick; the builder resolves this id through the item registry.
     */
    public ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(Items.STICK);
    /**
     * An empty or blank name means the builder sets no custom name at all.
     */
    public String customName = "";
    public boolean bold;
    public boolean italic;
    public boolean underlined;
    public boolean useNameColor;
    /**
     * Only used when useNameColor is true; otherwise the name keeps its default colour.
     */
    public int nameColorRgb = 0xFFFFFF;

    public final List<EnchantRow> enchantRows = new ArrayList<>();
    public final List<AttributeRow> attributeRows = new ArrayList<>();
    /**
     * The self and target lists hold separate row objects, so enabling an effect in one list does
     * not enable it in the other.
     */
    public final List<PotionRow> potionRowsSelf = new ArrayList<>();
    public final List<PotionRow> potionRowsTarget = new ArrayList<>();

    /**
     * Null means no trim; a trim is only applied when both pattern and material are set.
     */
    public ResourceKey<TrimPattern> trimPattern;
    public ResourceKey<TrimMaterial> trimMaterial;

    /**
     * Written by the builder as an "invisible" flag inside the item's custom data.
     */
    public boolean invisibleArmor;

    /** One Ars Nouveau thread slot: its tier value and the selected perk id. */
    public static final class ArsThreadSlotRow {
        public int tierValue;
        /**
         * Stays null until a perk is chosen, and is passed to the bridge as it is.
         */
        public ResourceLocation perkId;

        public ArsThreadSlotRow(int tierValue) {
            this.tierValue = tierValue;
        }
    }

    /**
     * Order matters: the builder turns these slots into parallel value and perk lists by index.
     */
    public final List<ArsThreadSlotRow> arsThreadSlots = new ArrayList<>();

    /** One row per data component whose namespace is not {@code minecraft}. */
    public static final class ModComponentRow {
        public final ResourceLocation componentId;
        public boolean enabled;
        public String nbtText;
        /**
         * Captures the component's codec and type, so the row can write a typed value without
         * knowing T.
         */
        private final java.util.function.BiConsumer<ItemStack, String> applier;

        ModComponentRow(ResourceLocation componentId, String nbtText,
                        java.util.function.BiConsumer<ItemStack, String> applier) {
            this.componentId = componentId;
            this.nbtText = nbtText;
            this.applier = applier;
        }

        public void applyTo(ItemStack stack) {
            // A disabled row leaves the stack untouched, so the item keeps that component's
            // default value.
            if (!enabled) {
                return;
            }
            applier.accept(stack, nbtText);
        }
    }

    /** Rows for non-vanilla data components, built lazily by {@link #ensureModComponentRows()}. */
    public final List<ModComponentRow> modComponentRows = new ArrayList<>();
    private boolean modComponentRowsBuilt;

    /** Populate {@link #modComponentRows} once per draft. */
    public void ensureModComponentRows() {
        if (modComponentRowsBuilt) return;
        // The flag is set before scanning, so a later call returns immediately even when no rows
        // were found.
        modComponentRowsBuilt = true;
        modComponentRows.clear();

        // Walk every item's default components and pick the non-vanilla ones.
        // Use the first occurrence as the template.
        java.util.Map<ResourceLocation, net.minecraft.core.component.TypedDataComponent<?>> discovered = new java.util.LinkedHashMap<>();
        for (net.minecraft.world.item.Item item : BuiltInRegistries.ITEM) {
            // An air stack is empty, so it offers no components worth probing.
            if (item == Items.AIR) continue;
            ItemStack probe = new ItemStack(item);
            for (net.minecraft.core.component.TypedDataComponent<?> typed : probe.getComponents()) {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(typed.type());
                // Component types that are not registered have no id and are skipped.
                if (id == null) continue;
                if (id.getNamespace().equals("minecraft")) continue;
                discovered.putIfAbsent(id, typed);
            }
        }

        for (var entry : discovered.entrySet()) {
            ModComponentRow row = buildModComponentRow(entry.getKey(), entry.getValue());
            if (row != null) modComponentRows.add(row);
        }
        // Sorting by id string makes the display order independent of registry iteration order.
        modComponentRows.sort((a, b) -> a.componentId.toString().compareToIgnoreCase(b.componentId.toString()));
    }

    /**
     * Returns null, and so produces no row, when the type has no codec or its default value cannot
     * be encoded.
     */
    private static <T> ModComponentRow buildModComponentRow(ResourceLocation id, net.minecraft.core.component.TypedDataComponent<T> typed) {
        net.minecraft.core.component.DataComponentType<T> type = typed.type();
        var codec = type.codec();
        // A type without a codec is not persistent and cannot be round-tripped through NBT.
        if (codec == null) return null;
        // Encode the current value to NBT so the editor has a sensible default.
        net.minecraft.nbt.Tag encoded;
        try {
            // An encoding error gives an empty result, which becomes null here.
            encoded = codec.encodeStart(net.minecraft.nbt.NbtOps.INSTANCE, typed.value())
                    .result()
                    .orElse(null);
        } catch (RuntimeException ex) {
            return null;
        }
        if (encoded == null) return null;

        // Wrap the encoded value under "value" so users see a stable shape.
        net.minecraft.nbt.CompoundTag wrapper = new net.minecraft.nbt.CompoundTag();
        wrapper.put("value", encoded);
        // For example, an encoded int of 5 becomes the default text {value:5}.
        String defaultText = wrapper.toString();

        // Parses the edited text, reads its "value" entry, and decodes it with the same codec. If
        // the entry is missing or decoding fails, the stack is left as it was.
        java.util.function.BiConsumer<ItemStack, String> applier = (stack, text) -> {
            try {
                net.minecraft.nbt.CompoundTag parsed = net.minecraft.nbt.TagParser.parseTag(text);
                net.minecraft.nbt.Tag valueTag = parsed.get("value");
                if (valueTag == null) return;
                T decoded = codec.parse(net.minecraft.nbt.NbtOps.INSTANCE, valueTag).result().orElse(null);
                if (decoded != null) {
                    stack.set(type, decoded);
                }
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException | RuntimeException ignored) {
                // Malformed NBT - ignore this component, the rest still apply.
            }
        };
        return new ModComponentRow(id, defaultText, applier);
    }

    public static final class EnchantRow {
        public final ResourceKey<Enchantment> key;
        public final Component displayName;
        public final int maxLevel;
        public boolean enabled;
        /**
         * Kept as text; the builder clamps it to 1..255 and falls back to 1 when it cannot be
         * parsed.
         */
        public String levelText = "1";

        public EnchantRow(ResourceKey<Enchantment> key, Component displayName, int maxLevel) {
            this.key = key;
            this.displayName = displayName;
            this.maxLevel = maxLevel;
        }
    }

    public static final class AttributeRow {
        public final ResourceKey<Attribute> key;
        public final Component displayName;
        public boolean enabled;
        public String amountText = "1";
        /**
         * Defaults to a flat addition that applies in any equipment slot.
         */
        public AttributeModifier.Operation operation = AttributeModifier.Operation.ADD_VALUE;
        public EquipmentSlotGroup slot = EquipmentSlotGroup.ANY;

        public AttributeRow(ResourceKey<Attribute> key, Component displayName) {
            this.key = key;
            this.displayName = displayName;
        }
    }

    public static final class PotionRow {
        public final ResourceKey<MobEffect> key;
        public final Component displayName;
        public boolean enabled;
        public String levelText = "1";
        /**
         * Chance is in percent (0..100 after clamping); duration is in seconds, which the builder
         * converts to ticks.
         */
        public String chanceText = "100";
        public String durationText = "5";

        public PotionRow(ResourceKey<MobEffect> key, Component displayName) {
            this.key = key;
            this.displayName = displayName;
        }
    }

    /**
     * Instances are created only through freshFor, so the row lists are always filled.
     */
    private ItemDraft() {}

    /** Builds a fresh draft (nothing enabled, sensible defaults). */
    public static ItemDraft freshFor(HolderLookup.Provider registries) {
        ItemDraft draft = new ItemDraft();

        // Enchantments are data-driven and come from the supplied registry provider, which throws
        // if that registry is absent. Attributes and effects below come from the built-in
        // registries.
        registries.lookupOrThrow(Registries.ENCHANTMENT).listElements().forEach(holder -> {
            Enchantment enchantment = holder.value();
            draft.enchantRows.add(new EnchantRow(holder.key(), enchantment.description(), enchantment.getMaxLevel()));
        });
        draft.enchantRows.sort((a, b) -> a.displayName.getString().compareToIgnoreCase(b.displayName.getString()));

        for (Holder.Reference<Attribute> holder : BuiltInRegistries.ATTRIBUTE.holders().toList()) {
            Attribute attribute = holder.value();
            draft.attributeRows.add(new AttributeRow(holder.key(), Component.translatable(attribute.getDescriptionId())));
        }
        draft.attributeRows.sort((a, b) -> a.displayName.getString().compareToIgnoreCase(b.displayName.getString()));

        draft.potionRowsSelf.addAll(freshPotionRows());
        // Each call builds new row objects, which keeps the self and target lists independent.
        draft.potionRowsTarget.addAll(freshPotionRows());

        // Pre-fill one thread slot with the first tier value (wrapped in isLoaded
        // for class-loading safety).
        List<Integer> slotValues = ArsNouveauAvailability.isLoaded()
                ? ArsNouveauPerkBridge.sortedSlotValues() : List.of();
        // Only the first tier value is pre-filled. The list is empty when Ars Nouveau is absent or
        // reports no values, so no slot is added.
        if (!slotValues.isEmpty()) {
            draft.arsThreadSlots.add(new ArsThreadSlotRow(slotValues.get(0)));
        }

        return draft;
    }

    /**
     * Builds one disabled row per registered mob effect, sorted by translated name.
     */
    private static List<PotionRow> freshPotionRows() {
        List<PotionRow> rows = new ArrayList<>();
        for (Holder.Reference<MobEffect> holder : BuiltInRegistries.MOB_EFFECT.holders().toList()) {
            MobEffect effect = holder.value();
            rows.add(new PotionRow(holder.key(), Component.translatable(effect.getDescriptionId())));
        }
        rows.sort((a, b) -> a.displayName.getString().compareToIgnoreCase(b.displayName.getString()));
        return rows;
    }
}
