/*
 * Reads item settings back from the compound stored under the mod ID inside an ItemStack's
 * custom-data component. Every reader goes through ownTag and falls back to false or an empty list
 * when the component or that compound is missing.
 */
package com.wellazo.data;

import com.wellazo.ItemCreator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Liest die {@code itemcreator}-NBT-Unterstruktur aus den Custom-Data eines {@link ItemStack} zurueck.
 */
public final class ItemcreatorItemData {

    public record PotionEntry(String effectId, int level, int chancePercent, int durationTicks) {
    }

    private ItemcreatorItemData() {
    }

    public static boolean isInvisible(ItemStack stack) {
        CompoundTag ours = ownTag(stack);
        // getBoolean yields false for a missing key, so an item without the flag counts as
        // visible.
        return ours != null && ours.getBoolean("invisible");
    }

    public static List<PotionEntry> selfPotionEntries(ItemStack stack) {
        return readPotionList(stack, "potionsSelf");
    }

    public static List<PotionEntry> targetPotionEntries(ItemStack stack) {
        return readPotionList(stack, "potionsTarget");
    }

    private static List<PotionEntry> readPotionList(ItemStack stack, String listKey) {
        CompoundTag ours = ownTag(stack);
        if (ours == null || !ours.contains(listKey)) {
            // This empty result is immutable, unlike the ArrayList returned when the key exists.
            return List.of();
        }
        List<PotionEntry> result = new ArrayList<>();
        // If the stored value is not a list of compounds, getList returns an empty list and the
        // result is empty.
        ListTag list = ours.getList(listKey, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Absent keys inside an entry read as default values rather than failing, so a partial
            // entry still yields a PotionEntry.
            result.add(new PotionEntry(
                    entry.getString("id"),
                    entry.getInt("level"),
                    entry.getInt("chance"),
                    entry.getInt("duration")));
        }
        return result;
    }

    private static CompoundTag ownTag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        CompoundTag root = data.copyTag();
        if (!root.contains(ItemCreator.MOD_ID)) {
            return null;
        }
        return root.getCompound(ItemCreator.MOD_ID);
    }
}
