/*
 * An ArrayList whose overridden mutators each call checkMutable before delegating to ArrayList. A
 * subclass blocks a change by throwing from checkMutable. Making these overrides final keeps
 * subclasses from skipping the check, and reads are untouched.
 */
package util.guarded;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public abstract class GuardedArrayList<E> extends ArrayList<E> {

	public GuardedArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Must throw to block the change; if it returns normally, the mutation goes ahead.
	 */
	public abstract void checkMutable();


	@Override
	public final boolean add(E object) {
		checkMutable();
		return super.add(object);
	}

	@Override
	public final boolean addAll(Collection<? extends E> collection) {
		checkMutable();
		return super.addAll(collection);
	}

	@Override
	public final void clear() {
		checkMutable();
		super.clear();
	}

	@Override
	public final E remove(int index) {
		checkMutable();
		return super.remove(index);
	}

	@Override
	public final boolean removeAll(Collection<?> collection) {
		checkMutable();
		return super.removeAll(collection);
	}

	@Override
	protected final void removeRange(int start, int end) {
		checkMutable();
		super.removeRange(start, end);
	}

	@Override
	public final boolean retainAll(Collection<?> collection) {
		checkMutable();
		return super.retainAll(collection);
	}

	@Override
	public final E set(int index, E object) {
		checkMutable();
		return super.set(index, object);
	}

	@Override
	public final void add(int index, E object) {
		checkMutable();
		super.add(index, object);
	}

	@Override
	public final boolean addAll(int index, Collection<? extends E> collection) {
		checkMutable();
		return super.addAll(index, collection);
	}

	@Override
	public final boolean remove(Object object) {
		checkMutable();
		return super.remove(object);
	}
}
