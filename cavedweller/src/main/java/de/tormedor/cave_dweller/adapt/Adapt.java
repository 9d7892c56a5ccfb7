/*
 * Picks which player the creature hunts and finds one to split off from a group. pick gathers
 * valid players from the level and drops any beyond 96 blocks. It then takes the nearest when
 * group tactics are off, or the highest score from score otherwise. score favours players far from
 * their nearest companion, wounded, asleep or carrying grudge heat, with a small penalty for
 * distance. straggler looks within 64 blocks for the player whose nearest companion is at least
 * the given spacing away, and armed classifies the main-hand item.
 */
package de.tormedor.cave_dweller.adapt;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.util.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/** Shared target selection and prey reads. */
public final class Adapt {
    /** Best-scored in-range player. With group_tactics off this is simply the nearest. */
    public static LivingEntity pick(final CaveDwellerEntity cd) {
        // All valid players are kept, even those past 96 blocks, so score can still measure
        // distance to them as allies.
        final List<Player> players = new ArrayList<>();

        for (final Player player : cd.level().players()) {
            if (Utils.isValidPlayer(player)) {
                players.add(player);
            }
        }

        Player best = null;
        double bestScore = -1e9;

        for (final Player player : players) {
            final double d = player.distanceTo(cd);

            // Players farther than 96 blocks are never chosen.
            if (d > 96) {
                continue;
            }

            if (!ServerConfig.GROUP_TACTICS.get()) {
                // In nearest mode bestScore holds a distance, and the null check makes the first
                // in-range player win regardless of the -1e9 start.
                if (best == null || d < bestScore) {
                    best = player;
                    bestScore = d;
                }

                continue;
            }

            final double score = score(cd, player, players, d);

            if (best == null || score > bestScore) {
                best = player;
                bestScore = score;
            }
        }

        return best;
    }

    private static double score(final CaveDwellerEntity cd, final Player player, final List<Player> all, final double d) {
        // Isolation is capped at 64: a lone player, or one whose allies are all farther away,
        // scores 64 here.
        double ally = 64;

        for (final Player other : all) {
            if (other != player) {
                ally = Math.min(ally, other.distanceTo(player));
            }
        }

        // Example: nearest ally 20 blocks off and creature 40 away gives 20 - 2 = 18, so isolation
        // outweighs distance.
        double score = ally - d * 0.05;

        // Wounded prey scores higher.
        score += (1.0 - player.getHealth() / player.getMaxHealth()) * 6.0;

        if (player.isSleeping()) {
            score += 8;
        }

        // Each unit of grudge heat adds 14, more than sleep (8) or being fully wounded (6).
        score += Grudge.heat(player) * 14.0;

        return score;
    }

    /** A player who is apart from the rest of the group, for splitting. Null when fewer than two or none is far enough apart. */
    public static Player straggler(final CaveDwellerEntity cd, final double spacing) {
        final List<Player> players = new ArrayList<>();

        for (final Player player : cd.level().players()) {
            if (Utils.isValidPlayer(player) && player.distanceTo(cd) <= 64) {
                players.add(player);
            }
        }

        if (players.size() < 2) {
            return null;
        }

        Player best = null;
        // The null check lets the first qualifying player win even if its score is negative.
        double bestScore = 0;

        for (final Player player : players) {
            double nearest = 999;

            for (final Player other : players) {
                if (other != player) {
                    nearest = Math.min(nearest, other.distanceTo(player));
                }
            }

            // Players with a companion closer than spacing count as grouped and are skipped.
            if (nearest < spacing) {
                continue;
            }

            // Example: nearest companion 30 away and creature 40 away gives 30 - 4 = 26.
            final double s = nearest - player.distanceTo(cd) * 0.1;

            if (best == null || s > bestScore) {
                best = player;
                bestScore = s;
            }
        }

        return best;
    }

    /** Is this player holding a melee or ranged weapon. */
    public static boolean armed(final Player player) {
        final Item item = player.getMainHandItem().getItem();
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem || item instanceof ProjectileWeaponItem;
    }
}
