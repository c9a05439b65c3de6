// Stand-in for DataFixerUpper's MapCodec: the game serialises block kinds with it; the stand-in only names the type.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
