package com.example.goingnuclear.radiation;

import com.example.goingnuclear.Config;
import com.example.goingnuclear.reactor.Radiation;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.registry.ModBlocks;
import com.example.goingnuclear.registry.ModItems;
import com.example.goingnuclear.world.Fallout;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Works out, once a second, the exposure rate where each player stands and adds the dose.
 * Rates are real physics (the 6CE rule for gamma, exponential shielding per block) in µSv/s,
 * then scaled by doseTimeScale, because real rates from uranium are far too small to matter
 * in a play session.
 */
public final class RadiationHandler {
    /** Gamma dose rate at 1 m per Bq and MeV, µSv/s: the 6CE rule of thumb. */
    private static final double GAMMA_USV = 4.2e-11;
    /** Alpha dose rate of inhaled dust per Bq, µSv/s. */
    private static final double ALPHA_USV = 1e-12;
    /** Mean beta energy, MeV; beta only counts at arm's length with nothing in between. */
    private static final double BETA_MEV = 0.5;
    /**
     * Beta counts only within 2 m of the source block's centre.
     */
    private static final double BETA_RANGE = 2.0;
    /** Sources further than this are left out. */
    private static final double RANGE = 32.0;
    /** A running reactor at 100 % radiation: 1e12 Bq of hard (1 MeV) gamma. */
    private static final double REACTOR_BQ_PER_PERCENT = 1e10;
    /**
     * Each ore block counts as 1e9 Bq.
     */
    private static final double ORE_BQ = 1e9;
    /**
     * A 13 x 13 x 13 cube, 2197 block states, is scanned per player every second.
     */
    private static final int ORE_RANGE = 6;
    /**
     * 17 x 17 fallout columns around the player.
     */
    private static final int FALLOUT_RANGE = 8;
    /** Attenuation per cm: lead, water, and any other full block (concrete-like). */
    private static final double MU_LEAD = 1.2, MU_WATER = 0.1, MU_SOLID = 0.2;

    private RadiationHandler() {}

    /** Gamma rate in µSv/s at r metres from a source (r at least 0.5), unshielded. */
    public static double gammaRate(double activityBq, double gammaFraction, double gammaMeV, double r) {
        // The clamp stops the rate from blowing up at r = 0. For example, 1e9 Bq of 1 MeV gamma at
        // 1 m gives 0.042 µSv/s, and at 0.5 m four times that.
        double d = Math.max(0.5, r);
        return activityBq * gammaFraction * gammaMeV * GAMMA_USV / (d * d);
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // This runs on the server only, once a second. It keys off game time, so all players
        // update on the same tick.
        if (!(player.level() instanceof ServerLevel level) || level.getGameTime() % 20 != 0) return;
        // The stored rate is scaled but taken before armour, so it shows what reaches the body
        // unprotected.
        float rate = (float) (realRate(level, player) * Config.DOSE_TIME_SCALE.get());
        player.setData(RadiationAttachments.AMBIENT_USV.get(), rate);
        // Creative and spectator players still see the rate but take no dose.
        if (player.isCreative() || player.isSpectator()) return;
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        // µSv/s times one second divided by 1000 gives mSv. For example, 100 µSv/s with four lead
        // pieces (0.8) gives 0.02 mSv.
        double taken = rate / 1000.0 * (1.0 - protection(player));
        // Recovery is taken every second even with no exposure, and the dose never goes below 0.
        float next = (float) Math.max(0.0, dose + taken - Config.DOSE_RECOVERY_MSV_PER_SECOND.get());
        // The write is skipped when nothing changed.
        if (next != dose) player.setData(RadiationAttachments.DOSE_MSV.get(), next);
    }

    /** A heavily irradiated body heals half as fast from 1 Sv, not at all from 4 Sv. */
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        float dose = player.getData(RadiationAttachments.DOSE_MSV.get());
        // The thresholds are in mSv: 4000 is 4 Sv and 1000 is 1 Sv.
        if (dose >= 4000f) event.setAmount(0f);
        else if (dose >= 1000f) event.setAmount(event.getAmount() / 2f);
    }

    /** Share of the dose the worn armour keeps off: 0.15 per hazmat piece, 0.2 per lead piece,
     *  at most 0.9. */
    public static float protection(Player player) {
        // Sets can be mixed: four hazmat pieces give 0.6, four lead pieces 0.8.
        float p = 0f;
        for (ItemStack s : player.getArmorSlots()) {
            Item i = s.getItem();
            if (i == ModItems.HAZMAT_HELMET.get() || i == ModItems.HAZMAT_CHESTPLATE.get()
                    || i == ModItems.HAZMAT_LEGGINGS.get() || i == ModItems.HAZMAT_BOOTS.get()) p += 0.15f;
            if (i == ModItems.LEAD_HELMET.get() || i == ModItems.LEAD_CHESTPLATE.get()
                    || i == ModItems.LEAD_LEGGINGS.get() || i == ModItems.LEAD_BOOTS.get()) p += 0.2f;
        }
        return Math.min(0.9f, p);
    }

    /** The unscaled rate at the player's chest, µSv/s, from every source in range. */
    private static double realRate(ServerLevel level, Player player) {
        // The chest point is one block above the feet.
        Vec3 at = player.position().add(0, 1, 0);
        BlockPos here = player.blockPosition();
        double rate = 0;
        for (ReactorControllerBlockEntity r : Radiation.within(level, here, RANGE)) {
            if (r.getRadiation() <= 0) continue;
            // The controller sits in the shell and faces out: the core is the cell behind it.
            BlockPos core = r.getBlockPos().relative(r.getBlockState().getValue(HorizontalDirectionalBlock.FACING).getOpposite());
            rate += fromPoint(level, core, at,
                    new RadioSources.Emission(r.getRadiation() * REACTOR_BQ_PER_PERCENT, 0, 0, 1.0, 1.0, false));
        }
        // ceil(32 / 16) = 2, so 5 x 5 chunks are walked; closerThan then trims this to the range
        // sphere.
        int cx = here.getX() >> 4, cz = here.getZ() >> 4, chunks = (int) Math.ceil(RANGE / 16);
        for (int x = cx - chunks; x <= cx + chunks; x++) {
            for (int z = cz - chunks; z <= cz + chunks; z++) {
                for (BlockEntity be : level.getChunk(x, z).getBlockEntities().values()) {
                    if (be instanceof RadioactiveSource src && be.getBlockPos().closerThan(here, RANGE)) {
                        rate += fromPoint(level, be.getBlockPos(), at, src.emission());
                    }
                }
            }
        }
        RadioSources.Emission ore = new RadioSources.Emission(ORE_BQ, 0, 0, 0.1, 0.6, false);
        for (BlockPos p : BlockPos.betweenClosed(here.offset(-ORE_RANGE, -ORE_RANGE, -ORE_RANGE),
                here.offset(ORE_RANGE, ORE_RANGE, ORE_RANGE))) {
            BlockState s = level.getBlockState(p);
            if (s.is(ModBlocks.URANIUM_ORE.get()) || s.is(ModBlocks.DEEPSLATE_URANIUM_ORE.get())) {
                // betweenClosed reuses one mutable position, so a copy is needed before it is
                // passed on.
                rate += fromPoint(level, p.immutable(), at, ore);
            }
        }
        Fallout fallout = Fallout.get(level);
        for (int dx = -FALLOUT_RANGE; dx <= FALLOUT_RANGE; dx++) {
            for (int dz = -FALLOUT_RANGE; dz <= FALLOUT_RANGE; dz++) {
                // Amounts are in mB; the activity below is the amount times BQ_PER_MB.
                double mb = fallout.amount(here.getX() + dx, here.getZ() + dz);
                if (mb <= 0) continue;
                // The dust lies on the column's surface; the top block's own cell is not in the way.
                BlockPos p = new BlockPos(here.getX() + dx, fallout.surfaceY(here.getX() + dx, here.getZ() + dz, here.getY()),
                        here.getZ() + dz);
                rate += fromPoint(level, p, at, new RadioSources.Emission(mb * Fallout.BQ_PER_MB, 0, 0, 1.0, 1.0, false));
            }
        }
        if (Config.ITEM_RADIATION.get()) rate += carried(player);
        return rate;
    }

    /** What the player carries: gamma at 0.5 m with nothing in between, and alpha if it is dust
     *  and breathed in. Pockets and clothing stop the beta. */
    private static double carried(Player player) {
        // The hazmat hood alone is enough to keep breathed dust out.
        boolean hood = player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.HAZMAT_HELMET.get());
        double rate = 0;
        var inv = player.getInventory();
        // The inventory's full size includes the armour and offhand slots.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            RadioSources.Emission e = s.isEmpty() ? null : s.get(RadioactiveData.EMISSION.get());
            if (e == null || e.activityBq() <= 0) continue;
            // The emission is per item, so a stack counts its full count.
            double bq = e.activityBq() * s.getCount();
            // Carried items use 0.5 m, the clamp's floor, so they count four times the 1 m rate.
            rate += gammaRate(bq, e.gammaFraction(), e.gammaMeV(), 0.5);
            // Alpha from breathed dust ignores distance and armour shielding.
            if (e.dust() && !hood) rate += bq * e.alphaFraction() * ALPHA_USV;
        }
        return rate;
    }

    /** Gamma (and, close by and unshielded, beta) from a source block to a point. */
    private static double fromPoint(ServerLevel level, BlockPos src, Vec3 to, RadioSources.Emission e) {
        if (e.activityBq() <= 0) return 0;
        Vec3 from = Vec3.atCenterOf(src);
        double r = from.distanceTo(to);
        double shield = shielding(level, src, from, to);
        double rate = gammaRate(e.activityBq(), e.gammaFraction(), e.gammaMeV(), r) * shield;
        // Beta counts only when no shielding block was crossed, since exp(0) = 1. It reuses the
        // gamma formula with the beta share at 0.5 MeV.
        if (r <= BETA_RANGE && shield >= 1.0) rate += gammaRate(e.activityBq(), e.betaFraction(), BETA_MEV, r);
        return rate;
    }

    /** Transmission along the straight line: exp(-mu x) for every block it crosses, the source's
     *  own block and the air excluded, with x = blockThicknessCm. */
    private static double shielding(ServerLevel level, BlockPos src, Vec3 from, Vec3 to) {
        double x = Config.BLOCK_THICKNESS_CM.get();
        double length = from.distanceTo(to);
        // The line is sampled every 0.2 m: a 10 m line gives 50 steps, and the endpoints are
        // skipped because i starts at 1.
        int steps = (int) Math.ceil(length / 0.2);
        BlockPos last = src;
        BlockPos target = BlockPos.containing(to);
        double muX = 0;
        for (int i = 1; i < steps; i++) {
            BlockPos p = BlockPos.containing(from.lerp(to, i / (double) steps));
            // Each block is counted once, when the line enters it; the source block and the
            // player's own block are never counted.
            if (p.equals(last) || p.equals(target)) continue;
            last = p;
            BlockState s = level.getBlockState(p);
            // Lead is checked first, and a waterlogged block counts as water. At 10 cm per block,
            // lead passes e^-12, water e^-1 and a solid block e^-2.
            if (s.is(ModBlocks.LEAD_BLOCK.get())) muX += MU_LEAD * x;
            else if (s.getFluidState().is(FluidTags.WATER)) muX += MU_WATER * x;
            else if (!s.isAir() && s.canOcclude()) muX += MU_SOLID * x;
        }
        return Math.exp(-muX);
    }
}
