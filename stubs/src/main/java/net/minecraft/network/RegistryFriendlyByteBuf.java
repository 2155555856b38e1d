// Stand-in for Minecraft's RegistryFriendlyByteBuf: only named by packet codecs; packets stay in memory here.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public abstract class RegistryFriendlyByteBuf extends ByteBuf {
}
