// Stand-in for the game's Channel: only what cave_dweller calls.
package com.mojang.blaze3d.audio;

public class Channel {
    private static int next = 1;
    private final int f_83642_ = next++;
}
