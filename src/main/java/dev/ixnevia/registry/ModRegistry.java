/*
 * register only records a key and a factory. The object exists once Entry.create runs, and get
 * throws until then, so a factory that reads another entry through get depends on that entry being
 * created first. Entries are grouped per registry in a map that keeps insertion order.
 */
package dev.ixnevia.registry;

import dev.ixnevia.IxneVia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Loader-agnostic registration core: each {@code register} call creates an
 * {@link Entry} holding the object's key, grouped per registry. The object itself
 * is built later through {@link Entry#create}.
 */
public final class ModRegistry {

    /**
     * Keys follow the order in which each registry first saw a register call, and each list keeps
     * call order.
     */
    private static final Map<ResourceKey<? extends Registry<?>>, List<Entry<?>>> ENTRIES = new LinkedHashMap<>();

    private ModRegistry() {
    }

    public static <T> Entry<T> register(ResourceKey<? extends Registry<T>> registry,
                                         String name,
                                         Function<ResourceKey<T>, ? extends T> factory) {
        // The key's id comes from IxneVia.id(name). Nothing checks for a repeated name, so a
        // duplicate adds a second entry with an equal key.
        Entry<T> entry = new Entry<>(ResourceKey.create(registry, IxneVia.id(name)), factory);
        ENTRIES.computeIfAbsent(registry, r -> new ArrayList<>()).add(entry);
        return entry;
    }

    /**
     * Variant for object types like {@code EntityType<T extends Entity>} where the
     * factory yields a subtype of the registry's own type parameter.
     */
    public static <W, T extends W> Entry<T> registerTyped(ResourceKey<? extends Registry<W>> registry,
                                                          String name,
                                                          Function<ResourceKey<W>, T> factory) {
        // The cast is unchecked: the entry is typed for W, but every value comes from factory,
        // which returns T. Generics are erased, so no check happens at runtime.
        return (Entry<T>) register(registry, name, factory);
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<ResourceKey<? extends Registry<?>>, List<Entry<?>>> entries() {
        return ENTRIES;
    }

    public static final class Entry<T> implements Supplier<T> {
        private final ResourceKey<T> key;
        private final Function<ResourceKey<T>, ? extends T> factory;
        private T value;

        Entry(ResourceKey<T> key, Function<ResourceKey<T>, ? extends T> factory) {
            this.key = key;
            this.factory = factory;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public Identifier id() {
            return key.identifier();
        }

        /**
         * Runs the factory at most once and caches the result, so later calls return the same
         * object.
         */
        public T create() {
            if (value == null) {
                value = factory.apply(key);
            }
            return value;
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Not registered yet: " + key);
            }
            return value;
        }
    }
}
