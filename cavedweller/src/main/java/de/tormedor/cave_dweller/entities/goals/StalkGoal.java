package de.tormedor.cave_dweller.entities.goals;

import de.tormedor.cave_dweller.config.ServerConfig;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.entities.Mood;
import de.tormedor.cave_dweller.entities.ai.Hiding;
import de.tormedor.cave_dweller.registry.ModSounds;
import de.tormedor.cave_dweller.util.Achievements;
import de.tormedor.cave_dweller.util.Utils;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Circle the prey in the dark at a safe distance, freeze when they look at it,
 * and build up enough nerve to either chase or vanish.
 */
public class StalkGoal extends Goal {
    private final CaveDwellerEntity dweller;
    private BlockPos spot;
    private int repath;
    /** how many ticks the player has openly held its gaze */
    private int watched;
    /** how long the current gaze stare must last */
    private int react;
    /** ticks spent stalking, toward the give-up limit */
    private int time;
    private int limit;
    /** consecutive ticks spent right on top of the player, unnoticed */
    private int closeUnseen;
    /** mid-scurry to a new hiding spot after being caught */
    private boolean slinking;
    /** decided to hold still under the last stare and wait for the player to look away */
    private boolean holding;

    public StalkGoal(CaveDwellerEntity dweller) {
        this.dweller = dweller;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return dweller.mood == Mood.STALK && Utils.isValidPlayer(dweller.m_5448_());
    }

    @Override
    public boolean m_8045_() {
        // Runs only while the mood stays STALK and the target is still a valid player.
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        RandomSource random = dweller.m_217043_();
        int min = ServerConfig.STALK_TIME_MIN.get();
        // Picks a whole number of seconds in [min, max], e.g. 30 and 60 give 30..60. If
        // STALK_TIME_MAX is below min, the range collapses to exactly min.
        this.limit = Utils.secondsToTicks(min + random.m_188503_(Math.max(min, ServerConfig.STALK_TIME_MAX.get()) - min + 1));
        this.time = 0;
        this.watched = 0;
        this.react = this.reactTime();
        this.spot = null;
        this.repath = 0;
        this.slinking = false;
        this.holding = false;
        this.closeUnseen = 0;
    }

    @Override
    public void m_8041_() {
        // Clears the freeze and the spotted flag so they don't linger after the goal ends.
        this.dweller.pleaseStopMoving = false;
        this.dweller.m_20088_().m_135381_(CaveDwellerEntity.SPOTTED_ACCESSOR, false);
    }

    private int reactTime() {
        int freeze = Utils.secondsToTicks(ServerConfig.FREEZE_TIME.get());
        // Spreads the stare length from half to one and a half times FREEZE_TIME, e.g. freeze 40
        // ticks gives 20..60. The +1 keeps the bound positive when freeze is 0.
        return freeze / 2 + this.dweller.m_217043_().m_188503_(freeze + 1);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.dweller.m_5448_();

        if (target == null) {
            return;
        }

        RandomSource random = this.dweller.m_217043_();
        double distance = this.dweller.m_20270_(target);
        double lower = ServerConfig.STALK_MIN_DISTANCE.get();
        // Keeps the stalking band at least 2 blocks wide, even when the configured max is below
        // the min.
        double upper = Math.max(lower + 2, ServerConfig.STALK_MAX_DISTANCE.get());
        int charge = ServerConfig.CHARGE_DISTANCE.get();

        this.time++;

        if (ServerConfig.DEBUG_PARTICLES.get() && this.time % 10 == 0 && this.dweller.m_9236_() instanceof ServerLevel level) {
            if (this.spot != null) {
                level.m_8767_(ParticleTypes.f_123810_, this.spot.m_123341_() + 0.5D, this.spot.m_123342_() + 0.5D, this.spot.m_123343_() + 0.5D, 3, 0.1D, 0.3D, 0.1D, 0);
            }

            // The look-ahead grows with distance, e.g. 32 at 12.5 blocks.
            Vec3 future = this.dweller.prey.predict(20 + (int) distance);
            level.m_8767_(ParticleTypes.f_123744_, future.f_82479_, future.f_82480_ + 0.2D, future.f_82481_, 2, 0.1D, 0.1D, 0.1D, 0);
        }

        // Boldness reaches 1.0 after about max(200, limit) ticks, e.g. a 600-tick limit adds about
        // 0.0017 per tick.
        this.dweller.boldness = Math.min(1.0F, this.dweller.boldness + (1.0F / Math.max(200, this.limit)));

        boolean grouped = this.dweller.grouped();

        // when grouped, switch to a nearby player who has no companions
        if (grouped && this.time % 100 == 0) {
            for (Player player : this.dweller.others(64)) {
                if (Utils.companions(player) == 0) {
                    this.dweller.m_6710_(player);
                    // Clearing the spot forces a new path toward the new target on the next tick.
                    this.spot = null;
                    return;
                }
            }
        }

        // holding the player's gaze
        if (this.dweller.seenByAnyone && !this.slinking) {
            LivingEntity stared = this.dweller.watcher != null ? this.dweller.watcher : target;

            this.dweller.m_21563_().m_24960_(stared, 10F, 10F);
            this.dweller.pleaseStopMoving = true;
            this.dweller.m_21573_().m_26573_();
            // Vertical speed is kept so a frozen dweller still falls.
            this.dweller.m_20334_(0, this.dweller.m_20184_().f_82480_, 0);

            this.watched++;

            // Only the first tick of a stare grants the advancement and sets the flag. Later ticks
            // never do, until watched is back at 0.
            if (this.watched == 1) {
                Achievements.grant(stared, "staring_contest");
                this.dweller.m_20088_().m_135381_(CaveDwellerEntity.SPOTTED_ACCESSOR, true);
            }

            boolean personal = !grouped && stared == target;

            // caught right on top of them — either back off, or bolt for it
            if (this.dweller.m_20270_(stared) < charge) {
                if (personal) {
                    this.dweller.setMood(Mood.CHASE);
                } else {
                    this.slinkAway(target, distance);
                }
                return;
            }

            if (this.watched > this.react) {
                this.decide(target, distance, personal);
            }

            return;
        }

        this.dweller.m_21563_().m_24960_(target, 30F, 30F);

        if (this.dweller.pleaseStopMoving) {
            this.dweller.pleaseStopMoving = false;
            this.dweller.m_20088_().m_135381_(CaveDwellerEntity.SPOTTED_ACCESSOR, false);
        }

        if (this.holding) {
            // the player glanced away after its stare — it was just biding its time
            this.holding = false;
            this.watched = 0;

            // Even odds of vanishing or slinking off.
            if (random.m_188499_()) {
                this.dweller.disappear();
                return;
            }

            this.slinkAway(target, distance);
        }

        // A stare drains at 2 per unseen tick, so 30 watched ticks are gone after 15.
        this.watched = Math.max(0, this.watched - 2);

        // right next to the player without being seen
        if (distance < 2.5D && !grouped) {
            this.dweller.setMood(Mood.CHASE);
            return;
        }

        if (distance < 4.5D && this.dweller.boldness > 0.5F && !grouped) {
            this.closeUnseen++;

            // Needs 31 consecutive close, unseen ticks.
            if (this.closeUnseen > 30) {
                this.dweller.setMood(Mood.CHASE);
                return;
            }
        } else {
            this.closeUnseen = 0;
        }

        if (this.time > this.limit && grouped) {
            // grouped dwellers keep stalking instead of giving up
            this.time = this.limit / 2;
        } else if (this.time > this.limit) {
            this.dweller.setMood(ServerConfig.AMBUSH.get() && this.dweller.prey.isMoving() && this.dweller.ambushes < 4
                    ? Mood.AMBUSH : Mood.CHASE);
            return;
        }

        // occasionally switch to an ambush
        if (ServerConfig.AMBUSH.get() && !grouped && this.dweller.ambushes < 5 && !this.slinking
                && distance > 8 && this.dweller.prey.isCommitted() && random.m_188501_() < (ServerConfig.AMBUSH_CHANCE.get() / 64D)) {
            this.dweller.setMood(Mood.AMBUSH);
            return;
        }

        // While slinking, stares are ignored and no new spot is chosen until the current path
        // finishes.
        if (this.slinking && this.dweller.m_21573_().m_26571_()) {
            this.slinking = false;
        }

        if (this.slinking) {
            return;
        }

        // The short-circuit only counts repath down when a spot exists and the path is still
        // running. A new path is picked every 30..49 ticks.
        if (this.spot == null || this.dweller.m_21573_().m_26571_() || --this.repath <= 0) {
            this.repath = 30 + random.m_188503_(20);

            // Boldness 0 keeps it at upper and 1 brings it to lower, e.g. 6..16 at boldness 0.5
            // gives 11. Grouped dwellers always keep the far edge.
            double desired = grouped ? upper : Mth.m_14139_(this.dweller.boldness, upper, lower);

            Vec3 future = this.dweller.prey.predict(20 + (int) distance);
            // slightly behind the player, roughly out of their line of sight
            Vec3 away = target.m_20154_().m_82542_(1, 0, 1);

            // Skips normalizing when the player looks nearly straight up or down and the flattened
            // vector is about zero. It then stays tiny and the search centres on the prediction.
            if (away.m_82556_() > 0.0001D) {
                away = away.m_82541_().m_82490_(-desired * 0.6D);
            }

            BlockPos pos = Hiding.find(this.dweller, target, future.m_82549_(away), Math.max(3, desired * 0.4D), desired * 0.9D, desired, 14);

            if (pos == null) {
                // The fallback searches around the prediction itself over the whole lower..upper
                // band.
                pos = Hiding.find(this.dweller, target, future, lower, upper, desired, 10);
            }

            if (pos != null) {
                this.spot = pos;

                double travel = this.dweller.m_20182_().m_82554_(Vec3.m_82539_(pos));

                // close the gap when there's real ground to cover
                this.dweller.pace = travel > 18 ? 0.95D : 0.55D;
                this.dweller.m_21573_().m_26519_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, this.dweller.pace);
            } else if (distance > upper + 6) {
                // no hiding spot in reach — follow the player
                this.dweller.pace = 0.9D;
                this.dweller.m_21573_().m_5624_(target, this.dweller.pace);
            }
        }
    }

    /**
     * Called once a player has held this dweller's gaze long enough.
     */
    private void decide(LivingEntity target, double distance, boolean personal) {
        RandomSource random = this.dweller.m_217043_();

        this.watched = 0;
        this.react = this.reactTime();

        if (!personal) {
            // grouped, or watched by someone other than the target — slink off and hide
            this.holding = false;

            if (random.m_188501_() < 0.7F) {
                this.slinkAway(target, distance);
            } else {
                this.dweller.resumeStalk = true;
                this.dweller.setMood(Mood.RETREAT);
            }

            return;
        }

        float roll = random.m_188501_();

        if (this.holding) {
            // after a hold, it either chases or holds again
            this.holding = false;
            // After a hold the roll lands only in 0.4..0.85, so it chases (25/45) or holds again
            // (20/45), and never slinks or retreats.
            roll = 0.4F + random.m_188501_() * 0.45F;
        }

        // A fresh roll gives 40% slink, 25% chase, 20% hold and 15% retreat.
        if (roll < 0.4F) {
            // dart to a fresh hiding spot
            this.slinkAway(target, distance);
        } else if (roll < 0.65F) {
            this.dweller.setMood(Mood.CHASE);
        } else if (roll < 0.85F) {
            // hold the spot and wait for the player to look away
            this.holding = true;
            // Holding extends the next stare by 60..159 ticks before the next decision.
            this.react += 60 + random.m_188503_(100);
        } else {
            // retreat without resuming the stalk
            this.dweller.resumeStalk = false;
            this.dweller.setMood(Mood.RETREAT);
        }
    }

    private void slinkAway(LivingEntity target, double distance) {
        this.dweller.pleaseStopMoving = false;
        this.dweller.m_20088_().m_135381_(CaveDwellerEntity.SPOTTED_ACCESSOR, false);

        // somewhere else out of sight, beyond the current distance
        BlockPos spot = Hiding.find(this.dweller, target, this.dweller.m_20182_(), 5, 14, distance + 8, 14);

        // With nowhere to hide, it retreats but keeps resumeStalk so it comes back.
        if (spot == null) {
            this.dweller.resumeStalk = true;
            this.dweller.setMood(Mood.RETREAT);
            return;
        }

        this.slinking = true;
        this.spot = spot;
        this.dweller.pace = 1.0D;
        this.dweller.playEntitySound(ModSounds.SCURRY.get(), 0.8F, 0.9F + this.dweller.m_217043_().m_188501_() * 0.2F);
        this.dweller.m_21573_().m_26519_(spot.m_123341_() + 0.5D, spot.m_123342_(), spot.m_123343_() + 0.5D, this.dweller.pace);
    }
}
