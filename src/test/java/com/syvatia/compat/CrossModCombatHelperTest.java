/*
 * Exercises the recruit pike brace and the horseman lance through the collision handler. A horse
 * at the origin, ridden by a zombie and moving +z at 0.5 blocks a tick, is ticked so that recruits
 * holding a pike react. The recruit is then ticked itself to see whether the brace is kept or
 * ended, and config changes are undone after each test.
 */
package com.syvatia.compat;

import static com.syvatia.TestWorld.holding;
import static com.syvatia.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvatia.TestWorld;
import com.syvatia.config.HCDConfig;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CrossModCombatHelperTest {
    private final TestWorld world = new TestWorld();
    private final AbstractHorse horse = world.horse(new Monster(TestWorld.ZOMBIE, world.level), 0.5);

    @AfterEach
    void restoreConfig() {
        TestWorld.restoreConfig();
    }

    private Mob pikeman(double x, double z) {
        return holding(world.add(new Mob(TestWorld.RECRUIT, world.level), x, z), TestWorld.PIKE, InteractionHand.MAIN_HAND);
    }

    @Test
    void pikemanAheadBracesAnchoredUntilTheWindowEnds() {
        // Five blocks straight ahead, so a single horse tick makes the pikeman raise the pike and
        // crouch.
        Mob pikeman = pikeman(0, 5);
        tick(horse);
        assertSame(TestWorld.PIKE, pikeman.m_21211_().m_41720_());
        assertTrue(pikeman.shiftKeyDown);
        assertEquals(Pose.CROUCHING, pikeman.pose);

        // The pikeman is pushed forward and the world ticked, yet after the handler's tick it must
        // be back at z = 5, where it braced.
        pikeman.m_20256_(new Vec3(0, 0, 1));
        world.level.tick();
        tick(pikeman);
        assertEquals(new Vec3(0, 0, 5).toString(), pikeman.m_20182_().toString(), "held at the anchor");

        // 26 ticks after the brace began, the test expects it released: pike lowered, sneak off
        // and the pikeman standing.
        world.level.setGameTime(24000L + 26);
        tick(pikeman);
        assertFalse(pikeman.m_6117_() || pikeman.shiftKeyDown);
        assertEquals(Pose.STANDING, pikeman.pose);
    }

    @Test
    void onlyPikemenInRangeAndInTheHorsesPathBrace() {
        // far is 9.5 blocks out; aside at (5, 2) is √29 ≈ 5.39 blocks off with aim dot 2 / 5.39 ≈
        // 0.37 along +z. The defaults reject both, and range 10 with threshold 0.3 admits both.
        Mob far = pikeman(0, 9.5);
        Mob aside = pikeman(5, 2);
        tick(horse);
        assertFalse(far.m_6117_() || aside.m_6117_());
        HCDConfig.COMMON.recruitBraceDetectionRange.set(10.0);
        HCDConfig.COMMON.recruitBraceAimDotThreshold.set(0.3);
        tick(horse);
        assertTrue(far.m_6117_() && aside.m_6117_(), "aim dot 0.37 passes 0.3");
    }

    @Test
    void losingThePikeEndsTheBrace() {
        Mob pikeman = pikeman(0, 5);
        tick(horse);
        // Moved to 1.5 blocks ahead and disarmed, the recruit no longer counters, so the horse is
        // unhurt.
        pikeman.m_6034_(0, 0, 1.5);
        pikeman.setItem(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick(horse);
        assertEquals(20, horse.getHealth());
        assertTrue(pikeman.getHealth() < 20, "hit as any target");
    }

    @Test
    void recruitHoldingAPikeDropsItsShieldAndRaisesThePikeWhenBraced() {
        Mob pikeman = holding(pikeman(0, 5), TestWorld.SHIELD, InteractionHand.OFF_HAND);
        // Raising the shield without a brace is undone by the recruit's own tick; once braced, the
        // same attempt ends with the pike in use.
        pikeman.m_6672_(InteractionHand.OFF_HAND);
        tick(pikeman);
        assertFalse(pikeman.m_6117_());

        tick(horse);
        pikeman.m_6672_(InteractionHand.OFF_HAND);
        tick(pikeman);
        assertSame(TestWorld.PIKE, pikeman.m_21211_().m_41720_());
    }

    @Test
    void customPikeItemIdsMakeAnItemAPike() {
        Item spear = ForgeRegistries.ITEMS.register(new ResourceLocation("othermod", "spear"), new Item());
        assertFalse(CrossModCombatHelper.isPikeItem(new ItemStack(spear)));
        // Spaces and capitals in the configured id must still match othermod:spear.
        HCDConfig.COMMON.customPikeItemIds.set(List.of(" OtherMod:Spear "));
        assertTrue(CrossModCombatHelper.isPikeItem(new ItemStack(spear)));
    }

    @Test
    void horsemanLanceStateFollowsHitsAndRiding() {
        Mob horseman = holding(new Mob(TestWorld.HORSEMAN, world.level), TestWorld.LANCE, InteractionHand.MAIN_HAND);
        AbstractHorse mount = world.horse(horseman, 0.5);
        CompoundTag lance = horseman.m_21205_().m_41784_();
        // At 2.0 per unit of speed and a mount speed of 0.5 blocks a tick, the test expects the
        // dismount flag on the first tick.
        HCDConfig.COMMON.recruitHorsemanLanceDismountChancePerSpeed.set(2.0);
        tick(horseman);
        assertEquals(List.of(0, 0.5, true), List.of(lance.m_128451_("raised"), lance.m_128459_("rideSpeed"), lance.m_128471_("dismount")));

        world.level.tick();
        Monster victim = world.level.add(new Monster(TestWorld.ZOMBIE, world.level));
        // A hit by the horseman raises the lance and clears rideSpeed and dismount. The hit lands
        // after the world tick, so recovery is timed from 24001.
        victim.m_6469_(victim.m_269291_().m_269333_(horseman), 1f);
        tick(horseman);
        assertEquals(List.of(1, 0.0, false), List.of(lance.m_128451_("raised"), lance.m_128459_("rideSpeed"), lance.m_128471_("dismount")));
        world.level.setGameTime(24001L + 14);
        tick(horseman);
        assertEquals(1, lance.m_128451_("raised"), "still recovering");

        world.level.setGameTime(24001L + 15);
        // At 15 ticks, with the mount slowed to 0.1, the lance is lowered and the ride speed stays
        // 0.
        mount.m_20256_(new Vec3(0, 0, 0.1));
        tick(horseman);
        assertEquals(List.of(0, 0.0, false), List.of(lance.m_128451_("raised"), lance.m_128459_("rideSpeed"), lance.m_128471_("dismount")));
    }
}
