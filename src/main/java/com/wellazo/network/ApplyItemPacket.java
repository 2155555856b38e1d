/*
 * Carries an item stack from the client and has the server give it to the sending player, but only
 * to a server-side player with permission level 4. The item goes into the inventory, and any part
 * that does not fit is dropped. The player then sees a translated confirmation naming the item.
 * The codec uses the optional stack codec, so an empty stack decodes without error and the handler
 * ignores it.
 */
package com.wellazo.network;

import com.wellazo.ItemCreator;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to give the player an item.
 */
public record ApplyItemPacket(ItemStack stack) implements CustomPacketPayload {

    public static final Type<ApplyItemPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ItemCreator.MOD_ID, "apply_item")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ApplyItemPacket> CODEC =
            ItemStack.OPTIONAL_STREAM_CODEC.map(ApplyItemPacket::new, ApplyItemPacket::stack);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ApplyItemPacket packet, IPayloadContext context) {
        // Deferring to the main server thread keeps the inventory change off the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            if (!serverPlayer.hasPermissions(4)) return;

            ItemStack itemStack = packet.stack();
            if (itemStack.isEmpty()) return;

            // Read the name first: adding to the inventory may empty the stack
            Component itemName = itemStack.getHoverName();
            // add returns false when the stack did not fully fit, and the stack then holds only
            // what is left over.
            if (!serverPlayer.getInventory().add(itemStack)) {
                serverPlayer.drop(itemStack, false);
            }
            // Passing true shows the message above the hotbar instead of in chat.
            serverPlayer.displayClientMessage(
                    Component.translatable("itemcreator.editor.applied", itemName),
                    true
            );
        });
    }
}
