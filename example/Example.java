// The host's part for one run of the mod (not part of the mod): it loads the mod as Forge does,
// builds a server world and a client world that hold the same ridden horse, and ticks them, handing
// each tick's events to the mod's subscribers; the stand-in channel carries the client's packets.
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public class Example {
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        loadMod("syvatia");

        EntityType<AbstractHorse> horseType = type("horse", 1.4f, 1.6f);
        EntityType<Player> playerType = type("player", 0.6f, 1.8f);
        Level server = new Level(false, 1L);
        Level client = new Level(true, 1L);
        server.setGameTime(24000L);
        AbstractHorse horse = server.add(new AbstractHorse(horseType, server));
        ServerPlayer rider = server.add(new ServerPlayer(playerType, server));
        Monster zombie = server.add(new Monster(type("zombie", 0.6f, 1.95f), server));
        AbstractHorse clientHorse = client.add(new AbstractHorse(horseType, client));
        clientHorse.setId(horse.m_19879_());
        LocalPlayer player = client.add(new LocalPlayer(playerType, client));
        rider.ride(horse);
        player.ride(clientHorse);
        Minecraft.m_91087_().f_91074_ = player;
        SimpleChannel.connectedPlayer = rider;

        // Both sides see the horse gallop north (+z) at 10 blocks a second, a zombie 4 blocks ahead.
        zombie.m_6034_(0, 0, 4);
        for (AbstractHorse h : List.of(horse, clientHorse)) h.m_20256_(new Vec3(0, 0, 0.5));

        for (int tick = 1; tick <= 8; tick++) {
            boolean charging = horse.getPersistentData().m_128471_("hcd_clientCharging");
            float health = zombie.getHealth();
            post(new TickEvent.ClientTickEvent());
            for (Entity entity : List.copyOf(server.entities)) {
                if (entity instanceof LivingEntity living) post(new LivingEvent.LivingTickEvent(living));
            }
            if (charging != horse.getPersistentData().m_128471_("hcd_clientCharging") || health != zombie.getHealth()) {
                System.out.printf("tick %d: horse hcd_clientCharging=%b; zombie health %.1f -> %.1f, motion %s%n", tick,
                        horse.getPersistentData().m_128471_("hcd_clientCharging"), health, zombie.getHealth(), zombie.m_20184_());
            }
            client.tick();
            server.tick();
        }
    }

    private static <T extends Entity> EntityType<T> type(String path, float width, float height) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", path), new EntityType<>(width, height));
    }

    /** As Forge does: finds the mod's classes, constructs the @Mod one and keeps the FORGE-bus subscribers. */
    private static void loadMod(String modId) throws Exception {
        Path classes = Path.of(Example.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Example.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                    SUBSCRIBERS.add(type);
                }
            }
        }
    }

    /** As Forge's bus does: calls each subscriber's @SubscribeEvent methods that take this event's type. */
    private static void post(Object event) throws Exception {
        for (Class<?> type : SUBSCRIBERS) {
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(null, event);
                }
            }
        }
    }
}
