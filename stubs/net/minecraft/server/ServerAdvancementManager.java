// Stand-in for the host (Minecraft): the advancements of the data packs on the classpath (data/<ns>/advancement/<path>.json).
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<AdvancementHolder>> loaded = new HashMap<>();

    /**
     * Reads one file on its first request and caches the result, even a missing one, while the
     * game loads every advancement at data reload.
     */
    public AdvancementHolder get(ResourceLocation id) {
        return loaded.computeIfAbsent(id, k -> {
            try (InputStream in = ServerAdvancementManager.class.getResourceAsStream("/data/" + k.getNamespace() + "/advancement/" + k.getPath() + ".json")) {
                if (in == null) return Optional.empty();
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, String> criteria = new LinkedHashMap<>();
                json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), e.getValue().getAsJsonObject().get("trigger").getAsString()));
                return Optional.of(new AdvancementHolder(k, new Advancement(criteria)));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
    }
}
