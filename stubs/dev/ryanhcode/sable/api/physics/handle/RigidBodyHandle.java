// Stand-in for the physics library's RigidBodyHandle: moves the pose; no physics runs.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public final class RigidBodyHandle {
    private final ServerSubLevel subLevel;

    private RigidBodyHandle(ServerSubLevel subLevel) { this.subLevel = subLevel; }

    public static RigidBodyHandle of(ServerSubLevel subLevel) { return new RigidBodyHandle(subLevel); }

    /** A removed ship has no body left to move. */
    public boolean isValid() { return !subLevel.isRemoved(); }

    public void teleport(Vector3dc position, Quaterniondc orientation) {
        subLevel.logicalPose().position().set(position);
        subLevel.logicalPose().orientation().set(orientation);
    }

    public Vector3d getLinearVelocity(Vector3d dest) { return dest.set(subLevel.linearVelocity); }

    public Vector3d getAngularVelocity(Vector3d dest) { return dest.set(subLevel.angularVelocity); }

    public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
        subLevel.linearVelocity.add(linear);
        subLevel.angularVelocity.add(angular);
    }
}
