// Stand-in for Minecraft's Window: the framebuffer size and the GUI scale; nothing is shown.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * The size and scale are fixed at construction; Minecraft's Window changes them on resize.
     */
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }
}
