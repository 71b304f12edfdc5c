// Stand-in for the mesh library's PolyMeshLoader (the library is not to be had here): it reads a Bedrock
// geometry from the classpath.
package com.velleagle.sbwoptimized.meshloader;

import com.github.mcmodderanchor.simplebedrockmodel.v1.common.model.BedrockBone;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PolyMeshLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("PolyMeshLoader");

    /** The model at assets/namespace/path, or null when it is missing or unreadable. */
    public static PolyMeshModel loadModel(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = PolyMeshLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                LOGGER.warn("Model {} not found", location);
                return null;
            }
            JsonObject geometry = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, BedrockBone> bones = new LinkedHashMap<>();
            for (JsonElement element : geometry.getAsJsonArray("bones")) {
                JsonObject bone = element.getAsJsonObject();
                List<float[]> cubes = new ArrayList<>();
                if (bone.has("cubes")) {
                    for (JsonElement cube : bone.getAsJsonArray("cubes")) {
                        float[] origin = floats(cube.getAsJsonObject().getAsJsonArray("origin"));
                        float[] size = floats(cube.getAsJsonObject().getAsJsonArray("size"));
                        cubes.add(new float[] {origin[0], origin[1], origin[2],
                            origin[0] + size[0], origin[1] + size[1], origin[2] + size[2]});
                    }
                }
                String name = bone.get("name").getAsString();
                String parent = bone.has("parent") ? bone.get("parent").getAsString() : null;
                bones.put(name, new BedrockBone(name, parent, floats(bone.getAsJsonArray("pivot")), cubes));
            }
            return new PolyMeshModel(bones);
        } catch (Exception e) {
            LOGGER.warn("Model {} could not be read", location, e);
            return null;
        }
    }

    private static float[] floats(JsonArray array) {
        return new float[] {array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }
}
