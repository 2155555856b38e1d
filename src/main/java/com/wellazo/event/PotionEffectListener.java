package com.wellazo.event;

import com.wellazo.data.ItemcreatorItemData;
import com.wellazo.data.ItemcreatorItemData.PotionEntry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Gives out the potion effects that the editor stores on items. When a living entity has dealt
 * damage, every stack it holds or wears rolls each self entry for the attacker and each target
 * entry for the entity hurt.
 */
public class PotionEffectListener {

    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;

        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = attacker.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            giveEffects(attacker, ItemcreatorItemData.selfPotionEntries(stack), attacker);
            giveEffects(attacker, ItemcreatorItemData.targetPotionEntries(stack), target);
        }
    }

    private static void giveEffects(LivingEntity attacker, List<PotionEntry> entries, LivingEntity receiver) {
        for (PotionEntry entry : entries) {
            // nextInt(100) is 0..99, so a chance of 0 never lands and 100 always does.
            if (attacker.getRandom().nextInt(100) >= entry.chancePercent()) continue;
            ResourceLocation id = ResourceLocation.tryParse(entry.effectId());
            if (id == null) continue;
            // Stored levels start at 1, amplifiers at 0.
            BuiltInRegistries.MOB_EFFECT.getHolder(id).ifPresent(effect -> receiver.addEffect(
                    new MobEffectInstance(effect, entry.durationTicks(), entry.level() - 1)));
        }
    }
}
