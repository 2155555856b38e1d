// Stand-in for Ars Nouveau's PerkSlot: a thread slot tier and its value.
package com.hollingsworth.arsnouveau.api.perk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record PerkSlot(ResourceLocation id, int value) {
    public static final Map<ResourceLocation, PerkSlot> PERK_SLOTS = new LinkedHashMap<>();
}
