package com.tornelin.aerowarp.blockentity;

import com.tornelin.aerowarp.Aerowarp;
import com.tornelin.aerowarp.block.ConsoleBlock;
import com.tornelin.aerowarp.network.ClientboundConsoleStatusPayload;
import com.tornelin.aerowarp.network.ClientboundShipGlowPayload;
import com.tornelin.aerowarp.network.ClientboundShipSurfacePayload;
import com.tornelin.aerowarp.registry.ModBlockEntities;
import com.tornelin.aerowarp.registry.ModConfig;
import com.tornelin.aerowarp.registry.ModSounds;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * The warp console: cost resolution, the linked-core charge budget, the
 * charge→collapse→reappear sequence, and per-tick glow broadcasting.
 */
public class ConsoleBlockEntity extends BlockEntity {

    // ---- cinematic timings (server ticks, 20/sec) ----
    private static final int CHARGE_TICKS = 40;
    /**
     * The three phases run back to back for 40 + 6 + 6 = 52 ticks, about 2.6 seconds.
     */
    private static final int COLLAPSE_TICKS = 6;
    private static final int REAPPEAR_TICKS = 6;

    /** Keeps the chunks around the destination loaded while a warp is in progress. */
    private static final TicketType<ChunkPos> WARP_PRELOAD_TICKET = TicketType.create(
        "aerowarp:warp_preload", Comparator.comparingLong(ChunkPos::toLong), 200);
    /**
     * Radius in chunks around the destination chunk. The ticket's 200-tick lifespan outlasts the
     * whole 52-tick warp.
     */
    private static final int WARP_PRELOAD_RADIUS = 8;
    /** Jitter amplitudes during charge (position blocks, rotation radians). */
    private static final double CHARGE_JITTER_POS_MAX = 0.18;
    private static final double CHARGE_JITTER_ROT_MAX = 0.06;

    /** The console's observable phase. Mirrored over the wire. */
    public enum Phase {
        /** Idle. */
        NONE,
        /** 2s charge: jitter + glow ramp. */
        CHARGING,
        /** Brief fold: ship scales to ~0. */
        COLLAPSING,
        /** Brief resolve: ship scales back up at the destination. */
        REAPPEARING
    }

    /**
     * Linked cores. Only a single core is kept at a time; the field is a {@link java.util.List}
     * and is persisted as a long array.
     */
    private final List<BlockPos> linkedCores = new ArrayList<>();
    private BlockPos target;

    // ---- per-warp transient state (server-only) ----
    private Phase phase = Phase.NONE;
    /**
     * Counts ticks within the current phase and restarts at 0 on each transition.
     */
    private int phaseTicks;
    private BlockPos warpTarget;
    private ServerSubLevel activeShip;
    private final Vector3d basePosition = new Vector3d();
    private final Quaterniond baseOrientation = new Quaterniond();
    private final Random random = new Random();
    /**
     * Entities on the ship when the warp began, with their offset from the ship's position. They
     * are re-placed at the ship's tracked position every tick so they travel with it.
     */
    private final List<Entity> carriedEntities = new ArrayList<>();
    /**
     * Parallel to carriedEntities: the offset at index i belongs to the entity at index i.
     */
    private final List<Vector3d> carriedOffsets = new ArrayList<>();
    /** Who started the warp; always included in the broadcast list. */
    @Nullable
    private UUID initiatingPlayerId;
    /** Whether the active warp was initiated via the GUI; false = redstone. Read via {@link #isGuiTriggered()}. */
    private boolean guiTriggered;

    public boolean isGuiTriggered() {
        return guiTriggered;
    }

    /** Cap on scan volume: a sanity guard for the exposed-face scan. */
    private static final int MAX_SCAN_VOLUME = 30_000;

    public ConsoleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONSOLE.get(), pos, state);
        this.target = pos; // defaults to the console's own position
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        // Only the default is replaced: a target that differs from the console's own position is
        // kept. When the console stands in a chunk holding a sub-level plot, the default becomes
        // the origin instead.
        if (!level.isClientSide && this.target.equals(getBlockPos())) {
            SubLevelContainer container = SubLevelContainer.getContainer(level);
            if (container != null && container.inBounds(getBlockPos())
                && container.getPlot(new ChunkPos(getBlockPos())) != null) {
                this.target = BlockPos.ZERO; // a console on a ship plot starts without its own position as target
            }
        }
    }

    // ---- persisted state ----

    public BlockPos getTarget() {
        return target;
    }

    public void setTarget(BlockPos target) {
        this.target = target;
        setChanged();
    }

    public Phase getPhase() {
        return phase;
    }

    public List<BlockPos> getLinkedCores() {
        return linkedCores;
    }

    /**
     * Links a core, replacing any previously linked one. Linking the core that is already the
     * only link is a no-op (returns false) so it doesn't mark the BE dirty.
     *
     * @return true if the link changed
     */
    public boolean addLinkedCore(BlockPos corePos) {
        // The list holds at most one core, so this check alone recognises an unchanged link.
        if (linkedCores.size() == 1 && linkedCores.contains(corePos)) {
            return false;
        }
        linkedCores.clear();
        linkedCores.add(corePos);
        setChanged();
        return true;
    }

    /** Unlinks a core. No-op (returns false) if it wasn't linked here. */
    public boolean removeLinkedCore(BlockPos corePos) {
        if (!linkedCores.remove(corePos)) {
            return false;
        }
        setChanged();
        return true;
    }

    /** Sum of stored FE across every linked core, read fresh from each core BE. */
    public long computeAvailableFE(Level level) {
        long available = 0;
        for (BlockPos corePos : linkedCores) {
            // A core whose block entity is gone or of another type contributes 0 rather than
            // failing.
            if (level.getBlockEntity(corePos) instanceof CoreBlockEntity core) {
                available += core.getStoredLong();
            }
        }
        return available;
    }

    /** Draws up to {@code amount} FE across the linked cores. Returns the total actually drained. */
    public long drain(Level level, long amount) {
        long remaining = amount;
        for (BlockPos corePos : linkedCores) {
            if (remaining <= 0) {
                break;
            }
            if (level.getBlockEntity(corePos) instanceof CoreBlockEntity core) {
                // Cores are drained in list order, and remaining only shrinks by what each core
                // actually gave up.
                remaining -= core.drain(remaining);
            }
        }
        return amount - remaining;
    }

    // ---- cost resolution (pure function of the ship + target + cost sliders) ----

    /**
     * Resolves the current distance-based warp cost for the ship this console sits on toward
     * {@code target}. Present only when the console actually sits on a ship.
     */
    public Optional<Long> computeCost(ServerLevel level, BlockPos target) {
        ResolvedShip ship = resolveShip(level, getBlockPos());
        if (ship == null) {
            return Optional.empty();
        }
        return Optional.of(computeCost(ship, target));
    }

    private static long computeCost(ResolvedShip ship, BlockPos target) {
        var pos = ship.subLevel.logicalPose().position();
        double dx = target.getX() + 0.5 - pos.x();
        double dy = target.getY() + 0.5 - pos.y();
        double dz = target.getZ() + 0.5 - pos.z();
        double distanceBlocks = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Distance runs from the ship's logical position to the target block's centre and is
        // rounded up to whole chunks. So 40 blocks gives 2.5 and is charged as 3 chunks, and any
        // non-zero distance is charged at least one.
        long distanceChunks = (long) Math.ceil(distanceBlocks / 16.0);
        // Cost is base + per-volume × plot volume + per-chunk × chunks, clamped to COST_CAP. For a
        // volume of 729 and 3 chunks that is BASE + 729 × perVolume + 3 × perChunk before the cap.
        long raw = ModConfig.BASE_COST.get()
            + ModConfig.COST_PER_BLOCK_VOLUME.get() * ship.volume
            + ModConfig.COST_PER_CHUNK_DISTANCE.get() * distanceChunks;
        return Math.min(ModConfig.COST_CAP.get(), raw);
    }

    /** Builds + sends the {@link ClientboundConsoleStatusPayload} to one player tracking this console. */
    public void sendStatus(ServerLevel level, ServerPlayer player) {
        Optional<Long> cost = computeCost(level, target);
        long available = computeAvailableFE(level);
        // Wire encoding: an active phase is sent as its ordinal plus one, so CHARGING=2,
        // COLLAPSING=3 and REAPPEARING=4. While idle, 1 means the console sits on a ship and 0
        // means it doesn't.
        int wirePhase = phase != Phase.NONE
            ? switch (phase) {
            case NONE -> Phase.NONE.ordinal() + 1;
            case CHARGING -> Phase.CHARGING.ordinal() + 1;
            case COLLAPSING -> Phase.COLLAPSING.ordinal() + 1;
            case REAPPEARING -> Phase.REAPPEARING.ordinal() + 1;
        }
            : cost.isPresent() ? ClientboundConsoleStatusPayload.PHASE_IDLE : ClientboundConsoleStatusPayload.PHASE_NO_SHIP;
        PacketDistributor.sendToPlayer(player,
            new ClientboundConsoleStatusPayload(getBlockPos(), target, wirePhase, linkedCores.size(),
                cost.orElse(0L), available));
    }

    /** Outcome of a {@link #beginWarp} call — the server rejects invalid states with a reason. */
    public enum LaunchResult {
        /** The console is not on a ship (no {@code ServerSubLevel} at its block). */
        NO_SHIP,
        /** Combined core FE is below the computed cost. */
        NOT_ENOUGH_CHARGE,
        /** A warp is already in progress. */
        ALREADY_WARPING,
        /** The ship's physics state is corrupt (non-finite pose); refuse rather than relocate a ship onto NaN. */
        SHIP_PHYSICS_INVALID,
        /** Warp started. */
        STARTED
    }

    /**
     * Begins a warp toward the current {@link #target}. Power-gated: combined core FE must cover
     * the computed cost, which is drained from the linked cores up front. On success the console
     * enters the {@link Phase#CHARGING charge} phase; {@link #serverTick} drives the rest.
     *
     * @param initiator   who triggered it (added to the broadcast list); may be null
     * @param guiTriggered true when launched from the console GUI, false for a redstone pulse
     */
    public LaunchResult beginWarp(ServerLevel level, @Nullable ServerPlayer initiator,
                                  boolean guiTriggered) {
        if (phase != Phase.NONE) {
            return LaunchResult.ALREADY_WARPING;
        }
        ResolvedShip ship = resolveShip(level, getBlockPos());
        if (ship == null) {
            return LaunchResult.NO_SHIP;
        }
        // Refuse to warp a ship with a non-finite pose: the warp relocates it through the physics
        // handle, which must never be fed NaN.
        if (!(ship.subLevel instanceof ServerSubLevel serverSubLevel)) {
            return LaunchResult.NO_SHIP;
        }
        var pose = serverSubLevel.logicalPose();
        if (!isFinite(pose.position()) || !isFiniteQuaternion(pose.orientation())) {
            return LaunchResult.SHIP_PHYSICS_INVALID;
        }
        long cost = computeCost(ship, target);
        long available = computeAvailableFE(level);
        if (available < cost) {
            return LaunchResult.NOT_ENOUGH_CHARGE;
        }
        // The full cost leaves the cores at launch, before any cinematic phase runs.
        drain(level, cost);

        this.activeShip = serverSubLevel; // narrowed when the ship was resolved above
        this.initiatingPlayerId = initiator == null ? null : initiator.getUUID();
        this.guiTriggered = guiTriggered;
        // The destination is frozen here, so setTarget during a warp doesn't move the ship's
        // landing point.
        this.warpTarget = target;
        // The base pose is recorded before anything moves. Jitter is always applied about it, and
        // the charge ends by snapping back to it.
        basePosition.set(activeShip.logicalPose().position());
        baseOrientation.set(activeShip.logicalPose().orientation());
        this.phase = Phase.CHARGING;
        this.phaseTicks = 0;
        // Keep the chunks around the destination loaded for the duration of the warp.
        level.getChunkSource().addRegionTicket(WARP_PRELOAD_TICKET, new ChunkPos(warpTarget),
            WARP_PRELOAD_RADIUS, new ChunkPos(warpTarget));
        // Must follow the activeShip assignment, since capture reads the ship's bounding box.
        // Offsets are measured from basePosition.
        captureCarriedEntities(level, basePosition);
        setPoweredState(true);

        level.playSound(null, basePosition.x, basePosition.y, basePosition.z,
            ModSounds.WARP_START.get(), SoundSource.BLOCKS, 2.0f, 1.0f);
        // Also needs activeShip set, because broadcastToTrackers addresses the ship's trackers.
        // The surface scan runs once per warp, here.
        FaceScan faces = scanExposedFaces(serverSubLevel);
        broadcastToTrackers(new ClientboundShipSurfacePayload(
            serverSubLevel.getUniqueId(), faces.positions(), faces.directions()));
        return LaunchResult.STARTED;
    }

    /** Sets the block's POWERED property when it differs from {@code powered}. */
    private void setPoweredState(boolean powered) {
        if (level == null) {
            return;
        }
        BlockState state = getBlockState();
        if (state.hasProperty(ConsoleBlock.POWERED) && state.getValue(ConsoleBlock.POWERED) != powered) {
            // Flag 3 notifies neighbours and sends the change to clients. The block is only
            // written when the value differs, so repeated calls don't re-send it.
            level.setBlock(getBlockPos(), state.setValue(ConsoleBlock.POWERED, powered), 3);
        }
    }

    // ---- server tick: the cinematic state machine ----

    /** Drives the current warp phase. Phases are pure functions of {@link #phaseTicks}. */
    public void serverTick(ServerLevel level) {
        if (phase == Phase.NONE) {
            return;
        }
        // Validity gate first: a vanished activeShip would otherwise strand a non-NONE phase
        // forever and block every future warp. Drop the ticket and reset.
        if (activeShip == null || activeShip.isRemoved()) {
            // Removal must pass the same ticket type, position, radius and value as
            // addRegionTicket in beginWarp, or the ticket is not found and stays until its
            // lifespan runs out.
            level.getChunkSource().removeRegionTicket(WARP_PRELOAD_TICKET, new ChunkPos(warpTarget),
                WARP_PRELOAD_RADIUS, new ChunkPos(warpTarget));
            this.phase = Phase.NONE;
            this.activeShip = null;
            return;
        }
        // Incremented before the phase runs, so the first charging tick sees progress 1/40. The
        // transition fires on the tick phaseTicks reaches the phase length.
        phaseTicks++;
        switch (phase) {
            case CHARGING -> tickCharging(level);
            case COLLAPSING -> tickCollapsing(level);
            case REAPPEARING -> tickReappearing(level);
            default -> {  }
        }
    }

    private void tickCharging(ServerLevel level) {
        double progress = phaseTicks / (double) CHARGE_TICKS;
        applyJitter(progress);
        broadcastGlow((float) smoothstep(progress));
        // Fires at phaseTicks 20 and 40 with pitch 0.8 + progress, that is 1.3 then 1.8.
        if (phaseTicks % 20 == 0) {
            level.playSound(null, basePosition.x, basePosition.y, basePosition.z,
                SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 0.7f, 0.8f + (float) progress);
        }
        if (phaseTicks >= CHARGE_TICKS) {
            // Snap back to the true base pose and move straight to the collapse.
            teleportShip(basePosition, baseOrientation);
            reassertCarriedEntitiesAt(basePosition); // crew rides through the relocation
            level.playSound(null, basePosition.x, basePosition.y, basePosition.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 2.5f, 0.6f);
            phase = Phase.COLLAPSING;
            phaseTicks = 0;
        }
    }

    private void tickCollapsing(ServerLevel level) {
        // Clamped so the scale bottoms out at exactly 0 on the last collapse tick.
        double progress = Math.min(1.0, phaseTicks / (double) COLLAPSE_TICKS);
        double scale = 1.0 - smoothstep(progress); // shrink to ~0
        activeShip.logicalPose().scale().set(scale, scale, scale);
        broadcastGlow(1.0f);
        if (phaseTicks >= COLLAPSE_TICKS) {
            relocateShipAndCargo(level);
            level.playSound(null, warpTarget.getX() + 0.5, warpTarget.getY() + 0.5, warpTarget.getZ() + 0.5,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 2.5f, 1.3f);
            phase = Phase.REAPPEARING;
            phaseTicks = 0;
        }
    }

    private void tickReappearing(ServerLevel level) {
        double progress = Math.min(1.0, phaseTicks / (double) REAPPEAR_TICKS);
        activeShip.logicalPose().scale().set(smoothstep(progress), smoothstep(progress), smoothstep(progress));
        // Glow fades from 1 back to 0 as the ship regrows, mirroring the scale curve.
        broadcastGlow((float) smoothstep(1.0 - progress));
        reassertCarriedEntitiesAt(destinationVector()); // crew rides with the ship as it grows
        if (phaseTicks >= REAPPEAR_TICKS) {
            activeShip.logicalPose().scale().set(1.0, 1.0, 1.0);
            reassertCarriedEntitiesAt(destinationVector());
            broadcastGlow(0.0f);
            // Same arguments as the add in beginWarp, so this releases that exact ticket.
            level.getChunkSource().removeRegionTicket(WARP_PRELOAD_TICKET, new ChunkPos(warpTarget),
                WARP_PRELOAD_RADIUS, new ChunkPos(warpTarget));
            phase = Phase.NONE;
            activeShip = null;
            carriedEntities.clear();
            carriedOffsets.clear();
            guiTriggered = false;
            // The warp start set POWERED=true; now match it to the current redstone signal.
            setPoweredState(level.hasNeighborSignal(getBlockPos()));
        }
    }

    /** Teleports every carried entity so it keeps its captured offset from {@code reference}. */
    private void reassertCarriedEntitiesAt(Vector3dc reference) {
        for (int i = 0; i < carriedEntities.size(); i++) {
            Entity entity = carriedEntities.get(i);
            // Skipped entries stay in the list so carriedEntities and carriedOffsets keep matching
            // indices.
            if (entity.isRemoved()) {
                continue; // removed entities are left alone; a vehicle's teleport takes its riders
            }
            Vector3d offset = carriedOffsets.get(i);
            entity.teleportTo(reference.x() + offset.x, reference.y() + offset.y, reference.z() + offset.z);
            entity.setDeltaMovement(Vec3.ZERO); // no stale momentum at landing
        }
    }

    /** Picks up every entity in and just above the ship's bounds that isn't riding another entity. */
    private void captureCarriedEntities(ServerLevel level, Vector3dc reference) {
        carriedEntities.clear();
        carriedOffsets.clear();
        // Widened 0.6 blocks sideways and extended 3 blocks up so entities standing on the deck or
        // at its edge are picked up.
        var shipBounds = activeShip.boundingBox().toMojang().inflate(0.6, 0, 0.6).expandTowards(0, 3, 0);
        for (Entity entity : level.getEntities(null, shipBounds)) {
            if (entity.getVehicle() != null) {
                continue; // rides on another entity
            }
            carriedEntities.add(entity);
            carriedOffsets.add(new Vector3d(entity.getX() - reference.x(),
                entity.getY() - reference.y(), entity.getZ() - reference.z()));
        }
    }

    private Vector3d destinationVector() {
        return new Vector3d(warpTarget.getX() + 0.5, warpTarget.getY() + 0.5, warpTarget.getZ() + 0.5);
    }

    private static double smoothstep(double t) {
        double c = Math.max(0, Math.min(1, t));
        // Clamped ease 3c² − 2c³: 0 → 0, 0.25 → 0.15625, 0.5 → 0.5, 1 → 1.
        return c * c * (3 - 2 * c);
    }

    /**
     * Re-applies a tiny position + small rotational jitter about the BASE pose with amplitude
     * scaled by charge progress. No accumulation drift: every tick is base + magnitudes × noise.
     */
    private void applyJitter(double progress) {
        double posAmp = CHARGE_JITTER_POS_MAX * progress;
        double rotAmp = CHARGE_JITTER_ROT_MAX * progress;

        // Each noise term (nextDouble() - 0.5) × 2 lies in [-1, 1). At full charge the ship moves
        // up to ±0.18 blocks per axis and turns up to ±0.06 rad about each axis; at half charge
        // the limits are ±0.09 and ±0.03.
        var jittered = new Vector3d(
            basePosition.x + (random.nextDouble() - 0.5) * 2 * posAmp,
            basePosition.y + (random.nextDouble() - 0.5) * 2 * posAmp,
            basePosition.z + (random.nextDouble() - 0.5) * 2 * posAmp);

        // Small yaw/pitch/roll offsets composed onto the base orientation.
        var jitteredOrientation = new Quaterniond(baseOrientation)
            .rotateAxis((random.nextDouble() - 0.5) * 2 * rotAmp, 1, 0, 0)
            .rotateAxis((random.nextDouble() - 0.5) * 2 * rotAmp, 0, 1, 0)
            .rotateAxis((random.nextDouble() - 0.5) * 2 * rotAmp, 0, 0, 1);

        teleportShip(jittered, jitteredOrientation);
        // Re-anchor the crew at the jittered pose too.
        reassertCarriedEntitiesAt(jittered);
    }

    // ---- ship + physics ----

    /** Teleports the ship's rigid body and cancels its current physics velocity. */
    private void teleportShip(Vector3dc position, Quaterniondc orientation) {
        if (!isFinite(position) || !isFiniteQuaternion(orientation)) {
            return; // never feed NaN into the physics handle
        }
        RigidBodyHandle handle = RigidBodyHandle.of(activeShip);
        // An invalid handle makes the call a silent no-op. The phase machine still advances and
        // entities are still re-placed.
        if (!handle.isValid()) {
            return;
        }
        handle.teleport(position, orientation);
        // Cancel the residual linear/angular velocity by adding its negation so the warped ship
        // settles to rest instead of resuming its drift.
        Vector3d currentLinear = handle.getLinearVelocity(new Vector3d());
        // Read after the teleport, so the velocity cancelled is the one the body carries into its
        // new pose.
        Vector3d currentAngular = handle.getAngularVelocity(new Vector3d());
        // Never feed the physics handle a non-finite velocity either.
        if (isFinite(currentLinear) && isFinite(currentAngular)) {
            handle.addLinearAndAngularVelocity(currentLinear.negate(), currentAngular.negate());
        }
    }

    /** True when every component is a finite number. */
    private static boolean isFinite(Vector3dc v) {
        return Double.isFinite(v.x()) && Double.isFinite(v.y()) && Double.isFinite(v.z());
    }

    private static boolean isFiniteQuaternion(Quaterniondc q) {
        return Double.isFinite(q.x()) && Double.isFinite(q.y()) && Double.isFinite(q.z())
            && Double.isFinite(q.w());
    }

    /** Relocates the ship to the destination at its base orientation, taking its cargo along. */
    private void relocateShipAndCargo(ServerLevel level) {
        // Entities must be captured at the CURRENT pose before the ship jumps; their offsets are
        // then re-asserted at the destination.
        captureCarriedEntities(level, activeShip.logicalPose().position());
        // The recapture just above replaces the launch-time list. Entities that boarded during the
        // charge travel, and those that stepped off stay behind. The ship's centre lands on the
        // target block's centre at the base orientation.
        Vector3d destination = destinationVector();
        teleportShip(destination, baseOrientation);
        reassertCarriedEntitiesAt(destination);
    }

    /** The sub-level whose plot holds the console, and the plot's volume. */
    private record ResolvedShip(SubLevel subLevel, long volume) {
    }

    /**
     * Resolves the {@link SubLevel} whose plot contains {@code pos}, and its bounding-box volume,
     * via the plot at that chunk in the level's {@link SubLevelContainer}.
     */
    @Nullable
    private static ResolvedShip resolveShip(ServerLevel level, BlockPos pos) {
        SubLevelContainer container = SubLevelContainer.getContainer(level);
        if (container == null || !container.inBounds(pos)) {
            return null;
        }
        LevelPlot plot = container.getPlot(new ChunkPos(pos));
        if (plot == null) {
            return null;
        }
        SubLevel subLevel = plot.getSubLevel();
        BoundingBox3ic bounds = plot.getBoundingBox();
        long dx = (long) bounds.maxX() - bounds.minX();
        long dy = (long) bounds.maxY() - bounds.minY();
        long dz = (long) bounds.maxZ() - bounds.minZ();
        // Extents are max minus min without +1, so a plot box spanning 0..9 on each axis gives 9 ×
        // 9 × 9 = 729. The floor of 1 keeps a flat box from pricing its volume at zero.
        long volume = Math.max(1, dx * dy * dz);
        return new ResolvedShip(subLevel, volume);
    }

    // ---- rendering data ----

    /** Exposed block faces of the ship, as parallel lists of positions and directions. */
    private record FaceScan(List<BlockPos> positions, List<Direction> directions) {
    }

    /**
     * Scans the ship's voxels once, keeping every solid block face whose neighbour is air.
     * Neighbours OUTSIDE the scanned bounds count as open.
     */
    private static FaceScan scanExposedFaces(ServerSubLevel serverSubLevel) {
        LevelPlot plot = serverSubLevel.getPlot();
        BoundingBox3ic bounds = plot.getBoundingBox();
        // Extents here are inclusive (+1), so the same 0..9 box counts 10 × 10 × 10 = 1000 voxels.
        // The long cast on the first factor keeps the product from overflowing int before the
        // range check.
        long volume = (long) (bounds.maxX() - bounds.minX() + 1)
            * (bounds.maxY() - bounds.minY() + 1)
            * (bounds.maxZ() - bounds.minZ() + 1);
        Aerowarp.LOGGER.info("[glow diagnostic] scan bounds ({},{},{})-({},{},{}) volume={} anchor={}",
            bounds.minX(), bounds.minY(), bounds.minZ(),
            bounds.maxX(), bounds.maxY(), bounds.maxZ(), volume, serverSubLevel.getPlot().getCenterBlock());
        // A 31³ box (29,791) passes and a 32³ box (32,768) is skipped. An empty scan still lets
        // the warp go ahead, only without surface glow.
        if (volume <= 0 || volume > MAX_SCAN_VOLUME) {
            Aerowarp.LOGGER.info("[glow diagnostic] scan aborted: volume out of range");
            return new FaceScan(List.of(), List.of()); // absurd size: skip the glow, keep the warp
        }
        List<BlockPos> positions = new ArrayList<>();
        List<Direction> directions = new ArrayList<>();
        ServerLevel realLevel = serverSubLevel.getLevel();
        int solidCount = 0;
        for (int x = bounds.minX(); x <= bounds.maxX(); x++) {
            for (int y = bounds.minY(); y <= bounds.maxY(); y++) {
                for (int z = bounds.minZ(); z <= bounds.maxZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (realLevel.getBlockState(pos).isAir()) {
                        continue;
                    }
                    solidCount++;
                    for (Direction side : Direction.values()) {
                        BlockPos neighbour = pos.relative(side);
                        // A face on the bounding-box boundary counts as exposed without reading
                        // the block beyond it. A block with several open sides appears once per
                        // side, and positions and directions stay index-aligned.
                        boolean outsideBounds = neighbour.getX() < bounds.minX() || neighbour.getX() > bounds.maxX()
                            || neighbour.getY() < bounds.minY() || neighbour.getY() > bounds.maxY()
                            || neighbour.getZ() < bounds.minZ() || neighbour.getZ() > bounds.maxZ();
                        if (outsideBounds || realLevel.getBlockState(neighbour).isAir()) {
                            positions.add(pos);
                            directions.add(side);
                        }
                    }
                }
            }
        }
        Aerowarp.LOGGER.info("[glow diagnostic] scan found {} solid blocks, {} exposed faces",
            solidCount, positions.size());
        return new FaceScan(positions, directions);
    }

    /** Sends the glow intensity to every player tracking the active ship. */
    private void broadcastGlow(float glow) {
        broadcastToTrackers(new ClientboundShipGlowPayload(activeShip.getUniqueId(), glow));
    }

    private void broadcastToTrackers(CustomPacketPayload payload) {
        if (!(activeShip.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The ship's trackers, plus the warp initiator added explicitly.
        Set<UUID> recipients = new HashSet<>(activeShip.getTrackingPlayers());
        // The set drops the duplicate when the initiator also tracks the ship. Players no longer
        // on the server are skipped below.
        if (initiatingPlayerId != null) {
            recipients.add(initiatingPlayerId);
        }
        for (UUID playerId : recipients) {
            ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(playerId);
            if (player != null) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }
    }

    // ---- persistence ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The target is stored as three ints. A missing key reads back as 0, so a tag without them
        // loads the origin as the target.
        tag.putInt("target_x", target.getX());
        tag.putInt("target_y", target.getY());
        tag.putInt("target_z", target.getZ());
        // Positions persisted as a long array.
        long[] encoded = new long[linkedCores.size()];
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = linkedCores.get(i).asLong();
        }
        tag.putLongArray("linked_cores", encoded);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Phase and the rest of the warp state are not persisted, so a reload mid-warp comes back
        // idle.
        target = new BlockPos(tag.getInt("target_x"), tag.getInt("target_y"), tag.getInt("target_z"));
        linkedCores.clear();
        for (long packed : tag.getLongArray("linked_cores")) {
            linkedCores.add(BlockPos.of(packed));
        }
    }
}
