/*
 * Holds a block's energy in a long counter and exposes it through the int-based IEnergyStorage
 * interface, clamping values that cross into int. Receiving, extracting and drain each change the
 * counter, mark the entity dirty and then check whether it went from empty to non-empty or back.
 * Only that flip pushes a block update to clients, whose copy of the counter is filled from the
 * saved "stored" value.
 */
package com.tornelin.aerowarp.blockentity;

import com.tornelin.aerowarp.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class CoreBlockEntity extends BlockEntity implements IEnergyStorage {

    /** Reported max stored value. Uses Integer.MAX_VALUE to match IEnergyStorage contract. */
    public static final long CAPACITY = Integer.MAX_VALUE;

    /** Long-precision backing accumulator. Real logical capacity. */
    private long stored = 0L;

    public CoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CORE.get(), pos, state);
    }

    // ---- Long-precision accessor ----

    public long getStoredLong() {
        return stored;
    }

    // ---- IEnergyStorage ----

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        if (!canReceive() || toReceive <= 0) return 0;
        // Room left under the int ceiling. For example, stored 2,147,483,600 and an offer of 100
        // give room 47, so 47 is accepted and the sum never passes CAPACITY.
        long room = CAPACITY - stored;
        int accepted = (int) Math.min(toReceive, room);
        if (accepted <= 0) return 0;
        if (!simulate) {
            stored += accepted;
            setChanged();
            syncChargedStateIfChanged();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        if (!canExtract() || toExtract <= 0) return 0;
        // Never more than is held: stored 30 and a request of 100 extract 30. Stored 0 returns
        // early without touching state.
        int extracted = (int) Math.min(toExtract, stored);
        if (extracted <= 0) return 0;
        if (!simulate) {
            stored -= extracted;
            setChanged();
            syncChargedStateIfChanged();
        }
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        // Clamps the long counter into int range instead of letting the cast wrap.
        return (int) Math.min(stored, Integer.MAX_VALUE);
    }

    @Override
    public int getMaxEnergyStored() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    /**
     * Long-sized counterpart of extractEnergy with no simulate mode. It removes up to amount,
     * returns what was removed, and always marks the entity changed, even when nothing was taken.
     */
    public long drain(long amount) {
        long drained = Math.min(amount, stored);
        stored -= drained;
        setChanged();
        syncChargedStateIfChanged();
        return drained;
    }

    // ---- Visual sync (renderer charged/uncharged toggle) ----

    private boolean lastSyncedCharged = false;

    /**
     * Sends a client update only when the empty/non-empty state flips, so ordinary charging does
     * not resend the block each time. lastSyncedCharged starts false, so the first non-zero charge
     * triggers one. Flag 2 on sendBlockUpdated notifies clients.
     */
    private void syncChargedStateIfChanged() {
        // Skipped on the client and before the entity has a level.
        if (level == null || level.isClientSide) return;
        boolean charged = stored > 0L;
        if (charged != lastSyncedCharged) {
            lastSyncedCharged = charged;
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 2);
        }
    }

    // ---- Network: use full data packet instead of minimal update tag ----

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, counter included, goes into the update tag, so clients receive the
        // value that decides the charged look.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ---- Serialization ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("stored", stored);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        stored = tag.getLong("stored");
    }
}
