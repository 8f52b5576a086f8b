/*
 * Declares the mod's common Forge configuration, built once when the class is first loaded: a
 * static initializer creates one builder, lets a single Common instance register every entry on
 * it, then builds the spec from that builder. Each public field is a handle whose get() is called
 * at use time, as the collision handler does on every tick, so the handles must exist before the
 * spec is built. Entries cover charge speed and damage, target filtering, knockback, cooldown,
 * shield breaking, armor scaling, recruit pike bracing and horseman lance support, all inside one
 * horse_charge section.
 */
package com.syvatia.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class HCDConfig {
    /**
     * Spec built from every entry defined in Common; it is assigned only after Common's
     * constructor returns.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // Common must run against this builder before build() is called, because an entry defined
        // after build() would not be part of COMMON_SPEC.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    /**
     * Holds one handle per option; each handle is final and set exactly once in the constructor.
     */
    public static class Common {
        public final ForgeConfigSpec.DoubleValue speedThresholdBPS;
        public final ForgeConfigSpec.DoubleValue speedDamageMultiplier;
        public final ForgeConfigSpec.DoubleValue maxChargeDamage;

        public final ForgeConfigSpec.BooleanValue ignoreRidable;
        public final ForgeConfigSpec.BooleanValue onlyHostile;
        public final ForgeConfigSpec.BooleanValue friendlyImmunity;

        public final ForgeConfigSpec.BooleanValue speedKnockbackEnabled;
        public final ForgeConfigSpec.DoubleValue baseKnockback;
        public final ForgeConfigSpec.DoubleValue knockbackMultiplier;
        public final ForgeConfigSpec.DoubleValue maxKnockback;

        public final ForgeConfigSpec.IntValue chargeCooldownSeconds;

        public final ForgeConfigSpec.BooleanValue disableShieldOnCharge;
        public final ForgeConfigSpec.DoubleValue shieldBreakThreshold;

        public final ForgeConfigSpec.DoubleValue armorDamageMultiplier;
        public final ForgeConfigSpec.DoubleValue armorKnockbackMultiplier;

        public final ForgeConfigSpec.BooleanValue enableRecruitPikeBrace;
        public final ForgeConfigSpec.DoubleValue recruitPikeHorseDamage;
        public final ForgeConfigSpec.BooleanValue recruitPikeInstantKillHorse;
        public final ForgeConfigSpec.DoubleValue recruitBraceDetectionRange;
        public final ForgeConfigSpec.DoubleValue recruitBraceAimDotThreshold;
        public final ForgeConfigSpec.IntValue recruitBraceHoldTicks;
        public final ForgeConfigSpec.BooleanValue recruitBraceSneakPose;
        public final ForgeConfigSpec.BooleanValue recruitBraceRooted;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> customPikeItemIds;

        public final ForgeConfigSpec.BooleanValue enableRecruitHorsemanLanceSupport;
        public final ForgeConfigSpec.DoubleValue recruitHorsemanLanceMinSpeed;
        public final ForgeConfigSpec.DoubleValue recruitHorsemanLanceDismountChancePerSpeed;
        public final ForgeConfigSpec.IntValue recruitHorsemanLanceRecoverTicks;

        /**
         * Every define call names the key, default, minimum and maximum in that order. The push
         * and pop pair places all keys under one section, so a key added after pop() would sit
         * outside horse_charge.
         */
        public Common(ForgeConfigSpec.Builder b) {
            b.push("horse_charge");

            // Speed below this gives no charge damage; the handler subtracts it from the measured
            // speed, so the default of 6.0 leaves 4.0 extra at 10 blocks per second.
            speedThresholdBPS = b
                    .comment("Minimum blocks-per-second before ANY charge damage is dealt.")
                    .defineInRange("speed_threshold_bps", 6.0, 0.1, 200.0);

            speedDamageMultiplier = b
                    .comment("Damage per 1 extra BPS above threshold.")
                    .defineInRange("speed_damage_multiplier", 1.2, 0.1, 20.0);

            // The handler applies this cap before adding the armor bonus, so the final damage can
            // exceed it.
            maxChargeDamage = b
                    .comment("Maximum possible damage the charge can deal.")
                    .defineInRange("max_charge_damage", 12.0, 0.1, 200.0);

            ignoreRidable = b
                    .comment("True = horses won't damage ridable mobs.")
                    .define("ignore_ridable_entities", true);

            // Checked against the target's type, so passive animals and players are skipped when
            // true.
            onlyHostile = b
                    .comment("True = horses only damage monsters.")
                    .define("only_damage_hostile_mobs", false);

            friendlyImmunity = b
                    .comment("True = no damage to allies / same scoreboard team.")
                    .define("friendly_immunity", true);

            speedKnockbackEnabled = b
                    .comment("Enable speed-based knockback scaling.")
                    .define("speed_knockback_enabled", true);

            // Default 0.25 plus 4 extra speed times the 0.06 multiplier gives 0.49 before any
            // armor bonus.
            baseKnockback = b
                    .comment("Minimum knockback applied when speed threshold is met.")
                    .defineInRange("base_knockback", 0.25, 0.0, 10.0);

            knockbackMultiplier = b
                    .comment("Extra knockback per extra BPS above threshold.")
                    .defineInRange("knockback_multiplier", 0.06, 0.0, 5.0);

            // Applied after the armor bonus is added, so it bounds the final knockback value.
            maxKnockback = b
                    .comment("Maximum knockback allowed.")
                    .defineInRange("max_knockback", 1.4, 0.0, 10.0);

            // Multiplied by 20 to get ticks, so the default 15 seconds means 300 ticks; the
            // largest allowed value, 600, gives 12000 ticks.
            chargeCooldownSeconds = b
                    .comment("Cooldown in seconds after a successful hit.")
                    .defineInRange("charge_cooldown_seconds", 15, 1, 600);

            disableShieldOnCharge = b
                    .comment("Enable shield disable on strong horse charges.")
                    .define("disable_shield_on_charge", true);

            // Compared with damage that already includes the armor bonus: 4.8 speed damage plus
            // 1.5 armor damage gives 6.3, which passes the default 6.0.
            shieldBreakThreshold = b
                    .comment("Damage needed for the charge to disable a shield (axe = 5.0).")
                    .defineInRange("shield_break_threshold", 6.0, 0.1, 200.0);

            // Scales the horse's protection value, so 5 protection at the default 0.30 adds 1.5
            // damage.
            armorDamageMultiplier = b
                    .comment("Damage bonus per armor protection point. Example: 0.30 = +0.30 damage per protection.")
                    .defineInRange("armor_damage_multiplier", 0.30, 0.0, 10.0);

            armorKnockbackMultiplier = b
                    .comment("Knockback bonus per armor protection point. Example: 0.03 = +0.03 knockback per protection.")
                    .defineInRange("armor_knockback_multiplier", 0.03, 0.0, 5.0);

            enableRecruitPikeBrace = b
                    .comment("Enable recruit pike brace counter-charge behavior.")
                    .define("enable_recruit_pike_brace", true);

            // Range reaches 5000 so a configured hit can exceed the health of any horse.
            recruitPikeHorseDamage = b
                    .comment("Damage dealt to horse when it hits a braced pike recruit.")
                    .defineInRange("recruit_pike_horse_damage", 50.0, 0.0, 5000.0);

            recruitPikeInstantKillHorse = b
                    .comment("True = horse is almost always killed on braced pike impact.")
                    .define("recruit_pike_instant_kill_horse", true);

            recruitBraceDetectionRange = b
                    .comment("How far recruits detect an incoming charging horse and brace.")
                    .defineInRange("recruit_brace_detection_range", 9.0, 1.0, 64.0);

            // Bounded to 0.0..1.0 because it is compared with a direction alignment value; 0.0
            // accepts any approach and 1.0 needs a head-on one.
            recruitBraceAimDotThreshold = b
                    .comment("How directly horse must be moving toward recruit to trigger brace (0.0-1.0).")
                    .defineInRange("recruit_brace_aim_dot_threshold", 0.45, 0.0, 1.0);

            // Minimum of 1 keeps a triggered brace lasting at least one tick.
            recruitBraceHoldTicks = b
                    .comment("How long recruit remains in forced brace after detection (ticks).")
                    .defineInRange("recruit_brace_hold_ticks", 25, 1, 200);

            recruitBraceSneakPose = b
                    .comment("Set recruit crouch/sneak pose while bracing.")
                    .define("recruit_brace_sneak_pose", true);

            recruitBraceRooted = b
                    .comment("Keep recruits fixed at brace start position until brace ends.")
                    .define("recruit_brace_rooted", true);

            // May be empty; the validator accepts only String elements, so a non-string entry in
            // the file fails validation.
            customPikeItemIds = b
                    .comment("Exact item IDs that should behave like pikes (format: modid:item_name).")
                    .defineListAllowEmpty("custom_pike_item_ids", List.of(), o -> o instanceof String);

            enableRecruitHorsemanLanceSupport = b
                    .comment("Enable Epic Knights lance compatibility for Recruits horsemen.")
                    .define("enable_recruit_horseman_lance_support", true);

            recruitHorsemanLanceMinSpeed = b
                    .comment("Minimum projected ride speed required to write lance collision data.")
                    .defineInRange("recruit_horseman_lance_min_speed", 0.20, 0.0, 5.0);

            // With the default 0.35, a speed of 2.0 gives a 0.70 chance and a speed of 3.0 gives
            // 1.05, clamped to 1.0.
            recruitHorsemanLanceDismountChancePerSpeed = b
                    .comment("Dismount chance scalar: chance = clamp(speed * value, 0..1).")
                    .defineInRange("recruit_horseman_lance_dismount_chance_per_speed", 0.35, 0.0, 5.0);

            // Minimum is 0, unlike the brace hold ticks, so a value of 0 allows no recovery period
            // at all.
            recruitHorsemanLanceRecoverTicks = b
                    .comment("Ticks horseman lance stays uncouched after a successful hit.")
                    .defineInRange("recruit_horseman_lance_recover_ticks", 15, 0, 200);

            b.pop();
        }
    }
}
