/*
 * Tells the client to open the item editor. The packet has no fields, so the unit codec writes no
 * bytes and decodes every packet to one shared instance.
 */
package com.wellazo.network;

import com.wellazo.ItemCreator;
import com.wellazo.client.ClientEditorHandler;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client that opens the item editor.
 */
public record OpenEditorPacket() implements CustomPacketPayload {

    public static final Type<OpenEditorPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ItemCreator.MOD_ID, "open_editor")
    );

    public static final StreamCodec<ByteBuf, OpenEditorPacket> CODEC =
            StreamCodec.unit(new OpenEditorPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenEditorPacket packet, IPayloadContext context) {
        // Opening a screen is deferred to the client main thread, because handlers may run on the
        // network thread.
        context.enqueueWork(ClientEditorHandler::openEditor);
    }
}
