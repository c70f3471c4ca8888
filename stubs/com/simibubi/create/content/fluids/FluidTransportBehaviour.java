// Stand-in for the host (Create): the behaviour of a fluid pipe (pipes are not rebuilt).
package com.simibubi.create.content.fluids;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;

public abstract class FluidTransportBehaviour {
    public static final BehaviourType<FluidTransportBehaviour> TYPE = new BehaviourType<>();
}
