// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private final String text;
    /** Null for literal text; otherwise the arguments of the translation key held in text. */
    @Nullable
    private final Object[] args;
    @Nullable
    private ChatFormatting color;

    MutableComponent(String text, @Nullable Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.color = format;
        return this;
    }

    /** The colour set by withStyle, or null. */
    @Nullable
    public ChatFormatting getColor() { return color; }

    @Override
    public String getString() {
        if (args == null) return text;
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        return String.format(Language.getInstance().getOrDefault(text), resolved);
    }
}
