package com.tornelin.aerowarp.client;

import com.tornelin.aerowarp.blockentity.CoreBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;

/**
 * BER for the Warp Core: draws a centered square on each of the six block faces, inset
 * slightly toward the block center, so adjacent core blocks can't z-fight on their
 * touching faces.
 *
 * Charged: faces use {@link RenderType#endPortal()}.
 *
 * Uncharged: flat black quads via {@link RenderType#debugQuads()}.
 */
public class CoreBlockEntityRenderer implements BlockEntityRenderer<CoreBlockEntity> {

    /**
     * Each face square spans 0.25 to 0.75, half the block width, centered.
     */
    private static final float MIN = 0.25f;
    private static final float MAX = 0.75f;
    /**
     * Inset depth in blocks. It must stay small enough to look flush but nonzero so touching cores
     * do not draw coincident quads.
     */
    private static final float EPSILON = 0.005f;

    public CoreBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(CoreBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        Matrix4f pose = poseStack.last().pose();
        // Reads the client copy of stored. The server syncs it only on zero crossings, which is
        // enough for this boolean.
        boolean charged = blockEntity.getStoredLong() > 0;
        RenderType rt = charged ? RenderType.endPortal() : RenderType.debugQuads();
        VertexConsumer consumer = bufferSource.getBuffer(rt);

        for (Direction dir : Direction.values()) {
            addFace(pose, consumer, dir, charged);
        }
    }

    private static void addFace(Matrix4f pose, VertexConsumer consumer, Direction dir,
                                boolean charged) {
        float[][] corners = switch (dir) {
            case DOWN  -> new float[][] { { MIN, 0, MIN }, { MAX, 0, MIN }, { MAX, 0, MAX }, { MIN, 0, MAX } };
            case UP    -> new float[][] { { MIN, 1, MAX }, { MAX, 1, MAX }, { MAX, 1, MIN }, { MIN, 1, MIN } };
            case NORTH -> new float[][] { { MIN, MAX, 0 }, { MAX, MAX, 0 }, { MAX, MIN, 0 }, { MIN, MIN, 0 } };
            case SOUTH -> new float[][] { { MIN, MIN, 1 }, { MAX, MIN, 1 }, { MAX, MAX, 1 }, { MIN, MAX, 1 } };
            case EAST  -> new float[][] { { 1, MIN, MAX }, { 1, MIN, MIN }, { 1, MAX, MIN }, { 1, MAX, MAX } };
            case WEST  -> new float[][] { { 0, MIN, MIN }, { 0, MIN, MAX }, { 0, MAX, MAX }, { 0, MAX, MIN } };
        };

        // Inset each face's vertices toward the block center so adjacent core blocks
        // don't draw coincident faces on their touching boundaries.
        float nx = dir.getStepX() * EPSILON;
        float ny = dir.getStepY() * EPSILON;
        float nz = dir.getStepZ() * EPSILON;

        for (float[] corner : corners) {
            // Subtracting the face normal moves inward: UP's y = 1 becomes 0.995, and DOWN's y = 0
            // becomes 0.005.
            float cx = corner[0] - nx;
            float cy = corner[1] - ny;
            float cz = corner[2] - nz;
            // End portal vertices carry only a position. Debug quads get an opaque black colour.
            if (charged) {
                consumer.addVertex(pose, cx, cy, cz);
            } else {
                consumer.addVertex(pose, cx, cy, cz)
                        .setColor(0f, 0f, 0f, 1f);
            }
        }
    }
}
