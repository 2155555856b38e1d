// Stand-in for Minecraft's NarrationElementOutput: the screen reader's input; this host has no screen reader.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
