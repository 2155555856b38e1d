// Stand-in for Minecraft's Item: a stack size and the default data components of its stacks.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    /**
     * Minecraft builds items from Item.Properties; here only the stack size is given, and
     * withDefault sets the default components.
     */
    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public <T> Item withDefault(DataComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
