/*
 * Builds this mod's payload ids in the "aerowarp" namespace, so "ship_glow" becomes
 * aerowarp:ship_glow.
 */
package com.tornelin.aerowarp.network;

import net.minecraft.resources.ResourceLocation;

final class AerowarpPayloads {
    private AerowarpPayloads() {}

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("aerowarp", path);
    }
}
