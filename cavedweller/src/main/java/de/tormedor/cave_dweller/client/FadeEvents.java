/*
 * Wraps every entity-bound sound whose id begins with the cave_dweller namespace in a FadingSound
 * before it plays. These sounds then follow their entity and fade out instead of cutting off; all
 * other sounds pass through unchanged.
 */
package de.tormedor.cave_dweller.client;

import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = { Dist.CLIENT })
public class FadeEvents {
    @SubscribeEvent
    public static void onPlay(PlaySoundEvent event) {
        if (event.getSound() instanceof EntityBoundSoundInstance orig) {
            if (orig.m_7904_().toString().startsWith("cave_dweller:")) {
                event.setSound(new FadingSound(orig));
            }
        }
    }
}
