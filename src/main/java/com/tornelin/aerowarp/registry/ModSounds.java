/*
 * Registers the warp_start sound event in the aerowarp namespace.
 */
package com.tornelin.aerowarp.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

	public static final DeferredRegister<SoundEvent> SOUNDS =
			DeferredRegister.create(Registries.SOUND_EVENT, "aerowarp");

	/**
	 * A variable-range event can be heard farther away the louder it is played, and this id must
	 * match the sound's entry in the mod's sound definitions.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WARP_START = SOUNDS.register(
			"warp_start",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("aerowarp", "warp_start"))
	);

	private ModSounds() {}
}
