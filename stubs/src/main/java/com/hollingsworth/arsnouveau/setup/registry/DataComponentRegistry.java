// Stand-in for Ars Nouveau's DataComponentRegistry; the host registers it while Ars Nouveau is loaded.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.common.items.data.ArmorPerkHolder;

import net.minecraft.core.component.DataComponentType;

public final class DataComponentRegistry {
    public static final DataComponentType<ArmorPerkHolder> ARMOR_PERKS = new DataComponentType<>(ArmorPerkHolder.CODEC);

    private DataComponentRegistry() {
    }
}
