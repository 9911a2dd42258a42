// Stand-in for the physics library's ServerSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    /** The rigid body's velocities, read and changed through RigidBodyHandle. */
    public final Vector3d linearVelocity = new Vector3d();
    public final Vector3d angularVelocity = new Vector3d();
    private final ServerLevel level;
    private final Set<UUID> trackingPlayers = new LinkedHashSet<>();

    public ServerSubLevel(ServerLevel level, LevelPlot plot) {
        super(plot);
        this.level = level;
    }

    @Override
    public ServerLevel getLevel() { return level; }

    /** The players this ship is sent to; the host adds and removes them. */
    public Set<UUID> getTrackingPlayers() { return trackingPlayers; }
}
