// Stand-in for Minecraft's TrimPattern: the smithing template that gives it, and its name.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public record TrimPattern(Holder<Item> templateItem, Component description) {
}
