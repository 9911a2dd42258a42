// Stand-in for Minecraft's MultiBufferSource; BufferSource records the vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** One vertex: its render type, its position after the pose, and its colour (0-255, -1 when unset). */
        public record Vertex(RenderType renderType, float x, float y, float z, int[] color) {
        }

        public final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.add(new Vertex(renderType, x, y, z, new int[] { -1, -1, -1, -1 }));
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    int[] color = vertices.get(vertices.size() - 1).color();
                    color[0] = red;
                    color[1] = green;
                    color[2] = blue;
                    color[3] = alpha;
                    return this;
                }
            };
        }

        /** Nothing is drawn here; the vertices stay recorded for the host. */
        public void endBatch(RenderType renderType) {
        }
    }
}
