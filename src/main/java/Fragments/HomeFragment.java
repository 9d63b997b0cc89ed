/*
 * Fills its list with its own slice of the shared homeCorners, choosing the layout and the adapter
 * by page index; setData can be called again to re-slice after the list changes.
 */
package Fragments;

import Adapters.AdditionalCornerzListAdapter;
import Adapters.HomeFragmentListAdapter;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

// one page of the home screen's corners; page 0 also holds the ghost corner's row
public class HomeFragment extends Fragment {

	ListView cornerslist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Page 0 uses fragment_home and every other page the additional corners layout, so both
		// layouts must contain cornerslist.
		View v = inflater.inflate(getArguments().getInt("page") == 0 ? R.layout.fragment_home : R.layout.additional_corners_layout, container, false);
		cornerslist = (ListView) v.findViewById(R.id.cornerslist);
		setData();
		return v;
	}

	public void setData() {
		int page = getArguments().getInt("page");
		ArrayList<CornerModel> all = AppPersonalSingaleton.getInstance().homeCorners;
		// from is clamped to the list size, so a page past the end gets an empty slice instead of
		// an exception; with 6 per page and 14 corners, page 2 takes indexes 12 to 14, two
		// corners.
		int from = Math.min(page * HomeActivity.CORNERS_PER_PAGE, all.size());
		// The slice is copied, so the adapter's corners are not affected by later changes to
		// homeCorners.
		ArrayList<CornerModel> corners = new ArrayList<CornerModel>(all.subList(from, Math.min(from + HomeActivity.CORNERS_PER_PAGE, all.size())));
		if (page == 0)
			cornerslist.setAdapter(new HomeFragmentListAdapter(getActivity(), corners, this));
		else
			cornerslist.setAdapter(new AdditionalCornerzListAdapter(getActivity(), corners, this));
	}
}
