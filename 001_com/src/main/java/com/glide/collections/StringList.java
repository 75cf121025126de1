/*
 * An ArrayList of strings annotated as GlideScriptable under the name GlideStringList, with its
 * no-arg constructor also annotated. The varargs constructor and asList add the given strings one
 * by one in order.
 */
package com.glide.collections;

import com.glide.script.api.GlideScriptable;

import java.util.ArrayList;
import java.util.Collection;

@GlideScriptable(name = "GlideStringList")
public class StringList extends ArrayList<String>
{
   private static final long serialVersionUID = 1l;

   @GlideScriptable
   public StringList()
   {
      super();
   }
   
   public StringList(Collection<String> c)
   {
      super(c);
   }
   
   public StringList(int size)
   {
      super(size);
   }

   public StringList(String... strings)
   {
      for (String s : strings)
      {
         add(s);
      }
   }

   public static StringList asList(String... list)
   {
      return new StringList(list);
   }
}
