package com.glide.collections;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

public class GlideCollectors {
    /**
     * Returns {@link Collector} which collects collections to {@link List}, or null, if list is
     * empty
     */
    public static <T> Collector<T, ?, List<T>> toListOrNull() {
        // An empty stream yields null, never an empty list.
        return Collectors.collectingAndThen(Collectors.toList(), l -> l.isEmpty() ? null : l);
    }

    /**
     * Returns {@link Collector} which collects collections to {@link ImmutableList}, or empty list,
     * if list is empty
     */
    public static <T> Collector<T, ImmutableList.Builder<T>, ImmutableList<T>> toImmutableList() {
        // The combiner appends the second builder after the first, keeping encounter order in
        // parallel streams; ImmutableList.Builder rejects null elements.
        return Collector.of(ImmutableList.Builder<T>::new, ImmutableList.Builder<T>::add,
            (l1, l2) -> l1.addAll(l2.build()), ImmutableList.Builder<T>::build);
    }

    /**
     * Returns {@link Collector} which collects map entries to {@link Map}. Keys come from keyFunc,
     * values from valFunc; null values are skipped. If two objects are mapped to one key then
     * exception is thrown.
     */
    public static <T, K, V> Collector<T, ?, Map<K, V>> toNullFilteredMap(final Function<T, K> keyFunc,
                                                                         final Function<T, V> valFunc) {
        // A BinaryOperator sees only values, so the message names the existing value, not the key.
        return toNullFilteredMap(keyFunc, valFunc, (v1, v2) -> {
            throw new IllegalStateException(String.format("Duplicate key %s", v1));
        });

    }

    /**
     * Returns {@link Collector} which collects map entries to {@link Map}. Keys come from keyFunc,
     * values from valFunc; null values are skipped. Values of duplicate keys are combined with
     * mergeFunc.
     */
    public static <T, K, V> Collector<T, ?, Map<K, V>> toNullFilteredMap(final Function<T, K> keyFunc,
                                                                         final Function<T, V> valFunc,
                                                                         final BinaryOperator<V> mergeFunc) {
        return Collector.of(Maps::newHashMap, (map, obj) -> {
            K key = keyFunc.apply(obj);
            V val = valFunc.apply(obj);
            // Only keys holding a non-null value count as present, since nulls are never stored. A
            // null merge result leaves the old value in place.
            if (map.containsKey(key)) {
               val = mergeFunc.apply(map.get(key), val);
            }
            if (val != null) {
               map.put(key, val);
            }
        }, (map_1, map_2) -> {
           // map_1 is copied, not modified. Map.merge removes a key when mergeFunc returns null,
           // unlike the accumulator, which keeps the old value.
           Map<K, V> map = Maps.newHashMap(map_1);
           map_2.forEach((k, v) -> map.merge(k, v, mergeFunc));
           return map;
        });
    }
}
