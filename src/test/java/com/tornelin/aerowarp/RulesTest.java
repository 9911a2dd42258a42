/*
 * Checks the console and core rules through a Host that builds levels, ships, consoles and cores,
 * and from which the last sent payload of a type and the last player message are read. It covers
 * warp cost rounding and capping, core energy held to the int range, status phase numbers, the
 * order of launch refusals, the surface face scan and its volume guard, and the six-block reach
 * for setting a target. Each test builds its own Host, and only the shared cost cap needs
 * restoring.
 */
package com.tornelin.aerowarp;

import static org.junit.jupiter.api.Assertions.*;

import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity.LaunchResult;
import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.tornelin.aerowarp.network.ClientboundConsoleStatusPayload;
import com.tornelin.aerowarp.network.ClientboundShipSurfacePayload;
import com.tornelin.aerowarp.network.ServerboundConsoleLaunchPayload;
import com.tornelin.aerowarp.network.ServerboundConsoleSetTargetPayload;
import com.tornelin.aerowarp.registry.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {

    @Test
    void costRoundsDistanceUpToChunksFloorsVolumeAndCaps() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(0);
        // The ship sits at (4.5, 68.5, 4.5): 40 blocks is 2.5 chunks, charged as 3.
        assertEquals(32_000 + 729 * 3 + 3 * 130, console.computeCost(host.level, new BlockPos(44, 68, 4)).orElseThrow());
        // Target on the ship's own block centre: zero distance gives zero chunks, leaving only the
        // base and volume terms.
        assertEquals(32_000 + 729 * 3, console.computeCost(host.level, new BlockPos(4, 68, 4)).orElseThrow());
        // One block east is 1/16 of a chunk, which rounds up to a whole chunk, so 130 is added.
        assertEquals(32_000 + 729 * 3 + 130, console.computeCost(host.level, new BlockPos(5, 68, 4)).orElseThrow());
        // A cap of 34,000 is below the uncapped 34,577 of the first case, so the cap becomes the
        // answer.
        ModConfig.COST_CAP.set(34_000L);
        try {
            assertEquals(34_000L, console.computeCost(host.level, new BlockPos(44, 68, 4)).orElseThrow());
        } finally {
            // COST_CAP is shared static config, so the finally puts the 2,000,000 cap back even
            // when the assertion fails.
            ModConfig.COST_CAP.set(2_000_000L);
        }

        // A flat plot still prices a volume of 1.
        host.ship(new BlockPos(32, 64, 0), new BlockPos(41, 64, 9));
        ConsoleBlockEntity flat = host.console(new BlockPos(36, 64, 4));
        // Target on the console's own block: no distance charge, leaving 32,000 plus 3 for the
        // volume of 1.
        assertEquals(32_000 + 3, flat.computeCost(host.level, new BlockPos(36, 64, 4)).orElseThrow());
        // A console in a chunk with no plot has no ship, so there is no price at all.
        assertTrue(host.console(new BlockPos(100, 64, 100)).computeCost(host.level, BlockPos.ZERO).isEmpty());
    }

    @Test
    void energyIsClampedToTheIntRange() {
        Host host = new Host();
        CoreBlockEntity core = host.core(new BlockPos(0, 64, 0), Integer.MAX_VALUE - 10);
        // The core starts 10 below Integer.MAX_VALUE, so only 10 of the 100 are taken, and a full
        // core then takes nothing.
        assertEquals(10, core.receiveEnergy(100, false));
        assertEquals(0, core.receiveEnergy(1, false));
        assertEquals(0, core.receiveEnergy(-5, false));
        assertEquals(0, core.extractEnergy(-5, false));

        // A saved long of 5,000,000,000 is past the int range.
        CompoundTag tag = new CompoundTag();
        tag.putLong("stored", 5_000_000_000L);
        core.loadWithComponents(tag, host.level.registryAccess());
        // The int view saturates at Integer.MAX_VALUE, while getStoredLong keeps the full count.
        assertEquals(Integer.MAX_VALUE, core.getEnergyStored());
        // Taking Integer.MAX_VALUE leaves 5,000,000,000 − 2,147,483,647 = 2,852,516,353.
        assertEquals(Integer.MAX_VALUE, core.extractEnergy(Integer.MAX_VALUE, false));
        assertEquals(5_000_000_000L - Integer.MAX_VALUE, core.getStoredLong());
        // drain is bounded by what is stored, so asking for Long.MAX_VALUE returns just that
        // remainder and empties the core.
        assertEquals(5_000_000_000L - Integer.MAX_VALUE, core.drain(Long.MAX_VALUE));
        assertEquals(0, core.getStoredLong());
    }

    @Test
    void statusSendsThePhaseAsItsWireNumber() {
        Host host = new Host();
        ConsoleBlockEntity offShip = host.console(new BlockPos(100, 64, 100));
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        List<Integer> phases = new ArrayList<>();
        offShip.sendStatus(host.level, host.player);
        phases.add(host.last(ClientboundConsoleStatusPayload.class).phase());
        console.sendStatus(host.level, host.player);
        phases.add(host.last(ClientboundConsoleStatusPayload.class).phase());
        // After beginWarp the status is read at 0, 40, 46 and 52 ticks in total, giving 2, 3, 4
        // and then back to 1.
        console.beginWarp(host.level, host.player, true);
        for (int ticks : new int[] { 0, 40, 6, 6 }) {
            host.tick(ticks);
            console.sendStatus(host.level, host.player);
            phases.add(host.last(ClientboundConsoleStatusPayload.class).phase());
        }
        assertEquals(List.of(0, 1, 2, 3, 4, 1), phases);
    }

    @Test
    void launchRefusalsComeInOrderAndReachThePlayer() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(0);
        host.console(new BlockPos(100, 64, 100));
        // The player stands by the off-ship console, so the launch request reaches it and is
        // answered with no_ship.
        host.player.setPos(100.5, 65, 100.5);
        PacketDistributor.sendToServer(new ServerboundConsoleLaunchPayload(new BlockPos(100, 64, 100)));
        assertEquals(Host.text("message.aerowarp.no_ship"), host.lastMessage());

        host.player.setPos(4.5, 66, 5.5);
        PacketDistributor.sendToServer(new ServerboundConsoleLaunchPayload(Host.CONSOLE));
        assertEquals(Host.text("message.aerowarp.not_enough_charge"), host.lastMessage());
        // A broken pose is refused before the charge is even counted.
        host.ship.logicalPose().position().x = Double.NaN;
        assertEquals(LaunchResult.SHIP_PHYSICS_INVALID, console.beginWarp(host.level, null, false));
        PacketDistributor.sendToServer(new ServerboundConsoleLaunchPayload(Host.CONSOLE));
        assertEquals(Host.text("message.aerowarp.ship_physics_invalid"), host.lastMessage());

        host.ship.logicalPose().position().x = 4.5;
        host.core(Host.CORE, 1_000_000);
        assertEquals(LaunchResult.STARTED, console.beginWarp(host.level, null, false));
        ((CoreBlockEntity) host.level.getBlockEntity(Host.CORE)).drain(Long.MAX_VALUE);
        PacketDistributor.sendToServer(new ServerboundConsoleLaunchPayload(Host.CONSOLE));
        assertEquals(Host.text("message.aerowarp.already_warping"), host.lastMessage());
    }

    /**
     * Builds a plot with the console at min and a full core linked one block east, starts a warp,
     * and counts the faces in the last surface payload. Each call needs a fresh Host, because
     * allocating a plot over chunks that already hold one throws.
     */
    private static int scannedFaces(Host host, BlockPos min, BlockPos max) {
        host.ship(min, max);
        ConsoleBlockEntity console = host.console(min);
        console.addLinkedCore(host.core(min.relative(net.minecraft.core.Direction.EAST), Integer.MAX_VALUE).getBlockPos());
        assertEquals(LaunchResult.STARTED, console.beginWarp(host.level, host.player, true));
        return host.last(ClientboundShipSurfacePayload.class).facePositions().size();
    }

    @Test
    void faceScanKeepsExposedFacesWithinItsVolumeGuard() {
        // Console and core side by side: the face between them is hidden, faces on the bounds count.
        assertEquals(10, scannedFaces(new Host(), new BlockPos(0, 64, 0), new BlockPos(2, 64, 0)));
        // A 31-block cube of 29,791 blocks is still within the guard, and its empty space adds no
        // faces.
        assertEquals(10, scannedFaces(new Host(), new BlockPos(0, 64, 0), new BlockPos(30, 94, 30)));
        // 32³ is past the guard: the warp still starts, with no faces.
        assertEquals(0, scannedFaces(new Host(), new BlockPos(0, 64, 0), new BlockPos(31, 95, 31)));
    }

    @Test
    void targetIsAcceptedUpToExactlySixBlocksAway() {
        Host host = new Host();
        ConsoleBlockEntity console = host.console(new BlockPos(0, 64, 0));
        // This is exactly 6.0 blocks from the console's block centre (0.5, 64.5, 0.5), so the
        // target is accepted.
        host.player.setPos(6.5, 64.5, 0.5);
        PacketDistributor.sendToServer(new ServerboundConsoleSetTargetPayload(console.getBlockPos(), new BlockPos(1, 2, 3)));
        assertEquals(new BlockPos(1, 2, 3), console.getTarget());
        // At 6.01 blocks the request is ignored and the earlier target stays.
        host.player.setPos(6.51, 64.5, 0.5);
        PacketDistributor.sendToServer(new ServerboundConsoleSetTargetPayload(console.getBlockPos(), new BlockPos(4, 5, 6)));
        assertEquals(new BlockPos(1, 2, 3), console.getTarget());
    }
}
