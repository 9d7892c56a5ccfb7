/*
 * Raises the Attributes.f_22276_ attribute of a CaveDwellerEntity once its m_6518_ method returns.
 * The injection point is RETURN, so the change comes after everything the original method set. The
 * hook fires on each return of that method.
 */
package de.tormedor.cave_dweller.mixin;

import de.tormedor.cave_dweller.entities.CaveDwellerEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CaveDwellerEntity.class, remap = false)
public abstract class MixinDwellerHealth {
    @Inject(method = "m_6518_", at = @At(value = "RETURN"))
    private void cave_dweller$tanky(final ServerLevelAccessor level, final DifficultyInstance difficulty, final MobSpawnType spawnType, final SpawnGroupData groupData, final CompoundTag tag, final CallbackInfoReturnable<SpawnGroupData> cir) {
        var dweller = (CaveDwellerEntity) (Object) this;
        AttributeInstance hp = dweller.m_21051_(Attributes.f_22276_);
        // A dweller without this attribute instance is left unchanged, and its health is not
        // touched.
        if (hp == null) return;

        // Multiply the base max health by 2.5 and heal to full.
        hp.m_22100_(hp.m_22115_() * 2.5);
        // This runs after the base value changes, so the health set here uses the new maximum. For
        // example, a base of 40 becomes 100, and the dweller is set to 100 health.
        dweller.m_21153_(dweller.m_21233_());
    }
}
