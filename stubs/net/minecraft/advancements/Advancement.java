// Stand-in for the host (Minecraft): an advancement, reduced to the names of its criteria.
package net.minecraft.advancements;

import java.util.Map;

public record Advancement(Map<String, String> criteria) {}
