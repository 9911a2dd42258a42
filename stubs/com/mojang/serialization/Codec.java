// Stand-in for DataFixerUpper's Codec: named by persistent data components, never run here.
package com.mojang.serialization;

public interface Codec<A> {
}
