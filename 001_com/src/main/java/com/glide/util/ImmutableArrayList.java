package com.glide.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * ImmutableArrayList extends ArrayList and does not overwrite any methods that
 * read from the ArrayList instance. All write methods are overwritten to throw
 * an IllegalStateException to make this class immutable
 */
public class ImmutableArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	private static final String ERROR_MSG_MUTATION = "Attempt to mutate ImmutableArrayList instance";

	/**
	 * Creates an immutable ArrayList containing the elements of the specified
	 * collection.
	 * 
	 * @param c
	 *            the collection whose elements are to be placed into this list
	 * @exception NullPointerException
	 *                if the specified collection is null
	 */
	public ImmutableArrayList(Collection<? extends E> c) {
		super(c);
	}

	public boolean add(E e) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void add(int index, E element) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public boolean addAll(Collection<? extends E> c) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void clear() {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void ensureCapacity(int minCapacity) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public E remove(int index) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	protected void removeRange(int fromIndex, int toIndex) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public E set(int index, E element) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void trimToSize() {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public boolean removeIf(Predicate<? super E> filter) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void replaceAll(UnaryOperator<E> operator) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public void sort(Comparator<? super E> c) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return new ImmutableArrayList<E>(super.subList(fromIndex, toIndex));
	}

	// Methods inherited from AbstractCollection
	public boolean remove(Object o) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public boolean removeAll(Collection<?> c) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

	public boolean retainAll(Collection<?> c) {
		throw new IllegalStateException(ERROR_MSG_MUTATION);
	}

}
