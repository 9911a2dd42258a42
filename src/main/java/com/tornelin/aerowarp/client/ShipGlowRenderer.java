package com.tornelin.aerowarp.client;

import com.tornelin.aerowarp.Aerowarp;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3d;

/**
 * Draws the exposed faces of each warping ship with the glow the server sends. The faces arrive
 * once per warp in plot coordinates and the pose is read every frame, so the glow follows the
 * jitter, the collapse and the jump.
 */
@EventBusSubscriber(modid = Aerowarp.MOD_ID, value = Dist.CLIENT)
public final class ShipGlowRenderer {

    /** Glow per ship id. A ship with no entry is not drawn. */
    public static final Map<UUID, Float> GLOWING_SHIPS = new ConcurrentHashMap<>();

    /** Exposed faces per ship id: directions.get(i) is the face at positions.get(i). */
    private static final Map<UUID, Surface> SURFACES = new ConcurrentHashMap<>();

    /** Each quad sits this far outside its face, so it never z-fights with the block. */
    private static final double OUTSET = 0.01;

    private record Surface(List<BlockPos> positions, List<Direction> directions) {
    }

    private ShipGlowRenderer() {}

    public static void setSurface(UUID shipId, List<BlockPos> positions, List<Direction> directions) {
        SURFACES.put(shipId, new Surface(positions, directions));
    }

    public static void clearCache(UUID shipId) {
        SURFACES.remove(shipId);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft minecraft = Minecraft.getInstance();
        SubLevelContainer container = minecraft.level == null ? null : SubLevelContainer.getContainer(minecraft.level);
        if (container == null) return;
        Vec3 camera = event.getCamera().getPosition();
        Matrix4f view = event.getPoseStack().last().pose();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RenderType.debugQuads());
        for (Map.Entry<UUID, Float> glowing : GLOWING_SHIPS.entrySet()) {
            Surface surface = SURFACES.get(glowing.getKey());
            if (surface == null || surface.positions().isEmpty()) continue;
            // Every face lies in the ship's plot, so the plot holding the first one leads to the ship.
            LevelPlot plot = container.getPlot(new ChunkPos(surface.positions().get(0)));
            if (plot == null) continue;
            Pose3d pose = plot.getSubLevel().logicalPose();
            BlockPos center = plot.getCenterBlock();
            Vector3d origin = new Vector3d(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5);
            float alpha = Math.min(1f, glowing.getValue());
            for (int i = 0; i < surface.positions().size(); i++) {
                addFace(consumer, view, pose, origin, camera, surface.positions().get(i), surface.directions().get(i), alpha);
            }
        }
        buffers.endBatch(RenderType.debugQuads());
    }

    /**
     * One quad over the face, moved from plot space to camera space in doubles: about the plot's
     * centre, scaled, turned, then placed at the pose. Only the camera-relative result becomes
     * float, so far-off plots keep their precision.
     */
    private static void addFace(VertexConsumer consumer, Matrix4f view, Pose3d pose, Vector3d origin, Vec3 camera,
                                BlockPos pos, Direction dir, float alpha) {
        Vector3d normal = new Vector3d(dir.getStepX(), dir.getStepY(), dir.getStepZ());
        // u and v span the face with u × v along the normal, so the corners run counter-clockwise
        // seen from outside.
        Vector3d u = new Vector3d(normal.z, normal.x, normal.y).mul(0.5);
        Vector3d v = normal.cross(u, new Vector3d());
        Vector3d faceCentre = new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5).fma(0.5 + OUTSET, normal);
        for (int corner = 0; corner < 4; corner++) {
            Vector3d point = new Vector3d(faceCentre).fma(corner == 0 || corner == 3 ? -1 : 1, u).fma(corner < 2 ? -1 : 1, v);
            point.sub(origin).mul(pose.scale());
            pose.orientation().transform(point).add(pose.position()).sub(camera.x, camera.y, camera.z);
            consumer.addVertex(view, (float) point.x, (float) point.y, (float) point.z).setColor(0.6f, 0.4f, 1f, alpha);
        }
    }
}
