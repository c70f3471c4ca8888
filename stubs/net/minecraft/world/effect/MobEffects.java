// Stand-in for the host (Minecraft): the vanilla status effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> WEAKNESS = reg("weakness");
    public static final Holder<MobEffect> REGENERATION = reg("regeneration");
    public static final Holder<MobEffect> POISON = reg("poison");
    public static final Holder<MobEffect> WITHER = reg("wither");
    private static Holder<MobEffect> reg(String id) {
        MobEffect e = Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(id), new MobEffect());
        // Minecraft hands out registry reference holders here, not direct ones.
        return Holder.direct(e);
    }
}
