// Stand-in for NeoForge's PayloadRegistrar: which handler takes a payload type in which direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_CLIENT = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> TO_SERVER = new HashMap<>();
    private final String version;
    private boolean optional;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** Peers without these payloads may still connect. */
    public PayloadRegistrar optional() {
        // The flag is only recorded; nothing here reads it or the version, so no peer check takes
        // place.
        optional = true;
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // The codec is ignored, and a repeat registration quietly replaces the handler, where
        // NeoForge rejects duplicate payload ids.
        TO_CLIENT.put(type, handler);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, handler);
        return this;
    }

    /** The handler registered for the payload's type in that direction; none is an error. */
    @SuppressWarnings("unchecked")
    public static IPayloadHandler<CustomPacketPayload> handler(CustomPacketPayload payload, boolean toClient) {
        IPayloadHandler<?> handler = (toClient ? TO_CLIENT : TO_SERVER).get(payload.type());
        if (handler == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id() + (toClient ? " to client" : " to server"));
        }
        return (IPayloadHandler<CustomPacketPayload>) handler;
    }
}
