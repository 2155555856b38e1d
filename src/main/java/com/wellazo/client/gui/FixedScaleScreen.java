package com.wellazo.client.gui;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base of the mod's screens: they are laid out and drawn at one fixed GUI scale, whatever the
 * player's GUI-scale option, so their fixed pixel layouts always fit the window the same way.
 * Subclasses work in that scaled space only; mouse input is mapped into it before they see it.
 */
public abstract class FixedScaleScreen extends Screen {
    /**
     * The editor's two panels need about 700 px side by side, so at scale 1 they fit the game's
     * default 854 x 480 window without overlapping.
     */
    private static final double FIXED_SCALE = 1.0;

    protected FixedScaleScreen(Component title) {
        super(title);
    }

    /** Current GUI pixels per scaled pixel. At GUI scale 2 this is 1 / 2. */
    private double factor() {
        return FIXED_SCALE / minecraft.getWindow().getGuiScale();
    }

    @Override
    protected final void init() {
        Window window = minecraft.getWindow();
        this.width = (int) Math.ceil(window.getWidth() / FIXED_SCALE);
        this.height = (int) Math.ceil(window.getHeight() / FIXED_SCALE);
        initScaled();
    }

    protected abstract void initScaled();

    protected abstract void renderScaled(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        float factor = (float) factor();
        graphics.pose().pushPose();
        graphics.pose().scale(factor, factor, 1.0F);
        renderScaled(graphics, (int) (mouseX / factor), (int) (mouseY / factor), partialTick);
        graphics.pose().popPose();
    }

    /** Draws the screen's widgets; the subclasses call it after their background. */
    protected void renderWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A copy, because drawing must not trip over a rebuild.
        for (GuiEventListener child : List.copyOf(children())) {
            if (child instanceof Renderable renderable) {
                renderable.render(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return mouseClickedScaled(mouseX / factor(), mouseY / factor(), button);
    }

    protected boolean mouseClickedScaled(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX / factor(), mouseY / factor(), button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        double factor = factor();
        return super.mouseDragged(mouseX / factor, mouseY / factor, button, dragX / factor, dragY / factor);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return mouseScrolledScaled(mouseX / factor(), mouseY / factor(), scrollX, scrollY);
    }

    protected boolean mouseScrolledScaled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
