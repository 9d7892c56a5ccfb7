/*
 * Client-side handling for players in dweller form. Server packets arrive through onState, onEmote
 * and onSniff, which fill the shared Dwellers.ACTIVE set and the EMOTES and MARKS maps. The render
 * handlers then hide such a player's normal model and draw a per-player CaveDwellerEntity in its
 * place, copying the player's values onto it each frame, both in third person and as a body under
 * the first-person camera. The client tick refreshes dimensions when the form changes, turns key
 * presses into Action packets and expires sniff marks, and logout clears every map and the active
 * set.
 */
package de.tormedor.cave_dweller.dweller;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public class DwellerClient {

    /**
     * Holds one dummy entity per player UUID, reused across frames; model() replaces it when its
     * level differs from the current one, and onState drops it when the form is turned off.
     */
    private static final Map<UUID, CaveDwellerEntity> MODELS = new HashMap<>();
    /**
     * Each value is a two-element array: index 0 is the emote type and index 1 is the m_46467_
     * value at which the emote ends. Only index 1 is read here.
     */
    private static final Map<UUID, long[]> EMOTES = new HashMap<>();
    /**
     * Maps an entity id to the m_46467_ value at which its sniff glow ends.
     */
    private static final Map<Integer, Long> MARKS = new HashMap<>();
    /**
     * Remembers the last dweller state applied to each player, so tick calls m_6210_ only when
     * that state changes. Weak keys let players who are no longer referenced drop out without an
     * explicit removal.
     */
    private static final Map<Player, Boolean> APPLIED = new WeakHashMap<>();
    /**
     * Set when constructing a CaveDwellerEntity throws; from then on both render paths stop
     * replacing the player, and logout does not reset it.
     */
    private static boolean broken;
    /**
     * Set when the reflective bone lookup fails once, so that hide() stops retrying the reflection
     * on every frame.
     */
    private static boolean hideFailed;

    /**
     * Turning the form off also drops the cached model, so switching back later builds a fresh
     * entity.
     */
    public static void onState(final DwellerNet.State state) {
        if (state.on()) {
            Dwellers.ACTIVE.add(state.id());
        } else {
            Dwellers.ACTIVE.remove(state.id());
            MODELS.remove(state.id());
        }
    }

    public static void onEmote(final DwellerNet.Emote emote) {
        final ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            // The end time comes from the client's own clock: ticks 40 received when m_46467_
            // reads 1000 ends at 1040. With no level loaded, the packet is dropped.
            EMOTES.put(emote.id(), new long[]{ emote.type(), level.m_46467_() + emote.ticks() });
        }
    }

    public static void onSniff(final DwellerNet.Sniff sniff) {
        final ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        // Every id in one packet gets the same expiry, and a repeated id overwrites its earlier
        // expiry even when the new one is sooner.
        final long until = level.m_46467_() + sniff.ticks();
        for (final int entityId : sniff.ids()) {
            MARKS.put(entityId, until);
        }
    }

    /**
     * Returns the cached model, building a new one when none exists or the cached one belongs to
     * another level. If construction fails it sets broken and returns null, and both callers check
     * for that null.
     */
    private static CaveDwellerEntity model(final Player player, final ClientLevel level) {
        CaveDwellerEntity entity = MODELS.get(player.m_20148_());
        if (entity == null || entity.m_9236_() != level) {
            try {
                entity = new CaveDwellerEntity(ModEntityTypes.CAVE_DWELLER.get(), level);
            } catch (final Exception ex) {
                broken = true;
                return null;
            }
            MODELS.put(player.m_20148_(), entity);
        }
        return entity;
    }

    /** THIRD-PERSON (player renderer suppressed; model drawn in its place). */
    @SubscribeEvent
    public static void render(final RenderPlayerEvent.Pre event) {
        final Player player = event.getEntity();
        final Minecraft minecraft = Minecraft.m_91087_();
        if (broken) {
            return;
        }
        if (minecraft.f_91073_ == null || !Dwellers.is(player)) {
            return;
        }
        final CaveDwellerEntity entity = model(player, minecraft.f_91073_);
        if (entity == null) {
            return;
        }
        // The player renderer is cancelled before the m_20145_ check, so the vanilla player stays
        // hidden even on frames where no model is drawn.
        event.setCanceled(true);
        if (player.m_20145_()) {
            return;
        }
        draw(player, entity, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTick(), false);
    }

    /**
     * Copies the player's position through m_6034_ and the matching f_ fields one by one onto the
     * dummy entity, so its renderer reads the same values the player's would. It then sets the
     * movement flags and renders; when hidden is true, the neck bone is hidden only for the length
     * of the render call.
     */
    private static void draw(final Player player, final CaveDwellerEntity entity, final PoseStack stack, final MultiBufferSource source,
                             final int packedLight, final float partialTick, final boolean hidden) {
        final Minecraft minecraft = Minecraft.m_91087_();
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        entity.f_19854_ = player.f_19854_; entity.f_19855_ = player.f_19855_; entity.f_19856_ = player.f_19856_;
        entity.f_19790_ = player.f_19790_; entity.f_19791_ = player.f_19791_; entity.f_19792_ = player.f_19792_;
        entity.m_146922_(player.m_146908_());
        entity.f_19859_ = player.f_19859_;
        entity.m_146926_(player.m_146909_());
        entity.f_19860_ = player.f_19860_;

        entity.f_20883_ = player.f_20883_; entity.f_20884_ = player.f_20884_;
        entity.f_20885_ = player.f_20885_; entity.f_20886_ = player.f_20886_;

        entity.f_20924_ = player.f_20924_; entity.f_20923_ = player.f_20923_; entity.f_20925_ = player.f_20925_;
        entity.f_19797_ = player.f_19797_;

        final long[] emote = EMOTES.get(player.m_20148_());
        // The emote is active while the clock is below its end: with an end of 1040 the entity is
        // spotted at 1039 and not at 1040.
        final boolean spotted = emote != null && minecraft.f_91073_.m_46467_() < emote[1];
        final boolean shift = player.m_6047_();
        // An active emote overrides everything else. Without one, crouching (m_6047_) sets the
        // stalking flag, and m_21561_ is true only when the player is neither spotted nor
        // crouching and m_20142_ is true.
        entity.m_21561_(!spotted && !shift && player.m_20142_());
        entity.m_20088_().m_135381_(CaveDwellerEntity.STALKING_ACCESSOR, !spotted && shift);
        entity.m_20088_().m_135381_(CaveDwellerEntity.SPOTTED_ACCESSOR, spotted);
        entity.pleaseStopMoving = spotted;

        final EntityRenderer renderer = minecraft.m_91290_().m_114382_(entity);
        if (hidden) {
            hide(renderer, true);
        }
        try {
            renderer.m_7392_(entity, player.m_146908_(), partialTick, stack, source, packedLight);
        } finally {
            if (hidden) {
                hide(renderer, false);
            }
        }
    }

    /**
     * Reaches the neck bone through getGeoModelProvider, getAnimationProcessor and getBone("neck")
     * by reflection, without naming those types directly. Any failure, including a method that is
     * not there, sets hideFailed.
     */
    private static void hide(final EntityRenderer<?> renderer, final boolean hidden) {
        if (hideFailed) {
            return;
        }
        try {
            final Object provider = renderer.getClass().getMethod("getGeoModelProvider").invoke(renderer);
            final Object processor = provider.getClass().getMethod("getAnimationProcessor").invoke(provider);
            final Object bone = processor.getClass().getMethod("getBone", String.class).invoke(processor, "neck");
            flag(bone, hidden, "setHidden");
        } catch (final Exception ignored) {
            hideFailed = true;
        }
    }

    /**
     * Calls name(boolean) on the bone. If that signature is missing and name is setHidden, it
     * falls back to a two-boolean setHidden and passes the value twice; for any other name a
     * missing method is ignored, and a null bone does nothing.
     */
    private static void flag(final Object bone, final boolean value, final String name) throws Exception {
        if (bone == null) {
            return;
        }
        try {
            bone.getClass().getMethod(name, boolean.class).invoke(bone, value);
        } catch (final NoSuchMethodException e) {
            if (name.equals("setHidden")) {
                bone.getClass().getMethod(name, boolean.class, boolean.class).invoke(bone, value, value);
            }
        }
    }

    /** FIRST-PERSON body. */
    @SubscribeEvent
    public static void body(final RenderLevelStageEvent event) {
        final Minecraft minecraft = Minecraft.m_91087_();
        final LocalPlayer player = minecraft.f_91074_;
        // Draws only at the AFTER_TRIPWIRE_BLOCKS stage, for the local player in dweller form,
        // when m_92176_().m_90612_() is true, the camera entity is the player itself, and neither
        // m_5833_ nor m_20145_ is true.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS || broken || player == null
                || minecraft.f_91073_ == null || !Dwellers.is(player) || !minecraft.f_91066_.m_92176_().m_90612_()
                || minecraft.m_91288_() != player || player.m_5833_() || player.m_20145_()) {
            return;
        }
        final CaveDwellerEntity entity = model(player, minecraft.f_91073_);
        if (entity == null) {
            return;
        }
        final float partial = event.getPartialTick();
        final Vec3 cam = event.getCamera().m_90583_();
        final PoseStack stack = event.getPoseStack();
        // The push is matched by the pop at the end, so this translation does not carry into later
        // rendering in the same stage.
        stack.m_85836_();

        // Place the body at the interpolated feet position, pushed forward along the body's
        // facing and lowered, so the head and neck show up beneath the view.
        final double rad = Math.toRadians(Mth.m_14189_(partial, player.f_20884_, player.f_20883_));
        // Because the camera position is subtracted, the translation is relative to the camera. At
        // a yaw of 0, sin is 0 and cos is 1, so the body moves +0.7 on z; at a yaw of 90 it moves
        // -0.7 on x. In both cases it is lowered by 0.4.
        final double towardFront = 0.7;
        stack.m_85837_(
                Mth.m_14139_(partial, player.f_19854_, player.m_20185_()) - cam.f_82479_ - Math.sin(rad) * towardFront,
                Mth.m_14139_(partial, player.f_19855_, player.m_20186_()) - cam.f_82480_ - 0.4,
                Mth.m_14139_(partial, player.f_19856_, player.m_20189_()) - cam.f_82481_ + Math.cos(rad) * towardFront);

        // Uses the m_110104_ buffer source and ends it with m_109911_ right after the draw, while
        // the pose is still pushed.
        final MultiBufferSource.BufferSource source = minecraft.m_91269_().m_110104_();
        draw(player, entity, stack, source, minecraft.m_91290_().m_114394_(player, partial), partial, true);
        source.m_109911_();
        stack.m_85849_();
    }

    /** Hide the vanilla hands in first-person while the dweller form is active. */
    @SubscribeEvent
    public static void hand(final RenderHandEvent event) {
        // Cancels every hand render while the local player is in dweller form; the stage and
        // camera conditions of body() do not apply here.
        if (Dwellers.is(Minecraft.m_91087_().f_91074_)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tick(final TickEvent.ClientTickEvent event) {
        final Minecraft minecraft = Minecraft.m_91087_();
        // Work runs only in the END phase, and only with both a level and a local player present.
        if (event.phase != TickEvent.Phase.END || minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }
        // Refresh a player's dimensions whenever their dweller state flips.
        for (final Player player : minecraft.f_91073_.m_6907_()) {
            final boolean dweller = Dwellers.is(player);
            final Boolean previous = APPLIED.put(player, dweller);
            // A player seen for the first time is refreshed only if already a dweller; after that,
            // any change triggers a refresh. For example, null then false gives no call, null then
            // true gives a call, and true then false gives a call.
            if (previous == null ? dweller : previous != dweller) {
                player.m_6210_();
            }
        }
        // canAct is computed once per tick. Each loop keeps calling m_90859_ until it returns
        // false and sends one Action per true result only when canAct holds, so presses made while
        // f_91080_ is set or in human form are used up without sending anything.
        final boolean canAct = Dwellers.is(minecraft.f_91074_) && minecraft.f_91080_ == null;
        while (DwellerKeys.SCREAM.m_90859_()) {
            if (canAct) {
                // Codes 0, 1 and 127 match the Action codes listed in DwellerNet, and
                // DwellerServer.action receives them.
                DwellerNet.CH.sendToServer(new DwellerNet.Action((byte) 0));
            }
        }
        while (DwellerKeys.SNIFF.m_90859_()) {
            if (canAct) {
                DwellerNet.CH.sendToServer(new DwellerNet.Action((byte) 1));
            }
        }
        while (DwellerKeys.NIGHT_VISION.m_90859_()) {
            if (canAct) {
                DwellerNet.CH.sendToServer(new DwellerNet.Action((byte) 127));
            }
        }
        if (!MARKS.isEmpty()) {
            final long game = minecraft.f_91073_.m_46467_();
            // Iterator.remove lets expired entries be dropped during the loop without a
            // ConcurrentModificationException.
            final Iterator<Map.Entry<Integer, Long>> it = MARKS.entrySet().iterator();
            while (it.hasNext()) {
                final Map.Entry<Integer, Long> mark = it.next();
                final Entity marked = minecraft.f_91073_.m_6815_(mark.getKey());
                if (marked == null || game >= mark.getValue()) {
                    if (marked != null) {
                        marked.m_146915_(false);
                    }
                    it.remove();
                } else {
                    // The flag is set again on every tick until expiry, so a glow that was cleared
                    // elsewhere comes back on the next tick.
                    marked.m_146915_(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void logout(final ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the per-session state so entries from one server do not carry into the next;
        // broken and hideFailed are left as they are.
        MODELS.clear();
        EMOTES.clear();
        MARKS.clear();
        APPLIED.clear();
        Dwellers.ACTIVE.clear();
    }
}
