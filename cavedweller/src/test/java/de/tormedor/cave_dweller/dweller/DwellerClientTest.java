/*
 * Attaches Vic's client, hooks into drawing to record every model drawn in each frame, then turns
 * Wes and Vic into dwellers with /dweller and checks their sizes, drawn animations and the
 * first-person view. DRAWN is filled by two hooks, an extra layer on the dweller renderer and a
 * listener for living render events; frame clears the list, renders one frame and returns a copy.
 * body is updated by the layer whenever the neck bone is hidden, which is how the first-person
 * body is told apart from other dwellers. handHidden posts a main-hand render event and reports
 * whether it was cancelled. Running /dweller again on a dweller turns it back into a player.
 */
package de.tormedor.cave_dweller.dweller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.client.CaveDwellerRenderer;
import de.tormedor.cave_dweller.entities.CaveDwellerEntity;
import de.tormedor.cave_dweller.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.renderers.geo.GeoLayerRenderer;

import standin.host.Host;

// On the client a dweller player has the dweller's size, is drawn as a dweller with emotes, and hides the hand.
class DwellerClientTest {
    // Each drawn model: "x animation" for a dweller model (its position, animation chosen), "player x" for a player's own.
    static final List<String> DRAWN = new ArrayList<>();
    // The pose the first-person body was last drawn with.
    static float[] body;

    static float eyes(Entity e) {
        // Eye height above the feet: 2.5 for a standing dweller, 1.5 when crouching.
        return (float) (e.m_20188_() - e.m_20186_());
    }

    static List<String> frame(Minecraft mc) {
        DRAWN.clear();
        mc.render(1f);
        // A copy, so clearing DRAWN for the next frame cannot change a list already returned.
        return List.copyOf(DRAWN);
    }

    static boolean handHidden() {
        RenderHandEvent event = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), t -> null, 0, 1f);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    @Test
    void dwellerPlayersAreSizedAndDrawnAsDwellers() {
        Host host = Fixture.forge();
        ServerPlayer vic = host.join("Vic");
        ServerPlayer wes = host.join("Wes");
        Minecraft mc = host.client(vic);
        // Fetches the renderer for a new dweller entity; the layer added to it runs for each
        // dweller that renderer draws.
        CaveDwellerRenderer renderer = (CaveDwellerRenderer) mc.m_91290_().m_114382_(new CaveDwellerEntity(ModEntityTypes.CAVE_DWELLER.get(), mc.f_91073_));
        renderer.addLayer(new GeoLayerRenderer<>(renderer) {
            @Override
            public void render(PoseStack pose, MultiBufferSource buffers, int light, CaveDwellerEntity e, float a, float b, float pt, float age, float yaw, float pitch) {
                // The neck is hidden only on the first-person body, which tells the local player's
                // model apart from other dwellers.
                boolean neck = renderer.getGeoModelProvider() instanceof AnimatedGeoModel<?> m && m.getAnimationProcessor().getBone("neck").isHidden();
                // Keeps the last first-person pose and ignores the frames of other dwellers.
                body = neck ? pose.last().clone() : body;
                // Records the x position, the neck mark and the first animation name of the
                // controller named "controller".
                DRAWN.add(e.m_20185_() + (neck ? " no neck " : " ") + e.getFactory().getOrCreateAnimationData(e.m_19879_()).getAnimationControllers().get("controller").getAnimation().getNames().get(0));
            }
        });
        MinecraftForge.EVENT_BUS.addListener(RenderLivingEvent.Pre.class, e -> DRAWN.add("player " + e.getEntity().m_20185_()));
        // Wes as held by host.mirror; his sizes are read from this copy.
        Entity wesCopy = host.mirror.copyOf(wes);
        host.tick(1);
        // Before /dweller, only Wes is drawn, as a player; Vic's own body is not drawn.
        assertEquals(List.of("player " + wes.m_20185_()), frame(mc));

        host.server.runCommand("/dweller Wes");
        host.tick(1);
        assertEquals(0.6f, wesCopy.m_20205_());
        assertEquals(2.7f, wesCopy.m_20206_());
        assertEquals(2.5f, eyes(wesCopy));
        assertEquals(List.of(wes.m_20185_() + " animation.cave_dweller.idle"), frame(mc));
        // Wes becoming a dweller leaves Vic's hand shown; only the local player's own change hides
        // it.
        assertFalse(handHidden());

        // Sends action 0 as though from Wes's client: his drawn animation turns to spotted, and 40
        // ticks later it is back to idle.
        SimpleChannel.localSender = () -> wes;
        DwellerNet.CH.sendToServer(new DwellerNet.Action((byte) 0));
        assertEquals(List.of(wes.m_20185_() + " animation.cave_dweller.spotted"), frame(mc));
        host.tick(40);
        assertEquals(List.of(wes.m_20185_() + " animation.cave_dweller.idle"), frame(mc));
        wesCopy.m_6842_(true);
        assertEquals(List.of(), frame(mc), "an invisible dweller shows nothing");
        wesCopy.m_6842_(false);

        // The local player: first-person body, hand hidden, own size standing and crouching.
        host.server.runCommand("/dweller Vic");
        host.tick(1);
        assertEquals(2.7f, mc.f_91074_.m_20206_());
        assertEquals(2.5f, eyes(mc.f_91074_));
        mc.f_91074_.setPose(Pose.CROUCHING);
        // Crouching takes 1 off both values: 2.7 becomes 1.7 and 2.5 becomes 1.5.
        assertEquals(1.7f, mc.f_91074_.m_20206_());
        assertEquals(1.5f, eyes(mc.f_91074_));
        mc.f_91074_.setPose(Pose.STANDING);
        assertTrue(frame(mc).contains(mc.f_91074_.m_20185_() + " no neck animation.cave_dweller.idle"), "first-person body without its neck");
        assertTrue(handHidden());
        // It stands 0.7 in front of the feet along the body's facing (90: toward -x) and 0.4 below them.
        mc.f_91074_.f_20883_ = mc.f_91074_.f_20884_ = 90f;
        frame(mc);
        // Indices 3, 7 and 11 hold the x, y and z offset: -0.7 on x is the step toward -x, and
        // -2.9 on y is 0.4 below feet that sit 2.5 under the eyes.
        assertEquals(-0.7f, body[3], 1e-4);
        assertEquals(-2.9f, body[7], 1e-4);
        assertEquals(0f, body[11], 1e-4);

        // A second /dweller turns Wes back: 1.8 tall and drawn as a player, while Vic stays a
        // dweller.
        host.server.runCommand("/dweller Wes");
        host.tick(1);
        assertEquals(1.8f, wesCopy.m_20206_());
        assertEquals(List.of("player " + wes.m_20185_(), mc.f_91074_.m_20185_() + " no neck animation.cave_dweller.idle"), frame(mc));
    }
}
