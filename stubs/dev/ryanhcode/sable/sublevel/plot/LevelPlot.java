// Stand-in for the physics library's LevelPlot.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;

public class LevelPlot {
    private final BoundingBox3ic boundingBox;
    private SubLevel subLevel;

    public LevelPlot(BoundingBox3ic boundingBox) { this.boundingBox = boundingBox; }

    public BoundingBox3ic getBoundingBox() { return boundingBox; }

    /** The block in the middle of the box, rounded down. */
    public BlockPos getCenterBlock() {
        return new BlockPos(Math.floorDiv(boundingBox.minX() + boundingBox.maxX(), 2),
                Math.floorDiv(boundingBox.minY() + boundingBox.maxY(), 2),
                Math.floorDiv(boundingBox.minZ() + boundingBox.maxZ(), 2));
    }

    public SubLevel getSubLevel() { return subLevel; }

    public void setSubLevel(SubLevel subLevel) { this.subLevel = subLevel; }
}
