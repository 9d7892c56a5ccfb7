// Stand-in for Forge's PlayerInteractEvent: only what cave_dweller calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;

    public PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public ItemStack getItemStack() {
        return hand == InteractionHand.MAIN_HAND ? getEntity().m_21205_() : getEntity().m_21206_();
    }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }

        @Override
        public boolean isCancelable() { return true; }
    }
}
