/*
 * Hides invisible-marked armour only while a living entity is drawn. The Pre handler empties those
 * armour slots and parks the stacks per entity, and the Post handler puts each stack back in its
 * slot, so Pre and Post must come in pairs.
 */
package com.wellazo.client.event;

import com.wellazo.data.ItemcreatorItemData;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

/**
 * Client-only listener that keeps worn armour pieces built as invisible from being drawn: they are
 * taken off the entity for the draw and put back, unchanged, right after it.
 */
public class InvisibleArmorListener {

    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    /**
     * Keyed by object identity. It holds an entry only between Pre and Post, and only when
     * something was taken.
     */
    private final Map<LivingEntity, Map<EquipmentSlot, ItemStack>> hidden = new IdentityHashMap<>();

    @SubscribeEvent
    public void onRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        Map<EquipmentSlot, ItemStack> taken = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (!stack.isEmpty() && ItemcreatorItemData.isInvisible(stack)) {
                taken.put(slot, stack);
                entity.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        if (!taken.isEmpty()) hidden.put(entity, taken);
    }

    @SubscribeEvent
    public void onRenderPost(RenderLivingEvent.Post<?, ?> event) {
        Map<EquipmentSlot, ItemStack> taken = hidden.remove(event.getEntity());
        // The remove above leaves no entry behind, and each parked stack goes back to the slot it
        // came from.
        if (taken != null) taken.forEach(event.getEntity()::setItemSlot);
    }
}
