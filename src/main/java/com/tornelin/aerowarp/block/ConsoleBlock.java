package com.tornelin.aerowarp.block;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The warp console. Its screen opens from the status the server sends, and a rising redstone
 * signal launches the same warp the screen does.
 */
public class ConsoleBlock extends Block implements EntityBlock {
    /**
     * True while a warp runs or the signal is on. A signal only counts as rising while this is
     * false, so a signal that stays on starts one warp.
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public ConsoleBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConsoleBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The warp runs on the server only; the client's copy never ticks.
        if (level.isClientSide || type != ModBlockEntities.CONSOLE.get()) return null;
        return (tickLevel, pos, tickState, blockEntity) -> ((ConsoleBlockEntity) blockEntity).serverTick((ServerLevel) tickLevel);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The status payload opens ConsoleScreen on the client, so the client itself does nothing.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ConsoleBlockEntity console) {
            console.sendStatus((ServerLevel) level, (ServerPlayer) player);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof ConsoleBlockEntity console)) return;
        // While a warp runs POWERED is the warp's; its end matches POWERED to the signal again.
        if (console.getPhase() != ConsoleBlockEntity.Phase.NONE) return;
        boolean signal = level.hasNeighborSignal(pos);
        // beginWarp sets POWERED itself when the warp starts. A refused warp leaves POWERED to
        // follow the signal like any other change.
        if (signal && !state.getValue(POWERED)
                && console.beginWarp((ServerLevel) level, null, false) == ConsoleBlockEntity.LaunchResult.STARTED) {
            return;
        }
        if (signal != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, signal), 3);
        }
    }
}
