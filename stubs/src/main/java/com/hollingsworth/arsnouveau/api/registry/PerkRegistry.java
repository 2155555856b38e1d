// Stand-in for Ars Nouveau's PerkRegistry: perks, their thread items, and each item's slot layouts.
package com.hollingsworth.arsnouveau.api.registry;

import com.hollingsworth.arsnouveau.api.perk.IPerk;
import com.hollingsworth.arsnouveau.api.perk.PerkSlot;
import com.hollingsworth.arsnouveau.common.items.PerkItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class PerkRegistry {
    private static final Map<ResourceLocation, IPerk> PERK_MAP = new LinkedHashMap<>();
    private static final Map<ResourceLocation, PerkItem> PERK_ITEM_MAP = new LinkedHashMap<>();
    private static final Map<Item, List<List<PerkSlot>>> PROVIDERS = new HashMap<>();

    private PerkRegistry() {
    }

    public static void registerPerk(IPerk perk, PerkItem item) {
        PERK_MAP.put(perk.getRegistryName(), perk);
        PERK_ITEM_MAP.put(perk.getRegistryName(), item);
    }

    public static Map<ResourceLocation, IPerk> getPerkMap() {
        return PERK_MAP;
    }

    public static Map<ResourceLocation, PerkItem> getPerkItemMap() {
        return PERK_ITEM_MAP;
    }

    /** The item's slot layouts; a holder's tier is an index into them. */
    public static void registerPerkProvider(Item item, List<List<PerkSlot>> layouts) {
        PROVIDERS.put(item, layouts);
    }

    public static List<List<PerkSlot>> getPerkProvider(Item item) {
        return PROVIDERS.get(item);
    }
}
