/*
 * A ConcurrentHashMap from String to String whose constructors default to initial capacity 16,
 * load factor 0.75 and concurrency level 1, unless the caller passes them or copies an existing
 * map.
 */
package com.glide.collections;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentStringMap extends ConcurrentHashMap<String, String>
{
   private static final long serialVersionUID = 1l;

   public ConcurrentStringMap()
   {
      super(16, 0.75f, 1);
   }

   public ConcurrentStringMap(int size, float fillFactor)
   {
      super(size, fillFactor, 1);
   }

   public ConcurrentStringMap(int size, float fillFactor, int concurrency)
   {
      super(size, fillFactor, concurrency);
   }

   public ConcurrentStringMap(int size)
   {
      super(size, 0.75f, 1);
   }

   public ConcurrentStringMap(Map<String, String> map)
   {
      super(map);
   }
}
