package dev.ixnevia.portal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.ixnevia.compat.Compat;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A deployed portal.
 *
 * <p>The opening is 1 block wide and 2 blocks tall. {@link #base()} is one of the two blocks;
 * {@link #top()} is the other, one step along {@link #up()}. {@link #facing()} points out of the
 * wall, into the room.
 */
public record Portal(
        UUID gun,
        PortalColor color,
        GunVariant variant,
        ResourceKey<Level> dimension,
        BlockPos base,
        Direction facing,
        Direction up
) {
    /** Half the opening's width along its right axis. */
    public static final double HALF_WIDTH = 0.5;
    /** Half the opening's height along its up axis. */
    public static final double HALF_HEIGHT = 1.0;

    /**
     * Color and variant are sent as ordinal bytes and directions as their 3D data values. Both
     * sides must therefore share the same constant order.
     */
    public static final StreamCodec<ByteBuf, Portal> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                UUIDUtil.STREAM_CODEC.encode(buf, p.gun);
                buf.writeByte(p.color.ordinal());
                buf.writeByte(p.variant.ordinal());
                Identifier.STREAM_CODEC.encode(buf, p.dimension.identifier());
                BlockPos.STREAM_CODEC.encode(buf, p.base);
                buf.writeByte(p.facing.get3DDataValue());
                buf.writeByte(p.up.get3DDataValue());
            },
            buf -> new Portal(
                    UUIDUtil.STREAM_CODEC.decode(buf),
                    PortalColor.values()[buf.readByte()],
                    GunVariant.values()[buf.readByte()],
                    ResourceKey.create(Registries.DIMENSION, Identifier.STREAM_CODEC.decode(buf)),
                    BlockPos.STREAM_CODEC.decode(buf),
                    Direction.from3DDataValue(buf.readByte()),
                    Direction.from3DDataValue(buf.readByte())
            )
    );

    public static final StreamCodec<ByteBuf, List<Portal>> LIST_STREAM_CODEC =
            STREAM_CODEC.apply(ByteBufCodecs.list());

    /**
     * Enums are saved by name. An unknown variant name loads as PORTAL_GUN, while
     * PortalColor::valueOf throws on an unknown color name.
     */
    public static final Codec<Portal> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("gun").forGetter(Portal::gun),
            Codec.STRING.<PortalColor>xmap(PortalColor::valueOf, Enum::name)
                    .fieldOf("color").forGetter(Portal::color),
            Codec.STRING.<GunVariant>xmap(GunVariant::byName, Enum::name)
                    .fieldOf("variant").forGetter(Portal::variant),
            Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(Portal::dimension),
            BlockPos.CODEC.fieldOf("base").forGetter(Portal::base),
            Direction.CODEC.fieldOf("facing").forGetter(Portal::facing),
            Direction.CODEC.fieldOf("up").forGetter(Portal::up)
    ).apply(i, Portal::new));

    public PortalTint tint() {
        return variant.tint(color);
    }

    /** The second block of the 1x2 opening, along {@link #up()}. */
    public BlockPos top() {
        return base.relative(up);
    }

    /** The opening's center, on the face of the base block toward {@link #facing()}. */
    public Vec3 center() {
        // Half a block along up lands midway between the two blocks' centers, and half a block
        // along facing moves onto the face. Base (0,64,0) with up UP and facing NORTH gives
        // (0.5,65.0,0.0).
        return Vec3.atCenterOf(base)
                .add(up.getStepX() * HALF_HEIGHT * 0.5, up.getStepY() * HALF_HEIGHT * 0.5,
                        up.getStepZ() * HALF_HEIGHT * 0.5)
                .add(facing.getStepX() * 0.5, facing.getStepY() * 0.5, facing.getStepZ() * 0.5);
    }

    /** Unit vector pointing out of the wall, into the room. */
    public Vec3 normal() {
        return Compat.step(facing);
    }

    public Vec3 upVector() {
        return Compat.step(up);
    }

    /** Unit vector along the portal's width. */
    public Vec3 right() {
        // With up (0,1,0) and normal (0,0,-1), this gives (-1,0,0). The result has unit length
        // only when up is perpendicular to facing.
        return upVector().cross(normal());
    }

    /** True if the two openings occupy any common block on the same wall. */
    public boolean overlaps(Portal other) {
        // Gun and color are not compared, so a portal overlaps itself and any same-wall portal of
        // its own gun.
        if (other.facing != facing || !other.dimension.equals(dimension)) {
            return false;
        }
        // same facing: overlap iff any of the 2x2 block pairs coincide
        return other.base.equals(base) || other.base.equals(top())
                || other.top().equals(base) || other.top().equals(top());
    }

    /** The opening's rectangle, extended by {@code depth} to both sides of the wall plane. */
    public AABB frontBox(double depth) {
        Vec3 c = center();
        Vec3 r = right().scale(HALF_WIDTH);
        Vec3 u = upVector().scale(HALF_HEIGHT);
        Vec3 n = normal().scale(depth);
        // The two corners may come in any order. Expanding by n and by -n gives the flat rectangle
        // a total thickness of 2 * depth, centered on the wall plane.
        AABB box = new AABB(c.add(r).add(u), c.subtract(r).subtract(u));
        return box.expandTowards(n).expandTowards(n.scale(-1.0));
    }
}
