package com.wellazo.client.gui;

import java.awt.Color;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * The hue spectrum from left to right (red, yellow, green, cyan, blue, magenta, back to red) at
 * full saturation and brightness. A click hands the 0xRRGGBB colour under the mouse to onPick.
 */
public class HueBarWidget extends AbstractWidget {
    private final IntConsumer onPick;

    public HueBarWidget(int x, int y, int width, int height, IntConsumer onPick) {
        super(x, y, width, height, Component.empty());
        this.onPick = onPick;
    }

    /** The left edge is hue 0 (red) and the right edge hue 1, red again. */
    private int colorAt(double mouseX) {
        float hue = (float) Math.max(0.0, Math.min(1.0, (mouseX - getX()) / getWidth()));
        return Color.HSBtoRGB(hue, 1.0F, 1.0F) & 0xFFFFFF;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // One column per pixel, each in the hue at its centre.
        for (int i = 0; i < getWidth(); i++) {
            graphics.fill(getX() + i, getY(), getX() + i + 1, getY() + getHeight(), 0xFF000000 | colorAt(getX() + i + 0.5));
        }
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPick.accept(colorAt(mouseX));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
