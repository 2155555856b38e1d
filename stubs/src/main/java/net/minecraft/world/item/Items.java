// Stand-in for Minecraft's Items: the vanilla items the mod names; the host registers the rest of the stand-in content.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 1);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", 1);
    public static final Item POTION = register("potion", 1);
    public static final Item SPLASH_POTION = register("splash_potion", 1);

    private Items() {
    }

    public static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(maxStackSize));
    }
}
