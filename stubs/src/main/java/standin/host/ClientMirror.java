// Stand-in for the game's entity tracking: keeps a client copy (same id) of every entity of the server level.
package standin.host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class ClientMirror {
    private final ServerLevel server;
    private final ClientLevel client;
    private final LocalPlayer local;
    private final Map<Integer, Entity> copies = new HashMap<>();

    public ClientMirror(ServerLevel server, ClientLevel client, LocalPlayer local) {
        this.server = server;
        this.client = client;
        this.local = local;
    }

    public Entity copyOf(Entity e) {
        return copies.get(e.m_19879_());
    }

    /**
     * Each call copies server entities straight into the client copies, with no packets, tracking
     * range or interpolation. The game sends only entities within tracking range, as packets that
     * the client smooths toward.
     */
    public void sync() {
        for (Entity e : List.copyOf(server.entities)) {
            Entity c = copies.get(e.m_19879_());
            if (c == null && !e.m_213877_()) {
                c = e.m_20148_().equals(local.m_20148_()) ? local : create(e);
                if (c == null) {
                    continue;
                }
                c.m_20234_(e.m_19879_());
                copies.put(e.m_19879_(), c);
                if (c != local) {
                    client.m_7967_(c);
                }
            }
            if (c != null && c != local) {
                copy(e, c);
            }
        }
        // Riding as the game's passenger packets carry it (the local player included).
        for (Entity e : List.copyOf(server.entities)) {
            Entity c = copies.get(e.m_19879_()), v = e.m_20202_() == null ? null : copies.get(e.m_20202_().m_19879_());
            if (c != null && c.m_20202_() != v) {
                c.m_8127_();
                if (v != null) {
                    c.m_7998_(v, true);
                }
            }
        }
        copies.values().removeIf(c -> {
            Entity e = server.m_6815_(c.m_19879_());
            boolean gone = e == null || e.m_213877_();
            if (gone && c != local) {
                c.m_146870_();
            }
            return gone;
        });
    }

    private Entity create(Entity e) {
        if (e instanceof Player p) {
            // Other players are mirrored as bare anonymous AbstractClientPlayer objects, whereas
            // the game uses RemotePlayer for them.
            return new AbstractClientPlayer(client, p.m_36316_()) {
            };
        }
        return e.m_6095_().m_20615_(client);
    }

    private static void copy(Entity e, Entity c) {
        c.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        c.m_20256_(e.m_20184_());
        c.setPose(e.getPose());
        c.m_20088_().assignValues(e.m_20088_().packAll());
        if (e instanceof LivingEntity le && c instanceof LivingEntity lc) {
            lc.m_5616_(le.f_20885_);
            lc.m_5618_(le.f_20883_);
            AttributeInstance from = le.m_21051_(Attributes.f_22276_), to = lc.m_21051_(Attributes.f_22276_);
            if (from != null && to != null) {
                to.m_22100_(from.m_22115_());
            }
            lc.m_21153_(le.m_21223_());
        }
        if (e instanceof Mob me && c instanceof Mob mc) {
            mc.m_21561_(me.m_5912_());
        }
    }
}
