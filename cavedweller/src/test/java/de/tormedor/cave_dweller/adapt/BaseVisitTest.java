/*
 * Sends a player with a respawn bed on repeated trips into the cave at the origin and back. The
 * base round the bed (a torch, a door and a chest of food) must be left alone after unhunted trips
 * or a short hunted one. After long hunted trips the torch goes, the door opens and at least half
 * the food is eaten.
 */
package de.tormedor.cave_dweller.adapt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A hunted player back at the bed after a long absence finds doors opened, food eaten and torches gone.
class BaseVisitTest extends NoNaturalSpawns {
    /**
     * 200 blocks east of the cave spot at the origin, so the base is far from where the dweller
     * hunts.
     */
    static final BlockPos BED = new BlockPos(200, 64, 0);

    // Away in the cave (hunted there or not) for the given time, then back within sight of the base.
    static void trip(Host host, ServerPlayer p, boolean hunted, int away) {
        p.m_6021_(0.5, 28, 0.5);
        host.tick(40);
        if (hunted) {
            CaveDwellerEntity d = Fixture.dweller(host, 10.5, 28, 0.5);
            host.tick(20);
            d.m_146870_();
        }
        host.tick(away);
        // Returns to x 260.5, 60 blocks east of the bed, which counts as within sight of the base.
        p.m_6021_(BED.m_123341_() + 60.5, 64, 0.5);
        host.tick(40);
    }

    @Test
    void theBaseIsVisitedWhileTheHuntedPlayerIsAway() {
        Host host = Fixture.forge();
        ServerPlayer bea = host.join("Bea");
        bea.setRespawnPosition(Level.OVERWORLD, BED);
        BlockPos door = BED.m_7918_(3, 0, 0), torch = BED.m_7918_(2, 0, 1);
        host.level.setBlock(door, Blocks.OAK_DOOR.m_49966_());
        // The upper half is placed too, so the door is a complete two-block door.
        host.level.setBlock(door.m_7494_(), Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        host.level.setBlock(torch, Blocks.TORCH.m_49966_());
        host.level.setBlock(BED.m_7918_(-3, 0, 0), Blocks.CHEST.m_49966_());
        BaseContainerBlockEntity chest = (BaseContainerBlockEntity) host.level.m_7702_(BED.m_7918_(-3, 0, 0));
        chest.setItem(0, new ItemStack(new Item(new Item.Properties().edible()), 16));

        // Unhunted 7000 ticks, hunted 3000, then unhunted 7000: the second trip shows 3000 ticks
        // is too short, and the third that an earlier hunt does not carry into a later long
        // absence.
        trip(host, bea, false, 7000);
        trip(host, bea, true, 3000);
        trip(host, bea, false, 7000);
        assertTrue(host.level.m_8055_(torch).m_60713_(Blocks.TORCH) && !host.level.m_8055_(door).m_61143_(DoorBlock.OPEN)
                && chest.getItem(0).getCount() == 16, "no visit without a hunt or after a short absence");

        // Each visit does one or more of its deeds; in a few returns all three are done.
        for (int i = 0; i < 25 && !(host.level.m_8055_(torch).m_60795_() && host.level.m_8055_(door).m_61143_(DoorBlock.OPEN)
                && chest.getItem(0).getCount() < 16); i++) {
            trip(host, bea, true, 6000);
        }
        assertTrue(host.level.m_8055_(torch).m_60795_(), "torch gone");
        assertTrue(host.level.m_8055_(door).m_61143_(DoorBlock.OPEN), "door opened");
        assertTrue(chest.getItem(0).getCount() <= 8, "food eaten: " + chest.getItem(0).getCount());
    }
}
