// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private final RandomSource random;
    private long gameTime;

    public Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = new RandomSource(seed);
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public <T extends Entity> T add(T entity) {
        entities.add(entity);
        return entity;
    }

    /** One game tick: the clock and every entity's tick count advance, and each entity moves by its motion. */
    public void tick() {
        gameTime++;
        for (Entity entity : entities) entity.tick();
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public RandomSource m_213780_() {
        return random;
    }
}
