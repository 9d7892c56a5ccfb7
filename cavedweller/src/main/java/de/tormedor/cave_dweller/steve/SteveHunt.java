/*
 * Gives each CaveDwellerEntity a priority-0 goal that chases and strikes a Steve target, plus a
 * target goal that picks the nearest Steve. The chase runs while on(d) holds. It repaths every 4
 * ticks and swings at most once per 20 ticks, and only when in reach and in line of sight.
 */
package de.tormedor.cave_dweller.steve;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller")
public class SteveHunt extends Goal {
    public static final double speed = 1.45D;
    final CaveDwellerEntity d;
    int repath;
    int swing;

    SteveHunt(CaveDwellerEntity d) {
        this.d = d;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Returns false when the target is null or not a Steve, since instanceof fails on null, and
     * also when s.m_6084_() is false.
     */
    public static boolean on(CaveDwellerEntity d) {
        return d.m_5448_() instanceof Steve s && s.m_6084_();
    }

    @Override
    public boolean m_8036_() { return on(d); }

    @Override
    public void m_8056_() {
        repath = 0;
        d.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        d.m_21561_(false);
        d.m_21573_().m_26573_();
    }

    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        // The cast relies on m_8036_, which lets the goal run only while on(d) is true.
        Steve s = (Steve) d.m_5448_();
        d.m_21561_(true);
        d.m_21563_().m_24960_(s, 30.0F, 30.0F);
        // repath is reset to 0 on start, so the first tick requests a path at once; after that, a
        // new path is requested every 4th tick.
        if (--repath <= 0) {
            repath = 4;
            d.m_21573_().m_5624_(s, speed);
        }
        if (swing > 0) swing--;
        // Reach is compared in squared form against m_20280_. For example, if d.m_20205_() returns
        // 0.5 and s.m_20205_() returns 0.6, reach is 0.5*2 + 0.6 + 1.2 = 2.8, and the test passes
        // within 7.84.
        double reach = d.m_20205_() * 2.0F + s.m_20205_() + 1.2D;
        // swing counts down once per tick and is set to 20 after a strike, which spaces strikes at
        // least 20 ticks apart.
        if (swing == 0 && d.m_20280_(s) <= reach * reach && d.m_142582_(s)) {
            swing = 20;
            d.m_6674_(InteractionHand.MAIN_HAND);
            d.m_7327_(s);
        }
    }

    @SubscribeEvent
    public static void join(EntityJoinLevelEvent e) {
        // Skips levels whose f_46443_ flag is set, so goals are added only where that flag is
        // false.
        if (e.getLevel().f_46443_) return;
        if (!(e.getEntity() instanceof CaveDwellerEntity d)) return;
        // Priority 0 is the smallest number, so in the goal selector this goal outranks goals with
        // larger numbers that also claim MOVE or LOOK.
        d.f_21345_.m_25352_(0, new SteveHunt(d));
        d.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(d, Steve.class, true));
    }
}
