/*
 * Server-side Forge handlers that react to players holding or using journal items. On a
 * right-click, a page asks Journal.markRead whether to hand out a full journal. In dark places
 * without sky, the read may also play a breathing or whisper sound that only the reader hears,
 * from just behind them. Every 200 ticks each survival player's main inventory is weighed for
 * journal items and held pages are recorded as found. Idle cave dwellers within a range that grows
 * with that weight are then set to target the player.
 */
package de.tormedor.cave_dweller.journal;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class JournalEvents {
    private static final ResourceLocation dwellerId = new ResourceLocation("cave_dweller", "cave_dweller");
    /**
     * Sound names under the cave_dweller namespace; one is picked at random each time the sound
     * triggers.
     */
    private static final String[] readSounds = {"stalk_breath_1", "stalk_breath_2", "stalk_breath_3", "whisper_1", "whisper_2"};

    @SubscribeEvent
    public static void onRead(PlayerInteractEvent.RightClickItem event) {
        // Only the server-side player goes on, so the inventory change and the sound packet happen
        // once per use.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItemStack();
        boolean page = Journal.isPage(stack);

        if (!page && !Journal.isFull(stack)) return;

        if (page) {
            if (Journal.markRead(player, stack.getTag().getInt(Journal.pageTag))) {
                ItemStack full = Journal.full();
                // With a full inventory the book is dropped at the player instead of being lost.
                if (!player.getInventory().add(full)) player.drop(full, false);
                player.sendSystemMessage(Component.literal("The pages fit together.").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
        }

        // Counts as underground when the block at the player's feet cannot see the sky and its
        // light level is below 8.
        boolean underground = !player.level.canSeeSky(player.blockPosition()) && player.level.getMaxLocalRawBrightness(player.blockPosition()) < 8;
        // In the dark a full journal triggers the sound on 60% of reads, a page on 20%.
        float chance = Journal.isFull(stack) ? 0.6F : 0.2F;

        if (underground && player.getRandom().nextFloat() < chance) {
            SoundEvent snd = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("cave_dweller", readSounds[player.getRandom().nextInt(readSounds.length)]));
            if (snd == null) return;
            // Three blocks back along the look direction with its y part zeroed, e.g. facing due
            // north (0, 0, -1) puts the sound at position + (0, 0, 3); looking steeply up or down
            // shortens this distance.
            Vec3 behind = player.position().subtract(player.getLookAngle().multiply(3.0, 0.0, 3.0));
            // Sent over this player's own connection, so no one else hears it, and placed at eye
            // height.
            player.connection.send(new ClientboundSoundPacket(snd, SoundSource.HOSTILE, behind.x, player.getEyeY(), behind.z, 0.8F, 1.0F, player.getRandom().nextLong()));
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // 200 ticks is every 10 seconds at 20 ticks per second; tickCount is per player, so
        // different players are checked on different ticks.
        if (player.tickCount % 200 != 0 || player.isCreative() || player.isSpectator()) return;

        int held = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (Journal.isPage(stack)) {
                // Holding a page sets the found flag, after which nextPage returns -1.
                Journal.markFound(player, stack.getTag().getInt(Journal.pageTag));
                held += 1;
            } else if (Journal.isFull(stack)) {
                held += Journal.count();
            }
        }
        if (held == 0) return;

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(dwellerId);
        // Nothing is targeted if no entity type is registered under the dweller id.
        if (type == null) return;

        // 32 blocks plus 4 per weight, capped at 80: one page gives 36, and a full journal gives
        // 32 + 52 = 84, cut to 80; a weight of 12 already reaches the cap.
        double range = Math.min(32 + held * 4, 80);
        for (Mob mob : player.level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(range), candidate -> candidate.getType() == type)) {
            // Only living mobs with no current target are redirected, so a dweller already chasing
            // someone keeps that target.
            if (mob.getTarget() == null && mob.isAlive()) mob.setTarget(player);
        }
    }
}
