// Stand-in for the physics library's BoundingBox3d.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.AABB;

public record BoundingBox3d(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public AABB toMojang() { return new AABB(minX, minY, minZ, maxX, maxY, maxZ); }
}
