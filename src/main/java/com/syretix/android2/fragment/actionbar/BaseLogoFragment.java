/*
 * An action bar that shows a logo image; subclasses reach the image through the protected logo
 * field.
 */
package com.syretix.android2.fragment.actionbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syretix.android2.R;

public class BaseLogoFragment extends ActionBarBaseFragment{
	protected ImageView logo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container's x position in the window is used as right padding. For example, a
		// container starting at x=48 gets 48 px of padding on the right.
		int[] position = new int[2];
		container.getLocationInWindow(position);
		View view = inflater.inflate(R.layout.fragment_action_bar_gas_deal, container, false);
		view.setPadding(0, 0, position[0], 0);
		logo = (ImageView)view.findViewById(R.id.action_bar_logo);
		return view;
	}


}
