/*
 * Registers one creative tab that lists the mod's four items, with a translated title and the
 * console item as its icon.
 */
package com.tornelin.aerowarp.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "aerowarp");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.aerowarp"))
                    .icon(() -> new ItemStack(ModItems.CONSOLE.get()))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted here, and a new
                        // item shows up only if it is added to this list.
                        output.accept(ModItems.CORE.get());
                        output.accept(ModItems.CONSOLE.get());
                        output.accept(ModItems.LINKING_TOOL.get());
                        output.accept(ModItems.INTEGRATED_CIRCUIT.get());
                    })
                    .build());

	private ModCreativeTabs() {}
}
