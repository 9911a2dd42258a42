// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

/**
 * Only GOLD and RED exist here, while Minecraft's enum has every formatting code.
 */
public enum ChatFormatting {
    GOLD(0xFFAA00),
    RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
