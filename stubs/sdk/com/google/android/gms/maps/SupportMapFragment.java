// Stand-in for Google Play services' SupportMapFragment (the maps SDK can't be had here): a support Fragment whose view holds the stand-in map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap();
		}
		return map.createView(getActivity());
	}

	public final GoogleMap getMap() {
		return getView() == null ? null : map;
	}
}
