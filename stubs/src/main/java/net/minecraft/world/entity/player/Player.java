// Stand-in for the game's Player (with Forge's PERSISTED_NBT_TAG): only what cave_dweller calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private static final EntityDimensions CROUCHING = EntityDimensions.m_20395_(0.6f, 1.5f);
    public boolean creative, spectator;
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();

    static {
        DefaultAttributes.SUPPLIERS.putIfAbsent(EntityType.PLAYER, new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1.0).m_22265_());
    }

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if ((creative || spectator) && source != DamageSource.f_19317_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return pose == Pose.CROUCHING ? CROUCHING : super.getDimensions(pose); }

    @Override
    protected float getStandingEyeHeight(Pose pose, EntityDimensions dims) { return pose == Pose.CROUCHING ? 1.27f : 1.62f; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    public Inventory getInventory() { return inventory; }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public boolean m_7500_() { return creative; }

    public boolean isCreative() { return m_7500_(); }

    public boolean m_5833_() { return spectator; }

    public boolean isSpectator() { return m_5833_(); }

    public boolean m_7578_() { return false; }

    /**
     * The empty body drops messages, which the game shows to the player.
     */
    public void m_5661_(Component message, boolean actionBar) {}

    public void sendSystemMessage(Component message) { m_5661_(message, false); }

    /**
     * Unlike the game, the item is not thrown along the player's look, and the randomly flag is
     * ignored; it only gets the item's random starting push.
     */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.pickupDelay = 40;
        f_19853_.m_7967_(item);
        return item;
    }
}
