// Stand-in for Minecraft's EntityModel: only named by the render events' type parameters.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
