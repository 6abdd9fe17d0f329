/*
 * Keeps one process-wide stack of map views, each stored with the container it sits in, so that
 * only the top entry's view stays attached. Pushing an unknown id detaches the previous top view.
 * goBack pops the top entry and re-attaches the view below it. The singleton is created lazily
 * without synchronization.
 */
package com.syretix.android2.fragment.map;

import android.view.View;
import android.view.ViewGroup;

import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.fragment.BaseFragment;

import java.util.Stack;

public class GoogleMapUtils {

	public final static String TAG = GoogleMapUtils.class.getName();

	private static GoogleMapUtils instance;
	private final BackStack backStack = new BackStack();

	private GoogleMapUtils() {

	}

	public static GoogleMapUtils getInstance() {
		if (instance == null) {
			instance = new GoogleMapUtils();
		}
		return instance;
	}

	/**
	 * Empty stack: push. Unknown id: detach the top view, then push. Known id below the top:
	 * detach the top view, pop every entry above that id, and re-attach it. If the id is already
	 * on top, nothing changes.
	 */
	public void saveBackStack(String id, View fragment,
			ViewGroup contentContainer) {
		backStack.print();
		int index = backStack.indexOf(id);

		if (backStack.isEmpty()) {
			backStack.addBackStack(id, fragment, contentContainer);
		} else if (!backStack.isEmpty() && index == -1) {
			BackStack.StackEntry entry = backStack.peek();
			entry.dismissMap();
			backStack.addBackStack(id, fragment, contentContainer);
		} else if (index != backStack.getSize() - 1) {
			backStack.peek().dismissMap();
			if (backStack.popBackStackImmediate(id, false)) {
				BackStack.StackEntry entry = backStack.peek();
				entry.showMap();
			}
		}
	}

	public void goBack(BaseFragment baseFragment) {
		// Acts only for fragments whose isEmployMaps returns true.
		if (baseFragment.isEmployMaps() && !backStack.isEmpty()) {
			BackStack.StackEntry entry = backStack.pop();
			entry.dismissMap();

			if (!backStack.isEmpty()) {
				backStack.peek().showMap();
			}
		}
	}

	public void clear() {
		if (!backStack.isEmpty()) {
			backStack.clear();
		}
	}

	public static class BackStack {

		private final Stack<BackStack.StackEntry> stack = new Stack<BackStack.StackEntry>();

		public void addBackStack(String id, View mapView,
				ViewGroup contentContainer) {
			if (indexOf(id) != -1) {
				popBackStackImmediate(id, true);
			}

			stack.push(new StackEntry(id, mapView, contentContainer));
		}

		public BackStack.StackEntry getBackStackEntryAt(int index) {
			return stack.get(index);
		}

		public int getSize() {
			return stack.size();
		}

		/**
		 * Pops every entry without calling dismissMap, so any attached map views stay in their
		 * containers.
		 */
		public void clear() {
			int size = getSize();

			for (int i = 0; i < size; i++) {
				pop();
			}
		}

		public boolean isEmpty() {
			return stack.isEmpty();
		}

		public BackStack.StackEntry pop() {
			return stack.pop();
		}

		public BackStack.StackEntry peek() {
			return stack.peek();
		}

		/**
		 * Example with [a,b,c]: name b with inclusive false leaves [a,b], and with inclusive true
		 * leaves [a]. Name c with inclusive false returns false and removes nothing.
		 */
		public boolean popBackStackImmediate(String name, boolean inclusive) {
			int index = indexOf(name);
			if (index == -1) {
				return false;
			}

			if (index == stack.size() - 1 && !inclusive) {
				return false;
			}

			for (int i = stack.size() - 1; i >= index; i--) {
				if (i > index || inclusive) {
					stack.remove(i);
				}
			}

			return true;
		}

		public int indexOf(String name) {
			int index = -1;
			int i = 0;
			while (i < stack.size()) {
				if (stack.get(i).getId().equals(name)) {
					index = i;
					break;
				}
				i++;
			}
			return index;
		}

		public void print() {
			Logger.logD(GoogleMapUtils.TAG, "<Stack>");
			for (BackStack.StackEntry e : stack) {
				Logger.logD(GoogleMapUtils.TAG, " -> " + e.getId());
			}
			Logger.logD(GoogleMapUtils.TAG, "</Stack>");
		}

		public class StackEntry {

			private final String id;
			private final ViewGroup parent;
			private final View mapView;

			public StackEntry(String id, View mapView, ViewGroup parent) {
				this.id = id;
				this.parent = parent;
				this.mapView = mapView;
			}

			public String getId() {
				return id;
			}

			public ViewGroup getParent() {
				return parent;
			}

			public View getMapView() {
				return mapView;
			}

			public void dismissMap() {
				parent.removeView(mapView);
			}

			/**
			 * Re-adds the view only when it has no parent, since adding a view that already has a
			 * parent throws IllegalStateException.
			 */
			public void showMap() {
				ViewGroup parent = (ViewGroup) mapView.getParent();
				if (parent == null) {
					this.parent.addView(mapView);
				}
			}
		}

	}
}
