// Stand-in for the host (Create): the key a block entity behaviour is filed under.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T> {
}
