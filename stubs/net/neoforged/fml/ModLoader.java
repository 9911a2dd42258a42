// Stand-in for NeoForge's mod loader: loads the mod the way NeoForge does (the host's start).
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike NeoForge's loader, which finds and loads every mod through its launcher, this one loads
 * only the mod whose metadata sits on the classpath, in one synchronous call.
 */
public final class ModLoader {
    /** The stand-in runs as a client with its integrated server. */
    public static final Dist DIST = Dist.CLIENT;
    /** What each registry's event registered, in order. */
    public static final Map<ResourceKey<? extends Registry<?>>, Map<ResourceLocation, Object>> REGISTERED = new LinkedHashMap<>();
    /** Blocks come before block entity types and items, which look their blocks up. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.DATA_COMPONENT_TYPE,
            Registries.BLOCK, Registries.BLOCK_ENTITY_TYPE, Registries.ITEM, Registries.CREATIVE_MODE_TAB, Registries.SOUND_EVENT);
    @Nullable
    private static ModContainer loaded;

    private ModLoader() {}

    /** Loads the mod whose metadata is on the classpath, once per process. */
    public static synchronized ModContainer load() {
        if (loaded != null) return loaded;
        try {
            URL metadata = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
            if (metadata == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Path metadataFile = Path.of(metadata.toURI());
            Path root = metadataFile.getParent().getParent();
            // Takes the first modId the pattern finds; NeoForge parses the whole TOML file and can
            // load several mods declared in it.
            Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(metadataFile));
            if (!modId.find()) throw new IllegalStateException("No modId in " + metadata);
            ModContainer container = new ModContainer(modId.group(1));
            List<Class<?>> classes = scan(root);
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(container.getModId()))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + container.getModId()));
            IEventBus modBus = BusBuilder.builder().build();
            // Needs a public constructor taking exactly an event bus and a container, in that
            // order; NeoForge also accepts other orders, a Dist, or no arguments.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            for (Class<?> candidate : classes) {
                EventBusSubscriber subscriber = candidate.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(container.getModId()) && List.of(subscriber.value()).contains(DIST)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(candidate);
                }
            }
            // Fires RegisterEvent for these six registries only, each once in this order; NeoForge
            // fires it for every registry.
            for (ResourceKey<? extends Registry<?>> registry : REGISTRY_ORDER) {
                Map<ResourceLocation, Object> entries = new LinkedHashMap<>();
                modBus.post(new RegisterEvent(registry, entries));
                REGISTERED.put(registry, entries);
            }
            modBus.post(new RegisterCapabilitiesEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().blockEntityRenderers));
            Language.getInstance().load(container.getModId());
            loaded = container;
            return container;
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    /** Every class under the folder that holds the mod's metadata, not yet initialised. */
    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Starts the host with the mod loaded and prints what it registered. */
    public static void main(String[] args) {
        ModContainer container = load();
        System.out.println("Loaded mod " + container.getModId());
        Map<Object, ResourceLocation> names = new IdentityHashMap<>();
        REGISTERED.values().forEach(entries -> entries.forEach((name, value) -> names.put(value, name)));
        REGISTERED.forEach((registry, entries) -> {
            List<String> shown = new ArrayList<>();
            entries.forEach((name, value) -> shown.add(name + switch (value) {
                case Item item -> " (stacks to " + item.getDefaultMaxStackSize() + ")";
                case CreativeModeTab tab -> " (icon " + names.get(tab.getIconItem().getItem()) + ", lists "
                        + tab.getDisplayItems().stream().map(stack -> names.get(stack.getItem()).toString()).toList() + ")";
                default -> "";
            }));
            System.out.println(registry.location().getPath() + ": " + String.join(", ", shown));
        });
        container.getConfigs().forEach((type, spec) -> ((ModConfigSpec) spec).getValues().forEach(value ->
                System.out.println("config " + type + " " + String.join(".", value.getPath()) + " = " + value.get())));
    }
}
