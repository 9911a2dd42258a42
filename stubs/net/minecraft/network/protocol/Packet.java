// Stand-in for Minecraft's Packet: a vanilla packet for one kind of listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
