// Stand-in for the game's BreakDoorGoal: only what cave_dweller calls.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;

public class BreakDoorGoal extends DoorInteractGoal {
    private final Predicate<Difficulty> validDifficulties;
    protected int breakTime;
    protected int lastBreakProgress = -1;

    public BreakDoorGoal(Mob mob, Predicate<Difficulty> validDifficulties) {
        super(mob);
        this.validDifficulties = validDifficulties;
    }

    protected int m_25100_() { return 240; }

    private boolean difficultyOk() { return validDifficulties.test(mob.m_9236_().getDifficulty()); }

    private boolean doorOpen() {
        BlockState state = mob.m_9236_().m_8055_(doorPos);
        return state.getBlock() instanceof DoorBlock && state.m_61143_(DoorBlock.OPEN);
    }

    @Override
    public boolean m_8036_() {
        return super.m_8036_() && ForgeEventFactory.getMobGriefingEvent(mob.m_9236_(), mob) && difficultyOk() && !doorOpen();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        breakTime = 0;
    }

    @Override
    public boolean m_8045_() {
        double dx = doorPos.m_123341_() + 0.5 - mob.m_20185_(), dy = doorPos.m_123342_() + 0.5 - mob.m_20186_();
        double dz = doorPos.m_123343_() + 0.5 - mob.m_20189_();
        return breakTime <= m_25100_() && !doorOpen() && dx * dx + dy * dy + dz * dz < 4.0 && difficultyOk();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        mob.m_9236_().m_6801_(mob.m_19879_(), doorPos, -1);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        Level level = mob.m_9236_();
        breakTime++;
        int progress = (int) (breakTime / (float) m_25100_() * 10.0F);
        if (progress != lastBreakProgress) {
            level.m_6801_(mob.m_19879_(), doorPos, progress);
            lastBreakProgress = progress;
        }
        // Only the block is removed, while the game also plays sounds, swings the arm and shows
        // break particles.
        if (breakTime == m_25100_() && difficultyOk()) level.m_46961_(doorPos, false);
    }
}
