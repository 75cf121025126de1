package com.glide.collections;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * Similar to an ArrayList, but with the ability to exactly size the array, and remove/resize with a
 * memory hit. This is useful for storage of large numbers of small lists. All operations are
 * not-synchronized.
 */
public class CompactArrayList<E> extends AbstractList<E> implements RandomAccess
{
   /**
    * Shared by every empty list; a zero-length array has nothing to write.
    */
   private static final Object[] EMPTY = new Object[0];
   
   /**
    * The array length is always exactly the size, with no spare capacity, so each add or remove
    * reallocates and copies the whole array.
    */
   private Object[] fData = EMPTY;

   /**
    * Create an empty {@link CompactArrayList}.
    */
   public CompactArrayList() {
   }

   /**
    * Create a {@link CompactArrayList} of the given size, filled with nulls.
    */
   public CompactArrayList(int size) {
      fData = new Object[size];
   }
   
   /**
    * Create an {@link CompactArrayList} from the provided {@link Collection}.
    */
   public CompactArrayList(Collection<? extends E> c) {
      addAll(c);
   }

   /**
    * The varargs array is copied, so later writes to the caller's array are not seen.
    */
   public CompactArrayList(E... arr) {
      fData = Arrays.copyOf(arr, arr.length);
   }

   @Override
   public E get(int index) {
      return elem(index);
   }

   @Override
   public E set(int index, E element) {
      E elem = elem(index);
      fData[index] = element;
      return elem;
   }

   @Override
   public void add(int index, E element ) {
      Object[] arr = new Object[fData.length + 1];
      System.arraycopy(fData, 0, arr, 0, index);
      arr[index] = element;
      System.arraycopy(fData, index, arr, index + 1, fData.length - index);
      fData = arr;
   }

   @Override
   public boolean addAll(Collection<? extends E> c) {
      return addAll(size(), c);
   }

   @Override
   public boolean addAll(int index, Collection<? extends E> c) {
      // Inserts c's elements at index and shifts the tail right by c.size(), e.g. [a,d] with [b,c]
      // at 1 gives [a,b,c,d].
      int size = c.size();
      if (size == 0) {
         return false;
      }
      Object[] arr = new Object[fData.length + size];
      System.arraycopy(fData, 0, arr, 0, index);
      int curIndex = index;
      for (Iterator<? extends E> iter = c.iterator(); iter.hasNext();) {
         arr[curIndex++] = iter.next();
      }
      System.arraycopy(fData, index, arr, index + size, fData.length - index);
      fData = arr;
      return true;
   }

   @Override
   public E remove(int index) {
      E elem = elem(index);
      // Removing the only element goes back to the shared empty array.
      if (fData.length == 1) {
         fData = EMPTY;
         return elem;
      }
      Object[] arr = new Object[fData.length - 1];
      System.arraycopy(fData, 0, arr, 0, index);
      System.arraycopy(fData, index + 1, arr, index, fData.length - index - 1);
      fData = arr;
      return elem;
   }

   @Override
   public int size() {
      return fData.length;
   }

   /**
    * Resize the underlying list container.
    *
    * @param size
    *           the new size of the underlying container.
    */
   public void resize(int size) {
      // Growing pads with nulls and shrinking drops the tail, e.g. [a,b,c] resized to 2 is [a,b],
      // and to 5 is [a,b,c,null,null].
      if (size == size()) {
         return;
      }
      Object[] arr = new Object[size];
      System.arraycopy(fData, 0, arr, 0, Math.min(fData.length, size));
      fData = arr;
   }

   @SuppressWarnings("unchecked")
   private E elem(int index) {
      return (E) fData[index];
   }
}
