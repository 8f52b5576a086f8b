/*
 * Drives mounted-charge combat from each server-side living tick. Every living entity first passes
 * through four brace and lance upkeep calls. Only a horse with a rider continues: it counts as
 * charging either by a persisted flag for a player rider, or by speed and facing for any other
 * rider. A charging horse alerts nearby pike recruits, collects living entities in a box ahead of
 * it, and sends a counter-charge into itself from any recruit that is actively bracing. Every
 * other target takes speed-scaled damage and knockback, gated by a per-horse cooldown stored in
 * persistent data.
 */
package com.syvatia.events;

import com.syvatia.SyvaTia;
import com.syvatia.compat.CrossModCombatHelper;
import com.syvatia.config.HCDConfig;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SyvaTia.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HorseCollisionHandler {

    /**
     * Lists Mule, Donkey and Camel beside AbstractHorse so the ignore_ridable option covers them
     * too.
     */
    private static boolean isRidable(LivingEntity e) {
        return e instanceof AbstractHorse || e instanceof Mule || e instanceof Donkey || e instanceof Camel;
    }

    private static boolean isHostile(LivingEntity e) {
        return e instanceof Monster;
    }

    @SubscribeEvent
    public static void onHorseTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_9236_().m_5776_()) return;
        // One time value is shared by every helper call and by the cooldown check, so all of them
        // compare against the same tick.
        long time = entity.m_9236_().m_46467_();

        // These four calls run for every living entity, before the horse test, so recruits and
        // horsemen keep their state updated even when no horse is nearby.
        CrossModCombatHelper.cleanupBraceState(entity, time);
        CrossModCombatHelper.maintainBraceState(entity, time);
        CrossModCombatHelper.enforceNoShieldWhileUsingPike(entity, time);
        CrossModCombatHelper.updateHorsemanLanceState(entity);

        if (!(entity instanceof AbstractHorse horse)) return;

        LivingEntity rider = null;
        // The first branch is tried before falling back to the first passenger, so a horse
        // carrying only a non-controlling living passenger still has a rider.
        if (horse.m_6688_() instanceof LivingEntity lp) {
            rider = lp;
        } else if (!horse.m_20197_().isEmpty() && horse.m_20197_().get(0) instanceof LivingEntity lp) {
            rider = lp;
        }
        if (rider == null) {
            // A horse left by its rider stops charging; its rider can no longer send the stop.
            horse.getPersistentData().m_128473_("hcd_clientCharging");
            return;
        }

        boolean isPlayer = rider instanceof Player;
        // A player's charge comes only from this stored flag; for a player the speed threshold is
        // never checked here.
        boolean clientCharging = horse.getPersistentData().m_128471_("hcd_clientCharging");

        Vec3 movement = horse.m_20184_();
        // Only two velocity components are used, so vertical motion does not count. Example:
        // components of 0.3 and 0.4 per tick give 0.5 per tick, times 20 ticks is 10 blocks per
        // second.
        double bps = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_) * 20.0;
        boolean aiCharging = false;

        double threshold = HCDConfig.COMMON.speedThresholdBPS.get();

        if (!isPlayer) {
            aiCharging = bps >= threshold;
            // Only count as charging when moving in the direction the horse faces
            Vec3 forward = horse.m_20154_().m_82541_();
            // Dot product of motion with the facing vector; a horse pushed backwards or sideways
            // at speed gives zero or a negative value and is not charging.
            double forwardMotion = movement.f_82479_ * forward.f_82479_ + movement.f_82481_ * forward.f_82481_;
            if (forwardMotion <= 0) aiCharging = false;
        }

        boolean charging = isPlayer ? clientCharging : aiCharging;
        if (!charging) return;

        if (HCDConfig.COMMON.enableRecruitPikeBrace.get()) {
            // Recruits are alerted on every charging tick, even when no target is in reach yet, so
            // a brace can start before contact.
            primeNearbyRecruitsForBrace(horse, bps, threshold, time);
        }

        Vec3 forward = horse.m_20154_().m_82541_();
        // The box is grown by 0.6 and shifted 0.6 along the facing vector so it reaches ahead of
        // the horse.
        AABB box = horse.m_20191_().m_82400_(0.6).m_82383_(forward.m_82490_(0.6));

        // Leaves out the horse and its own riders so the charge never hits them.
        List<LivingEntity> targets = horse.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                e -> e != horse && !horse.m_20197_().contains(e)
        );

        if (targets.isEmpty()) return;

        int cdTicks = HCDConfig.COMMON.chargeCooldownSeconds.get() * 20;
        // The timestamp is written only after a normal hit lands, so counter-charges and empty
        // passes leave the cooldown untouched.
        long last = horse.getPersistentData().m_128454_("hcd_lastCharge");

        boolean canDealChargeDamage = (time - last) >= cdTicks;

        double dmg = 0.0;
        double kb = 0.0;

        if (canDealChargeDamage) {
            // A player rider always uses a fixed 6.0 here: 6.0 times 1.2 gives 7.2 damage and 0.25
            // plus 0.36 gives 0.61 knockback before armor.
            double extra = isPlayer ? 6.0 : (bps - threshold);

            dmg = extra * HCDConfig.COMMON.speedDamageMultiplier.get();
            dmg = Math.min(dmg, HCDConfig.COMMON.maxChargeDamage.get());

            // The same protection value feeds both the damage and the knockback bonus.
            int protection = horse.m_21230_();
            double armorDamageBonus = protection * HCDConfig.COMMON.armorDamageMultiplier.get();
            dmg += armorDamageBonus;

            if (HCDConfig.COMMON.speedKnockbackEnabled.get()) {
                kb = HCDConfig.COMMON.baseKnockback.get()
                        + (extra * HCDConfig.COMMON.knockbackMultiplier.get());

                double armorKnockBonus = protection * HCDConfig.COMMON.armorKnockbackMultiplier.get();
                kb += armorKnockBonus;

                kb = Math.min(kb, HCDConfig.COMMON.maxKnockback.get());
            }
        }

        boolean normalChargeHit = false;

        for (LivingEntity target : targets) {
            // Bracing recruits are handled before the cooldown check, so a horse on cooldown can
            // still be countered by them but never damages them.
            if (HCDConfig.COMMON.enableRecruitPikeBrace.get()
                    && CrossModCombatHelper.isRecruitEntity(target)
                    && CrossModCombatHelper.isActivelyBracing(target, time)) {

                // The counter-charge is skipped when the m_7307_ check holds for the horse or for
                // its rider.
                if (!target.m_7307_(horse) && !target.m_7307_(rider)) {
                    CrossModCombatHelper.applyCounterChargeToHorse(horse, target);
                }

                continue;
            }

            if (!canDealChargeDamage) continue;
            if (dmg <= 0.0) continue;
            if (HCDConfig.COMMON.ignoreRidable.get() && isRidable(target)) continue;
            if (HCDConfig.COMMON.onlyHostile.get() && !isHostile(target)) continue;

            if (HCDConfig.COMMON.friendlyImmunity.get()) {
                // Teams are compared only when both sides have one, so an entity without a team is
                // never spared by this check.
                if (rider.m_5647_() != null && target.m_5647_() != null) {
                    if (rider.m_5647_().m_83536_(target.m_5647_())) continue;
                }
            }

            // A strong enough charge breaks the target's guard before the hit, as an axe does.
            if (HCDConfig.COMMON.disableShieldOnCharge.get()
                    && dmg >= HCDConfig.COMMON.shieldBreakThreshold.get() && target.m_21254_()) {
                // Players go through their own call; other living targets use m_5810_.
                if (target instanceof Player guard) guard.m_36384_(true);
                else target.m_5810_();
            }

            if (isPlayer) {
                // The cast matches the isPlayer test above, so the damage source names the player
                // rider.
                target.m_6469_(target.m_269291_().m_269075_((Player) rider), (float) dmg);
            } else {
                target.m_6469_(target.m_269291_().m_269333_(rider), (float) dmg);
            }

            normalChargeHit = true;

            if (kb > 0.0) {
                // The direction is the horse's position minus the target's, the same two
                // components used for speed.
                target.m_147240_(
                        (float) kb,
                        horse.m_20185_() - target.m_20185_(),
                        horse.m_20189_() - target.m_20189_()
                );
            }
        }

        if (normalChargeHit) {
            horse.getPersistentData().m_128356_("hcd_lastCharge", time);
        }
    }

    /**
     * Scans a box grown by the detection range, default 9.0, around the horse, and only considers
     * recruits that hold a pike in some hand. The helper then decides, from the horse's speed and
     * the threshold, whether each one should brace.
     */
    private static void primeNearbyRecruitsForBrace(AbstractHorse horse, double bps, double threshold, long time) {
        double range = HCDConfig.COMMON.recruitBraceDetectionRange.get();
        AABB scanBox = horse.m_20191_().m_82400_(range);

        List<LivingEntity> nearbyRecruits = horse.m_9236_().m_6443_(
                LivingEntity.class,
                scanBox,
                e -> e != horse
                        && !horse.m_20197_().contains(e)
                        && CrossModCombatHelper.isRecruitEntity(e)
                        && CrossModCombatHelper.getPikeHand(e) != null
        );

        for (LivingEntity recruit : nearbyRecruits) {
            if (!CrossModCombatHelper.isHorseThreateningRecruit(horse, recruit, bps, threshold)) continue;
            CrossModCombatHelper.activateRecruitBrace(recruit, horse, time);
        }
    }
}
