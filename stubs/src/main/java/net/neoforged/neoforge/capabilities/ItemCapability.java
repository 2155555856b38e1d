// Stand-in for NeoForge's ItemCapability: asked of items; no provider is registered in this host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private ItemCapability() {
    }

    public T getCapability(ItemStack stack, C context) {
        return null;
    }
}
