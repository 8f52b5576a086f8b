/*
 * Decides whether mounted charges meet pike resistance and drives lances held by horseman
 * recruits. Recruits, pikes and lances are recognised by registry id, with class-name and
 * config-list fallbacks. Brace state lives in each entity's persistent data: a window end time,
 * pose flags and anchor coordinates. activateRecruitBrace opens or extends the window,
 * maintainBraceState and enforceNoShieldWhileUsingPike reapply pike use, pose and anchoring while
 * it is open, and cleanupBraceState clears the tags once it has passed. Lance state (raised,
 * recovery end, ride speed, dismount) is written to the lance stack's own tag. Custom pike ids
 * come from config and are cached until the configured list changes.
 */
package com.syvatia.compat;

import com.syvatia.config.HCDConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Cross-mod utility layer for Recruits + MagistuArmory + Epic Knights integration.
 *
 * Key responsibilities:
 * - Detect Recruit entities and pike-like items.
 * - Drive the "brace pike when horse threatens" behavior.
 * - Reflect MagistuArmory lance raise/recovery and collision state machine for Horseman.
 */
public final class CrossModCombatHelper {
    /**
     * Keys in the entity's persistent data; the until tag holds the game time at which the brace
     * window ends, and an absent tag reads as 0, meaning no window.
     */
    private static final String BRACE_UNTIL_TAG = "hcd_recruitBraceUntil";
    private static final String BRACE_SNEAK_TAG = "hcd_recruitBraceSneak";
    private static final String BRACE_FORCED_POSE_TAG = "hcd_recruitBraceForcedPose";
    private static final String BRACE_ANCHOR_SET_TAG = "hcd_recruitBraceAnchorSet";
    private static final String BRACE_ANCHOR_X_TAG = "hcd_recruitBraceAnchorX";
    private static final String BRACE_ANCHOR_Y_TAG = "hcd_recruitBraceAnchorY";
    private static final String BRACE_ANCHOR_Z_TAG = "hcd_recruitBraceAnchorZ";
    /**
     * The first key is kept in the entity's persistent data to spot new hits; the second is kept
     * on the lance stack's tag.
     */
    private static final String LANCE_LAST_HURT_TS_TAG = "hcd_lanceLastHurtMobTs";
    private static final String LANCE_RECOVER_UNTIL_TAG = "hcd_lanceRecoverUntil";

    /**
     * A recruit needs an exact namespace match plus a path that contains one of the hints.
     */
    private static final Set<String> RECRUIT_NAMESPACES = new HashSet<>(Arrays.asList("recruits"));
    private static final Set<String> RECRUIT_PATH_HINTS = new HashSet<>(Arrays.asList("recruit"));

    private static final Set<String> PIKE_NAMESPACES = new HashSet<>(Arrays.asList("magistuarmory", "epic_knights", "epicknights"));
    private static final Set<String> PIKE_PATH_HINTS = new HashSet<>(Arrays.asList("pike"));
    private static final Set<String> HORSEMAN_PATH_HINTS = new HashSet<>(Arrays.asList("horseman"));

    // Lance items recognised for Horseman support.
    private static final Set<String> LANCE_ITEM_IDS = new HashSet<>(Arrays.asList(
            "magistuarmory:netherite_chivalrylance",
            "magistuarmory:diamond_chivalrylance",
            "magistuarmory:steel_chivalrylance",
            "magistuarmory:iron_chivalrylance",
            "magistuarmory:bronze_chivalrylance",
            "magistuarmory:stone_chivalrylance",
            "magistuarmory:silver_chivalrylance",
            "magistuarmory:wood_chivalrylance",
            "magistuarmory:gold_chivalrylance",
            "magistuarmory:copper_chivalrylance",
            "magistuarmory:tin_chivalrylance"));

    /**
     * The list is kept to compare against the config on each lookup; the set serves membership
     * tests. Both start empty and are replaced together.
     */
    private static Set<String> cachedCustomPikeIds = Set.of();
    private static List<String> cachedCustomPikeList = List.of();

    private CrossModCombatHelper() {
    }

    public static boolean isRecruitEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null) {
            String ns = key.m_135827_().toLowerCase(Locale.ROOT);
            String path = key.m_135815_().toLowerCase(Locale.ROOT);
            if (RECRUIT_NAMESPACES.contains(ns) && containsHint(RECRUIT_PATH_HINTS, path)) return true;
        }

        // Fallback: match on the entity's class name.
        String className = entity.getClass().getName().toLowerCase(Locale.ROOT);
        if (className.contains("com.talhanation.recruits")) return true;
        // Any class whose full name contains this substring matches, whatever its registry
        // namespace.
        return className.contains("recruit");
    }

    /**
     * An empty stack is never a pike. Items in the listed namespaces match when their path
     * contains "pike"; any other item matches only when its full id is in the configured custom
     * list.
     */
    public static boolean isPikeItem(ItemStack stack) {
        if (stack.m_41619_()) return false;

        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;

        String ns = key.m_135827_().toLowerCase(Locale.ROOT);
        String path = key.m_135815_().toLowerCase(Locale.ROOT);

        if (PIKE_NAMESPACES.contains(ns) && containsHint(PIKE_PATH_HINTS, path)) return true;

        return isCustomPikeItem(key);
    }

    /**
     * Only an exact full id from LANCE_ITEM_IDS counts, with no substring matching.
     */
    public static boolean isLanceItem(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        return LANCE_ITEM_IDS.contains(key.toString().toLowerCase(Locale.ROOT));
    }

    /**
     * The main hand wins when both hands hold a pike; null means neither hand does.
     */
    public static InteractionHand getPikeHand(LivingEntity entity) {
        if (isPikeItem(entity.m_21205_())) return InteractionHand.MAIN_HAND;
        if (isPikeItem(entity.m_21206_())) return InteractionHand.OFF_HAND;
        return null;
    }

    /**
     * All four checks must pass: speed, positive forward motion, horizontal range and aim. For
     * example, a horse at (0,64,0) facing +x with a recruit at (3,60,4) gives distSq 25, within
     * range 5, and flatLen 5, so aimDot is 0.6 and passes a 0.5 threshold. The height difference
     * never matters.
     */
    public static boolean isHorseThreateningRecruit(AbstractHorse horse, LivingEntity recruit, double horseBps, double minBps) {
        if (horseBps < minBps) return false;

        Vec3 movement = horse.m_20184_();
        Vec3 forward = horse.m_20154_().m_82541_();
        double forwardMotion = movement.f_82479_ * forward.f_82479_ + movement.f_82481_ * forward.f_82481_;
        if (forwardMotion <= 0.0) return false;

        Vec3 toRecruit = recruit.m_20182_().m_82546_(horse.m_20182_());

        // Project distance in horizontal plane so pitch does not suppress charge defense.
        double distSq = toRecruit.f_82479_ * toRecruit.f_82479_ + toRecruit.f_82481_ * toRecruit.f_82481_;
        double range = HCDConfig.COMMON.recruitBraceDetectionRange.get();
        if (distSq > range * range) return false;

        // Horizontal aim dot: prevents looking-down from always failing.
        double flatLen = Math.sqrt(toRecruit.f_82479_ * toRecruit.f_82479_ + toRecruit.f_82481_ * toRecruit.f_82481_);
        // A recruit almost exactly above or below the horse counts as threatened, which also
        // avoids dividing by a near-zero length.
        if (flatLen < 0.0001) return true;
        double aimDot = forward.f_82479_ * (toRecruit.f_82479_ / flatLen) + forward.f_82481_ * (toRecruit.f_82481_ / flatLen);
        return aimDot >= HCDConfig.COMMON.recruitBraceAimDotThreshold.get();
    }

    /**
     * Trigger brace behavior for a Recruit.
     */
    public static void activateRecruitBrace(LivingEntity recruit, AbstractHorse horse, long gameTime) {
        InteractionHand hand = getPikeHand(recruit);
        if (hand == null) return;

        // Read before the new end time is written, so the anchor below is captured only when the
        // old window had already ended.
        long previousUntil = recruit.getPersistentData().m_128454_(BRACE_UNTIL_TAG);

        // Keep right-click use active while brace timer runs.
        if (!recruit.m_6117_() || !isPikeItem(recruit.m_21211_())) {
            // Starts using the pike hand unless the recruit is already using a pike, so an active
            // pike use is not restarted.
            recruit.m_6672_(hand);
        }

        // Face the horse.
        if (recruit instanceof Mob mob) {
            mob.m_21563_().m_24960_(horse, 70f, 45f);
        }

        // Extend brace window while horse keeps pressing.
        long until = gameTime + HCDConfig.COMMON.recruitBraceHoldTicks.get();
        // Each call pushes the end to gameTime plus the hold ticks. With 40 hold ticks, a call at
        // tick 100 sets 140 and a call at tick 120 sets 160, while the anchor from tick 100 is
        // kept.
        recruit.getPersistentData().m_128356_(BRACE_UNTIL_TAG, until);

        // Optional root lock: only set anchor when starting a fresh brace window.
        if (HCDConfig.COMMON.recruitBraceRooted.get() && previousUntil <= gameTime) {
            recruit.getPersistentData().m_128379_(BRACE_ANCHOR_SET_TAG, true);
            recruit.getPersistentData().m_128347_(BRACE_ANCHOR_X_TAG, recruit.m_20185_());
            recruit.getPersistentData().m_128347_(BRACE_ANCHOR_Y_TAG, recruit.m_20186_());
            recruit.getPersistentData().m_128347_(BRACE_ANCHOR_Z_TAG, recruit.m_20189_());
        }

        if (HCDConfig.COMMON.recruitBraceSneakPose.get()) {
            applyBraceSneakPose(recruit);
        }
    }

    /**
     * The end tick is inclusive, and the recruit must still hold a pike in one of its hands.
     */
    public static boolean isActivelyBracing(LivingEntity recruit, long gameTime) {
        long until = recruit.getPersistentData().m_128454_(BRACE_UNTIL_TAG);
        if (until <= 0L || gameTime > until) return false;
        return getPikeHand(recruit) != null;
    }

    /**
     * Reflect MagistuArmory lance raise/recover/collision mechanics onto Horseman entities.
     */
    public static void updateHorsemanLanceState(LivingEntity entity) {
        // Checks run in order of precedence: a fresh hit starts recovery, an ongoing recovery
        // keeps the lance raised, and only otherwise is the lance lowered and given a collision
        // speed.
        if (!HCDConfig.COMMON.enableRecruitHorsemanLanceSupport.get()) return;
        if (!isRecruitHorsemanEntity(entity)) return;

        ItemStack mainHand = entity.m_21205_();
        if (!isLanceItem(mainHand)) return;

        long now = entity.m_9236_().m_46467_();

        // didHitNewTarget stores the timestamp it sees, so it reports a given hit only once.
        if (didHitNewTarget(entity)) {
            int recoverTicks = HCDConfig.COMMON.recruitHorsemanLanceRecoverTicks.get();
            setLanceRecovery(mainHand, now + recoverTicks);
            setLanceRaised(mainHand, true);
            setLanceCollisionData(mainHand, 0.0f, false);
            return;
        }

        if (isLanceRecovering(mainHand, now)) {
            setLanceRaised(mainHand, true);
            setLanceCollisionData(mainHand, 0.0f, false);
            return;
        }

        // Not recovering and not hitting anything -> lower lance.
        setLanceRaised(mainHand, false);

        if (!entity.m_20159_()) {
            setLanceCollisionData(mainHand, 0.0f, false);
            return;
        }

        // For a mounted entity this is the vehicle's velocity projected on the rider's view
        // direction, so backing up yields a negative value below the minimum.
        float speed = getVelocityProjection(entity);
        if (speed < HCDConfig.COMMON.recruitHorsemanLanceMinSpeed.get()) {
            setLanceCollisionData(mainHand, 0.0f, false);
            return;
        }

        double chanceScale = HCDConfig.COMMON.recruitHorsemanLanceDismountChancePerSpeed.get();
        // The dismount chance is speed times scale, clamped to [0,1]. For example, speed 0.5 with
        // scale 0.4 gives a 0.2 chance on each call.
        boolean dismount = entity.m_9236_().m_213780_().m_188500_() < Mth.m_14008_(speed * chanceScale, 0.0, 1.0);
        setLanceCollisionData(mainHand, speed, dismount);
    }

    /**
     * Does nothing until the window has passed (gameTime > until). Use is released only while a
     * pike is in use, so other item use is left alone, and the sneak and pose flags are reverted
     * only if this helper set them.
     */
    public static void cleanupBraceState(LivingEntity entity, long gameTime) {
        long until = entity.getPersistentData().m_128454_(BRACE_UNTIL_TAG);
        if (until <= 0L) return;
        if (gameTime <= until) return;

        // Release use only if it is still the pike hand action.
        if (entity.m_6117_() && isPikeItem(entity.m_21211_())) {
            entity.m_5810_();
        }

        entity.getPersistentData().m_128473_(BRACE_UNTIL_TAG);

        if (entity.getPersistentData().m_128471_(BRACE_SNEAK_TAG)) {
            entity.m_20260_(false);
            entity.getPersistentData().m_128473_(BRACE_SNEAK_TAG);
        }

        if (entity.getPersistentData().m_128471_(BRACE_FORCED_POSE_TAG)) {
            entity.m_20124_(Pose.STANDING);
            entity.getPersistentData().m_128473_(BRACE_FORCED_POSE_TAG);
        }

        // Removing the anchor lets the next fresh window record a new position.
        entity.getPersistentData().m_128473_(BRACE_ANCHOR_SET_TAG);
        entity.getPersistentData().m_128473_(BRACE_ANCHOR_X_TAG);
        entity.getPersistentData().m_128473_(BRACE_ANCHOR_Y_TAG);
        entity.getPersistentData().m_128473_(BRACE_ANCHOR_Z_TAG);
    }

    /**
     * Global anti-shield guard:
     * if a Recruit is using a shield but has a pike in hand, stop the shield use and,
     * while a brace window is active, switch back to the pike.
     */
    public static void enforceNoShieldWhileUsingPike(LivingEntity entity, long gameTime) {
        if (!isRecruitEntity(entity)) return;

        boolean hasPike = isPikeItem(entity.m_21205_()) || isPikeItem(entity.m_21206_());
        if (!hasPike) return;

        // The shield use is always stopped; the pike is raised again only while a brace window is
        // open.
        if (entity.m_6117_() && entity.m_21211_().m_41720_() instanceof ShieldItem) {
            entity.m_5810_();
            if (isWithinBraceWindow(entity, gameTime)) {
                InteractionHand pikeHand = getPikeHand(entity);
                if (pikeHand != null) {
                    entity.m_6672_(pikeHand);
                }
            }
        }
    }

    /**
     * Keeps pike use, sneak pose and root lock applied while the brace window is active.
     */
    public static void maintainBraceState(LivingEntity entity, long gameTime) {
        // Reapplies pike use, pose and anchoring on each call while the window is open; once it
        // closes this does nothing and cleanupBraceState takes over.
        if (!isRecruitEntity(entity)) return;
        if (!isWithinBraceWindow(entity, gameTime)) return;

        InteractionHand pikeHand = getPikeHand(entity);
        if (pikeHand != null && (!entity.m_6117_() || !isPikeItem(entity.m_21211_()))) {
            entity.m_6672_(pikeHand);
        }

        if (HCDConfig.COMMON.recruitBraceSneakPose.get()) {
            applyBraceSneakPose(entity);
        }

        if (HCDConfig.COMMON.recruitBraceRooted.get()) {
            applyBraceRootLock(entity);
        }
    }

    /**
     * The damage source is attributed to the recruit, and the fixed 1000 applies only when instant
     * kill is enabled.
     */
    public static void applyCounterChargeToHorse(AbstractHorse horse, LivingEntity recruit) {
        float damage = HCDConfig.COMMON.recruitPikeInstantKillHorse.get()
                ? 1000f
                : HCDConfig.COMMON.recruitPikeHorseDamage.get().floatValue();
        horse.m_6469_(horse.m_269291_().m_269333_(recruit), damage);
    }

    /**
     * Case-insensitive substring match; empty hints are skipped so they cannot match every text.
     */
    private static boolean containsHint(Set<String> hints, String text) {
        String normalized = text.toLowerCase(Locale.ROOT);
        for (String hint : hints) {
            if (!hint.isEmpty() && normalized.contains(hint)) return true;
        }
        return false;
    }

    /**
     * For example, with until 140 this is true at tick 140 and false at tick 141.
     */
    private static boolean isWithinBraceWindow(LivingEntity entity, long gameTime) {
        long until = entity.getPersistentData().m_128454_(BRACE_UNTIL_TAG);
        return until > 0L && gameTime <= until;
    }

    /**
     * The two flags tell cleanupBraceState to undo the crouch and the pose later.
     */
    private static void applyBraceSneakPose(LivingEntity entity) {
        // Apply pseudo-sneak visuals for a short anti-charge stance.
        entity.m_20260_(true);
        entity.m_20124_(Pose.CROUCHING);
        entity.getPersistentData().m_128379_(BRACE_SNEAK_TAG, true);
        entity.getPersistentData().m_128379_(BRACE_FORCED_POSE_TAG, true);
    }

    private static void applyBraceRootLock(LivingEntity entity) {
        // The anchor is captured here when none exists yet, for example when a window is extended
        // rather than opened fresh.
        if (!entity.getPersistentData().m_128471_(BRACE_ANCHOR_SET_TAG)) {
            entity.getPersistentData().m_128379_(BRACE_ANCHOR_SET_TAG, true);
            entity.getPersistentData().m_128347_(BRACE_ANCHOR_X_TAG, entity.m_20185_());
            entity.getPersistentData().m_128347_(BRACE_ANCHOR_Y_TAG, entity.m_20186_());
            entity.getPersistentData().m_128347_(BRACE_ANCHOR_Z_TAG, entity.m_20189_());
        }

        double x = entity.getPersistentData().m_128459_(BRACE_ANCHOR_X_TAG);
        double y = entity.getPersistentData().m_128459_(BRACE_ANCHOR_Y_TAG);
        double z = entity.getPersistentData().m_128459_(BRACE_ANCHOR_Z_TAG);

        // Zeroing velocity and then setting the position back to the anchor holds the entity in
        // place on every call.
        entity.m_20256_(Vec3.f_82478_);
        entity.m_6034_(x, y, z);
        entity.f_19812_ = false;
        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
    }


    /**
     * The entity must first pass as a recruit, then match "horseman" in its registry path or
     * "horsemanentity" in its class name.
     */
    private static boolean isRecruitHorsemanEntity(LivingEntity entity) {
        if (!isRecruitEntity(entity)) return false;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key != null) {
            String path = key.m_135815_().toLowerCase(Locale.ROOT);
            if (containsHint(HORSEMAN_PATH_HINTS, path)) return true;
        }

        // Fallback: match on the entity's class name.
        String className = entity.getClass().getName().toLowerCase(Locale.ROOT);
        return className.contains("horsemanentity");
    }

    private static float getVelocityProjection(Entity entity) {
        Vec3 velocity = entity.m_20159_() ? entity.m_20201_().m_20184_() : entity.m_20184_();
        Vec3 view = entity.m_20252_(1.0f);
        if (view.m_82556_() == 0.0) return 0.0f;
        // Dot product divided by the view length. For example, velocity (0.6,0,0) with view
        // (1,0,0) gives 0.6, and a zero view vector gives 0.
        return (float) (velocity.m_82526_(view) / view.m_82553_());
    }

    /**
     * These values go on the stack's own tag, so they travel with the item.
     */
    private static void setLanceCollisionData(ItemStack stack, float speed, boolean dismount) {
        stack.m_41784_().m_128350_("rideSpeed", speed);
        stack.m_41784_().m_128379_("dismount", dismount);
    }

    private static void setLanceRaised(ItemStack stack, boolean raised) {
        stack.m_41784_().m_128405_("raised", raised ? 1 : 0);
    }

    private static void setLanceRecovery(ItemStack stack, long recoverUntil) {
        stack.m_41784_().m_128356_(LANCE_RECOVER_UNTIL_TAG, recoverUntil);
    }

    /**
     * A missing tag reads as 0, so a lance with no recorded recovery is never recovering.
     */
    private static boolean isLanceRecovering(ItemStack stack, long now) {
        return stack.m_41784_().m_128454_(LANCE_RECOVER_UNTIL_TAG) > now;
    }

    /**
     * A hit is new when the timestamp is positive and differs from the stored one. For example,
     * with 500 stored and 512 current this returns true and stores 512; the next call with 512
     * returns false.
     */
    private static boolean didHitNewTarget(LivingEntity entity) {
        int current = entity.m_21215_();
        int prev = entity.getPersistentData().m_128451_(LANCE_LAST_HURT_TS_TAG);
        if (current > 0 && current != prev) {
            entity.getPersistentData().m_128405_(LANCE_LAST_HURT_TS_TAG, current);
            return true;
        }
        return false;
    }

    /**
     * Refreshes the cache on every lookup, so config edits apply without a restart.
     */
    private static boolean isCustomPikeItem(ResourceLocation key) {
        refreshCustomPikeCache();
        String id = key.toString().toLowerCase(Locale.ROOT);
        return cachedCustomPikeIds.contains(id);
    }

    /**
     * Blank entries are dropped and the rest trimmed and lowercased, so [" Mod:Spear ", ""]
     * becomes ["mod:spear"]; the set is rebuilt only when that list differs.
     */
    private static synchronized void refreshCustomPikeCache() {
        List<? extends String> cfg = HCDConfig.COMMON.customPikeItemIds.get();
        List<String> normalized = cfg.stream()
                .filter((s) -> s != null && !s.trim().isEmpty())
                .map((s) -> s.trim().toLowerCase(Locale.ROOT))
                .toList();

        if (normalized.equals(cachedCustomPikeList)) return;

        cachedCustomPikeList = normalized;
        cachedCustomPikeIds = new HashSet<>(normalized);
    }
}
