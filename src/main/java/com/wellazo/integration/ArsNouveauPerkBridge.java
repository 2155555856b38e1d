package com.wellazo.integration;

import com.hollingsworth.arsnouveau.api.perk.IPerk;
import com.hollingsworth.arsnouveau.api.perk.PerkSlot;
import com.hollingsworth.arsnouveau.api.registry.PerkRegistry;
import com.hollingsworth.arsnouveau.api.util.PerkUtil;
import com.hollingsworth.arsnouveau.common.items.PerkItem;
import com.hollingsworth.arsnouveau.common.items.data.ArmorPerkHolder;
import com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry;
import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;
import com.wellazo.ItemCreator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Anbindung an die Threads-Mechanik von Ars Nouveau. Pro Item wird jedes genutzte
 * Slot-Layout als Kombination beim {@link PerkRegistry} registriert; der am Item
 * gespeicherte {@link ArmorPerkHolder} verweist ueber den Index auf diese Kombination.
 */
public final class ArsNouveauPerkBridge {

    /** Alle Stufen, aufsteigend nach {@code value()}. */
    private static List<PerkSlot> sortedSlots = List.of();

    /** value() -> PerkSlot. */
    private static final Map<Integer, PerkSlot> slotByValue = new HashMap<>();

    /**
     * Pro registriertem Item die Provider-Liste der Kombinationen; es wird nur angehaengt, nie entfernt.
     */
    private static final Map<Item, List<List<PerkSlot>>> combinationsByItem = new HashMap<>();

    private ArsNouveauPerkBridge() {
    }

    /**
     * Liest die bekannten Slot-Stufen ein. Provider werden erst in {@link #applyThreads} pro Item registriert.
     */
    public static void initSlots() {
        // Sorting by value() makes sortedSlotValues ascending. If two slots share a value, the
        // later one in sort order wins in slotByValue.
        sortedSlots = PerkSlot.PERK_SLOTS.values().stream()
                .sorted(Comparator.comparingInt(PerkSlot::value))
                .toList();
        // The lookup is cleared so that a repeated call rebuilds it. combinationsByItem is not
        // reset here.
        slotByValue.clear();
        for (PerkSlot slot : sortedSlots) {
            slotByValue.put(slot.value(), slot);
        }
        // With no slots known, applyThreads finds no tier for any value and returns without
        // writing.
        if (sortedSlots.isEmpty()) {
            ItemCreator.LOGGER.warn("ItemCreator: Ars Nouveau geladen, aber keine PerkSlot-Registrierungen gefunden - "
                    + "Threads-Integration bleibt inaktiv.");
            return;
        }
        ItemCreator.LOGGER.info("ItemCreator: Ars-Nouveau-Threads-Integration bereit "
                + "({} bekannte Stufen, Layouts werden pro Item erst bei Nutzung angelegt).", sortedSlots.size());
    }

    /**
     * Liefert den Index von {@code layout} in den Kombinationen von {@code item}; ein noch
     * unbekanntes Layout wird angehaengt und der Provider neu registriert.
     */
    private static int findOrAddLayoutIndex(Item item, List<PerkSlot> layout) {
        // The returned index is stored in ArmorPerkHolder as its tier. Because combos only grows,
        // an index that has been handed out stays valid. indexOf compares lists element-wise:
        // layouts [A,B] and then [A,A] get 0 and 1, and [A,B] again returns 0.
        List<List<PerkSlot>> combos = combinationsByItem.computeIfAbsent(item, i -> new ArrayList<>());
        int existing = combos.indexOf(layout);
        if (existing >= 0) {
            return existing;
        }
        combos.add(layout);
        // The provider is registered again after each append so that it includes the new layout.
        PerkRegistry.registerPerkProvider(item, combos);
        return combos.size() - 1;
    }

    public static List<Integer> sortedSlotValues() {
        return sortedSlots.stream().map(PerkSlot::value).toList();
    }

    /**
     * Beschreibt den bei Ars registrierten Provider eines Items als Text.
     */
    public static String describeProvider(Item item) {
        List<List<PerkSlot>> provider = PerkRegistry.getPerkProvider(item);
        // null means no provider has been registered for this item.
        if (provider == null) {
            return "NICHT bei PerkRegistry registriert.";
        }
        StringBuilder sb = new StringBuilder("registriert, ").append(provider.size()).append(" Kombination(en): ");
        for (int i = 0; i < provider.size(); i++) {
            sb.append("[");
            for (PerkSlot s : provider.get(i)) {
                sb.append(s.value()).append(' ');
            }
            sb.append("] ");
        }
        return sb.toString();
    }

    /**
     * Das unbeschriftete Thread-Item als Symbol.
     */
    public static ItemStack threadIconStack() {
        return new ItemStack(ItemsRegistry.BLANK_THREAD);
    }

    /**
     * Das zu einem Perk gehoerige {@link PerkItem}; faellt auf das unbeschriftete Thread-Item
     * zurueck, wenn keines existiert.
     */
    public static ItemStack perkItemStack(ResourceLocation perkId) {
        PerkItem perkItem = PerkRegistry.getPerkItemMap().get(perkId);
        // Falls back to the blank thread when the perk has no item.
        return perkItem != null ? new ItemStack(perkItem) : threadIconStack();
    }

    /**
     * Alle bei Ars registrierten Perk-IDs, nach ID sortiert.
     */
    public static List<ResourceLocation> allPerkIds() {
        return PerkRegistry.getPerkMap().keySet().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString))
                .toList();
    }

    /** Der in Ars hinterlegte Anzeigename eines Perks, sonst die ID. */
    public static Component perkDisplayName(ResourceLocation perkId) {
        IPerk perk = PerkRegistry.getPerkMap().get(perkId);
        return perk != null ? perk.getPerkName() : Component.literal(perkId.toString());
    }

    /**
     * Baut aus {@code tierValuesInOrder} ein Slot-Layout und aus {@code perkIdsInOrder} die Perk-Liste
     * (bis zur ersten fehlenden oder unbekannten ID) und speichert beides als Ars-Holder am Item.
     * Bei einer unbekannten Stufe passiert nichts.
     */
    public static void applyThreads(ItemStack stack, List<Integer> tierValuesInOrder, List<ResourceLocation> perkIdsInOrder) {
        // An empty tier list leaves the stack untouched, including any holder it already has.
        if (tierValuesInOrder.isEmpty()) {
            return;
        }
        List<PerkSlot> layout = new ArrayList<>();
        for (int tierValue : tierValuesInOrder) {
            PerkSlot slot = slotByValue.get(tierValue);
            // A single unknown tier aborts the whole call. No partial layout is stored and no
            // combination is registered.
            if (slot == null) {
                return;
            }
            layout.add(slot);
        }
        List<IPerk> perks = new ArrayList<>();
        for (ResourceLocation id : perkIdsInOrder) {
            // Perks stop at the first null or unknown id, so ids [a, null, b] keep only a. The
            // perk count is not checked against the layout length.
            if (id == null) {
                break;
            }
            IPerk perk = PerkRegistry.getPerkMap().get(id);
            if (perk == null) {
                break;
            }
            perks.add(perk);
        }
        // This runs only after both loops have finished, so the abort path above never adds a
        // layout.
        int tier = findOrAddLayoutIndex(stack.getItem(), layout);
        ArmorPerkHolder holder = new ArmorPerkHolder("", perks, tier, new HashMap<>());
        // Replaces any holder already on the stack.
        stack.set(DataComponentRegistry.ARMOR_PERKS, holder);
    }

    /**
     * Haengt den Perk-Tooltip des am {@code stack} gespeicherten Ars-Holders an {@code lines} an.
     */
    public static void appendPerkTooltip(List<Component> lines, ItemStack stack) {
        ArmorPerkHolder holder = PerkUtil.getPerkHolder(stack);
        // Without a holder, lines stays unchanged.
        if (holder == null) {
            return;
        }
        holder.appendPerkTooltip(lines, stack);
    }
}
