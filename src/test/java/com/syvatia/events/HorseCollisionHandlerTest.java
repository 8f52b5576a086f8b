/*
 * Covers the charge hit on the server side. Each test places targets around a horse at the origin
 * moving +z at 0.5 blocks a tick (10 blocks a second) and hands one living tick of the horse to
 * the handler. A player rider's charge is switched on by a charge packet sent as that rider, and
 * an AI rider needs no packet. Config changes are undone after each test.
 */
package com.syvatia.events;

import static com.syvatia.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvatia.TestWorld;
import com.syvatia.config.HCDConfig;
import com.syvatia.network.HorseChargePacket;
import com.syvatia.network.NetworkHandler;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.scores.Team;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HorseCollisionHandlerTest {
    private final TestWorld world = new TestWorld();

    @AfterEach
    void restoreConfig() {
        TestWorld.restoreConfig();
    }

    /** A player rider whose client has reported a charge over the channel. */
    private AbstractHorse playerCharge(ServerPlayer rider) {
        // connectedPlayer makes the packet arrive as sent by this rider, the horse's first and so
        // controlling passenger, so the flag is stored.
        AbstractHorse horse = world.horse(rider, 0.5);
        SimpleChannel.connectedPlayer = rider;
        NetworkHandler.CHANNEL.sendToServer(new HorseChargePacket(horse.m_19879_(), true));
        return horse;
    }

    private Monster zombieAhead() {
        // 1.5 blocks straight ahead of the horse, within its hit reach.
        return world.add(new Monster(TestWorld.ZOMBIE, world.level), 0, 1.5);
    }

    @Test
    void playerAndAiChargesDamageAndKnockBackATargetAhead() {
        Monster target = zombieAhead();
        AbstractHorse horse = playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level));
        // Mounted after the rider, so it is not the controlling passenger.
        Monster pillion = world.level.add(new Monster(TestWorld.ZOMBIE, world.level));
        pillion.ride(horse);
        tick(horse);
        // A player's charge at 10 blocks a second is expected to deal 7.2, and an AI rider's 4 ×
        // 1.2 = 4.8.
        assertEquals(20 - 7.2, target.getHealth(), 1e-4);
        assertEquals(20, pillion.getHealth(), "a second passenger, as on a camel, is never hit");
        // The expected push along +z is 0.25 + 6 × 0.06 = 0.61.
        assertEquals(0.25 + 6 * 0.06, target.m_20184_().f_82481_, 1e-6, "pushed away from the horse");
        assertTrue(target.f_19812_);

        // A second world gives the AI-ridden horse a target of its own that the player's charge
        // has not touched.
        TestWorld other = new TestWorld();
        Monster second = other.add(new Monster(TestWorld.ZOMBIE, other.level), 0, 1.5);
        tick(other.horse(new Monster(TestWorld.ZOMBIE, other.level), 0.5));
        assertEquals(20 - 4 * 1.2, second.getHealth(), 1e-4, "10 BPS is 4 above the threshold");
    }

    @Test
    void aiRiderBelowThresholdOrBackingUpDoesNoDamage() {
        Monster target = zombieAhead();
        // 0.29 blocks a tick is 5.8 blocks a second, below the 6 implied by the 4.8 above; the
        // second horse moves backward.
        tick(world.horse(new Monster(TestWorld.ZOMBIE, world.level), 0.29));
        tick(world.horse(new Monster(TestWorld.ZOMBIE, world.level), -0.5));
        assertEquals(20, target.getHealth());
    }

    @Test
    void cooldownHoldsBetweenHits() {
        Monster target = zombieAhead();
        AbstractHorse horse = playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level));
        tick(horse);
        // One tick short of 300 after the first hit nothing more lands; at 300 a second 7.2 does.
        world.level.setGameTime(24000L + 299);
        tick(horse);
        assertEquals(20 - 7.2, target.getHealth(), 1e-4);
        world.level.setGameTime(24000L + 300);
        tick(horse);
        assertEquals(20 - 14.4, target.getHealth(), 1e-4);
    }

    @Test
    void damageIsCappedBeforeTheArmorBonusAndKnockbackAfterIt() {
        // Damage is capped at 5 before 10 armor × 0.3 adds 3, for 8 in all, and knockback ends at
        // the 0.8 cap.
        HCDConfig.COMMON.maxChargeDamage.set(5.0);
        HCDConfig.COMMON.maxKnockback.set(0.8);
        Monster target = zombieAhead();
        AbstractHorse horse = playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level));
        horse.setArmor(10);
        tick(horse);
        assertEquals(20 - (5 + 10 * 0.3), target.getHealth(), 1e-4);
        assertEquals(0.8, target.m_20184_().f_82481_, 1e-6);
    }

    @Test
    void friendsRidableAndPeacefulTargetsAreSparedAsConfigured() {
        Team team = new Team();
        ServerPlayer rider = new ServerPlayer(TestWorld.PLAYER, world.level);
        rider.setTeam(team);
        Monster ally = zombieAhead();
        ally.setTeam(team);
        Donkey donkey = world.add(new Donkey(TestWorld.DONKEY, world.level), 0.5, 1.5);
        Mob villager = world.add(new Mob(TestWorld.VILLAGER, world.level), -0.5, 1.5);
        // With onlyHostile added to the defaults, the teammate, the ridable donkey and the
        // non-hostile villager all keep 20 health. With all three switches off, a fresh charging
        // horse hurts each one.
        HCDConfig.COMMON.onlyHostile.set(true);
        tick(playerCharge(rider));
        assertEquals(List.of(20f, 20f, 20f), List.of(ally.getHealth(), donkey.getHealth(), villager.getHealth()));

        HCDConfig.COMMON.friendlyImmunity.set(false);
        HCDConfig.COMMON.ignoreRidable.set(false);
        HCDConfig.COMMON.onlyHostile.set(false);
        tick(playerCharge(rider));
        assertTrue(ally.getHealth() < 20 && donkey.getHealth() < 20 && villager.getHealth() < 20);
    }

    @Test
    void strongChargeBreaksABlockingTargetsGuard() {
        ServerPlayer guard = world.add(new ServerPlayer(TestWorld.PLAYER, world.level), 0.5, 1.5);
        Monster mob = world.add(new Monster(TestWorld.ZOMBIE, world.level), -0.5, 1.5);
        for (LivingEntity target : List.of(guard, mob)) {
            TestWorld.holding(target, TestWorld.SHIELD, InteractionHand.OFF_HAND).m_6672_(InteractionHand.OFF_HAND);
        }
        HCDConfig.COMMON.shieldBreakThreshold.set(7.3);
        tick(playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level)));
        assertTrue(guard.m_21254_() && mob.m_21254_(), "7.2 damage is below the threshold");

        // Back at the defaults, both guards lose their raised shields and the player's shield
        // waits 100 ticks past its tickCount.
        TestWorld.restoreConfig();
        tick(playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level)));
        assertFalse(guard.m_21254_() || mob.m_21254_());
        assertEquals(guard.tickCount + 100, guard.shieldCooldownUntil);
    }

    @Test
    void horseChargingABracedPikemanTakesTheCounterCharge() {
        Mob pikeman = TestWorld.holding(world.add(new Mob(TestWorld.RECRUIT, world.level), 0, 1.5),
                TestWorld.PIKE, InteractionHand.MAIN_HAND);
        AbstractHorse horse = playerCharge(new ServerPlayer(TestWorld.PLAYER, world.level));
        Mob pillion = TestWorld.holding(world.level.add(new Mob(TestWorld.RECRUIT, world.level)),
                TestWorld.PIKE, InteractionHand.MAIN_HAND);
        pillion.ride(horse);
        // The braced pikeman is expected to drop the horse to 0 health and stay unhurt, while the
        // pike-holding pillion does not brace against its own mount.
        tick(horse);
        assertEquals(0, horse.getHealth());
        assertEquals(20, pikeman.getHealth());
        assertFalse(pillion.m_6117_(), "a pikeman riding the horse does not brace against it");
    }
}
