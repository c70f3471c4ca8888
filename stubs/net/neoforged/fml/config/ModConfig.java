// Stand-in for the host (NeoForge): config kinds.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { COMMON }
}
