// Stand-in for Minecraft's GuiGraphics: records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** A string drawn at (x, y); color is the component's own colour when it has one. */
    public record DrawnString(String text, int x, int y, int color) {
    }

    public final List<DrawnString> strings = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    /** Each fill as {minX, minY, maxX, maxY, color}. */
    public final List<int[]> fills = new ArrayList<>();

    /**
     * Only the texture is recorded; position, size and UV are ignored, whereas Minecraft draws the
     * region.
     */
    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new int[] { minX, minY, maxX, maxY, color });
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Width is a fixed 6 pixels per character, unlike Minecraft, which measures the glyphs with
     * the Font.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        int shown = text instanceof MutableComponent m && m.getColor() != null ? m.getColor().getColor() : color;
        strings.add(new DrawnString(text.getString(), x, y, shown));
        return x + text.getString().length() * 6;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, Component.literal(text), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - text.getString().length() * 3, y, color);
    }
}
