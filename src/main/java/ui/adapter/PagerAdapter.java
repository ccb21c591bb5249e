/*
 * Abstract base for page adapters. Subclasses supply the page count, the view-to-object matching,
 * and page creation and removal, while observers register through a DataSetObservable created in
 * the constructor.
 */
package ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	
	private final DataSetObservable observable;

	public final void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	public PagerAdapter() {
		observable = new DataSetObservable();
	}

	public abstract int getCount();
	public abstract boolean isViewFromObject(View view, Object obj);

	public void startUpdate(ViewGroup view) {}
	public abstract Object instantiateItem(ViewGroup view, int position);
	public abstract void destroyItem(ViewGroup view, int position,Object object);
	public void setPrimaryItem(Object object) {}
	public void finishUpdate() {}
	/**
	 * Returns null by default, so nothing is saved unless a subclass overrides it.
	 */
	public Parcelable saveState() {return null;}
	public void restoreState(Parcelable state, ClassLoader loader) {}
	
	/**
	 * Returns null by default, so pages have no title unless a subclass overrides it.
	 */
	public CharSequence getPageTitle(int position){
		return null;
	}
}
