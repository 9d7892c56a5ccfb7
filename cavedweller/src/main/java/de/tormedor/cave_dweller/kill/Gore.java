/*
 * Client-side event handlers that share two static maps keyed by entity id. Before a player or
 * Steve riding a cave dweller is rendered, pre() records a Legs entry once the rip reaches its
 * legs stage, and it tilts the body by Rip.lie; post() removes that tilt. Each client tick
 * advances every entry: the legs follow the dweller's hand frames and are thrown at the toss frame
 * or when the dweller dies. After that they fall, bounce and settle, dripping blood, and expire
 * after 900 ticks. render() draws them with the model and skin captured from the victim's
 * renderer.
 */
package de.tormedor.cave_dweller.kill;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Vector3f;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.steve.Steve;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// client side: tilts a victim held by the dweller and animates the legs torn off it
@Mod.EventBusSubscriber(modid = "cave_dweller", value = Dist.CLIENT)
public class Gore {
    // entities pushed this pass, so the matching end can put only these back
    static final Set<Integer> pushed = new HashSet<>();
    /**
     * Torn legs per victim entity id; pre() checks containsKey, so an id gets one entry until it
     * expires or the level unloads.
     */
    static final Map<Integer, Legs> legs = new HashMap<>();

    static class Legs {
        HumanoidModel<?> model;
        ResourceLocation skin;
        // the dweller holding the legs; its hand position drives them until they are thrown
        CaveDwellerEntity dweller;
        /**
         * Dweller yaw at capture time; hand positions and the render rotation keep using it even
         * if the dweller turns later.
         */
        float yaw;
        /**
         * First KillFrames.hand frame; the current frame is start + life.
         */
        int start;
        // ticks since the legs were registered
        int life;
        // set once the legs leave the dweller's hand and move on their own
        boolean free;
        // landed; the tumble stops here
        boolean down;
        /**
         * pos is this tick's position and old the previous one, for partial-tick interpolation;
         * both stay null until the first tick after registration.
         */
        Vec3 pos;
        Vec3 old;
        /**
         * Set only when the legs are thrown; gravity and drag change it each tick after that.
         */
        Vec3 vel;
        /**
         * In flight spin grows 22 degrees per tick and spinO keeps the previous value for
         * interpolation; rest stores the spin at landing to pick the resting lean.
         */
        float spin;
        float spinO;
        float rest;
    }

    @SubscribeEvent
    public static void pre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        // Other entity kinds are never tilted or torn.
        if (!(entity instanceof Player) && !(entity instanceof Steve)) return;

        float pt = event.getPartialTick();

        // Registers one age step before Rip.LEGS so the entry already exists when that frame
        // arrives; model and skin come from the victim's own renderer, so the legs match its body.
        if (entity.getVehicle() instanceof CaveDwellerEntity dweller && Rip.age(dweller) >= Rip.LEGS - 1 && !legs.containsKey(entity.getId()) && event.getRenderer().getModel() instanceof HumanoidModel<?> model) {
            Legs torn = new Legs();
            torn.model = model;
            torn.skin = event.getRenderer().getTextureLocation(entity);
            torn.dweller = dweller;
            torn.yaw = dweller.getYRot();
            torn.start = Rip.LEGS;
            legs.put(entity.getId(), torn);
        }

        // With no lie there is no push, so there must be no pop; that is why pushed is only filled
        // after this check.
        float lie = Rip.lie(entity, pt);
        if (lie <= 0) return;

        float yaw = Mth.rotLerp(pt, entity.yBodyRotO, entity.yBodyRot);

        float death = 0;
        // e.g. deathTime 5 at partial tick 0 gives sqrt(4 / 20 * 1.6) = sqrt(0.32) ≈ 0.57, about
        // 51 degrees; from deathTime 14 on the factor is capped at 1, giving 90.
        if (entity.deathTime > 0) death = Math.min(1, Mth.sqrt((entity.deathTime + pt - 1) / 20F * 1.6F)) * 90F;

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Turning to the body yaw, tilting and then turning back applies lie and death about axes
        // aligned with the body's facing rather than the world axes.
        pose.mulPose(Vector3f.YP.rotationDegrees(180 - yaw));
        pose.mulPose(Vector3f.XP.rotationDegrees(lie));
        pose.mulPose(Vector3f.ZP.rotationDegrees(-death));
        pose.mulPose(Vector3f.YP.rotationDegrees(yaw - 180));
        pushed.add(entity.getId());
    }

    @SubscribeEvent
    public static void post(RenderLivingEvent.Post<?, ?> event) {
        // remove reports whether the id was present, so each push is popped exactly once.
        if (pushed.remove(event.getEntity().getId())) event.getPoseStack().popPose();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            // With no level loaded all entries are dropped, so no dweller or model is kept after
            // leaving the world.
            legs.clear();
            return;
        }

        Level level = mc.level;
        Iterator<Legs> iter = legs.values().iterator();
        while (iter.hasNext()) {
            Legs torn = iter.next();
            torn.life += 1;

            // 900 ticks is 45 seconds at 20 ticks per second.
            if (torn.life > 900) {
                iter.remove();
                continue;
            }

            // while held, the legs follow the dweller's hand animation and drip blood
            int frame = torn.start + torn.life;
            if (!torn.free) {
                // The hand array is read only below Rip.TOSS here, but the throw below reads
                // hand[Rip.TOSS], so it needs at least Rip.TOSS + 1 entries.
                if (frame < Rip.TOSS && torn.dweller.isAlive()) {
                    torn.old = torn.pos;
                    torn.pos = Rip.at(torn.dweller, torn.yaw, KillFrames.hand[frame]);
                    // On the first tick old would otherwise stay null and render() would
                    // interpolate from null.
                    if (torn.old == null) torn.old = torn.pos;

                    // Drips fall every second tick; blood sprays every tick.
                    if (torn.life % 2 == 0) Rip.spray(level, torn.pos.add(0, -0.1, 0), Rip.drop, 2, 0, 0.03);
                    Rip.spray(level, torn.pos, Rip.blood, 1, 0, 0.05);
                    continue;
                } else {
                    // Reached at the toss frame or as soon as the dweller is no longer alive;
                    // either way the throw uses the same last two hand frames.
                    torn.free = true;

                    // throw velocity taken from the last two hand frames
                    Vec3 from = Rip.at(torn.dweller, torn.yaw, KillFrames.hand[Rip.TOSS - 1]);
                    Vec3 to = Rip.at(torn.dweller, torn.yaw, KillFrames.hand[Rip.TOSS]);
                    torn.pos = to;
                    torn.old = to;
                    // Keeps 90% of the horizontal step and 50% of the vertical one, plus a 0.12
                    // lift; e.g. a hand step of (0.2, 0.1, 0) gives (0.18, 0.17, 0).
                    torn.vel = to.subtract(from).multiply(0.9, 0.5, 0.9).add(0, 0.12, 0);
                }
            }

            // A landed entry keeps old equal to pos and spinO equal to spin, so render() shows it
            // still; it drips every sixth tick until life reaches 300.
            if (torn.down) {
                torn.old = torn.pos;
                torn.spinO = torn.spin;
                if (torn.life % 6 == 0 && torn.life < 300) Rip.spray(level, torn.pos.add(0, 0.1, 0), Rip.drop, 1, 0, 0.02);
                continue;
            }

            torn.old = torn.pos;
            torn.spinO = torn.spin;

            // Gravity of 0.05 per tick, then 2% drag: starting from rest, vy becomes -0.049, then
            // about -0.097.
            torn.vel = torn.vel.add(0, -0.05, 0).scale(0.98);
            torn.spin += 22;

            Vec3 next = torn.pos.add(torn.vel);
            // Probes 0.12 below the next centre, the same offset the landing adds back on top of
            // the block.
            BlockPos under = new BlockPos(next.x, next.y - 0.12, next.z);

            // Landing is only checked while the legs are falling.
            if (!level.getBlockState(under).getShape(level, under).isEmpty() && torn.vel.y < 0) {
                // keep the centre slightly above the block top so the legs don't sink in
                double top = under.getY() + level.getBlockState(under).getShape(level, under).max(Direction.Axis.Y);
                // e.g. a bottom slab at y 64 has a shape top of 0.5, so top is 64.5 and the centre
                // sits at 64.62.
                next = new Vec3(next.x, top + 0.12, next.z);

                // Falls faster than 0.18 per tick bounce and slower ones settle; a fall of -0.4
                // comes back up at 0.1 with horizontal speed cut to 40%.
                if (Math.abs(torn.vel.y) > 0.18) {
                    // hard landing: bounce with a thud and a burst of blood
                    torn.vel = new Vec3(torn.vel.x * 0.4, -torn.vel.y * 0.25, torn.vel.z * 0.4);
                    level.playLocalSound(next.x, next.y, next.z, Rip.thudSnd, SoundSource.HOSTILE, 0.7F, 1.1F, false);
                    Rip.spray(level, next, Rip.blood, 8, 0.12, 0.3);
                } else {
                    torn.down = true;
                    // The spin at the moment of landing decides which way render() leans the
                    // resting legs.
                    torn.rest = torn.spin;
                }
            }

            torn.pos = next;
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Besides skipping empty work, this early return keeps the endBatch below from calling
        // next() on an empty map.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || legs.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        float pt = event.getPartialTick();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        for (Legs torn : legs.values()) {
            // An entry that pre() registered has no position until the next client tick sets one.
            if (torn.pos == null) continue;

            Vec3 at = torn.old.lerp(torn.pos, pt);

            pose.pushPose();
            // The stage's pose stack is relative to the camera, so world positions are offset by
            // the camera position.
            pose.translate(at.x - camera.x, at.y - camera.y, at.z - camera.z);
            pose.mulPose(Vector3f.YP.rotationDegrees(180 - torn.yaw));

            float swing = 0;
            if (!torn.free) {
                // dangle back and forth while held
                float phase = torn.start + torn.life + pt;
                // The period is 2π / 1.3, about 4.8 ticks; e.g. a phase of 10 gives sin(13) * 18 ≈
                // 7.6 degrees.
                swing = Mth.sin(phase * 1.3F) * 18F;
                pose.mulPose(Vector3f.XP.rotationDegrees(swing));
            } else if (torn.down) {
                // A rest of 396 gives 396 % 360 = 36, which is not above 180, so the lean is -25
                // degrees.
                pose.mulPose(Vector3f.ZP.rotationDegrees(90));
                // lean to one side depending on where the tumble stopped
                pose.mulPose(Vector3f.XP.rotationDegrees(torn.rest % 360 > 180 ? 25F : -25F));
            } else {
                // tumble while airborne
                pose.mulPose(Vector3f.XP.rotationDegrees(Mth.lerp(pt, torn.spinO, torn.spin)));
                // Roll turns at 40% of the flip rate, so the tumble is not a flat spin about one
                // axis.
                pose.mulPose(Vector3f.ZP.rotationDegrees(Mth.lerp(pt, torn.spinO, torn.spin) * 0.4F));
            }
            // The same (-1, -1, 1) flip living-entity rendering applies to models, times the
            // 0.9375 factor vanilla uses for player models.
            pose.scale(-0.9375F, -0.9375F, 0.9375F);

            // Lit by the block that holds the interpolated position.
            int light = LevelRenderer.getLightColor(mc.level, new BlockPos(at));
            // Cutout entity type without back-face culling, keyed to this entry's skin.
            VertexConsumer buffer = buffers.getBuffer(RenderType.entityCutoutNoCull(torn.skin));

            leg(torn.model.rightLeg, pose, buffer, light, -1.9F, swing);
            // The left leg swings the other way at 60% strength, so the two legs don't move in
            // lockstep.
            leg(torn.model.leftLeg, pose, buffer, light, 1.9F, -swing * 0.6F);

            // Player models also have the outer pants layer, drawn with the same placement as the
            // legs.
            if (torn.model instanceof PlayerModel<?> player) {
                leg(player.rightPants, pose, buffer, light, -1.9F, swing);
                leg(player.leftPants, pose, buffer, light, 1.9F, -swing * 0.6F);
            }

            pose.popPose();
        }

        // Flushes the first entry's render type, then endBatch() flushes whatever is still
        // buffered, so legs with other skins are drawn as well.
        buffers.endBatch(RenderType.entityCutoutNoCull(legs.values().iterator().next().skin));
        buffers.endBatch();
    }

    static void leg(ModelPart part, PoseStack pose, VertexConsumer buffer, int light, float x, float swing) {
        // Saves every property leg() changes so that all of them can be put back.
        boolean visible = part.visible;
        float px = part.x, py = part.y, pz = part.z;
        float rx = part.xRot, ry = part.yRot, rz = part.zRot;

        part.visible = true;
        // Places the leg at x (±1.9 from render()) with y and z at 0, inside the pose render() set
        // up.
        part.setPos(x, 0, 0);
        // Swing is in degrees and the 0.01 factor turns it into a small pitch in radians (18
        // becomes 0.18, about 10 degrees); the two legs roll 0.06 rad in opposite directions.
        part.setRotation(swing * 0.01F, 0, x > 0 ? -0.06F : 0.06F);
        part.render(pose, buffer, light, OverlayTexture.NO_OVERLAY);

        // the model is shared with the entity renderer, so restore the part's state
        part.visible = visible;
        part.setPos(px, py, pz);
        part.setRotation(rx, ry, rz);
    }
}
