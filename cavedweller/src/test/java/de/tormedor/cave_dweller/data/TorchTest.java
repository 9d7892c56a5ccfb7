/*
 * Places the mod's floor and wall torches in a Forge host with a client attached, checks that no
 * particles appear, then breaks both as a player and counts the drops. A second test reads the
 * wall torch's outline for each facing. The torch helper looks a block up by its cave_dweller name
 * and returns its default state. Outlines are compared as strings in sixteenths of a block, so
 * each facing fits in one line.
 */
package de.tormedor.cave_dweller.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// The mod's own torches: one torch back when broken, no flame on the client, the wall torch's outline by facing.
class TorchTest {
    static BlockState torch(String name) {
        return BuiltInRegistries.BLOCK.get(new ResourceLocation("cave_dweller", name)).m_49966_();
    }

    @Test
    void brokenTorchDropsOneTorchAndShowsNoFlame() {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        // Attaching Alex's client gives the test a client level whose particle list it can read.
        host.client(alex);
        BlockPos floor = new BlockPos(3, 28, 3), wall = new BlockPos(-3, 29, 3);
        host.level.setBlock(floor, torch("custom_torch"));
        // Facing EAST, the outline table below puts this torch against the x 0 side of its block.
        host.level.setBlock(wall, torch("custom_wall_torch").m_61124_(WallTorchBlock.FACING, Direction.EAST));
        // Five ticks give any flame time to appear; the particle list must still be empty.
        host.tick(5);
        assertEquals(List.of(), Minecraft.m_91087_().f_91073_.particles);
        for (BlockPos pos : List.of(floor, wall)) {
            assertTrue(host.level.playerDestroyBlock(alex, pos));
        }
        // The box reaches 10 blocks each way from the origin, covering both torches, so every drop
        // is counted.
        List<ItemEntity> drops = host.level.m_45976_(ItemEntity.class, new AABB(-10, 20, -10, 10, 40, 10));
        assertEquals(2, drops.size());
        for (ItemEntity drop : drops) {
            // Each broken torch gives one Items.f_42000_ stack of size one, two stacks in all.
            assertEquals(Items.f_42000_, drop.getItem().m_41720_());
            assertEquals(1, drop.getItem().m_41613_());
        }
    }

    @Test
    void wallTorchOutlineLeansOnTheWallBehindIt() {
        Host host = Fixture.forge();
        BlockState wall = torch("custom_wall_torch");
        // Each entry is the facing, then min x, y, z and max x, y, z in sixteenths; NORTH spans z
        // 10 to 16, so the torch sits on the side opposite the way it faces.
        String[] want = {"NORTH 5 3 10 11 13 16", "SOUTH 5 3 0 11 13 6", "WEST 10 3 5 16 13 11", "EAST 0 3 5 6 13 11"};
        for (String w : want) {
            Direction facing = Direction.valueOf(w.split(" ")[0]);
            AABB box = wall.m_61124_(WallTorchBlock.FACING, facing).m_60808_(host.level, new BlockPos(0, 28, 0)).bounds();
            // Multiplying by 16 and printing without decimals turns 0.3125 into 5, so small float
            // errors do not break the string match.
            assertEquals(w, String.format("%s %.0f %.0f %.0f %.0f %.0f %.0f", facing, box.minX * 16, box.minY * 16,
                    box.minZ * 16, box.maxX * 16, box.maxY * 16, box.maxZ * 16));
        }
    }
}
