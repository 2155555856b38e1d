// Stand-in for NeoForge's EntityCapability: asked of entitys; no provider is registered in this host.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.Entity;

public final class EntityCapability<T, C> {
    private EntityCapability() {
    }

    public T getCapability(Entity entity, C context) {
        return null;
    }
}
