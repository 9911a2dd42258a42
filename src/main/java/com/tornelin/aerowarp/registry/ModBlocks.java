/*
 * Declares the mod's two blocks, core and console, in a deferred block register under the aerowarp
 * namespace, each built with default block properties once the register is attached to the mod
 * bus.
 */
package com.tornelin.aerowarp.registry;

import com.tornelin.aerowarp.block.ConsoleBlock;
import com.tornelin.aerowarp.block.CoreBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    /**
     * Must be attached before ModItems and ModBlockEntities, whose entries look these blocks up.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("aerowarp");

    /**
     * The order of these entries is the order the block registry lists them in, core first.
     */
    public static final DeferredBlock<CoreBlock> CORE =
            BLOCKS.registerBlock("core", CoreBlock::new, BlockBehaviour.Properties.of());
    public static final DeferredBlock<ConsoleBlock> CONSOLE =
            BLOCKS.registerBlock("console", ConsoleBlock::new, BlockBehaviour.Properties.of());

    private ModBlocks() {}
}
