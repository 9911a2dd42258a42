// Stand-in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PORTAL_AMBIENT = vanilla("block.portal.ambient");
    public static final SoundEvent ENDERMAN_TELEPORT = vanilla("entity.enderman.teleport");

    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }

    private SoundEvents() {}
}
