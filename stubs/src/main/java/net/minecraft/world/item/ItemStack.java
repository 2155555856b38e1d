// Stand-in for Minecraft's ItemStack: an item, a count, and components over the item's defaults.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** Packets stay in memory here, as in singleplayer, so stacks are never written to bytes. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.inMemoryOnly();

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return getItem().getMaxStackSize();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) (patch.containsKey(type) ? patch.get(type) : getItem().components().get(type));
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        T previous = (T) get(type);
        patch.put(type, value);
        return previous;
    }

    /** The item's defaults, then this stack's own components. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<TypedDataComponent<?>> getComponents() {
        Map<DataComponentType<?>, Object> merged = new LinkedHashMap<>(getItem().components());
        merged.putAll(patch);
        List<TypedDataComponent<?>> result = new ArrayList<>();
        merged.forEach((type, value) -> result.add(new TypedDataComponent(type, value)));
        return result;
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getDescription();
    }

    /** The name, the enchantments, then the lore, as the tooltip shows them. */
    public List<Component> getTooltipLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        if (enchantments != null) {
            // Levels are always shown as plain digits; Minecraft shows them as Roman numerals
            // through translation keys and leaves out the level of one-level enchantments.
            enchantments.entrySet().forEach(e -> lines.add(e.getKey().value().description().copy().append(" " + e.getValue())));
        }
        ItemLore lore = get(DataComponents.LORE);
        if (lore != null) {
            lines.addAll(lore.lines());
        }
        return lines;
    }

    public ItemStack copy() {
        // This copies an empty stack as a new empty stack, where Minecraft's copy returns EMPTY.
        ItemStack copy = new ItemStack(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Components are compared as ordered lists, so two stacks whose own components were set in
        // a different order count as different; Minecraft compares them as maps.
        return a.getItem() == b.getItem() && Objects.equals(a.getComponents(), b.getComponents());
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
