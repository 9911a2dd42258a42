// Stand-in for NeoForge's BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    final Map<BlockEntityType<?>, ICapabilityProvider<?, C, T>> providers = new HashMap<>();
    private final ResourceLocation name;

    private BlockCapability(ResourceLocation name) { this.name = name; }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        // A new capability on every call, with typeClass ignored; NeoForge returns one shared
        // instance for each name.
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() { return name; }

    /** What the provider registered for this block entity's type answers, or null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public T getCapability(BlockEntity blockEntity, @Nullable C context) {
        var provider = (ICapabilityProvider<BlockEntity, C, T>) providers.get(blockEntity.getType());
        return provider == null ? null : provider.getCapability(blockEntity, context);
    }
}
