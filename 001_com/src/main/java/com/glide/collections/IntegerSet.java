/*
 * An open-addressing hash set of non-negative ints stored in an int array, with Integer.MIN_VALUE
 * marking empty slots and linear probing from value modulo table size. add grows the table before
 * inserting; contains stops at the first empty slot.
 */
package com.glide.collections;

import java.util.Arrays;

public class IntegerSet
{
   private static int MARKER = Integer.MIN_VALUE;
   private static double GROW_BY = 2.0;
   
   public IntegerSet()
   {
      initSet();
   }
   
   public void clear()
   {
      fUsed = 0;
      initSet();
   }
   
   public void add(int add)
   {
      if (add < 0)
      {
         throw new RuntimeException("Invalid Value ... cannot store negative integrs in this set");
      }
      grow();
      if (add0(add))
      {
         fUsed++;
      }
   }
   
   private boolean add0(int add)
   {
      // Probing starts at add % fSize and wraps around; e.g. 37 in a 16-slot table starts at slot
      // 5.
      int pos = add % fSize;
      for (int i = 0; i < fSize; i++)
      {
         if (fSet[pos] == MARKER)
         {
            fSet[pos] = add;
            return true;
         }
         else if (fSet[pos] == add)
         {
            return false;
         }
         pos++;
         pos %= fSize;
      }
      return false;
   }
   
   private void grow()
   {
      // Growth starts once used count times 1.5 reaches the size: with 16 slots, the 11th add sees
      // 10*1.5=15 < 16 and skips growing, while the 12th sees 16.5 and doubles to 32, rehashing
      // every stored value.
      if (fUsed*1.5 < fSize)
      {
         return;
      }
      fSize = (int)(fSize*GROW_BY);
      int[] oldSet = fSet;
      initSet();
      for (int i = 0; i < oldSet.length; i++)
      {
         if (oldSet[i] != MARKER)
         {
            add0(oldSet[i]);
         }
      }
   }
   
   public boolean contains(int key)
   {
      // negative values are never stored
      if (key < 0)
      {
         return false;
      }
      int pos = key % fSize;
      for (int i = 0; i < fSize; i++)
      {
         if (fSet[pos] == key)
         {
            return true;
         }
         else if (fSet[pos] == MARKER)
         {
            return false;
         }
         pos++;
         pos %= fSize;
      }
      return false;
   }
   
   private void initSet()
   {
      fSet = new int[fSize];
      Arrays.fill(fSet, MARKER);
   }

   private int fSize = 16;
   private int fUsed = 0;
   private int[] fSet;
}
