// Stand-in for Ars Nouveau's ItemsRegistry; the host registers it while Ars Nouveau is loaded.
package com.hollingsworth.arsnouveau.setup.registry;

import net.minecraft.world.item.Item;

public final class ItemsRegistry {
    public static final Item BLANK_THREAD = new Item(64);

    private ItemsRegistry() {
    }
}
