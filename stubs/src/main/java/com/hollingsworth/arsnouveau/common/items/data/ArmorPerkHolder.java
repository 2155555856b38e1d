// Stand-in for Ars Nouveau's ArmorPerkHolder: the perks threaded into a piece and the index of its slot layout.
package com.hollingsworth.arsnouveau.common.items.data;

import com.hollingsworth.arsnouveau.api.perk.IPerk;
import com.hollingsworth.arsnouveau.api.perk.PerkSlot;
import com.hollingsworth.arsnouveau.api.registry.PerkRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ArmorPerkHolder(String color, List<IPerk> perks, int tier, Map<IPerk, CompoundTag> perkTags) {
    /** {color:"...", perks:["id", ...], tier:N}; an unknown perk id fails the parse. */
    public static final Codec<ArmorPerkHolder> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ArmorPerkHolder holder) {
            // Only color, perks and tier are written, so perkTags is lost on a save, and a parse
            // always gives an empty map; Ars Nouveau's codec saves the perk tags too.
            Map<String, T> map = new LinkedHashMap<>();
            map.put("color", ops.createString(holder.color()));
            map.put("perks", ops.createList(holder.perks().stream().map(p -> ops.createString(p.getRegistryName().toString())).toList()));
            map.put("tier", ops.createInt(holder.tier()));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<ArmorPerkHolder> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                if (!map.containsKey("tier") || !map.containsKey("perks")) {
                    return DataResult.error(() -> "Missing tier or perks: " + input);
                }
                DataResult<String> color = map.containsKey("color") ? ops.getStringValue(map.get("color")) : DataResult.success("");
                return color.flatMap(c -> ops.getNumberValue(map.get("tier")).flatMap(tier -> ops.getList(map.get("perks")).flatMap(ids -> {
                    List<IPerk> perks = new ArrayList<>();
                    for (T id : ids) {
                        IPerk perk = ops.getStringValue(id).result().map(ResourceLocation::tryParse)
                                .map(PerkRegistry.getPerkMap()::get).orElse(null);
                        if (perk == null) {
                            return DataResult.error(() -> "Unknown perk: " + id);
                        }
                        perks.add(perk);
                    }
                    return DataResult.success(new ArmorPerkHolder(c, perks, tier.intValue(), new LinkedHashMap<>()));
                })));
            });
        }
    };

    /** One line per slot of the item's layout at this tier, with the perk threaded into it. */
    public void appendPerkTooltip(List<Component> lines, ItemStack stack) {
        List<List<PerkSlot>> layouts = PerkRegistry.getPerkProvider(stack.getItem());
        if (layouts == null || tier < 0 || tier >= layouts.size()) {
            return;
        }
        List<PerkSlot> layout = layouts.get(tier);
        for (int i = 0; i < layout.size(); i++) {
            Component perk = i < perks.size() ? perks.get(i).getPerkName() : Component.translatable("ars_nouveau.perk.empty");
            lines.add(Component.translatable("ars_nouveau.perk.slot", layout.get(i).value(), perk));
        }
    }
}
