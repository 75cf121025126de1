/*
 * A HashMap from String to String whose constructors pass capacity, load factor or a source map
 * straight to HashMap.
 */
package com.glide.collections;

import java.util.HashMap;
import java.util.Map;

public class StringMap extends HashMap<String, String>
{
   private static final long serialVersionUID = 1l;

   public StringMap()
   {
      super();
   }
   
   public StringMap(int size, float fillFactor)
   {
      super(size, fillFactor);
   }

   public StringMap(int size)
   {
      super(size);
   }

   public StringMap(Map<String, String> map)
   {
      super(map);
   }
}
