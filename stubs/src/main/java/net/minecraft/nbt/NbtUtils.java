// Stand-in for the game's NbtUtils: only what cave_dweller calls.
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class NbtUtils {
    public static CompoundTag m_129230_(CompoundTag tag, GameProfile profile) {
        if (profile.getName() != null) tag.m_128359_("Name", profile.getName());
        UUID id = profile.getId();
        if (id != null) {
            long a = id.getMostSignificantBits(), b = id.getLeastSignificantBits();
            tag.m_128385_("Id", new int[]{(int) (a >> 32), (int) a, (int) (b >> 32), (int) b});
        }
        // The profile's properties are not written here, unlike the game's, which stores them too.
        return tag;
    }
}
