// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private float health = 20.0f;
    private int armor;
    private int lastHurtMobTimestamp;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setArmor(int armor) {
        this.armor = armor;
    }

    public void setItem(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /** A dead entity takes no more damage; a living attacker notes the tick it hurt a mob. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0) return false;
        health = Math.max(0, health - amount);
        if (source.attacker() instanceof LivingEntity attacker) attacker.lastHurtMobTimestamp = attacker.tickCount;
        return true;
    }

    /** Pushes away from the direction (x, z) by the given strength, halving the old horizontal motion. */
    public void m_147240_(double strength, double x, double z) {
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        Vec3 old = m_20184_();
        m_20256_(new Vec3(old.f_82479_ / 2 - push.f_82479_, old.f_82480_, old.f_82481_ / 2 - push.f_82481_));
    }

    public int m_21230_() {
        return armor;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public void m_6672_(InteractionHand hand) {
        useItem = hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void m_5810_() {
        useItem = ItemStack.EMPTY;
    }

    public boolean m_21254_() {
        return useItem.m_41720_() instanceof ShieldItem;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }
}
