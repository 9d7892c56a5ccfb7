/*
 * Defines a pathfinding mob whose m_8099_ adds nothing and whose m_6094_ and m_6785_ return false
 * unconditionally. attrs starts from PathfinderMob's defaults and sets four attribute values on
 * top.
 */
package de.tormedor.cave_dweller.steve;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Steve extends PathfinderMob {
    public Steve(EntityType<? extends PathfinderMob> t, Level l) { super(t, l); }

    /**
     * Starts from PathfinderMob.m_21552_() and adds four values with m_22268_. SteveReg builds the
     * result with m_22265_ when attributes are created.
     */
    public static AttributeSupplier.Builder attrs() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    protected void m_8099_() {}

    public boolean m_6094_() { return false; }

    public boolean m_6785_(double d) { return false; }
}
