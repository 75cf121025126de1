/*
 * A map whose key-to-index table, Positions, can be shared by many maps, while each map stores
 * only its values in a CompactArrayList indexed by that position. put asks Positions for the key's
 * index, adding it if new, and widens the value list to reach it; get returns null for unknown
 * keys and for positions this map never grew to. Keys are never removed, so indices stay stable
 * across sharing maps; remove and entry-set clear throw. Positions synchronizes get, add, size and
 * keys, but a map's value list is not locked.
 */
package com.glide.collections;

import com.google.common.collect.Maps;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SharedKeyHashMap<K, V> extends AbstractMap<K, V>
{
   public SharedKeyHashMap()
   {
      fPositions = new Positions<K>();
   }
   
   public SharedKeyHashMap(Positions<K> positions)
   {
      fPositions = positions;
   }
   
   @Override
   public V get(Object key)
   {
      int position = fPositions.get(key);
      if (position < 0)
      {
         return null;
      }
      // Another map sharing Positions may have added the key, so its index can lie past this map's
      // values.
      if (position >= fData.size())
      {
         return null;
      }
      return fData.get(position);
   }

   @Override
   public V put(K key, V value)
   {
      int position = fPositions.add(key);
      V prev = null;
      // Resizing to position + 1 pads any skipped indices with null; e.g. putting a key at index 5
      // into a 2-value list grows it to 6.
      if (position >= fData.size())
      {
         fData.resize(position + 1);
      }
      else
      {
         prev = fData.get(position);
      }
      fData.set(position, value);
      return prev;
   }

   @Override
   public V remove(Object key)
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public int size()
   {
      // Counts every key in the shared Positions, including keys only other maps have put.
      return fPositions.size();
   }

   @Override
   public boolean containsKey(Object key)
   {
      return fPositions.get(key) >= 0;
   }

   @Override
   public Set<Map.Entry<K, V>> entrySet()
   {
      return new EntrySet();
   }
   
   public Positions getPositions()
   {
      return fPositions;
   }
   
   public void reserve(Collection<K> keys)
   {
      // Registers all keys first, then grows the value list once to the largest index plus one
      // instead of once per key; an empty collection changes nothing.
      keys.stream().map(fPositions::add).reduce(Integer::max).filter(i -> i >= fData.size()).ifPresent(i -> fData.resize(i + 1));
   }
   
   private class EntrySet extends AbstractSet<Map.Entry<K, V>>
   {
      @Override
      public Iterator<Map.Entry<K, V>> iterator()
      {
         return new EntryIterator();
      }

      @Override
      public int size()
      {
         return SharedKeyHashMap.this.size();
      }

      @Override
      public void clear()
      {
         throw new UnsupportedOperationException();
      }
      
      @Override
      public boolean contains(Object o)
      {
         // Matches only when the key is present and both key and current value equal the given
         // entry's.
         return o instanceof Map.Entry && SharedKeyHashMap.this.containsKey(((Map.Entry)o).getKey())
            && new Entry((K)((Map.Entry)o).getKey()).equals(o);
      }
   }
   
   private class EntryIterator implements Iterator<Map.Entry<K, V>>
   {
      public EntryIterator()
      {
         // Iterates a snapshot of the shared keys; each entry reads its value live through get and
         // yields null for keys this map lacks.
         fIter = fPositions.keys().iterator();
      }

      @Override
      public boolean hasNext()
      {
         return fIter.hasNext();
      }

      @Override
      public Map.Entry<K, V> next()
      {
         return new Entry(fIter.next());
      }
      
      private Iterator<K> fIter;
   }
   
   private class Entry implements java.util.Map.Entry<K, V>
   {
      public Entry(K key)
      {
         fKey = key;
      }
      
      @Override
      public K getKey()
      {
         return fKey;
      }

      @Override
      public V getValue()
      {
         return SharedKeyHashMap.this.get(fKey);
      }

      @Override
      public V setValue(V value)
      {
         return SharedKeyHashMap.this.put(fKey, value);
      }

      @Override
      public boolean equals(Object o)
      {
         return o instanceof Map.Entry && Objects.equals(fKey, ((Map.Entry)o).getKey())
            && Objects.equals(getValue(), ((Map.Entry)o).getValue());
      }

      @Override
      public int hashCode()
      {
         return Objects.hashCode(fKey) ^ Objects.hashCode(getValue());
      }
      
      private final K fKey;
   }
   
   public static class Positions<K>
   {
      public Positions()
      {
         fMap = new HashMap<K, Integer>();
      }
      
      public Positions(int expectedSize)
      {
         fMap = Maps.newHashMapWithExpectedSize(expectedSize);
      }
      
      /**
       * Copy constructor: keys added later to either table are not seen by the other.
       */
      public Positions(Positions positions)
      {
         fMap = new HashMap<K, Integer>(positions.fMap);
      }
      
      public synchronized int get(Object key)
      {
         Integer val = fMap.get(key);
         if (val == null)
         {
            return -1;
         }
         return val;
      }
      
      /**
       * Indices are handed out as 0, 1, 2 as keys arrive, so a new key's index equals the current
       * size; existing keys keep theirs.
       */
      public synchronized int add(K key)
      {
         Integer position = fMap.get(key);
         if (position != null)
         {
            return position.intValue();
         }
         position = fMap.size();
         fMap.put(key, position);
         return position;
      }
      
      public synchronized int size()
      {
         return fMap.size();
      }
      
      public synchronized Set<K> keys()
      {
         // A read-only copy taken under the lock, so it can be iterated while other maps add keys;
         // keys added later are not in it.
         return Collections.unmodifiableSet(new LinkedHashSet<K>(fMap.keySet()));
      }
      
      private final Map<K, Integer> fMap;
   }
   
   private final CompactArrayList<V> fData = new CompactArrayList<V>();
   private final Positions<K> fPositions;   
}
