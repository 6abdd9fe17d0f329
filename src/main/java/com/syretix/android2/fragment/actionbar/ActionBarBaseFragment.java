/*
 * Base class for action bar fragments; both the add and remove animation getters return 0.
 */
package com.syretix.android2.fragment.actionbar;

import com.syretix.android2.fragment.BaseFragment;

public abstract class ActionBarBaseFragment extends BaseFragment {

	@Override
	public int getAnimationForAdd() {
		//No animation
		return 0;
	}

	@Override
	public int getAnimationForRemove() {
		//No animation
		return 0;
	}

}
