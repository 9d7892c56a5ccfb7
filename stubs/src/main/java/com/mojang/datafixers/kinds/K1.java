// Stand-in for DataFixerUpper's K1: only what cave_dweller calls.
package com.mojang.datafixers.kinds;

public interface K1 {
}
