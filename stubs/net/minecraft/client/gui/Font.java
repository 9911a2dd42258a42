// Stand-in for Minecraft's Font: text is recorded, not drawn, so only the line height is known.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
