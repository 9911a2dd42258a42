/*
 * Links a console block to core blocks in two clicks, doing the work only on the server. A click
 * on a core stores that core's dimension and position in the held stack's LINKED_CORE component. A
 * later click on a console reads that stored core and toggles it in the console's set of linked
 * cores. The stored selection is then removed, so each core pick is used once.
 */
package com.tornelin.aerowarp.item;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.tornelin.aerowarp.registry.ModDataComponents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class LinkingToolItem extends Item {
    public LinkingToolItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // The client only reports success and leaves all changes to the server; a use with no
        // player does nothing.
        if (level.isClientSide || player == null) return InteractionResult.SUCCESS;

        if (level.getBlockEntity(pos) instanceof CoreBlockEntity) {
            ItemStack stack = context.getItemInHand();
            // A new core click overwrites any earlier selection on the stack, so only the most
            // recent core counts.
            stack.set(ModDataComponents.LINKED_CORE.get(), GlobalPos.of(level.dimension(), pos));
            player.displayClientMessage(Component.translatable("message.aerowarp.core_selected"), true);
            return InteractionResult.CONSUME;
        }

        if (level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            ItemStack stack = context.getItemInHand();
            GlobalPos core = stack.get(ModDataComponents.LINKED_CORE.get());
            if (core == null) {
                player.displayClientMessage(Component.translatable("message.aerowarp.select_core_first"), true);
            } else if (!core.dimension().equals(level.dimension())) {
                player.displayClientMessage(Component.translatable("message.aerowarp.wrong_dimension"), true);
                stack.remove(ModDataComponents.LINKED_CORE.get());
            } else {
                BlockPos corePos = core.pos();
                // The selection is cleared before the toggle, so the next console click needs a
                // fresh core pick.
                stack.remove(ModDataComponents.LINKED_CORE.get());
                // Linking works as a toggle: using the same core and console a second time unlinks
                // them.
                if (console.getLinkedCores().contains(corePos)) {
                    console.removeLinkedCore(corePos);
                    player.displayClientMessage(Component.translatable("message.aerowarp.disconnected"), true);
                } else {
                    console.addLinkedCore(corePos);
                    player.displayClientMessage(Component.translatable("message.aerowarp.connected"), true);
                }
            }
            return InteractionResult.CONSUME;
        }
        // Blocks other than cores and consoles are passed on to other handling.
        return InteractionResult.PASS;
    }
}
