// Stand-in for Minecraft's Style: colour and format of a text; unset fields come from the parent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, Boolean italic, Boolean underlined) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, underlined);
    }

    public Style withColor(ChatFormatting formatting) {
        return new Style(formatting.getColor(), bold, italic, underlined);
    }

    public Style withBold(Boolean value) {
        return new Style(color, value, italic, underlined);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, value, underlined);
    }

    public Style withUnderlined(Boolean value) {
        return new Style(color, bold, italic, value);
    }

    /** This style over {@code parent}: what this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (color != null) sb.append(String.format(",color=#%06X", color));
        if (bold != null) sb.append(",bold=").append(bold);
        if (italic != null) sb.append(",italic=").append(italic);
        if (underlined != null) sb.append(",underlined=").append(underlined);
        return sb.length() == 0 ? "" : "{" + sb.substring(1) + "}";
    }
}
