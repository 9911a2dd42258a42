// Stand-in for Minecraft's Language.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    /** Host call: reads assets/<namespace>/lang/en_us.json from the classpath, if present. */
    public void load(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            // Entries are kept as read, whereas Minecraft's loader rewrites %d and %f placeholders
            // to %s.
            translations.putAll(read);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
