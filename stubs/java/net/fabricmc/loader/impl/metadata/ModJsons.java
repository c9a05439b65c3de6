// Stand-in for Fabric Loader's mod metadata: what every fabric.mod.json on the class path lists under a key.
package net.fabricmc.loader.impl.metadata;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class ModJsons {
    private ModJsons() {
    }

    /**
     * The names listed at the path of keys (such as "mixins", or "entrypoints" then "main") in each mod's file;
     * an entry is a name, or an object giving it under objectKey.
     */
    public static List<String> listed(ClassLoader loader, String objectKey, String... path) throws IOException {
        List<String> out = new ArrayList<>();
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonElement node = new JsonParser().parse(reader);
                for (String key : path) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                }
                if (node == null) {
                    continue;
                }
                for (JsonElement entry : node.getAsJsonArray()) {
                    out.add(entry.isJsonObject() ? entry.getAsJsonObject().get(objectKey).getAsString()
                            : entry.getAsString());
                }
            }
        }
        return out;
    }
}
