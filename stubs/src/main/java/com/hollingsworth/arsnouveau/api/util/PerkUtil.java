// Stand-in for Ars Nouveau's PerkUtil.
package com.hollingsworth.arsnouveau.api.util;

import com.hollingsworth.arsnouveau.common.items.data.ArmorPerkHolder;
import com.hollingsworth.arsnouveau.setup.registry.DataComponentRegistry;

import net.minecraft.world.item.ItemStack;

public final class PerkUtil {
    private PerkUtil() {
    }

    /** The stack's perk holder, or null. */
    public static ArmorPerkHolder getPerkHolder(ItemStack stack) {
        return stack.get(DataComponentRegistry.ARMOR_PERKS);
    }
}
