// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ANVIL_LAND = reg("anvil.land");
    public static final SoundEvent ANVIL_PLACE = reg("anvil.place");
    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = Holder.direct(reg("armor.equip.chain"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(reg("armor.equip.iron"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(reg("armor.equip.leather"));
    public static final SoundEvent BEACON_ACTIVATE = reg("beacon.activate");
    public static final SoundEvent BEACON_POWER_SELECT = reg("beacon.power.select");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = reg("firework.rocket.twinkle");
    public static final SoundEvent FIRE_EXTINGUISH = reg("fire.extinguish");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(reg("generic.explode"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BIT = Holder.direct(reg("note.block.bit"));
    public static final SoundEvent PISTON_EXTEND = reg("piston.extend");
    public static final SoundEvent PLAYER_HURT_SWEET_BERRY_BUSH = reg("player.hurt.sweet.berry.bush");
    public static final SoundEvent WARDEN_HEARTBEAT = reg("warden.heartbeat");
    private static SoundEvent reg(String id) { ResourceLocation l = ResourceLocation.withDefaultNamespace(id); return Registry.register(BuiltInRegistries.SOUND_EVENT, l, SoundEvent.createVariableRangeEvent(l)); }
}
