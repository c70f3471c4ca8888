/*
 * Builds Ponder tutorial scenes for the reactor content: each public static method takes a
 * SceneBuilder and SceneBuildingUtil and plays one scene. Each scene wraps the builder in a
 * CreateSceneBuilder, sets a title and a square base plate, and then reveals sections of the scene
 * world one after another with idles and text notes in between. Every call appends to the scene
 * timeline, so the order of the calls is the order the viewer sees. The private helpers share one
 * coordinate layout, a 5 by 5 vessel spanning x and z 1 to 5 and layers y 1 to 6, which reactor,
 * reactorOperation and reactorCooling reuse. fuelAll swaps the block states of the core channels
 * to show the vessel with or without fuel.
 */
package com.example.goingnuclear.ponder;

import com.example.goingnuclear.reactor.FuelChannelBlock;
import com.example.goingnuclear.registry.ModBlocks;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Ponder scenes for the Going Nuclear items and blocks.
 */
public class GoingNuclearScenes {

    /**
     * Point at an exact position in the world and show a text box there, as a keyframe, then wait
     * until it has faded.
     */
    private static void note(CreateSceneBuilder scene, int ticks, Vec3 at, String text) {
        // showText(ticks) keeps the box up for that many ticks; attachKeyFrame marks this step on
        // the timeline so the viewer can jump straight to the note; placeNearTarget puts the box
        // beside the pointed position instead of at a fixed screen spot.
        scene.overlay().showText(ticks).attachKeyFrame().text(text).pointAt(at).placeNearTarget();
        // Waits ten ticks longer than the text lasts, so the box is gone before the next step
        // starts. For example, a note of 100 ticks moves the timeline forward by 110 ticks.
        scene.idle(ticks + 10);
    }

    /** A one-block selection at the scene grid position (x, y, z). */
    private static Selection at(SceneBuildingUtil util, int x, int y, int z) {
        return util.select().position(x, y, z);
    }

    /**
     * Builds a one-item stack for the item registered under the "create" namespace with the given
     * path. controlDesk uses it to show the redstone_link item in a right-click hint.
     */
    private static ItemStack create(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create", path)));
    }

    /** A Fuel Channel block state, fueled or not. */
    private static BlockState fueled(boolean on) {
        // Starts from the default state and changes only FUELED, so every other property of the
        // channel takes its default value.
        return ModBlocks.FUEL_CHANNEL.get().defaultBlockState().setValue(FuelChannelBlock.FUELED, on);
    }

    /** The outer wall ring of one layer of the model vessel, without the given holes. */
    private static Selection ring(SceneBuildingUtil util, int y, Selection... holes) {
        // The full square from (1,y,1) to (5,y,5) minus the 3 by 3 from (2,y,2) to (4,y,4) leaves
        // the outer ring: 25 minus 9 gives 16 blocks.
        Selection ring = util.select().fromTo(1, y, 1, 5, y, 5)
                .substract(util.select().fromTo(2, y, 2, 4, y, 4));
        // Each hole is subtracted so that its block stays hidden here and can be revealed later on
        // its own. Layer 3, for example, leaves out the glass pair and the controller.
        for (Selection hole : holes) {
            ring = ring.substract(hole);
        }
        return ring;
    }

    /** The 3x3 inside of the reactor. */
    private static Selection inside(SceneBuildingUtil util, int y) {
        // This is the same 3 by 3 that ring() subtracts, so ring(util, y) and inside(util, y)
        // together cover the whole 5 by 5 layer with no overlap.
        return util.select().fromTo(2, y, 2, 4, y, 4);
    }

    /** The four corners of the inside. */
    private static Selection corners(SceneBuildingUtil util, int y) {
        // Chains four single-block selections at the corner positions of the 3 by 3, x and z each
        // 2 or 4.
        return at(util, 2, y, 2).add(at(util, 4, y, 2)).add(at(util, 2, y, 4)).add(at(util, 4, y, 4));
    }

    /** The inside, in the plus pattern of the core layout. */
    private static Selection plus(SceneBuildingUtil util, int y) {
        // 9 minus 4 corners leaves 5 blocks: the center (3,3) and its four edge neighbours. These
        // are the same five (x, z) pairs that fuelAll rewrites.
        return inside(util, y).substract(corners(util, y));
    }

    /** Fill or empty the fuel channels of the whole core. */
    private static void fuelAll(CreateSceneBuilder scene, SceneBuildingUtil util, boolean on) {
        // Covers layers 2 to 4, the layers whose inside the reactor scene shows, so the loop
        // rewrites 3 times 5 = 15 positions.
        for (int y = 2; y <= 4; y++) {
            // The five (x, z) pairs are the plus pattern of plus(): the center and the four
            // positions next to it.
            for (int[] c : new int[][] {{3, 3}, {2, 3}, {4, 3}, {3, 2}, {3, 4}}) {
                // Replaces the whole state at that position. Anything else the scene world held
                // there is overwritten by fueled(on).
                scene.world().setBlock(util.grid().at(c[0], y, c[1]), fueled(on), false);
            }
        }
    }

    /**
     * A model of the whole vessel, built up layer by layer from the bottom.
     */
    public static void reactor(SceneBuilder builder, SceneBuildingUtil util) {
        // The wrapper adds the Create-specific helpers used below, while scaleSceneView and
        // rotateCameraY are still called on the raw builder.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("reactor", "Building a Nuclear Reactor");
        // A 7 by 7 plate from the origin leaves a one-block margin around the vessel at x and z 1
        // to 5.
        scene.configureBasePlate(0, 0, 7);
        // Scaling down to 0.8 keeps all six layers of the vessel inside the view.
        builder.scaleSceneView(0.8F);
        scene.showBasePlate();
        scene.idle(5);

        // Bottom head: a solid plate of casing.
        scene.world().showSection(util.select().fromTo(1, 1, 1, 5, 1, 5)
                .substract(at(util, 3, 1, 3)), Direction.DOWN);
        // The floor section was shown without its center (3,1,3), so the floor note comes first
        // and the nozzle gets its own appearance afterwards.
        scene.idle(10);
        note(scene, 80, util.vector().centerOf(3, 1, 3),
                "Layer 1, the bottom head: a solid 5 by 5 floor of Reactor Casing. A real reactor is a sealed pressure " +
                        "vessel and this is its foundation");
        // The center block held back from the floor now drops in on its own, so the following note
        // points at a block that has just appeared.
        scene.world().showSection(at(util, 3, 1, 3), Direction.DOWN);
        scene.idle(10);
        // blockSurface with UP points at the top face of the floor nozzle, the side facing into
        // the vessel.
        note(scene, 100, util.vector().blockSurface(util.grid().at(3, 1, 3), Direction.UP),
                "The Reactor Nozzle is the only way for fluids in and out. Right-click it to choose its mode. In the " +
                        "floor it is set to Waste: spent fuel solution drains out at the lowest point");

        // Core and moderator.
        scene.world().showSection(ring(util, 2), Direction.DOWN);
        scene.idle(5);
        // The plus of channels comes before the corners, so the fuel channels and the moderator
        // each get their own note. Ring, plus and corners together make up the whole layer.
        scene.world().showSection(plus(util, 2), Direction.DOWN);
        scene.idle(10);
        note(scene, 90, util.vector().centerOf(3, 2, 3),
                "Layer 2, the core: casing walls around a 3 by 3 inside. Fuel Channels in a plus pattern are the " +
                        "fuel assemblies, every column stands on the floor");
        scene.world().showSection(corners(util, 2), Direction.DOWN);
        scene.idle(10);
        // (2,2,2) is one of the four moderator corners just shown.
        note(scene, 90, util.vector().centerOf(2, 2, 2),
                "Graphite Moderator in the corners reflects and slows down the neutrons, which makes the core more efficient");

        // Walls and the viewing window.
        Selection glass3 = util.select().fromTo(3, 3, 5, 4, 3, 5);
        // The glass pair (3 and 4, 3, 5) and the controller position (2,3,5) on the z = 5 wall are
        // cut out of the ring, leaving 13 blocks. They are shown later with their own animation.
        scene.world().showSection(ring(util, 3, glass3, at(util, 2, 3, 5)), Direction.DOWN);
        scene.idle(5);
        // Layer 3 shows its whole 3 by 3 inside at once, corners included.
        scene.world().showSection(inside(util, 3), Direction.DOWN);
        scene.idle(10);
        note(scene, 90, util.vector().centerOf(3, 3, 3),
                "Layer 3: the walls and the core go one block higher. A fuel column is up to three channels tall and " +
                        "every channel rests on the one below it");
        scene.world().showSection(glass3, Direction.NORTH);
        scene.idle(10);
        // In Minecraft positive z is south, so the SOUTH face of a block in the z = 5 wall is its
        // outside face.
        note(scene, 90, util.vector().blockSurface(util.grid().at(3, 3, 5), Direction.SOUTH),
                "Reactor Glass in the wall lets you look at the core. The water level you see follows the real " +
                        "coolant level in the vessel");
        scene.world().showSection(at(util, 2, 3, 5), Direction.NORTH);
        scene.idle(10);
        // The controller note runs 100 ticks, 10 more than the notes around it, because it carries
        // two instructions.
        note(scene, 100, util.vector().blockSurface(util.grid().at(2, 3, 5), Direction.SOUTH),
                "Put exactly one Reactor Controller into a wall, never into the floor or the head. Look at it with " +
                        "Create Goggles: it tells you what is still wrong, and where");

        // Layer 4, with gaps for the two coolant nozzles.
        Selection nozzleHot = at(util, 5, 4, 2);
        // Both coolant nozzles sit in the x = 5 wall of layer 4, at z = 2 and z = 4, with the wall
        // block at z = 3 between them.
        Selection nozzleCold = at(util, 5, 4, 4);
        // Ring minus the two nozzle positions leaves 14 wall blocks for this layer.
        scene.world().showSection(ring(util, 4, nozzleHot, nozzleCold), Direction.DOWN);
        scene.idle(5);
        scene.world().showSection(inside(util, 4), Direction.DOWN);
        scene.idle(10);
        note(scene, 90, util.vector().centerOf(3, 4, 3),
                "Layer 4, the plenum just above the core: the coolant flows through here. Every free space inside " +
                        "the vessel fills with real water");

        // Rotate towards the two coolant nozzles.
        builder.rotateCameraY(70);
        // Twenty idle ticks let the camera turn finish before the nozzles appear on the x = 5
        // side.
        scene.idle(20);
        scene.world().showSection(nozzleHot, Direction.WEST);
        scene.idle(10);
        // Positive x is east, so the EAST face is the outside face of the x = 5 wall, where a pipe
        // would connect.
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 2), Direction.EAST),
                "A Reactor Nozzle set to Hot Leg sends the heated coolant to the steam generator. Both legs must " +
                        "sit in the two layers under the head, like in a real pressurised water reactor");
        scene.world().showSection(nozzleCold, Direction.WEST);
        scene.idle(10);
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 4), Direction.EAST),
                "A second nozzle set to Cold Leg takes the cooled coolant back in. Connect both with Create pipes " +
                        "and a pump");
        // Turning back by the same 70 degrees restores the starting view. Without it, the upper
        // layers would be built from the side angle.
        builder.rotateCameraY(-70);
        scene.idle(20);

        // Control rods.
        scene.world().showSection(ring(util, 5), Direction.DOWN);
        scene.idle(5);
        // The whole inside of layer 5 is revealed in one step, and the single note that follows
        // describes the rods.
        scene.world().showSection(inside(util, 5), Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(3, 5, 3),
                "Layer 5: Control Rods hang above the fuel columns. They absorb neutrons and set the power. A rod " +
                        "needs a fuel assembly under it and you need one rod for every four channels");

        // Closure head with the fuel nozzle and the pressuriser relief.
        Selection nozzleFuel = at(util, 2, 6, 3);
        // Both head nozzles sit in the middle row z = 3, at x = 2 and x = 4. The head section is
        // the full 5 by 5 minus these two, 23 blocks.
        Selection nozzleRelief = at(util, 4, 6, 3);
        scene.world().showSection(util.select().fromTo(1, 6, 1, 5, 6, 5)
                .substract(nozzleFuel).substract(nozzleRelief), Direction.DOWN);
        scene.idle(10);
        // The head note points at the center of layer 6, which is part of the 23-block section
        // just shown.
        note(scene, 90, util.vector().centerOf(3, 6, 3),
                "Layer 6, the closure head: it seals the vessel. Edges and corners must be Reactor Casing and no " +
                        "gap may be left in the shell, or the reactor will not assemble");
        scene.world().showSection(nozzleFuel, Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().blockSurface(util.grid().at(2, 6, 3), Direction.UP),
                "A nozzle in the head set to Fuel takes the enriched uranyl nitrate solution. Natural uranium is " +
                        "not enough: it has to be enriched first");
        scene.world().showSection(nozzleRelief, Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().blockSurface(util.grid().at(4, 6, 3), Direction.UP),
                "A nozzle in the head set to Relief is the pressuriser relief valve. It opens when the pressure " +
                        "gets too high, without one the primary circuit can rupture");

        // Switches all 15 core positions to FUELED = true just before the note that describes the
        // glowing channels.
        fuelAll(scene, util, true);
        scene.idle(20);
        note(scene, 90, util.vector().centerOf(3, 3, 3),
                "Once there is fuel in the core, the channels glow blue: the Cherenkov light of a running reactor");
    }

    /** The nozzle and its five modes. */
    public static void reactorNozzle(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("reactor_nozzle", "The Reactor Nozzle");
        // Same 7 by 7 plate as the reactor scene. This scene is not scaled down, because it shows
        // only a short wall.
        scene.configureBasePlate(0, 0, 7);
        scene.showBasePlate();
        scene.idle(5);

        // A wall with a gap for the row of nozzles.
        scene.world().showSection(util.select().fromTo(1, 1, 2, 5, 3, 2)
                .substract(util.select().fromTo(1, 2, 2, 5, 2, 2)), Direction.DOWN);
        // The wall spans x 1 to 5 and y 1 to 3 on z = 2 minus its middle row y = 2, so 10 blocks
        // appear and leave a five-block gap where the nozzles go.
        scene.idle(5);
        // The row at z = 3, y = 2 behind the gap appears first, so each nozzle later drops in
        // against a backing block.
        scene.world().showSection(util.select().fromTo(1, 2, 3, 5, 2, 3), Direction.NORTH);
        scene.idle(10);
        // The first nozzle at (1,2,2) fills the gap. The others at x = 2 to 5 are revealed one at
        // a time, each just before the note for its mode.
        scene.world().showSection(at(util, 1, 2, 2), Direction.SOUTH);

        // Show the right click on the first nozzle.
        scene.overlay().showControls(util.vector().blockSurface(util.grid().at(1, 2, 2), Direction.SOUTH),
                Pointing.RIGHT, 50).rightClick();
        // The right-click hint lasts 50 ticks, so it is still on screen when the first note starts
        // ten ticks later.
        scene.idle(10);

        note(scene, 100, util.vector().blockSurface(util.grid().at(1, 2, 2), Direction.SOUTH),
                "The Reactor Nozzle is the only opening of the vessel. It always looks the same, right-click it to " +
                        "cycle through its five modes. The symbol in the pipe mouth shows the mode");
        // This note reuses the first block without a new showSection. Mode notes therefore map to
        // x = 1 to 5 in the order Hot Leg, Cold Leg, Fuel, Waste, Relief.
        note(scene, 100, util.vector().centerOf(1, 2, 2),
                "Hot Leg: the heated primary coolant leaves the vessel here and flows to the Steam Generator. It " +
                        "also gives a pipe of Create something to connect to");
        scene.world().showSection(at(util, 2, 2, 2), Direction.SOUTH);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(2, 2, 2),
                "Cold Leg: the cooled coolant is pumped back into the vessel here. A running reactor needs a " +
                        "circulation between the Hot Leg and the Cold Leg");
        scene.world().showSection(at(util, 3, 2, 2), Direction.SOUTH);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(3, 2, 2),
                "Fuel: enriched uranyl nitrate solution is pumped in here. It is the fuel of the core and it is " +
                        "used up slowly");
        scene.world().showSection(at(util, 4, 2, 2), Direction.SOUTH);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(4, 2, 2),
                "Waste: the spent fuel solution drains out here. Pipe it into a Spent Fuel Pool, it is extremely " +
                        "radioactive");
        scene.world().showSection(at(util, 5, 2, 2), Direction.SOUTH);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(5, 2, 2),
                "Relief: the pressuriser relief valve. It opens when the pressure is too high and vents steam. Set " +
                        "at least one nozzle to Relief for safety");
    }

    /** Prime the core, bring it to power, work the rods, and what to watch while it runs. */
    public static void reactorOperation(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("reactor_operation", "Running the Reactor Safely");
        scene.configureBasePlate(0, 0, 7);
        builder.scaleSceneView(0.8F);
        scene.showBasePlate();
        scene.idle(5);

        // Two anchor points reused by many notes: the center of the core, and the outside face of
        // (2,3,5), the controller position used in the reactor scene.
        Vec3 core = util.vector().centerOf(3, 3, 3);
        Vec3 controller = util.vector().blockSurface(util.grid().at(2, 3, 5), Direction.SOUTH);

        // Reveals the whole 5 by 5 by 6 vessel, layers 1 to 6, in a single step, since this scene
        // is about operating it rather than building it.
        scene.world().showSection(util.select().fromTo(1, 1, 1, 5, 6, 5), Direction.DOWN);
        scene.idle(15);
        // Turn to the coolant nozzles for the first two steps, then back for the rest.
        builder.rotateCameraY(70);
        // The camera turns 70 degrees to face the coolant nozzles on the x = 5 wall. The turn back
        // at 272 by the same amount restores the view for the later steps.
        scene.idle(20);
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 2), Direction.EAST),
                "Step 1: right-click every Reactor Nozzle to set its mode. Connect the Hot Leg and the Cold Leg " +
                        "to a Steam Generator with Create pipes and a pump");
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 4), Direction.EAST),
                "Step 2: fill the loop with primary coolant. The Reactor Glass shows the water level rising inside " +
                        "the vessel");
        builder.rotateCameraY(-70);
        scene.idle(20);
        note(scene, 100, util.vector().blockSurface(util.grid().at(2, 6, 3), Direction.UP),
                "Step 3: pump enriched uranyl nitrate into the nozzle set to Fuel in the head. The fuel channels " +
                        "light up");
        // The channels switch to fueled right after the Step 3 note, so the glow appears at the
        // moment the note describes it.
        fuelAll(scene, util, true);
        scene.idle(10);
        // The hint is shown for 50 ticks, but only 10 pass before the next note, so the click icon
        // and the Step 4 text overlap.
        scene.overlay().showControls(controller, Pointing.RIGHT, 50).rightClick();
        scene.idle(10);
        note(scene, 100, controller,
                "Step 4: open the control desk or right-click the Controller to move the Control Rods. Rods in " +
                        "means less power, rods out means more. Never pull them out fast");
        // The delayed neutrons: a small overshoot above k = 1 gives a controllable period, far above
        // 1 + beta it runs away to prompt critical.
        note(scene, 100, core,
                "The k-effective factor tells how the chain reaction behaves. Below 1 it dies out, at exactly 1 " +
                        "the reactor is critical, above 1 the power rises");
        note(scene, 100, core,
                "Delayed neutrons make the reactor slow and controllable: a small step above 1 gives a period of " +
                        "seconds. If k jumps above 1.0065 the reactor goes prompt critical and the power runs away");
        // The next three notes all anchor on the core center or a core position, so the camera
        // focus stays on the fuel while the physics is explained.
        note(scene, 100, core,
                "The core stabilises itself: a hotter core and hotter coolant both absorb more neutrons, so the " +
                        "power falls by itself when it runs hot");
        // Xenon: iodine decays into xenon, which swallows neutrons, and when power stops it rises
        // for hours. This is why a scrammed reactor may not restart for hours.
        note(scene, 100, util.vector().centerOf(2, 3, 3),
                "Under power the core builds up Xenon-135 from iodine. Xenon swallows neutrons, and after a " +
                        "shutdown it keeps rising for hours, so a restart can be impossible for a while");
        note(scene, 100, core,
                "Fuel burns up: the U-235 is used and fission products poison the solution. Fresh enriched " +
                        "solution through the Fuel Nozzle brings the reactivity back");
        // After the SCRAM: the decay heat fades only slowly. Without coolant flow the core still
        // overheats.
        fuelAll(scene, util, false);
        scene.idle(10);
        // The channels were set back to unfueled just before this note, so the decay-heat note is
        // shown over a dark core.
        note(scene, 110, core,
                "Even a scrammed reactor keeps making decay heat, about 7 percent at first, fading over days. " +
                        "Without coolant flow it overheats even when it is shut down");
        // Pressure: the primary circuit runs about 155 bar, the relief valve opens at 175 and loses
        // coolant, and at 195 bar the circuit ruptures.
        note(scene, 100, util.vector().blockSurface(util.grid().at(4, 6, 3), Direction.UP),
                "The primary circuit is pressurised to about 155 bar. The relief valve opens at 175 bar and loses " +
                        "coolant. At 195 bar the circuit ruptures");
        // Points at the Hot Leg nozzle face on the x = 5 wall, the same anchor used for Step 1.
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 2), Direction.EAST),
                "The protection system scrams the reactor by itself at 1000 degrees, at 185 bar, or when the core " +
                        "is uncovered");
        // Ends on the controller anchor, 110 ticks long so the scene closes on its longest text.
        note(scene, 110, controller,
                "A running reactor radiates. Check it with a Geiger Counter, count your dose with a Dosimeter and " +
                        "keep your distance: the walls shield, but not completely");
    }

    /** The loop from left to right: hot leg, steam generator, turbine, the condensed water back, cold leg. */
    public static void reactorCooling(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("reactor_cooling", "From Reactor Heat to Rotation");
        // A 12-block plate is needed because the loop reaches x = 9, beyond the 7-block plate of
        // the other vessel scenes.
        scene.configureBasePlate(0, 0, 12);
        builder.scaleSceneView(0.8F);
        scene.showBasePlate();
        scene.idle(5);

        // The vessel uses the same bounds as in reactorOperation, so the nozzle positions at
        // (5,4,2) and (5,4,4) match.
        scene.world().showSection(util.select().fromTo(1, 1, 1, 5, 6, 5), Direction.DOWN);
        scene.idle(20);
        note(scene, 100, util.vector().blockSurface(util.grid().at(5, 4, 2), Direction.EAST),
                "The primary loop is closed and radioactive. Hot coolant leaves the Hot Leg nozzle and travels " +
                        "through Create pipes, it never leaves the loop");

        // The hot leg pipe runs along the wall to the steam generator.
        scene.world().showSection(util.select().fromTo(6, 4, 2, 7, 4, 2).add(util.select().fromTo(7, 1, 2, 7, 3, 2)),
                Direction.WEST);
        // The hot leg pipe runs from (6,4,2) to (7,4,2) out of the nozzle, then down through
        // (7,3,2) to (7,1,2), five blocks ending beside the generator at (8,1,2).
        scene.idle(10);
        scene.world().showSection(at(util, 8, 1, 2), Direction.DOWN);
        scene.idle(10);
        // This note and the next both point at the generator block at (8,1,2), one for each side
        // of the heat exchange.
        note(scene, 110, util.vector().centerOf(8, 1, 2),
                "The Steam Generator is the heat exchanger. The hot coolant gives its heat up here and leaves " +
                        "cold, so the radioactive water never touches the boiler water");

        // The secondary side: feedwater in, steam out.
        note(scene, 110, util.vector().centerOf(8, 1, 2),
                "The secondary loop is clean: feedwater flows into the Steam Generator and boils into steam on the " +
                        "hot coolant. Without feedwater no heat leaves the core");

        // The turbine next to the generator and its shafts, turning.
        scene.world().showSection(at(util, 9, 1, 2), Direction.WEST);
        // The turbine at (9,1,2) sits directly east of the generator.
        scene.idle(5);
        // The shafts run along z at x = 9, two blocks on the north side (z 0 and 1) and two on the
        // south side (z 3 and 4) of the turbine.
        scene.world().showSection(util.select().fromTo(9, 1, 0, 9, 1, 1)
                .add(util.select().fromTo(9, 1, 3, 9, 1, 4)), Direction.NORTH);
        scene.idle(10);
        // Only the four shaft positions spin at 64. The turbine block at z = 2 is not part of this
        // selection.
        scene.world().setKineticSpeed(util.select().fromTo(9, 1, 0, 9, 1, 1)
                .add(util.select().fromTo(9, 1, 3, 9, 1, 4)), 64);
        note(scene, 120, util.vector().centerOf(9, 1, 2),
                "The steam spins the Steam Turbine next to it, which gives rotation through its shaft, up to 2.2 " +
                        "million stress units. The more steam flows, the more stress it provides. The condensed water " +
                        "flows back to the generator");

        // The cold return.
        scene.world().showSection(util.select().fromTo(8, 1, 3, 8, 1, 4)
                .add(util.select().fromTo(6, 1, 4, 7, 1, 4))
                .add(util.select().fromTo(6, 2, 4, 6, 4, 4)), Direction.UP);
        // The return path is (8,1,3) to (8,1,4), then (6,1,4) to (7,1,4), then up (6,2,4) to
        // (6,4,4), seven blocks ending beside the Cold Leg nozzle at (5,4,4).
        scene.idle(10);
        note(scene, 110, util.vector().centerOf(6, 3, 4),
                "The cooled coolant returns through a pipe to the Cold Leg nozzle. Put a Create Mechanical Pump in " +
                        "the loop to keep it circulating");
        // (5,4,3) is the wall block between the two legs, so this note points at the circuit as a
        // whole rather than at one nozzle.
        note(scene, 110, util.vector().centerOf(5, 4, 3),
                "If the primary flow stops, no heat leaves the core. A stopped pump is the first step of every " +
                        "cooling accident: keep the circulation running");
    }

    /** The containment of a finished plant, and what fails without it. */
    public static void reactorSafety(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("reactor_safety", "Containment and Accidents");
        // A 14-block plate fits the containment (x 2 to 10) plus the pool and cask at x = 11 and
        // 12.
        scene.configureBasePlate(0, 0, 14);
        builder.scaleSceneView(0.8F);
        scene.showBasePlate();
        scene.idle(5);

        // The heat-up without coolant: the temperature climbs into the runaway range.
        scene.world().showSection(util.select().fromTo(4, 1, 3, 8, 6, 7), Direction.DOWN);
        // The vessel here spans x 4 to 8 and z 3 to 7, shifted from the other scenes so the
        // containment fits around it. Its core center is (6,3,5).
        scene.idle(20);
        note(scene, 100, util.vector().centerOf(6, 3, 5),
                "Without cooling the temperature climbs. Above 1100 degrees the zirconium of the fuel reacts with " +
                        "steam and makes hydrogen, and the fuel starts to melt");

        // The containment dome: four walls and a ceiling.
        scene.world().showSection(util.select().fromTo(2, 1, 1, 10, 7, 9)
                .substract(util.select().fromTo(3, 1, 2, 9, 6, 8)), Direction.DOWN);
        // The box x 2 to 10, y 1 to 7, z 1 to 9 minus x 3 to 9, y 1 to 6, z 2 to 8 leaves
        // one-block walls on four sides and a ceiling at y = 7. This leaves a one-block air gap
        // around the vessel.
        scene.idle(20);
        // (2,3,5) is in the west wall of the containment, the side facing the viewer's left.
        note(scene, 110, util.vector().centerOf(2, 3, 5),
                "A containment dome of concrete or lead blocks with a floor on solid ground holds the steam and " +
                        "the hydrogen inside. The control desk shows its pressure. Open or broken, it holds nothing");
        note(scene, 110, util.vector().centerOf(6, 4, 5),
                "Without containment a hydrogen explosion or a ruptured circuit throws radioactive liquid onto the " +
                        "ground, and it stays there as contamination until you wash it off with a bucket of water");
        // Points at the bottom layer of the vessel, y = 1, where the melt-through would begin.
        note(scene, 110, util.vector().centerOf(6, 1, 5),
                "At 1800 degrees or with fully damaged fuel the core melts. Corium forms, melts down through the " +
                        "floor and leaves very radioactive slag behind");

        // Spent fuel: pool first, then a dry cask outside.
        scene.world().showSection(at(util, 11, 1, 5), Direction.DOWN);
        scene.idle(10);
        // The pool at (11,1,5) sits just outside the containment wall at x = 10.
        note(scene, 110, util.vector().centerOf(11, 1, 5),
                "Spent fuel goes into a Spent Fuel Pool. The water cools the decay heat and shields the radiation. " +
                        "If the pool boils dry, the fuel overheats and the shielding is gone");
        scene.world().showSection(at(util, 12, 1, 5), Direction.DOWN);
        scene.idle(10);
        // The cask at (12,1,5) sits right next to the pool, matching the note's "next to the
        // pool".
        note(scene, 110, util.vector().centerOf(12, 1, 5),
                "Once the short-lived isotopes have decayed, a Dry Cask next to the pool takes the waste for good. " +
                        "It needs no cooling but still radiates, so shield it with lead or concrete");
        note(scene, 100, util.vector().centerOf(6, 3, 5),
                "Every isotope has its own half-life: the short-lived ones fade in minutes, the medium ones in " +
                        "hours, the long-lived ones practically never");
    }

    /** The control desk, its instruments and its remote scram frequency. */
    public static void controlDesk(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("control_desk", "The Control Room");
        scene.configureBasePlate(0, 0, 7);
        scene.showBasePlate();
        scene.idle(5);

        // A back wall 7 wide and 4 high along z = 0 gives the desk a room backdrop.
        scene.world().showSection(util.select().fromTo(0, 1, 0, 6, 4, 0), Direction.SOUTH);
        scene.idle(10);
        // The desk occupies the two blocks (2,1,2) and (3,1,2), and the notes point at each half.
        scene.world().showSection(util.select().fromTo(2, 1, 2, 3, 1, 2), Direction.DOWN);
        scene.idle(10);

        note(scene, 100, util.vector().centerOf(2, 1, 2),
                "The Control Desk finds the nearest running reactor within 32 blocks. Right-click it for the " +
                        "instruments: dials, bars, a one minute chart and the event log");
        note(scene, 100, util.vector().centerOf(3, 1, 2),
                "From here you can move the control rods with a slider, start and stop the reactor, SCRAM it, " +
                        "switch the primary pump and open the relief valve by hand");
        note(scene, 100, util.vector().blockSurface(util.grid().at(2, 1, 2), Direction.UP),
                "Two item slots at the top work like the frequency of a Create Redstone Link. A signal on that " +
                        "frequency scrams the reactor from far away");

        // The hint shows the redstone_link stack from create() over the top of the right desk
        // block. It lasts 60 ticks, and the idle of 70 waits 10 past it, the same margin note()
        // uses.
        scene.overlay().showControls(util.vector().blockSurface(util.grid().at(3, 1, 2), Direction.UP),
                Pointing.DOWN, 60).withItem(create("redstone_link")).rightClick();
        scene.idle(70);

        note(scene, 100, util.vector().centerOf(2, 1, 2),
                "The desk sounds an alarm when the reactor is overheated or scrammed. Do not ignore it");
    }

    /** Step by step from the ore to the solution in a glass bottle. */
    public static void uraniumProcessing(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("uranium_processing", "From Ore to Solution");
        // An 11-block plate leaves room for the assembly row at x 1 to 5 and the mixer column at x
        // = 8.
        scene.configureBasePlate(0, 0, 11);
        scene.showBasePlate();
        scene.idle(5);

        note(scene, 100, util.vector().centerOf(1, 1, 2),
                "Uranium ore is very rare. Crush it, or Raw Uranium, in Crushing Wheels into Crushed Uranium Ore. " +
                        "Mind your health: the dust is radioactive and you can breathe it in. Wear a Hazmat hood");

        // The sequenced assembly line: a spout, a press and a deployer above it.
        scene.world().showSection(util.select().fromTo(1, 1, 2, 5, 1, 2), Direction.DOWN);
        scene.idle(10);
        // The machines at y = 3 appear in note order, spout at x = 5, press at x = 1, deployer at
        // x = 3, not from left to right.
        scene.world().showSection(at(util, 5, 3, 2), Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(5, 3, 2),
                "A Sequenced Assembly purifies the dust. First a Spout wets it with nitric acid, which you make " +
                        "from water and gunpowder in a heated mixer");
        scene.world().showSection(at(util, 1, 3, 2), Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(1, 3, 2),
                "A Mechanical Press presses the wet dust");
        scene.world().showSection(at(util, 3, 3, 2), Direction.DOWN);
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(3, 3, 2),
                "A Deployer adds bone meal as a precipitant, then another press finishes the job. The result is " +
                        "Yellowcake, still a radioactive dust");

        // The wet process: yellowcake and acid are dissolved into the solution, which is bottled.
        scene.world().showSection(util.select().fromTo(8, 1, 2, 8, 4, 2), Direction.DOWN);
        // The column (8,1,2) to (8,4,2) holds the mixer setup, four blocks tall.
        scene.idle(10);
        note(scene, 110, util.vector().centerOf(8, 3, 2),
                "A heated Mixer over a Basin dissolves yellowcake in nitric acid. The result is uranyl nitrate " +
                        "solution: a liquid, so no dust and no alpha danger as long as it stays in tanks and pipes");
        // Points back at (5,1,2), the end of the assembly row, for the bottling step.
        note(scene, 100, util.vector().centerOf(5, 1, 2),
                "A Spout fills Glass Bottles with the solution, which you can carry safely. Pipes carry it to the " +
                        "centrifuges. If a tank or pipe breaks, the solution spills and contaminates the ground");
        note(scene, 100, util.vector().centerOf(8, 2, 2),
                "Never wash uranium waste into the world. Spills are radioactive and poisonous until you pour " +
                        "water over them");
    }

    /** Feed solution in at the bottom, depleted uranium out at the bottom, product at the top. */
    public static void enrichment(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("enrichment", "Enriching Uranium");
        scene.configureBasePlate(0, 0, 7);
        scene.showBasePlate();
        scene.idle(5);

        // The first centrifuge.
        scene.world().showSection(util.select().fromTo(2, 1, 2, 2, 1, 2), Direction.DOWN);
        // fromTo with equal corners selects the single bottom centrifuge at (2,1,2).
        scene.idle(10);
        note(scene, 100, util.vector().centerOf(2, 1, 2),
                "Natural uranium has only 0.7 percent of the fissile U-235, a reactor needs 3 to 5 percent. A Gas " +
                        "Centrifuge separates the slightly lighter U-235 from the U-238");
        scene.world().showSection(util.select().fromTo(2, 2, 2, 2, 4, 2), Direction.DOWN);
        // The column grows to y = 4 here, and the next section adds y 5 and 6, making a six-block
        // stack.
        scene.idle(10);
        // The top of the stack.
        scene.world().showSection(util.select().fromTo(2, 5, 2, 2, 6, 2), Direction.DOWN);
        scene.idle(10);

        // Turn the whole stack at 128 RPM.
        scene.world().setKineticSpeed(util.select().fromTo(2, 1, 2, 2, 6, 2), 128);
        // The whole stack from y 1 to 6 was set to 128 just before this note, the minimum speed
        // the following note names.
        note(scene, 110, util.vector().centerOf(2, 3, 2),
                "One stage barely changes anything, so the centrifuges are stacked into a cascade. Every stage " +
                        "multiplies the U-235 share by about 1.3: seven stages give around 4 percent");
        note(scene, 100, util.vector().centerOf(2, 6, 2),
                "Every centrifuge needs 128 RPM or more and costs a lot of stress: a cascade of seven needs about " +
                        "7000 SU. Enrichment is slow and expensive on purpose");

        // The full cascade.
        scene.world().showSection(util.select().fromTo(3, 1, 2, 4, 1, 2), Direction.WEST);
        // The side blocks (3 and 4, 1, 2) beside the bottom centrifuge appear from the west, at
        // the feed and depleted-output level.
        scene.idle(10);
        scene.world().showSection(util.select().fromTo(0, 4, 2, 1, 4, 2)
                .add(util.select().fromTo(3, 4, 2, 4, 4, 2)), Direction.EAST);
        // Side blocks on both sides at y = 4, x 0 to 1 and x 3 to 4, appear together from the
        // east.
        scene.idle(10);
        note(scene, 110, util.vector().centerOf(3, 1, 2),
                "The solution goes into the lowest centrifuge and the depleted uranium comes out of it again. The " +
                        "enriched product leaves the top of the stack");
        // Points at (4,4,2), the outer end of the east branch at y = 4.
        note(scene, 110, util.vector().centerOf(4, 4, 2),
                "Only about one eighth of the feed becomes fuel, the rest is depleted uranium with a quarter of a " +
                        "percent U-235. Enrichment above 5 percent is not possible: this mod is for power only");
    }
}
