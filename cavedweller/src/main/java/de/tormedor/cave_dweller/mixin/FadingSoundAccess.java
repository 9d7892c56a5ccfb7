/*
 * Mixin accessor that reads and writes FadingSound's int field fade from outside that class; with
 * remap off, the field is matched by that literal name.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.client.FadingSound;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = FadingSound.class, remap = false)
public interface FadingSoundAccess {
    @Accessor(value = "fade", remap = false)
    int cave_dweller$fade();

    @Accessor(value = "fade", remap = false)
    void cave_dweller$setFade(final int fade);
}
