// Part of the stand-in host: registers the stand-in game content (shared/standin.md), Ars Nouveau's only while it is loaded.
package net.minecraft.client.main;

import com.hollingsworth.arsnouveau.api.perk.IPerk;
import com.hollingsworth.arsnouveau.api.perk.PerkSlot;
import com.hollingsworth.arsnouveau.api.registry.PerkRegistry;
import com.hollingsworth.arsnouveau.common.items.PerkItem;
import com.hollingsworth.arsnouveau.common.items.data.ArmorPerkHolder;
import com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry;
import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.minecraft.world.item.enchantment.Enchantment;

final class StandInContent {
    private StandInContent() {
    }

    /** Returns the world's data-driven registries. */
    static RegistryAccess register(boolean arsNouveau) {
        // Only these few of the game's items, effects and attributes exist; any other id is
        // unknown to the registries.
        Items.register("diamond_sword", 1);
        for (String piece : List.of("helmet", "leggings", "boots")) {
            Items.register("iron_" + piece, 1);
        }
        for (String effect : List.of("speed", "slowness", "strength", "poison", "regeneration", "invisibility", "night_vision")) {
            Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(effect), new MobEffect());
        }
        for (String attribute : List.of("max_health", "attack_damage", "movement_speed", "armor", "luck")) {
            Registry.register(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace("generic." + attribute),
                    new Attribute("attribute.name.generic." + attribute));
        }
        // Enchantments, trim patterns and trim materials are data-driven in the game, loaded from
        // data packs; here they are built in code with only these entries.
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);
        Map.of("sharpness", 5, "protection", 4, "unbreaking", 3, "efficiency", 5, "mending", 1).forEach((name, max) ->
                Registry.register(enchantments, ResourceLocation.withDefaultNamespace(name),
                        new Enchantment(Component.translatable("enchantment.minecraft." + name), max)));
        Registry<TrimPattern> patterns = new Registry<>(Registries.TRIM_PATTERN, null);
        for (String pattern : List.of("coast", "sentry", "wild")) {
            Item template = Items.register(pattern + "_armor_trim_smithing_template", 64);
            Registry.register(patterns, ResourceLocation.withDefaultNamespace(pattern), new TrimPattern(
                    BuiltInRegistries.ITEM.wrapAsHolder(template), Component.translatable("trim_pattern.minecraft." + pattern)));
        }
        Registry<TrimMaterial> materials = new Registry<>(Registries.TRIM_MATERIAL, null);
        for (String material : List.of("iron", "gold", "diamond", "emerald")) {
            Item ingredient = Items.register(material.equals("iron") || material.equals("gold") ? material + "_ingot" : material, 64);
            Registry.register(materials, ResourceLocation.withDefaultNamespace(material), new TrimMaterial(
                    BuiltInRegistries.ITEM.wrapAsHolder(ingredient), Component.translatable("trim_material.minecraft." + material)));
        }
        if (arsNouveau) {
            registerArsNouveau();
        }
        return new RegistryAccess(enchantments, patterns, materials);
    }

    private record StandInPerk(ResourceLocation getRegistryName) implements IPerk {
        @Override
        public Component getPerkName() {
            return Component.translatable("ars_nouveau.perk." + getRegistryName.getPath());
        }

        @Override
        public String toString() {
            return getRegistryName.toString();
        }
    }

    private static ResourceLocation ars(String path) {
        return ResourceLocation.fromNamespaceAndPath("ars_nouveau", path);
    }

    private static void registerArsNouveau() {
        for (int value = 1; value <= 3; value++) {
            PerkSlot.PERK_SLOTS.put(ars("tier_" + value), new PerkSlot(ars("tier_" + value), value));
        }
        Registry.register(BuiltInRegistries.ITEM, ars("blank_thread"), ItemsRegistry.BLANK_THREAD);
        for (String perk : List.of("thread_speed", "thread_feather", "thread_vitality", "thread_magic_resist")) {
            IPerk instance = new StandInPerk(ars(perk));
            PerkRegistry.registerPerk(instance, Registry.register(BuiltInRegistries.ITEM, ars(perk), new PerkItem(instance)));
        }
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ars("armor_perks"), DataComponentRegistry.ARMOR_PERKS);
        Registry.register(BuiltInRegistries.ITEM, ars("mage_robes"), new Item(1)
                .withDefault(DataComponentRegistry.ARMOR_PERKS, new ArmorPerkHolder("", List.of(), 0, Map.of())));
    }
}
