// Stand-in for DataFixerUpper's Codec: only what cave_dweller calls; reads gson trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A decode(JsonElement json);
}
