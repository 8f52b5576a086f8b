// Stand-in for the Minecraft 1.20.1 host (not part of the mod): only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    private static int nextId = 1;
    public boolean f_19812_;
    public int tickCount;
    public Pose pose = Pose.STANDING;
    public boolean shiftKeyDown;
    private int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.f_82478_;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private Entity vehicle;
    private Team team;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Faces yRot degrees (0 = +z, 90 = -x) and xRot degrees down. */
    public void setFacing(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void ride(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        position = vehicle.position;
    }

    public void dismount() {
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void tick() {
        tickCount++;
        // Here a tick adds the whole motion to the position, or copies the vehicle's position,
        // with no drag, gravity or collision, unlike Minecraft's movement.
        position = vehicle != null ? vehicle.position : position.add(motion);
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half,
                m_20185_() + half, m_20186_() + type.height, m_20189_() + half);
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0f);
    }

    public Vec3 m_20252_(float partialTicks) {
        // partialTicks is ignored here; Minecraft blends from the previous tick's rotation when it
        // is not 1.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public List<Entity> m_20197_() {
        return passengers;
    }

    /** The first passenger steers. */
    public Entity m_6688_() {
        // Any entity's first passenger steers here, while Minecraft's Entity returns null and
        // leaves control to subclasses such as horses.
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public Entity m_20201_() {
        return vehicle == null ? this : vehicle.m_20201_();
    }

    public Team m_5647_() {
        return team;
    }

    public boolean m_7307_(Entity other) {
        return team != null && team.m_83536_(other.m_5647_());
    }

    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public DamageSources m_269291_() {
        return new DamageSources();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
