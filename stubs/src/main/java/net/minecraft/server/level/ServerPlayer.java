// Stand-in for the game's ServerPlayer: only what cave_dweller calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerGamePacketListenerImpl connection;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.f_8906_ = this.connection = new ServerGamePacketListenerImpl(this);
        this.respawnDimension = level.m_46472_();
    }

    @Override
    public ServerLevel m_9236_() { return (ServerLevel) super.m_9236_(); }

    public BlockPos m_8961_() { return respawnPosition; }

    public BlockPos getRespawnPosition() { return m_8961_(); }

    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    public ResourceKey<Level> getRespawnDimension() { return m_8963_(); }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
    }

    public PlayerAdvancements m_8960_() { return server.m_6846_().getPlayerAdvancements(this); }

    // The game's use-item path: Forge's RightClickItem goes first; a cancelled event stops the use.
    public boolean useItem(InteractionHand hand) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
    }

    /**
     * Records the Component itself in the sent list, not a chat packet as the game sends.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) { f_8906_.sent.add(message); }

    // Respawn copy: Forge's persisted data and the spawn point always, the rest only when nothing died.
    public void m_9015_(ServerPlayer old, boolean alive) {
        CompoundTag kept = old.getPersistentData().m_128469_(PERSISTED_NBT_TAG);
        if (!kept.m_128456_()) getPersistentData().m_128365_(PERSISTED_NBT_TAG, kept.m_6426_());
        setRespawnPosition(old.respawnDimension, old.respawnPosition);
        creative = old.creative;
        spectator = old.spectator;
        // The keepInventory rule is ignored here, while the game also carries the inventory over
        // after a death when that rule is on.
        if (alive) {
            for (int i = 0; i < old.getInventory().items.size(); i++) getInventory().items.set(i, old.getInventory().items.get(i));
            m_21153_(old.m_21223_());
        }
    }
}
