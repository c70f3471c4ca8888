/*
 * A server-side monitor for the nearest reactor controller within 32 blocks, and a receiver on
 * Create's redstone link network. Each tick it polls a reactor snapshot. Once per second it
 * records history, sounds alarms and logs state changes. Every 5 ticks it sends the state to
 * players viewing this desk. The two frequency slots form the link key, and any received signal
 * triggers a remote scram. The menu uses handleAction to drive the reactor.
 */
package com.example.goingnuclear.desk;

import com.example.goingnuclear.net.DeskStatePayload;
import com.example.goingnuclear.reactor.Radiation;
import com.example.goingnuclear.reactor.ReactorControllerBlockEntity;
import com.example.goingnuclear.reactor.ReactorSnapshot;
import com.example.goingnuclear.reactor.ReactorState;
import com.example.goingnuclear.registry.ModBlockEntities;
import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class ControlDeskBlockEntity extends BlockEntity implements MenuProvider, IRedstoneLinkable {
    private static final double REACTOR_RANGE = 32.0;

    /**
     * Two-slot link frequency, one item per slot. Any change marks the entity dirty and
     * re-registers it under the new key.
     */
    public final ItemStackHandler frequency = new ItemStackHandler(2) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            onFrequencyChanged();
        }
    };

    /**
     * Ring buffers of 60 samples, one pushed every 20 ticks. histHead is the next write index and
     * histCount caps at 60.
     */
    private final float[] histTemp = new float[60];
    private final float[] histPower = new float[60];
    private final float[] histPressure = new float[60];
    private int histHead;
    private int histCount;

    /**
     * previous is the snapshot seen at the last logEvents call; comparing it with snapshot turns
     * values into one-time transition events.
     */
    private ReactorSnapshot snapshot = ReactorSnapshot.NONE;
    private ReactorSnapshot previous = ReactorSnapshot.NONE;
    private final ArrayList<DeskEvent> events = new ArrayList<>();

    /**
     * The last strength received from the link network; timer counts server ticks to schedule
     * periodic work.
     */
    private int received;
    private int timer;
    private boolean registered;
    private Couple<RedstoneLinkNetworkHandler.Frequency> key =
            Couple.create(RedstoneLinkNetworkHandler.Frequency.EMPTY, RedstoneLinkNetworkHandler.Frequency.EMPTY);

    public ControlDeskBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONTROL_DESK.get(), pos, state);
    }

    private void onFrequencyChanged() {
        if (level == null || level.isClientSide) return;
        // Removal happens while key still holds the old pair. The key is then rebuilt from the
        // slots and the entity is added again.
        if (registered) Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        key = Couple.create(RedstoneLinkNetworkHandler.Frequency.of(frequency.getStackInSlot(0)),
                RedstoneLinkNetworkHandler.Frequency.of(frequency.getStackInSlot(1)));
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
        registered = true;
    }

    private void registerLink() {
        // This runs every tick but only acts once, because the registered flag makes later calls
        // no-ops until unregisterLink clears it.
        if (level == null || level.isClientSide || registered) return;
        key = Couple.create(RedstoneLinkNetworkHandler.Frequency.of(frequency.getStackInSlot(0)),
                RedstoneLinkNetworkHandler.Frequency.of(frequency.getStackInSlot(1)));
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
        registered = true;
    }

    private void unregisterLink() {
        if (level != null && !level.isClientSide && registered) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        }
        registered = false;
    }

    /**
     * A pure receiver: it transmits nothing and always listens.
     */
    @Override public int getTransmittedStrength() { return 0; }
    @Override public void setReceivedStrength(int power) { this.received = power; }
    @Override public boolean isListening() { return true; }
    /**
     * Stops counting as alive once removed; setRemoved and onChunkUnloaded also take it off the
     * network.
     */
    @Override public boolean isAlive() { return !isRemoved(); }
    @Override public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() { return key; }
    @Override public BlockPos getLocation() { return worldPosition; }

    @Override
    public void setRemoved() {
        unregisterLink();
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        unregisterLink();
        super.onChunkUnloaded();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ControlDeskBlockEntity be) {
        be.tick();
    }

    @Nullable
    private ReactorControllerBlockEntity reactor() {
        return level == null ? null : Radiation.nearest(level, worldPosition, REACTOR_RANGE);
    }

    /**
     * The link is registered before polling, and the snapshot is refreshed before any periodic
     * step reads it.
     */
    private void tick() {
        timer++;
        registerLink();
        var reactor = reactor();
        snapshot = reactor == null ? ReactorSnapshot.NONE : reactor.snapshot();
        // While any positive signal is received, the reactor is scrammed again every 10 ticks.
        if (received > 0 && reactor != null && timer % 10 == 0) reactor.remoteScram();
        if (timer % 20 == 0) {
            pushHistory();
            alarm();
            logEvents();
        }
        if (timer % 5 == 0) sendToViewers();
    }

    private void logEvents() {
        var s = snapshot;
        var p = previous;
        // Event times are whole seconds of game time.
        int now = (int) (level.getGameTime() / 20);
        if (s.linked() && !p.linked()) event(now, "event.goingnuclear.linked", "");
        if (!s.linked() && p.linked()) event(now, "event.goingnuclear.lost", "");
        if (s.linked() && s.state() != p.state()) event(now, "event.goingnuclear.state", s.state().langKey());
        if (s.scram() && !p.scram()) event(now, "event.goingnuclear.scram", "");
        if (s.venting() && !p.venting()) event(now, "event.goingnuclear.valve_open", "");
        if (!s.venting() && p.venting()) event(now, "event.goingnuclear.valve_closed", "");
        // A drop from non-negative to negative containment is logged as lost, but only while still
        // linked.
        if (p.containment() >= 0 && s.containment() < 0 && s.linked()) event(now, "event.goingnuclear.containment_lost", "");
        // Thresholds log only on crossing, so a value that stays above 60 logs once.
        if (s.hydrogen() > 60f && p.hydrogen() <= 60f) event(now, "event.goingnuclear.hydrogen", "");
        if (s.kEff() > 1f && p.kEff() <= 1f && s.linked()) event(now, "event.goingnuclear.supercritical", "");
        if (s.fuel() < 200 && p.fuel() >= 200 && s.linked()) event(now, "event.goingnuclear.fuel_low", "");
        // Updated after every comparison, so each transition is logged once.
        previous = s;
    }

    private void event(int seconds, String key, String arg) {
        events.add(new DeskEvent(seconds, key, arg));
        while (events.size() > 12) events.remove(0);
    }

    private void pushHistory() {
        histTemp[histHead] = snapshot.temperature();
        histPower[histHead] = snapshot.power();
        histPressure[histHead] = snapshot.pressure();
        histHead = (histHead + 1) % 60;
        histCount = Math.min(60, histCount + 1);
    }

    private void alarm() {
        ReactorState st = snapshot.state();
        boolean alert = snapshot.linked() && (st.severity() == 2 || snapshot.scram());
        if (!alert) return;
        // Pitch alternates between 1.5 and 1.0 each second, because timer/20 flips parity every 20
        // ticks.
        float pitch = (timer / 20) % 2 == 0 ? 1.5f : 1.0f;
        level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_BIT.value(),
                SoundSource.BLOCKS, 1.6f, pitch);
    }

    private void sendToViewers() {
        if (level == null || level.players().isEmpty()) return;
        float[] t = ordered(histTemp);
        float[] p = ordered(histPower);
        float[] pr = ordered(histPressure);
        for (var player : level.players()) {
            // Only players whose open ControlDeskMenu points at this position receive the packet.
            if (player instanceof ServerPlayer sp && sp.containerMenu instanceof ControlDeskMenu menu
                    && menu.pos.equals(worldPosition)) {
                sp.connection.send(new ClientboundCustomPayloadPacket(
                        new DeskStatePayload(worldPosition, snapshot, t, p, pr,
                                List.copyOf(events.subList(Math.max(0, events.size() - 16), events.size())))));
            }
        }
    }

    // Oldest-first copy of the ring buffer, left-padded with the earliest sample.
    private float[] ordered(float[] ring) {
        float[] out = new float[60];
        // For example, with head 5 and count 5: start is 0 and missing is 55, so out[0..54] copy
        // ring[0] and out[55..59] are ring[0..4]. When full, start equals head and the oldest
        // sample comes first. When empty, every entry is 20.
        int start = (histHead - histCount + 60) % 60;
        float first = histCount > 0 ? ring[start] : 20f;
        int missing = 60 - histCount;
        for (int i = 0; i < 60; i++) out[i] = i < missing ? first : ring[(start + i - missing) % 60];
        return out;
    }

    /**
     * Does nothing when no reactor is in range; unknown action codes fall through the switch with
     * no effect.
     */
    public void handleAction(int action, int value) {
        var reactor = reactor();
        if (reactor == null) return;
        switch (action) {
            case ACTION_START -> reactor.powerOn();
            case ACTION_STOP -> reactor.powerOff();
            case ACTION_SCRAM -> reactor.remoteScram();
            case ACTION_RODS -> reactor.setInsertion(value);
            case ACTION_PUMP -> reactor.togglePump();
            case ACTION_VALVE -> reactor.toggleManualValve();
        }
    }

    public ReactorSnapshot snapshot() { return snapshot; }

    public static final int ACTION_START = 0, ACTION_STOP = 1, ACTION_SCRAM = 2,
            ACTION_RODS = 3, ACTION_PUMP = 4, ACTION_VALVE = 5;

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.goingnuclear.control_desk");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ControlDeskMenu(id, inv, worldPosition, frequency);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Only the frequency items persist; history, events and link state are rebuilt at runtime.
        tag.put("Frequency", frequency.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Frequency")) frequency.deserializeNBT(registries, tag.getCompound("Frequency"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends nothing in the update tag; viewers get their data from DeskStatePayload instead.
        return new CompoundTag();
    }
}
