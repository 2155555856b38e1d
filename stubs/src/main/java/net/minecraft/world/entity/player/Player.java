// Stand-in for Minecraft's Player: the inventory holds the hands, and messages go to the client's screen.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public int permissionLevel;

    public Player(Level level, String name) {
        super(level, name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.items.set(inventory.selected, stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** Throws the stack into the world in front of the player. */
    public void drop(ItemStack stack, boolean randomly) {
        // This only prints the stack; unlike Minecraft, no item entity is spawned in the level and
        // none is returned.
        Minecraft.getInstance().out.println("[dropped] " + stack);
    }

    public void attack(LivingEntity target) {
        // This always deals 1 damage, ignoring the held weapon and the attack attributes Minecraft
        // uses.
        target.hurt(new DamageSource(this), 1);
    }
}
