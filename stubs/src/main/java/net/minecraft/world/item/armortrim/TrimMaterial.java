// Stand-in for Minecraft's TrimMaterial: the ingredient that gives it, and its name.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public record TrimMaterial(Holder<Item> ingredient, Component description) {
}
