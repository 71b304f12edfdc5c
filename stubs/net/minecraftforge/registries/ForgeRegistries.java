// Stand-in for Forge's ForgeRegistries (Forge is not to be had here).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES =
        new ResourceKey<>(new ResourceLocation("minecraft", "entity_type"));
}
