/*
 * Tests radiation on the server player in a Play world: dose from a plant and from carried items,
 * recovery when away, instrument readings and advancements, cures, armour and hood shielding,
 * slower healing under a heavy dose, and the HUD and injector pose on the client. Dose is kept in
 * mSv and the ambient rate in µSv/s, both as player attachments.
 */
package com.example.goingnuclear;

import static com.example.goingnuclear.radiation.RadiationAttachments.AMBIENT_USV;
import static com.example.goingnuclear.radiation.RadiationAttachments.DOSE_MSV;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.goingnuclear.client.AntiRadClientExtensions;
import com.example.goingnuclear.radiation.RadiationHandler;
import com.example.goingnuclear.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class RadiationTest {
    final Play play = new Play();
    final net.minecraft.server.level.ServerPlayer p = play.host.player;

    float dose() { return p.getData(DOSE_MSV.get()); }

    void dose(float msv) { p.setData(DOSE_MSV.get(), msv); }

    @Test
    void reactorAndCarriedItemsDoseAndTheDoseHealsBack() {
        play.run("give reactor_creator", "use 0 63 0 up shift", "tick 400", "tp 2.5 64 9.5", "tick 40");
        float taken = dose();
        // Standing near the hot plant gives a rate above 500 µSv/s and more than 1 mSv in 40
        // ticks.
        assertTrue(p.getData(AMBIENT_USV.get()) > 500f && taken > 1f);
        play.run("tp 2.5 64 60", "tick 200");
        // 200 ticks far from the plant take exactly 0.5 mSv off the dose.
        assertEquals(taken - 0.5f, dose(), 1e-3);
        // Carried sources: 64 raw uranium read green.
        play.run("give raw_uranium 64", "tick 20");
        assertEquals(12.9f, p.getData(AMBIENT_USV.get()), 0.01f);
    }

    @Test
    void instrumentsShowRateAndDoseAndAward() {
        String out = play.run("set 3 64 3 goingnuclear:steam_generator", "pour 3 64 3 goingnuclear:primary_coolant_hot 1000",
                "give geiger_counter", "tp 3.5 64 4.5", "tick 40");
        // A hot generator holding 1000 mB of hot coolant reads 8.06 µSv/s beside it, and the first
        // reading gives the geiger advancement.
        assertTrue(out.contains("[actionbar] Radiation: 8.06 µSv/s") && out.contains("[advancement] goingnuclear:geiger"), out);
        dose(1500f);
        out = play.run("give dosimeter", "useitem");
        // 1500 mSv shows as 1.50 Sv, followed by the severe dose warning and the dosimeter
        // advancement.
        assertTrue(out.contains("Dose: 1.50 Sv\n[chat] Severe dose") && out.contains("goingnuclear:dosimeter"), out);
    }

    @Test
    void curesLowerTheDoseAfterUseAndRefuseWithoutDose() {
        assertTrue(play.run("give anti_rad_pills", "useitem").contains("no radiation dose"));
        dose(2000f);
        play.run("useitem");
        // One pill takes 2000 down to about 1850, 150 less.
        assertEquals(1850f, dose(), 1f);
        // Eight doses to a box; the body recovers a little meanwhile.
        for (int i = 1; i < 8; i++) play.run("useitem");
        assertEquals(800f, dose(), 1f);
        // The eighth use empties the box from the hand.
        assertTrue(p.getMainHandItem().isEmpty());
        play.run("give anti_rad_injector", "useitem");
        // The injector takes 800 down to 100 and leaves both effects on.
        assertEquals(100f, dose(), 1f);
        assertTrue(p.getEffect(MobEffects.WEAKNESS) != null && p.getEffect(MobEffects.REGENERATION) != null);
    }

    @Test
    void armourProtectsAndTheHoodKeepsDustOut() {
        p.setItemSlot(EquipmentSlot.FEET, new ItemStack(ModItems.LEAD_BOOTS.get()));
        p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(ModItems.LEAD_LEGGINGS.get()));
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.LEAD_CHESTPLATE.get()));
        play.run("give yellowcake 64", "tick 20");
        float breathing = p.getData(AMBIENT_USV.get());
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.HAZMAT_HELMET.get()));
        play.run("tick 20");
        // Three lead pieces and the hazmat hood together give 0.75 protection.
        assertEquals(0.75f, RadiationHandler.protection(p), 1e-6f);
        // Yellowcake is mostly alpha: 8.05 µSv/s breathed in, 3.44 of gamma through the hood.
        assertEquals(3.44f / 8.05f, p.getData(AMBIENT_USV.get()) / breathing, 0.01f);
    }

    @Test
    void aHeavyDoseSlowsHealing() {
        p.setHealth(10);
        dose(1000f);
        p.heal(2);
        dose(4000f);
        p.heal(2);
        // Starting at 10, the two heals of 2 add only 1 between them.
        assertEquals(11f, p.getHealth());
    }

    @Test
    void hudWhileAnInstrumentIsHeldAndInjectorPose() throws Exception {
        dose(5f);
        File png = new File(System.getProperty("java.io.tmpdir"), "rad-hud.png");
        play.run("give dosimeter", "tick 1", "screen " + png);
        // The HUD box over the sky, top left.
        assertNotEquals(0xFF78A7FF, ImageIO.read(png).getRGB(6, 6));
        play.run("give anti_rad_injector", "tick 1", "screen " + png);
        // The injector is not an instrument, so the sky shows through again.
        assertEquals(0xFF78A7FF, ImageIO.read(png).getRGB(6, 6));
        var local = Minecraft.getInstance().player;
        // The client copy of the player carries the same synced dose.
        assertEquals(5f, local.getData(DOSE_MSV.get()));
        local.startUsingItem(InteractionHand.MAIN_HAND);
        // While the injector is in use, the hand transform reports that it applied its own pose.
        assertTrue(new AntiRadClientExtensions().applyForgeHandTransform(new PoseStack(), local, HumanoidArm.RIGHT,
                local.getUseItem(), 0, 0, 0));
    }
}
