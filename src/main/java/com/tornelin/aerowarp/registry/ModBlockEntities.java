/*
 * Declares the block entity types under the aerowarp namespace, each built from its entity
 * constructor and bound to one block from ModBlocks. The types exist only after BLOCK_ENTITIES is
 * attached to the mod event bus and the registry event runs.
 */
package com.tornelin.aerowarp.registry;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.blockentity.CoreBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "aerowarp");

    /**
     * ModBlocks.CORE.get() is called inside the supplier, so it resolves at registration time,
     * after blocks exist. build(null) attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoreBlockEntity>> CORE =
            BLOCK_ENTITIES.register("core", () ->
                    BlockEntityType.Builder.of(CoreBlockEntity::new, ModBlocks.CORE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ConsoleBlockEntity>> CONSOLE =
            BLOCK_ENTITIES.register("console", () ->
                    BlockEntityType.Builder.of(ConsoleBlockEntity::new, ModBlocks.CONSOLE.get()).build(null));

	private ModBlockEntities() {}
}
