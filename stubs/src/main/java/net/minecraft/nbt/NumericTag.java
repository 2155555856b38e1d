// Stand-in for Minecraft's NumericTag: the number tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    /** Number tags are immutable, so a copy is the tag itself. */
    @Override
    default Tag copy() {
        return this;
    }
}
