/*
 * Runs each job of the mod end to end on a freshly loaded host: registry contents and config
 * defaults, charging a core, linking with the tool, the console screen and its fields, launching
 * from the screen or from redstone, the warp's phases moving ship and passengers, drawing cores
 * and glow, and saving. Each test builds its own Host, so server, player and client glow map start
 * fresh, while the mod itself is loaded only once per run. Screen widgets are found by child
 * index: 0 and 1 are the x and y fields, 3 the launch button.
 */
package com.tornelin.aerowarp;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tornelin.aerowarp.block.ConsoleBlock;
import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity;
import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity.LaunchResult;
import com.tornelin.aerowarp.blockentity.ConsoleBlockEntity.Phase;
import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.tornelin.aerowarp.client.ConsoleScreen;
import com.tornelin.aerowarp.client.ShipGlowRenderer;
import com.tornelin.aerowarp.network.ClientboundConsoleStatusPayload;
import com.tornelin.aerowarp.network.ClientboundShipGlowPayload;
import com.tornelin.aerowarp.network.ClientboundShipSurfacePayload;
import com.tornelin.aerowarp.registry.ModBlockEntities;
import com.tornelin.aerowarp.registry.ModConfig;
import com.tornelin.aerowarp.registry.ModDataComponents;
import com.tornelin.aerowarp.registry.ModItems;
import com.tornelin.aerowarp.registry.ModSounds;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

/** One test per job of the mod, each through the mod as the loader joins it. */
class JobsTest {

    /**
     * Returns the names in the order the loader recorded them, so the assertions also pin the
     * registration order.
     */
    private static List<String> names(Object registry) {
        return ModLoader.REGISTERED.get(registry).keySet().stream().map(ResourceLocation::toString).toList();
    }

    @Test
    void loadsTheModWithItsRegistriesAndConfig() {
        // Creating a Host runs its static block, which loads the mod before the loader's
        // registries are read.
        new Host();
        assertEquals(List.of("aerowarp:core", "aerowarp:console"), names(Registries.BLOCK));
        assertEquals(List.of("aerowarp:core", "aerowarp:console"), names(Registries.BLOCK_ENTITY_TYPE));
        // Block items come first, in block order, then the tool and the circuit.
        assertEquals(List.of("aerowarp:core", "aerowarp:console", "aerowarp:linking_tool", "aerowarp:integrated_circuit"),
                names(Registries.ITEM));
        assertEquals(List.of("aerowarp:warp_start"), names(Registries.SOUND_EVENT));
        assertEquals(List.of("aerowarp:linked_core"), names(Registries.DATA_COMPONENT_TYPE));
        assertEquals(1, ModItems.LINKING_TOOL.get().getDefaultMaxStackSize());
        CreativeModeTab tab = (CreativeModeTab) ModLoader.REGISTERED.get(Registries.CREATIVE_MODE_TAB)
                .get(ResourceLocation.fromNamespaceAndPath("aerowarp", "main"));
        assertEquals(List.<Item>of(ModItems.CORE.get(), ModItems.CONSOLE.get(), ModItems.LINKING_TOOL.get(),
                ModItems.INTEGRATED_CIRCUIT.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(ModItems.CONSOLE.get(), tab.getIconItem().getItem());
        // Defaults: 32,000 base cost, 3 per unit of block volume, 130 per chunk of distance, and a
        // cap of 2,000,000.
        assertEquals(List.of(32_000L, 3L, 130L, 2_000_000L), List.of(ModConfig.BASE_COST.get(),
                ModConfig.COST_PER_BLOCK_VOLUME.get(), ModConfig.COST_PER_CHUNK_DISTANCE.get(), ModConfig.COST_CAP.get()));
        // The key sits inside a warp_cost section of the config.
        assertEquals(List.of("warp_cost", "baseCost"), ModConfig.BASE_COST.getPath());
    }

    @Test
    void chargesACoreThroughTheEnergyCapability() {
        Host host = new Host();
        BlockPos pos = new BlockPos(0, 64, 0);
        CoreBlockEntity core = host.core(pos, 0);
        CoreBlockEntity clientCopy = (CoreBlockEntity) host.level.clientLevel.getBlockEntity(pos);
        IEnergyStorage energy = host.level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.NORTH);
        // The capability at the core's position is the block entity itself, and the same storage
        // answers for the null side further down.
        assertSame(core, energy);
        // A simulated receive reports the full 500 but stores nothing.
        assertEquals(500, energy.receiveEnergy(500, true));
        assertEquals(0, core.getStoredLong());
        // blockUpdates counts the updates sent toward the client; charging from 0 to 500 crosses
        // zero and adds exactly one.
        int updates = host.level.blockUpdates.size();
        assertEquals(500, energy.receiveEnergy(500, false));
        assertEquals(updates + 1, host.level.blockUpdates.size());
        assertEquals(500, clientCopy.getStoredLong());
        // No zero crossing, no update: the client keeps its stale but still charged copy.
        assertEquals(200, host.level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).extractEnergy(200, false));
        assertEquals(updates + 1, host.level.blockUpdates.size());
        // Asking for 1000 of the remaining 300 yields only 300, and reaching zero sends the second
        // update, so the client copy then reads 0.
        assertEquals(300, energy.extractEnergy(1000, false));
        assertEquals(updates + 2, host.level.blockUpdates.size());
        assertEquals(0, clientCopy.getStoredLong());
    }

    @Test
    void linksAndUnlinksACoreWithTheTool() {
        Host host = new Host();
        ConsoleBlockEntity console = host.console(new BlockPos(0, 64, 0));
        BlockPos core = host.core(new BlockPos(3, 64, 0), 0).getBlockPos();
        BlockPos other = host.core(new BlockPos(5, 64, 0), 0).getBlockPos();
        ItemStack tool = new ItemStack(ModItems.LINKING_TOOL.get());

        // Using the tool on a console with no core stored only asks for a core first.
        host.use(tool, console.getBlockPos());
        assertEquals(Host.text("message.aerowarp.select_core_first"), host.lastMessage());
        host.use(tool, core);
        assertEquals(Host.text("message.aerowarp.core_selected"), host.lastMessage());
        host.use(tool, console.getBlockPos());
        assertEquals(Host.text("message.aerowarp.connected"), host.lastMessage());
        assertEquals(List.of(core), console.getLinkedCores());
        // Linking a second core leaves only that core in the list.
        host.use(tool, other);
        host.use(tool, console.getBlockPos());
        assertEquals(List.of(other), console.getLinkedCores());
        // Linking the same core again toggles it off and reports disconnected.
        host.use(tool, other);
        host.use(tool, console.getBlockPos());
        assertEquals(Host.text("message.aerowarp.disconnected"), host.lastMessage());
        assertEquals(List.of(), console.getLinkedCores());

        // A core picked in the nether can't link to an overworld console: the tool's stored core
        // is cleared and nothing is linked.
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        nether.setBlock(core, host.level.getBlockState(core), 3);
        host.use(nether, tool, core);
        host.use(tool, console.getBlockPos());
        assertEquals(Host.text("message.aerowarp.wrong_dimension"), host.lastMessage());
        assertNull(tool.get(ModDataComponents.LINKED_CORE.get()));
        assertEquals(List.of(), console.getLinkedCores());
    }

    /**
     * Draws the screen into a recording GuiGraphics whose strings can then be searched.
     */
    private static GuiGraphics render(ConsoleScreen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0f);
        return graphics;
    }

    /**
     * Finds the drawn string with exactly this text, or fails listing every text that was drawn.
     */
    private static GuiGraphics.DrawnString line(GuiGraphics graphics, String text) {
        return graphics.strings.stream().filter(s -> s.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(
                text + " not in " + graphics.strings.stream().map(GuiGraphics.DrawnString::text).toList()));
    }

    @Test
    void opensTheConsoleScreenWithItsStatus() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        // The server's cost for the current target must show on screen with thousands separators.
        long cost = console.computeCost(host.level, console.getTarget()).orElseThrow();
        host.useWithEmptyHand(Host.CONSOLE);
        ConsoleScreen screen = (ConsoleScreen) Minecraft.getInstance().screen;
        GuiGraphics graphics = render(screen);
        line(graphics, Host.text("gui.aerowarp.cost", String.format("%,d", cost)));
        // 0x55FF55 is the green the available line takes while the stored FE covers the cost.
        assertEquals(0x55FF55, line(graphics, Host.text("gui.aerowarp.available", String.format("%,d", 1_000_000))).color());
        line(graphics, Host.text("gui.aerowarp.core_connected"));
        assertTrue(((Button) screen.children().get(3)).active);

        // Short of FE: the available line turns red and the button goes inactive.
        ((CoreBlockEntity) host.level.getBlockEntity(Host.CORE)).drain(1_000_000 - cost + 1);
        host.useWithEmptyHand(Host.CONSOLE);
        assertEquals(0xFF5555, line(render(screen), Host.text("gui.aerowarp.available", String.format("%,d", cost - 1))).color());
        assertFalse(((Button) screen.children().get(3)).active);

        // Off a ship: the no-ship line, and no core connected.
        host.console(new BlockPos(100, 64, 100));
        host.useWithEmptyHand(new BlockPos(100, 64, 100));
        ConsoleScreen offShip = (ConsoleScreen) Minecraft.getInstance().screen;
        assertNotSame(screen, offShip);
        graphics = render(offShip);
        line(graphics, Host.text("gui.aerowarp.no_ship"));
        line(graphics, Host.text("gui.aerowarp.core_not_connected"));
        assertFalse(((Button) offShip.children().get(3)).active);
    }

    @Test
    void setsTheTargetFromTheScreenFields() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        host.useWithEmptyHand(Host.CONSOLE);
        ConsoleScreen screen = (ConsoleScreen) Minecraft.getInstance().screen;
        EditBox x = (EditBox) screen.children().get(0);
        EditBox y = (EditBox) screen.children().get(1);

        // Each field edit reaches the server at once.
        y.setValue("120");
        // A lone minus is not a number, and the target's x stays 0 while y keeps 120.
        x.setValue("-");
        assertEquals(new BlockPos(0, 120, 0), console.getTarget());
        x.setValue("-3000");
        // Text that doesn't parse leaves the last valid x, -3000, in place.
        x.setValue("abc");
        assertEquals(new BlockPos(-3000, 120, 0), console.getTarget());
        long cost = console.computeCost(host.level, console.getTarget()).orElseThrow();
        // The status sent back after the edit carries the cost for the new target.
        assertEquals(cost, host.last(ClientboundConsoleStatusPayload.class).cost());
        line(render(screen), Host.text("gui.aerowarp.cost", String.format("%,d", cost)));

        // Seven blocks away the server ignores the fields.
        host.player.setPos(4.5, 65.5, 11.5);
        x.setValue("7");
        assertEquals(new BlockPos(-3000, 120, 0), console.getTarget());
    }

    @Test
    void launchesFromTheScreenOrReportsTheRefusal() {
        Host host = new Host();
        // The core holds only 10 FE, far below any cost.
        ConsoleBlockEntity console = host.shipConsole(10);
        host.useWithEmptyHand(Host.CONSOLE);
        Button launch = (Button) Minecraft.getInstance().screen.children().get(3);
        int statuses = host.player.receivedPayloads.size();
        // A refused launch sends a message and exactly one status payload, and leaves the phase
        // unchanged.
        launch.onPress();
        assertEquals(Host.text("message.aerowarp.not_enough_charge"), host.lastMessage());
        assertEquals(statuses + 1, host.player.receivedPayloads.size());
        assertEquals(Phase.NONE, console.getPhase());

        // A full core is placed at the same position; the console links by position, so the link
        // still holds.
        host.core(Host.CORE, 1_000_000);
        launch.onPress();
        assertEquals(Phase.CHARGING, console.getPhase());
        assertTrue(console.isGuiTriggered());
        assertEquals(ClientboundConsoleStatusPayload.PHASE_CHARGING, host.last(ClientboundConsoleStatusPayload.class).phase());
        // The charging status turns the open screen's button off.
        assertFalse(launch.active);
    }

    @Test
    void warpsTheShipAndItsCrew() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        Entity crate = new Entity(host.level);
        crate.setPos(2.5, 65, 3.5);
        host.level.addFreshEntity(crate);
        Entity boat = new Entity(host.level);
        boat.setPos(6.5, 65, 5.5);
        host.level.addFreshEntity(boat);
        // The rider has no position of its own; riding the boat places it with the boat.
        Entity rider = new Entity(host.level);
        host.level.addFreshEntity(rider);
        rider.startRiding(boat);
        BlockPos target = new BlockPos(200, 80, -40);
        console.setTarget(target);
        long cost = console.computeCost(host.level, target).orElseThrow();

        // Starting takes the cost from the core at once, holds a chunk ticket at the target, plays
        // the start sound, sends the ship's surface and raises POWERED.
        assertEquals(LaunchResult.STARTED, console.beginWarp(host.level, host.player, true));
        assertEquals(1_000_000 - cost, ((CoreBlockEntity) host.level.getBlockEntity(Host.CORE)).getStoredLong());
        assertEquals(new ChunkPos(target), host.level.getChunkSource().tickets.getFirst().pos());
        assertTrue(host.level.playedSounds.contains(ModSounds.WARP_START.get()));
        // Ten faces: the console and core touch, so each shows five of its six.
        assertEquals(10, host.last(ClientboundShipSurfacePayload.class).facePositions().size());
        assertTrue(host.level.getBlockState(Host.CONSOLE).getValue(ConsoleBlock.POWERED));

        // Halfway through charging the glow is 0.5 and the ship jitters within 0.2 of its start
        // pose.
        host.tick(20);
        assertEquals(0.5f, host.last(ClientboundShipGlowPayload.class).intensity(), 1e-6);
        assertTrue(host.ship.logicalPose().position().distance(4.5, 68.5, 4.5) < 0.2);
        // After 40 ticks charging gives way to collapsing, with the ship back exactly at its
        // start.
        host.tick(20);
        assertEquals(Phase.COLLAPSING, console.getPhase());
        assertEquals(0, host.ship.logicalPose().position().distance(4.5, 68.5, 4.5), 1e-9);
        // Six ticks later the ship reappears centred on the target block. The crate's offset from
        // the start pose (4.5, 68.5, 4.5) is (−2, −3.5, −1), and added to (200.5, 80.5, −39.5) it
        // gives (198.5, 77, −40.5).
        host.tick(6);
        assertEquals(Phase.REAPPEARING, console.getPhase());
        assertEquals(0, host.ship.logicalPose().position().distance(200.5, 80.5, -39.5), 1e-9);
        assertEquals(List.of(198.5, 77.0, -40.5), List.of(crate.getX(), crate.getY(), crate.getZ()));
        // A vehicle on the deck goes with the ship and takes its rider along.
        assertEquals(List.of(202.5, 77.0, -38.5), List.of(rider.getX(), rider.getY(), rider.getZ()));
        // Six more ticks end the warp: scale back to 1, glow 0, ticket released, and POWERED
        // cleared because no signal is on.
        host.tick(6);
        assertEquals(Phase.NONE, console.getPhase());
        assertEquals(1.0, host.ship.logicalPose().scale().x());
        assertEquals(0f, host.last(ClientboundShipGlowPayload.class).intensity());
        assertTrue(host.level.getChunkSource().tickets.isEmpty());
        assertFalse(host.level.getBlockState(Host.CONSOLE).getValue(ConsoleBlock.POWERED));
    }

    @Test
    void warpsOnARisingRedstoneSignalOnly() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        BlockPos lever = Host.CONSOLE.relative(Direction.DOWN);
        // The rising signal starts a warp that is not marked as GUI-triggered.
        host.level.setRedstoneSignal(lever, true);
        assertEquals(Phase.CHARGING, console.getPhase());
        assertFalse(console.isGuiTriggered());
        // 52 ticks run the whole warp (40 + 6 + 6); its end sets POWERED to match the signal,
        // which is still on.
        host.tick(52);
        assertEquals(Phase.NONE, console.getPhase());
        assertTrue(host.level.getBlockState(Host.CONSOLE).getValue(ConsoleBlock.POWERED));
        // A further neighbour update with the signal held is not a rising edge, so no warp starts.
        host.level.neighborChanged(Host.CONSOLE, host.level.getBlockState(lever).getBlock(), lever);
        assertEquals(Phase.NONE, console.getPhase());

        // Dropping the signal clears POWERED, so the next rise launches again.
        host.level.setRedstoneSignal(lever, false);
        assertFalse(host.level.getBlockState(Host.CONSOLE).getValue(ConsoleBlock.POWERED));
        host.level.setRedstoneSignal(lever, true);
        assertEquals(Phase.CHARGING, console.getPhase());
    }

    @Test
    void drawsACoreChargedOrEmpty() {
        Host host = new Host();
        BlockPos pos = new BlockPos(0, 64, 0);
        CoreBlockEntity core = host.core(pos, 0);
        @SuppressWarnings("unchecked")
        var renderer = (BlockEntityRenderer<CoreBlockEntity>) Minecraft.getInstance().blockEntityRenderers.get(ModBlockEntities.CORE.get());
        CoreBlockEntity clientCopy = (CoreBlockEntity) host.level.clientLevel.getBlockEntity(pos);

        BufferSource buffers = new BufferSource();
        renderer.render(clientCopy, 0f, new PoseStack(), buffers, 0, 0);
        // 24 vertices are six quads of four corners each.
        assertEquals(24, buffers.vertices.size());
        // An empty core is drawn as opaque black debug quads.
        assertTrue(buffers.vertices.stream().allMatch(v -> v.renderType() == RenderType.debugQuads()
                && List.of(0, 0, 0, 255).equals(List.of(v.color()[0], v.color()[1], v.color()[2], v.color()[3]))));

        // One FE crosses zero and syncs the client copy, which is then drawn with the end portal
        // render type.
        core.receiveEnergy(1, false);
        buffers.vertices.clear();
        renderer.render(clientCopy, 0f, new PoseStack(), buffers, 0, 0);
        assertEquals(24, buffers.vertices.size());
        assertTrue(buffers.vertices.stream().allMatch(v -> v.renderType() == RenderType.endPortal()));
    }

    /**
     * Posts the stage the glow renderer draws in, with an identity pose and the camera at the
     * origin, so each vertex comes out at its world position; the vertices are copied because the
     * buffer is shared.
     */
    private static List<BufferSource.Vertex> renderLevel() {
        BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        buffers.vertices.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), new Camera(Vec3.ZERO)));
        return List.copyOf(buffers.vertices);
    }

    @Test
    void makesTheWarpingShipGlowOnTheClient() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(1_000_000);
        console.beginWarp(host.level, host.player, true);
        host.tick(20);
        List<BufferSource.Vertex> vertices = renderLevel();
        // 40 vertices: ten faces of four corners each.
        assertEquals(40, vertices.size());
        // Alpha 127 is the 0.5 glow scaled to a byte.
        assertTrue(vertices.stream().allMatch(v -> v.color()[3] == 127));
        // The faces of the console and core sit round (5, 65.5, 4.5), drawn where the ship is.
        double x = vertices.stream().mapToDouble(BufferSource.Vertex::x).average().orElseThrow();
        double y = vertices.stream().mapToDouble(BufferSource.Vertex::y).average().orElseThrow();
        assertEquals(5.0, x, 0.3);
        assertEquals(65.5, y, 0.3);

        // 20 + 32 = 52 ticks finish the warp, removing the ship's glow entry, so nothing is drawn.
        host.tick(32);
        assertFalse(ShipGlowRenderer.GLOWING_SHIPS.containsKey(host.ship.getUniqueId()));
        assertEquals(List.of(), renderLevel());
    }

    @Test
    void keepsConsoleAndCoreStateAcrossASave() {
        Host host = new Host();
        ConsoleBlockEntity console = host.shipConsole(12_345);
        // On the ship the console's default target is the origin, while the console placed
        // elsewhere starts with its own position as target.
        assertEquals(BlockPos.ZERO, console.getTarget());
        console.setTarget(new BlockPos(7, 80, -9));
        CompoundTag consoleTag = console.saveWithoutMetadata(host.level.registryAccess());
        CompoundTag coreTag = host.level.getBlockEntity(Host.CORE).saveWithoutMetadata(host.level.registryAccess());

        // A fresh host loads the saved tags: the console gets back its target and linked core
        // position, and an empty core gets back its 12,345 FE.
        Host reloaded = new Host();
        BlockPos elsewhere = new BlockPos(50, 64, 50);
        ConsoleBlockEntity loaded = reloaded.console(elsewhere);
        assertEquals(elsewhere, loaded.getTarget());
        loaded.loadWithComponents(consoleTag, reloaded.level.registryAccess());
        assertEquals(new BlockPos(7, 80, -9), loaded.getTarget());
        assertEquals(List.of(Host.CORE), loaded.getLinkedCores());
        CoreBlockEntity core = reloaded.core(Host.CORE, 0);
        core.loadWithComponents(coreTag, reloaded.level.registryAccess());
        assertEquals(12_345, core.getStoredLong());
    }
}
