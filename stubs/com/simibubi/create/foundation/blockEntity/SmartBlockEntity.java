// Stand-in for the host (Create): a block entity with behaviours, a tick and Create's save hooks.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    protected final Map<BehaviourType<?>, Object> behaviours = new HashMap<>();
    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    /**
     * This does nothing in this stub, while Create's tick also ticks every attached behaviour, so
     * subclasses do their work in an override.
     */
    public void tick() {}
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); write(tag, registries, false); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); read(tag, registries, false); }
    public void sendData() { if (level != null) { setChanged(); level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3); } }
    @SuppressWarnings("unchecked")
    public <T> T getBehaviour(BehaviourType<T> type) { return (T) behaviours.get(type); }
}
