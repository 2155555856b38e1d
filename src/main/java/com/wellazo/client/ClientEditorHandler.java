package com.wellazo.client;

import com.wellazo.client.gui.ItemCreatorScreen;

import net.minecraft.client.Minecraft;

/**
 * Opens the editor screen on the client.
 */
public final class ClientEditorHandler {
    private ClientEditorHandler() {}

    /**
     * This uses client-only classes, so it must only be reached on the physical client.
     */
    public static void openEditor() {
        Minecraft.getInstance().setScreen(new ItemCreatorScreen());
    }
}
