// Stand-in for Forge's GatherDataEvent: only what cave_dweller calls.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    private final boolean includeClient;

    public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper, boolean includeClient) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
        this.includeClient = includeClient;
    }

    public DataGenerator getGenerator() { return generator; }

    public ExistingFileHelper getExistingFileHelper() { return existingFileHelper; }

    public boolean includeClient() { return includeClient; }
}
