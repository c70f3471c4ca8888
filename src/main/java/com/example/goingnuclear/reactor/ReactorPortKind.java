package com.example.goingnuclear.reactor;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * The five modes of a reactor nozzle, in the order a right-click cycles through them.
 */
public enum ReactorPortKind implements StringRepresentable {
    HOT_LEG, COLD_LEG, FUEL, WASTE, RELIEF;

    @Override
    public String getSerializedName() {
        // The lower-case constant name appears in block states and translation keys, so renaming a
        // constant changes them.
        return name().toLowerCase(Locale.ROOT);
    }

    public ReactorPortKind next() {
        // Wraps after the last constant, so reordering the constants changes the click cycle.
        return values()[(ordinal() + 1) % values().length];
    }
}
