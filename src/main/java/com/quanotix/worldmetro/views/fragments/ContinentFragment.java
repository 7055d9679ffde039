/*
 * Shows a map of six tappable continent areas, and tapping one opens CountryActivity with that
 * continent's English name. The map is laid out for a 360dp-wide screen. On wider screens
 * onCreateView stretches the container to the screen width and runs layoutView on each continent,
 * scaling its position and image by the same ratio. Click listeners are attached after this
 * scaling.
 */
package com.quanotix.worldmetro.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.CountryActivity;

public class ContinentFragment extends Fragment {

	private int mX;
	private int mY;
	private int mSize;
	
	private RelativeLayout mContainer;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_continent, container, false);
		
		mSize = getActivity().getResources().getDimensionPixelSize(R.dimen.continent_container_size);
		
		mContainer = (RelativeLayout) view.findViewById(R.id.container);
		
		
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = getResources().getDisplayMetrics().density;
		// Converts the screen width from pixels to density-independent pixels; for example, 1080px
		// at density 2.625 gives about 411.4dp.
		float width = metrics.widthPixels / density;
		
		// Scale the continent map up on screens wider than 360dp
		if(width > 360) {
			float ratio = width / 360;
			// At 411.4dp the ratio is about 1.143, and size converts back to about 1080px, so the
			// container becomes a square as wide as the screen.
			int size = (int) (width * density);
			
			mContainer.getLayoutParams().width = size;
			mContainer.getLayoutParams().height = size;
			
			layoutView(mContainer.findViewById(R.id.northamerica), ratio);
			layoutView(mContainer.findViewById(R.id.southamerica), ratio);
			layoutView(mContainer.findViewById(R.id.asia), ratio);
			layoutView(mContainer.findViewById(R.id.oceania), ratio);
			layoutView(mContainer.findViewById(R.id.africa), ratio);
			layoutView(mContainer.findViewById(R.id.europe), ratio);
		}
		
		mContainer.findViewById(R.id.northamerica).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "North America");
			}
		});
		
		mContainer.findViewById(R.id.southamerica).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "South America");
			}
		});
		
		mContainer.findViewById(R.id.asia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "Asia");
			}
		});
		
		mContainer.findViewById(R.id.oceania).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "Oceania");
			}
		});
		
		mContainer.findViewById(R.id.africa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "Africa");
			}
		});
		
		mContainer.findViewById(R.id.europe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryActivity.launch(getActivity(), "Europe");
			}
		});
		
		return view;
	}
	
	
	/**
	 * Scales one continent view in place by ratio: its left and top margins inside the
	 * RelativeLayout, and the width and height of its first child. The view must carry
	 * RelativeLayout params and be a ViewGroup with at least one child, or the cast or getChildAt
	 * fails.
	 */
	private void layoutView(View view, float ratio) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// The compound *= casts the float product back to int and truncates it, so a 100px margin
		// at ratio 1.143 becomes 114px.
		params.leftMargin *= ratio;
		params.topMargin *= ratio;
		
		view.setLayoutParams(params);
		
		((ViewGroup)view).getChildAt(0).getLayoutParams().width *= ratio;
		((ViewGroup)view).getChildAt(0).getLayoutParams().height *= ratio;
	}
}
