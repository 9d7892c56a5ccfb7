/*
 * Tracks each player's trips away from their respawn point and may stage a creature visit when
 * they come back. State lives in a compound in the player's persistent data: hunted stores a
 * "hunt" time, and the tick handler stamps "left" once the player is over 128 blocks from the bed.
 * On the way back, once within 96 blocks but still 40 or more away, a return counts if 6000 ticks
 * have passed since leaving and a hunt happened after leaving. Then, 60% of the time, visit opens
 * doors, eats food or breaks torches near the bed.
 */
package de.tormedor.cave_dweller.adapt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** When a hunted player returns to their spawn point after a long absence, the creature may have visited it:
 *  opened doors, eaten food and removed torches near the bed. */
@Mod.EventBusSubscriber(modid = "cave_dweller")
public final class BaseVisit {
    private static final String key = "cave_base";

    /** Records when this player was last hunted. */
    static void hunted(final Player player, final long now) {
        // getCompound yields an empty tag when the key is absent, so the tag is put back to
        // persist the first entry.
        final CompoundTag tag = player.getPersistentData().getCompound(key);

        tag.putLong("hunt", now);

        player.getPersistentData().put(key, tag);
    }

    @SubscribeEvent
    public static void onTick(final TickEvent.PlayerTickEvent event) {
        // Checked every 40 ticks, in the end phase, for server players only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof final ServerPlayer player) || player.tickCount % 40 != 0) {
            return;
        }

        final BlockPos bed = player.getRespawnPosition();

        if (bed == null || player.getRespawnDimension() != player.level().dimension()) {
            return;
        }

        final ServerLevel level = (ServerLevel) player.level();
        final CompoundTag tag = player.getPersistentData().getCompound(key);
        // Horizontal distance to the bed block's centre; height is ignored.
        final double dx = player.getX() - bed.getX() - 0.5;
        final double dz = player.getZ() - bed.getZ() - 0.5;
        final double dist = Math.sqrt(dx * dx + dz * dz);
        final long now = level.getGameTime();

        if (dist > 128) {
            // Only the first departure is stamped, so absence is measured from it.
            if (!tag.contains("left")) {
                tag.putLong("left", now);
            }
        } else if (tag.contains("left") && dist < 96) {
            final long left = tag.getLong("left");
            // Example: left at 10000, hunted at 12000 and now 17000 gives 7000 ticks away with a
            // later hunt, so the visit is due.
            final boolean due = now - left >= 6000 && tag.getLong("hunt") > left;

            // If due but the bed chunk is unloaded, "left" stays and the check repeats; if not
            // due, or already within 40, it is cleared and the next departure starts fresh.
            if (due && !(dist < 40)) {
                if (level.hasChunkAt(bed)) {
                    // Only some returns lead to a visit.
                    if (player.getRandom().nextFloat() < 0.6F) {
                        visit(level, bed, player.getRandom());
                    }

                    // "left" is cleared whether or not the 60% roll hits.
                    tag.remove("left");
                }
            } else {
                tag.remove("left");
            }
        }

        player.getPersistentData().put(key, tag);
    }

    private static void visit(final ServerLevel level, final BlockPos bed, final RandomSource random) {
        // With mobGriefing off nothing happens, yet the return is still consumed.
        if (!level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            return;
        }

        final List<BlockPos> doors = new ArrayList<>();
        final List<BlockPos> torches = new ArrayList<>();
        final List<Container> food = new ArrayList<>();

        // Scans a 21 by 9 by 21 box around the bed; the iterator reuses one mutable position,
        // hence the immutable copies.
        for (final BlockPos pos : BlockPos.betweenClosed(bed.offset(-10, -4, -10), bed.offset(10, 4, 10))) {
            if (!level.isLoaded(pos)) {
                continue;
            }

            final BlockState state = level.getBlockState(pos);

            if (state.getBlock() instanceof DoorBlock && state.is(BlockTags.WOODEN_DOORS)) {
                // Only closed wooden doors, not iron ones.
                if (state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER && !state.getValue(DoorBlock.OPEN)) {
                    doors.add(pos.immutable());
                }
            } else if ((state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH)) && pos.distSqr(bed) <= 36) {
                torches.add(pos.immutable());
            } else if (state.hasBlockEntity()) {
                final BlockEntity be = level.getBlockEntity(pos);

                if (be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity) {
                    if (hasFood((Container) be)) {
                        food.add((Container) be);
                    }
                }
            }
        }

        // One or more of the available actions, in random order.
        final List<Runnable> acts = new ArrayList<>();

        if (!doors.isEmpty()) {
            acts.add(() -> {
                final BlockPos pos = doors.get(random.nextInt(doors.size()));
                final BlockState state = level.getBlockState(pos);
                ((DoorBlock) state.getBlock()).setOpen(null, level, state, pos, true);
            });
        }

        if (!food.isEmpty()) {
            acts.add(() -> eat(food.get(random.nextInt(food.size())), random));
        }

        if (!torches.isEmpty()) {
            acts.add(() -> level.destroyBlock(torches.get(random.nextInt(torches.size())), true));
        }

        if (acts.isEmpty()) {
            return;
        }

        // Collections.shuffle needs a java.util.Random, seeded here from the level's random.
        Collections.shuffle(acts, new Random(random.nextLong()));

        // With three kinds available, 1 to 3 run, each at most once, since the first n entries of
        // the shuffled list are taken.
        final int n = 1 + random.nextInt(acts.size());

        for (int i = 0; i < n; i++) {
            acts.get(i).run();
        }
    }

    private static boolean hasFood(final Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).isEdible()) {
                return true;
            }
        }

        return false;
    }

    private static void eat(final Container container, final RandomSource random) {
        // Takes a bite out of up to two food stacks.
        int stacks = 2;

        for (int i = 0; i < container.getContainerSize() && stacks > 0; i++) {
            final ItemStack stack = container.getItem(i);

            if (stack.isEdible()) {
                // Removes from 50 to just under 100 percent, at least one: 10 items with a roll of
                // 0.3 lose 6; a single item is taken whole, and larger stacks always keep one.
                stack.shrink(Math.max(1, (int) (stack.getCount() * (0.5F + random.nextFloat() * 0.5F))));
                stacks--;
            }
        }

        // Marks the container changed so the edit is saved.
        container.setChanged();
    }
}
