// Stand-in for Minecraft's SynchedEntityData: entity values the server sends to the client copies when they change.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final Entity entity;
	private final Map<EntityDataAccessor<?>, Object> values;
	private final Map<EntityDataAccessor<?>, Object> dirty = new LinkedHashMap<>();

	private SynchedEntityData(Entity entity, Map<EntityDataAccessor<?>, Object> values) {
		this.entity = entity;
		this.values = values;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		// The owner is ignored and ids come from one global counter, while Minecraft numbers ids
		// per entity class, continuing from the superclass.
		return new EntityDataAccessor<>(IDS.incrementAndGet(), serializer);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> key) {
		if (!values.containsKey(key)) throw new IllegalArgumentException("Undefined synced value " + key.id());
		return (T) values.get(key);
	}

	public <T> void set(EntityDataAccessor<T> key, T value) {
		if (!Objects.equals(get(key), value)) {
			values.put(key, value);
			dirty.put(key, value);
			entity.onSyncedDataUpdated(key);
		}
	}

	/** The values changed since the last call, for the client copies. */
	public Map<EntityDataAccessor<?>, Object> packDirty() {
		Map<EntityDataAccessor<?>, Object> out = new LinkedHashMap<>(dirty);
		dirty.clear();
		return out;
	}

	@SuppressWarnings("unchecked")
	public void assignValues(Map<EntityDataAccessor<?>, Object> changes) {
		// Each change goes through set, which skips equal values and marks the change dirty;
		// Minecraft stores every value without marking it dirty and fires update callbacks for
		// each one.
		changes.forEach((key, value) -> set((EntityDataAccessor<Object>) key, value));
	}

	public static class Builder {
		private final Entity entity;
		private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

		public Builder(Entity entity) {
			this.entity = entity;
		}

		public <T> Builder define(EntityDataAccessor<T> key, T value) {
			values.put(key, value);
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(entity, values);
		}
	}
}
