/*
 * Builds the warp cost settings as a ModConfigSpec with four long values in one warp_cost section.
 * The static block fills each field and then SPEC, and the values can be read only after the spec
 * is registered and loaded.
 */
package com.tornelin.aerowarp.registry;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
	public static final ModConfigSpec SPEC;

	public static final ModConfigSpec.LongValue BASE_COST;
	public static final ModConfigSpec.LongValue COST_PER_BLOCK_VOLUME;
	public static final ModConfigSpec.LongValue COST_PER_CHUNK_DISTANCE;
	public static final ModConfigSpec.LongValue COST_CAP;

	static {
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

		// push opens the warp_cost section and pop closes it before build, so any define placed
		// after pop would fall outside that section.
		builder.push("warp_cost");

		// A value in the config file outside its range fails the spec's range check instead of
		// being used.
		BASE_COST = builder
				.comment("Flat FE cost added to every warp, regardless of ship size or distance.")
				.defineInRange("baseCost", 32_000L, 0L, Long.MAX_VALUE);

		COST_PER_BLOCK_VOLUME = builder
				.comment("FE cost per block of the ship's bounding-box volume (a cheap stand-in for exact block count).")
				.defineInRange("costPerBlockVolume", 3L, 0L, Long.MAX_VALUE);

		COST_PER_CHUNK_DISTANCE = builder
				.comment("FE cost per chunk (16 blocks) of distance between the ship's current position and the warp target.")
				.defineInRange("costPerChunkDistance", 130L, 0L, Long.MAX_VALUE);

		// The lower bound is 1 rather than 0, so the cap can never be set to zero.
		COST_CAP = builder
				.comment("Hard ceiling on the total computed cost \u2014 no single warp can ever cost more than this, however huge the ship or distance.")
				.defineInRange("costCap", 2_000_000L, 1L, Long.MAX_VALUE);

		builder.pop();

		SPEC = builder.build();
	}

	private ModConfig() {}
}
