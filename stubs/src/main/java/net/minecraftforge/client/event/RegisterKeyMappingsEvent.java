// Stand-in for Forge's RegisterKeyMappingsEvent: only what cave_dweller calls.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> keyMappings;

    // The poster passes the list the client's key mappings are kept in.
    public RegisterKeyMappingsEvent(List<KeyMapping> keyMappings) { this.keyMappings = keyMappings; }

    public void register(KeyMapping mapping) { keyMappings.add(mapping); }
}
