// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity;

/** Its key is the one it was registered under in ForgeRegistries.ENTITY_TYPES. */
public class EntityType<T extends Entity> {
    public final float width;
    public final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
