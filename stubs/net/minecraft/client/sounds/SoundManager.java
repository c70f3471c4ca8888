// Stand-in for the host (Minecraft): the client's sound player; sounds are recorded, not played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    public final List<String> played = new ArrayList<>();

    public void play(ResourceLocation sound, float pitch) { played.add(sound + " pitch " + pitch); }
}
