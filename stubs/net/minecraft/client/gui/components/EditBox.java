// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    @Nullable
    private Consumer<String> responder;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** A value the filter refuses is ignored; a longer one is cut to the limit. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() { return value; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }

    /**
     * Only the text is drawn, with no border, cursor or selection as in Minecraft's box.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int inset = bordered ? 4 : 0;
        graphics.drawString(font, value, getX() + inset, getY() + inset, editable ? textColor : textColorUneditable);
    }
}
