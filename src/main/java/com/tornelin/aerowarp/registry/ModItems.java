/*
 * Registers the mod's items: block items for the core and console blocks, the linking tool, and a
 * plain integrated_circuit item.
 */
package com.tornelin.aerowarp.registry;

import com.tornelin.aerowarp.item.LinkingToolItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("aerowarp");

    /**
     * registerSimpleBlockItem takes its name from the block's registry name, so each block item
     * shares its block's id.
     */
    public static final DeferredItem<BlockItem> CORE = ITEMS.registerSimpleBlockItem(ModBlocks.CORE);
    public static final DeferredItem<BlockItem> CONSOLE = ITEMS.registerSimpleBlockItem(ModBlocks.CONSOLE);
    /**
     * stacksTo(1) keeps each linking tool in a stack of its own.
     */
    public static final DeferredItem<LinkingToolItem> LINKING_TOOL = ITEMS.registerItem(
            "linking_tool",
            LinkingToolItem::new,
            new Item.Properties().stacksTo(1)
    );

    /**
     * Uses default item properties, so it stacks normally.
     */
    public static final DeferredItem<Item> INTEGRATED_CIRCUIT = ITEMS.registerSimpleItem("integrated_circuit");

    private ModItems() {}
}
