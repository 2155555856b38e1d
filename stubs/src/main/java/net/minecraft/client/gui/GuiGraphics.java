// Stand-in for Minecraft's GuiGraphics: records what would be drawn, in GUI coordinates after the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** kind is fill, text, item, tooltip or widget. */
    public record Entry(String kind, int x1, int y1, int x2, int y2, int color, String text) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<Entry> entries = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public List<Entry> entries() {
        return entries;
    }

    private void add(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        entries.add(new Entry(kind, pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2), color, text));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", x1, y1, x2, y2, color, null);
    }

    /**
     * The shadow flag is ignored here, while Minecraft draws a shadow copy of the text when it is
     * set.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        add("text", x, y, x + font.width(text), y + font.lineHeight, color, text);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        add("item", x, y, x + 16, y + 16, 0, stack.getItem().toString());
    }

    /**
     * Recorded at the given point itself, while Minecraft offsets a tooltip from the point and
     * draws a box behind it.
     */
    public void renderTooltip(Font font, Component text, int x, int y) {
        add("tooltip", x, y, x + font.width(text.getString()), y + font.lineHeight, 0, text.getString());
    }

    /** What a widget is, where it lies and what it says; the host prints it. */
    public void widget(String description, int x, int y, int width, int height) {
        add("widget", x, y, x + width, y + height, 0, description);
    }
}
