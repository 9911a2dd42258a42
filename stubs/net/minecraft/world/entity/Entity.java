// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private Entity vehicle;
    private Vec3 deltaMovement = Vec3.ZERO;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Passengers are set on their vehicle, as the game does on a teleport. */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        passengers.forEach(passenger -> passenger.teleportTo(x, y, z));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    @Nullable
    public Entity getVehicle() { return vehicle; }

    /**
     * Always succeeds and leaves an earlier vehicle's passenger list untouched, whereas
     * Minecraft's refuses invalid mounts and dismounts first.
     */
    public boolean startRiding(Entity newVehicle) {
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        return true;
    }

    public boolean isRemoved() { return removed; }

    /**
     * Only sets the flag, whereas Minecraft's also takes the entity out of its level.
     */
    public void discard() { removed = true; }
}
