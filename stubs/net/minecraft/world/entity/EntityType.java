// Stand-in for Minecraft's EntityType (the host game is not to be had here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final String id;

    private EntityType(EntityFactory<T> factory, String id) {
        this.factory = factory;
        this.id = id;
    }

    public T create(Level level) { return factory.create(this, level); }

    @Override
    public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /** of(factory, category) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is ignored here, unlike Minecraft's.
            return new Builder<>(factory);
        }

        /** sized(width, height): collision boxes are the host's and are not stood in */
        public Builder<T> m_20699_(float width, float height) { return this; }

        /** build(id) */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, id); }
    }
}
