/*
 * Runs a lethal dweller attack with a client attached to the host and checks the victim's own view
 * frame by frame. It covers the detached camera, his own body drawn, the head and then the legs
 * hidden, arm angles of the model, the blur radius read from the renderer's post chain, the final
 * scream cut off, and a last camera resting low and rolled. Two cases check that the camera type
 * comes back and the blur goes when the dweller dies or the victim logs out. One checks that a
 * watcher's shared Steve model loses legs, then head, and is whole for the next Steve. The helpers
 * read private fields by reflection.
 */
package de.tormedor.cave_dweller.kill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.steve.Steve;
import de.tormedor.cave_dweller.steve.SteveReg;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// What the victim's client shows of the kill, and what a watcher sees of a ripped Steve.
class KillViewTest {
    /**
     * Reads a field declared on owner itself, not on a superclass, after making it accessible.
     */
    static Object field(Class<?> owner, String name, Object of) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    // Blur radius of the renderer's post chain, null without one.
    @SuppressWarnings("unchecked")
    static Float radius(Minecraft mc) throws Exception {
        PostChain chain = (PostChain) field(GameRenderer.class, "f_109050_", mc.f_91063_);
        // Takes the first pass of the post chain and reads the value of its "Radius" uniform.
        return chain == null ? null : ((List<PostPass>) field(PostChain.class, "f_110009_", chain)).get(0).m_110074_().m_108960_("Radius").value;
    }

    static LivingEntityRenderer<?, ?> renderer(Minecraft mc, LivingEntity e) {
        return (LivingEntityRenderer<?, ?>) mc.m_91290_().m_114382_(e);
    }

    static Set<EquipmentSlot> armour(Minecraft mc, LivingEntity e) throws Exception {
        // Casts the renderer's first layer to HumanoidArmorLayer and returns its drawn set, the
        // slots it drew.
        return ((HumanoidArmorLayer<?, ?, ?>) ((List<?>) field(LivingEntityRenderer.class, "layers", renderer(mc, e))).get(0)).drawn;
    }

    static void draw(Minecraft mc, LivingEntity e) {
        // Draws the entity at the origin. This sets up the shared model, so the model's part
        // visibility and the armour set reflect this entity afterwards.
        mc.m_91290_().render(e, 0, 0, 0, 0, 0, new PoseStack(), mc.m_91269_().m_110104_(), 0);
    }

    @Test
    void victimSeesHisOwnRip() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        Minecraft mc = host.client(alex);
        LivingEntity me = mc.f_91074_;
        // A one-element holder lets the lambda write it. The listener copies the pose matrix only
        // for the local player and otherwise keeps the old value.
        float[][] pose = new float[1][];
        MinecraftForge.EVENT_BUS.addListener(RenderLivingEvent.Pre.class, e -> pose[0] = e.getEntity() == me ? e.getPoseStack().last().clone() : pose[0]);
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        // Set to 4 so the dweller's hit is lethal and grabs instead of hurting.
        alex.m_21153_(4);
        dweller.m_7327_(alex);
        HumanoidModel<?> model = (HumanoidModel<?>) renderer(mc, me).getModel();
        Camera camera = mc.f_91063_.getMainCamera();
        SoundInstance scream = null;
        float[] lying = null;

        for (int t = 0; t < 140; t++) {
            host.tick(1);
            // Reset before every render, so a non-null value proves the body was drawn in this
            // frame.
            pose[0] = null;
            mc.render(0f);
            assertTrue(RipCam.on());
            assertTrue(camera.isDetached() && pose[0] != null, "his body is drawn");
            // No blur before tick 90. It is 7 at tick 96 and 14 at the end.
            if (t < 90) {
                assertNull(radius(mc));
            }
            if (t == 10) {
                // His own head and helmet are hidden from his view; legs and leg armour still there.
                assertFalse(model.f_102808_.visible);
                assertTrue(model.f_102813_.visible);
                assertEquals(Set.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET), armour(mc, me));
            }
            if (t == 18) {
                // The slam key pose: arms flung out.
                assertEquals(-0.30f, model.f_102811_.xRot, 1e-5);
                assertEquals(1.30f, model.f_102811_.zRot, 1e-5);
            }
            if (t == 50) {
                // Lying in the grip: the view sits at his lying head, and the body lies flat.
                assertTrue(camera.m_90583_().f_82480_ < me.m_20299_(0).f_82480_ - 1);
                lying = pose[0];
                // The matrix entry at index 5 is near 0 in the lying pose.
                assertEquals(0, lying[5], 1e-3);
            }
            if (t == 75) {
                assertFalse(model.f_102813_.visible || model.f_102814_.visible);
                assertEquals(Set.of(EquipmentSlot.CHEST), armour(mc, me));
            }
            if (t == 89) {
                // At tick 89 the final scream is playing, and one tick later it has stopped.
                scream = mc.m_91106_().played.stream().filter(s -> s.m_7904_().m_135815_().equals("kill_finalscream")).findFirst().orElseThrow();
                assertTrue(mc.m_91106_().m_120403_(scream));
            }
            if (t == 90) {
                assertFalse(mc.m_91106_().m_120403_(scream), "the scream is cut at the rip");
            }
            if (t == 96) {
                assertEquals(7f, radius(mc), 1e-4);
            }
        }
        // The legs were thrown and lie on the floor, the blur is full, the dead body is rolled a quarter turn,
        // and the view rests with the thrown head on the floor, tipped over.
        Gore.Legs legs = Gore.legs.get(me.m_19879_());
        assertTrue(legs.free && legs.down);
        // The legs rest 0.12 and the camera 0.25 above y 28, where the players stand.
        assertEquals(28.12, legs.pos.f_82480_, 1e-6);
        assertEquals(14f, radius(mc), 1e-4);
        assertEquals(0, pose[0][5], 1e-3);
        // Entries 1, 5 and 9 of the lying and final matrices form vectors whose dot product is 0.
        // They are perpendicular, so the dead body lies a quarter turn from the lying pose.
        assertEquals(0, lying[1] * pose[0][1] + lying[5] * pose[0][5] + lying[9] * pose[0][9], 1e-3);
        assertEquals(28.25, camera.m_90583_().f_82480_, 1e-6);
        // The camera ends with roll 88 and pitch 5.
        assertEquals(88f, camera.roll, 1e-3);
        assertEquals(5f, camera.pitch, 1e-3);
        assertEquals(0f, me.m_21223_());
    }

    @Test
    void victimLetGoAliveGetsHisViewBack() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        Minecraft mc = host.client(alex);
        // Set to third person before the attack. After 96 ticks the view is forced to first person
        // and blur is present.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        alex.m_21153_(4);
        dweller.m_7327_(alex);
        host.tick(96);
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        assertNotNull(radius(mc));

        // Killing the dweller ends the cam within 13 ticks. The camera type returns to third
        // person and the blur goes.
        dweller.m_6469_(DamageSource.f_19318_, 1000);
        host.tick(13);
        assertFalse(RipCam.on());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        assertNull(radius(mc));
    }

    @Test
    void victimLoggingOutMidKillGetsHisViewBack() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex"), bob = host.join("Bob");
        Minecraft mc = host.client(alex);
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        alex.m_21153_(4);
        dweller.m_7327_(alex);
        host.tick(102);
        // After 102 ticks of the kill, a disconnect followed by one client tick is enough to
        // restore the camera type.
        mc.disconnect();
        mc.tick();
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());

        // The next victim's view ends with his own thrown head, not the one from before.
        dweller.m_146870_();
        bob.m_6021_(-8.5, 28, 8.5);
        Minecraft bobs = host.client(bob);
        CaveDwellerEntity other = Fixture.dweller(host, -6, 28, 8.5);
        bob.m_21153_(4);
        other.m_7327_(bob);
        host.tick(102);
        bobs.render(0f);
        assertTrue(bobs.f_91063_.getMainCamera().m_90583_().m_82554_(other.m_20182_()) < 3);
    }

    @Test
    void watcherSeesASteveLoseLegsThenHead() throws Exception {
        Host host = Fixture.forge();
        ServerPlayer alex = host.join("Alex");
        // Alex stands 11 blocks off as a watcher while the Steve is grabbed.
        alex.m_6021_(-10.5, 28, 0.5);
        Minecraft mc = host.client(alex);
        Steve steve = SteveReg.steve.m_20615_(host.level), other = SteveReg.steve.m_20615_(host.level);
        steve.m_6021_(0.5, 28, 0.5);
        other.m_6021_(0.5, 28, 8.5);
        host.level.m_7967_(steve);
        host.level.m_7967_(other);
        CaveDwellerEntity dweller = Fixture.dweller(host, 2.5, 28, 0.5);
        steve.m_21153_(4);
        dweller.m_7327_(steve);
        host.tick(1);
        // The client-side copies from the mirror: held is the grabbed Steve, free is the other.
        LivingEntity held = (LivingEntity) host.mirror.copyOf(steve), free = (LivingEntity) host.mirror.copyOf(other);
        HumanoidModel<?> model = (HumanoidModel<?>) renderer(mc, held).getModel();

        // 75 ticks after the grab the held Steve has lost both legs but shows its head, with HEAD
        // and CHEST armour. After 95 ticks the head and f_102809_ are hidden too, leaving only
        // CHEST.
        host.tick(74);
        draw(mc, held);
        assertTrue(model.f_102808_.visible);
        assertFalse(model.f_102813_.visible || model.f_102814_.visible);
        assertEquals(Set.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST), armour(mc, held));
        host.tick(20);
        draw(mc, held);
        assertFalse(model.f_102808_.visible || model.f_102809_.visible);
        assertEquals(Set.of(EquipmentSlot.CHEST), armour(mc, held));
        // The watcher is not the victim, so his cam stays off.
        assertFalse(RipCam.on());
        // The model is shared: the next Steve drawn is whole again.
        draw(mc, free);
        // Drawing the free Steve sets every part visible again on the shared model.
        assertTrue(model.f_102808_.visible && model.f_102809_.visible && model.f_102813_.visible && model.f_102814_.visible);
    }
}
