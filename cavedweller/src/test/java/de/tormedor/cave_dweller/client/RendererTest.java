/*
 * Checks the two layers CaveDwellerRenderer draws for a dweller's client copy. The body uses the
 * cave's light, 0 here, and the eyes always use 15728880. With debug_glow set, the body is drawn
 * at that same value and the copy carries the glowing tag. drawn holds only the last frame, so
 * each render is compared whole.
 */
package de.tormedor.cave_dweller.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.cave_dweller.Fixture;
import de.tormedor.cave_dweller.config.ClientConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

import standin.host.Host;

// A frame draws the dweller in the cave's light with its eyes layer at full brightness; debug_glow lights and outlines the body.
class RendererTest {
    /**
     * BODY ends with "light " so each test appends the light value the body was drawn with.
     */
    static final String BODY = "entity_cutout_no_cull cave_dweller:textures/entity/cave_dweller.png light ";
    static final String EYES = "eyes cave_dweller:textures/entity/cave_dweller_eyes_texture.png light 15728880";

    @Test
    void eyesFullBrightAndDebugGlow() {
        Host host = Fixture.forge();
        Minecraft mc = host.client(host.join("Alex"));
        Entity dweller = Fixture.dweller(host, 8.5, 28, 0.5);
        host.tick(1);
        Entity copy = host.mirror.copyOf(dweller);
        CaveDwellerRenderer renderer = (CaveDwellerRenderer) (Object) mc.m_91290_().m_114382_(copy);
        mc.render(0);
        assertEquals(List.of(BODY + 0, EYES), renderer.drawn);
        assertFalse(copy.hasGlowingTag());

        ClientConfig.DEBUG_GLOW.set(true);
        mc.render(0);
        assertEquals(List.of(BODY + 15728880, EYES), renderer.drawn);
        assertTrue(copy.hasGlowingTag());
    }
}
