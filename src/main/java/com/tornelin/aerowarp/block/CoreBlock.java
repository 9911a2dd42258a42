package com.tornelin.aerowarp.block;

import com.tornelin.aerowarp.blockentity.CoreBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The warp core. All of its state is the FE its block entity stores, so it needs no ticker.
 */
public class CoreBlock extends Block implements EntityBlock {
    public CoreBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CoreBlockEntity(pos, state);
    }
}
