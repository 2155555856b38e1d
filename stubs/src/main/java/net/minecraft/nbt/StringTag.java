// Stand-in for Minecraft's StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public int getId() {
        return TAG_STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    /**
     * Always double quotes; Minecraft switches to single quotes when the text holds a double
     * quote.
     */
    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
