/*
 * Registers one item data component, linked_core, which holds a GlobalPos: a dimension together
 * with a block position.
 */
package com.tornelin.aerowarp.registry;

import java.util.function.Supplier;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "aerowarp");

    /**
     * The persistent codec saves the value with the item stack, and the stream codec sends it to
     * clients so they can read it as well.
     */
    public static final Supplier<DataComponentType<GlobalPos>> LINKED_CORE =
            COMPONENTS.register("linked_core", () ->
                    DataComponentType.<GlobalPos>builder()
                            .persistent(GlobalPos.CODEC)
                            .networkSynchronized(GlobalPos.STREAM_CODEC)
                            .build());

    private ModDataComponents() {}
}
