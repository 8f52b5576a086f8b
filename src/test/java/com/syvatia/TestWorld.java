/*
 * Builds the server world the mod's tests share: static fields register the host's entity types
 * and items under the ids the mod checks, and the static block then constructs the mod. Each
 * instance owns a Level whose clock starts at 24000. Tests place entities with add, mount riders
 * with horse, equip them with holding, drive the mod through tick and undo config changes with
 * restoreConfig.
 */
package com.syvatia;

import com.syvatia.config.HCDConfig;
import com.syvatia.events.HorseCollisionHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** A server world for the tests, with the mod loaded once and the host's types and items registered. */
public class TestWorld {
    public static final EntityType<AbstractHorse> HORSE = type("minecraft", "horse", 1.4f);
    public static final EntityType<ServerPlayer> PLAYER = type("minecraft", "player", 0.6f);
    public static final EntityType<Monster> ZOMBIE = type("minecraft", "zombie", 0.6f);
    public static final EntityType<Donkey> DONKEY = type("minecraft", "donkey", 1.4f);
    public static final EntityType<Mob> VILLAGER = type("minecraft", "villager", 0.6f);
    public static final EntityType<Mob> RECRUIT = type("recruits", "recruit", 0.6f);
    public static final EntityType<Mob> HORSEMAN = type("recruits", "recruit_horseman", 0.6f);
    public static final Item PIKE = ForgeRegistries.ITEMS.register(new ResourceLocation("magistuarmory", "iron_pike"), new Item());
    public static final Item LANCE = ForgeRegistries.ITEMS.register(new ResourceLocation("magistuarmory", "iron_chivalrylance"), new Item());
    public static final Item SHIELD = ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "shield"), new ShieldItem());

    static {
        // Runs after the registrations above, since static initializers run in textual order, and
        // as class initialization it constructs the mod once per JVM however many worlds are
        // built.
        new SyvaTia();
    }

    public final Level level = new Level(false, 1L);

    public TestWorld() {
        // The tests set cooldown and brace times as 24000 plus an offset.
        level.setGameTime(24000L);
    }

    /**
     * Each type is width wide and 1.8 tall, the sizes Entity's bounding box reads.
     */
    private static <T extends Entity> EntityType<T> type(String namespace, String path, float width) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(namespace, path), new EntityType<>(width, 1.8f));
    }

    public <T extends Entity> T add(T entity, double x, double z) {
        entity.m_6034_(x, 0, z);
        return level.add(entity);
    }

    /** A horse at the origin facing +z, moving forward at the given blocks per tick, with the rider on it. */
    public AbstractHorse horse(LivingEntity rider, double speed) {
        AbstractHorse horse = add(new AbstractHorse(HORSE, level), 0, 0);
        horse.m_20256_(new Vec3(0, 0, speed));
        // The rider is added to the level before mounting, and ride copies the horse's position,
        // so the rider starts at the origin.
        level.add(rider).ride(horse);
        return horse;
    }

    public static <T extends LivingEntity> T holding(T entity, Item item, InteractionHand hand) {
        entity.setItem(hand, new ItemStack(item));
        return entity;
    }

    /** Hands the entity's living tick to the mod, as Forge's bus does on the server. */
    public static void tick(LivingEntity entity) {
        // Calls the handler directly instead of posting on a bus, so only this handler sees the
        // event.
        HorseCollisionHandler.onHorseTick(new LivingEvent.LivingTickEvent(entity));
    }

    public static void restoreConfig() {
        HCDConfig.COMMON_SPEC.values.values().forEach(TestWorld::restore);
    }

    /**
     * values holds config values of mixed element types, and this generic helper captures each
     * one's type so its own default can be passed back to set.
     */
    private static <T> void restore(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.defaultValue);
    }
}
