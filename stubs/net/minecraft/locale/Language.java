// Stand-in for the host (Minecraft): the en_us translations of every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        try {
            for (URL u : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = u.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { }
                }
                try (Stream<Path> dirs = Files.list(Path.of(uri))) {
                    for (Path f : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        try (Reader r = Files.newBufferedReader(f)) {
                            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure throws here, while the game's default loader logs the
            // error and carries on.
            throw new IllegalStateException("reading lang files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }
}
