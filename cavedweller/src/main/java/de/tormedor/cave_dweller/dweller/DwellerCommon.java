/*
 * Handles the size event on both sides for players in dweller form. Standing gives a box of 0.6 by
 * 2.7 with an eye height of 2.5, and crouching gives 0.6 by 1.7 with an eye height of 1.5; every
 * other pose keeps the size the event already carries.
 */
package de.tormedor.cave_dweller.dweller;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class DwellerCommon {

    /** Give the dweller its own hitbox and eye height while standing or crouching. */
    @SubscribeEvent
    public static void size(final EntityEvent.Size event) {
        if (!(event.getEntity() instanceof final Player player) || !Dwellers.is(player)) {
            return;
        }
        if (event.getPose() == Pose.STANDING) {
            event.setNewSize(EntityDimensions.m_20395_(0.6f, 2.7f), false);
            // In both poses the eye sits 0.2 below the top of the box: 2.7 - 2.5 and 1.7 - 1.5.
            event.setNewEyeHeight(2.5f);
        } else if (event.getPose() == Pose.CROUCHING) {
            event.setNewSize(EntityDimensions.m_20395_(0.6f, 1.7f), false);
            event.setNewEyeHeight(1.5f);
        }
    }
}
