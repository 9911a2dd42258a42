// Stand-in for the physics library's SubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public abstract class SubLevel {
    private final UUID uniqueId = UUID.randomUUID();
    private final LevelPlot plot;
    private final Pose3d logicalPose;
    private boolean removed;

    /** The pose starts at the centre of the plot's centre block, unturned and at full size. */
    protected SubLevel(LevelPlot plot) {
        this.plot = plot;
        BlockPos centre = plot.getCenterBlock();
        this.logicalPose = new Pose3d(new Vector3d(centre.getX() + 0.5, centre.getY() + 0.5, centre.getZ() + 0.5),
                new Quaterniond(), new Vector3d(1, 1, 1));
        plot.setSubLevel(this);
    }

    public abstract Level getLevel();

    public UUID getUniqueId() { return uniqueId; }

    public LevelPlot getPlot() { return plot; }

    public Pose3d logicalPose() { return logicalPose; }

    public boolean isRemoved() { return removed; }

    public void markRemoved() { removed = true; }

    /** The world box round the plot's blocks as the body's position and orientation place them; scale only changes how it is drawn. */
    public BoundingBox3d boundingBox() {
        BoundingBox3ic box = plot.getBoundingBox();
        BlockPos centre = plot.getCenterBlock();
        Vector3d min = new Vector3d(Double.POSITIVE_INFINITY);
        Vector3d max = new Vector3d(Double.NEGATIVE_INFINITY);
        for (int corner = 0; corner < 8; corner++) {
            Vector3d point = new Vector3d((corner & 1) == 0 ? box.minX() : box.maxX() + 1,
                    (corner & 2) == 0 ? box.minY() : box.maxY() + 1, (corner & 4) == 0 ? box.minZ() : box.maxZ() + 1)
                    .sub(centre.getX() + 0.5, centre.getY() + 0.5, centre.getZ() + 0.5);
            logicalPose.orientation().transform(point).add(logicalPose.position());
            min.min(point);
            max.max(point);
        }
        return new BoundingBox3d(min.x, min.y, min.z, max.x, max.y, max.z);
    }
}
