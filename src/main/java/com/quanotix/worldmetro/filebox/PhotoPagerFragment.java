/*
 * Builds one page of the photo pager. newInstance stores the path in the arguments bundle, and
 * onCreateView decodes that file into a zoomable PhotoView each time the page's view is made.
 */
package com.quanotix.worldmetro.filebox;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of PhotoActivity: the photo at its path, zoomable.
 */
public class PhotoPagerFragment extends Fragment {

	/**
	 * Arguments key under which newInstance stores the path and onCreateView reads it back.
	 */
	private static final String PATH = "path";

	public static PhotoPagerFragment newInstance(String path, int position) {
		Bundle args = new Bundle();
		args.putString(PATH, path);

		PhotoPagerFragment fragment = new PhotoPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView photoView = new PhotoView(getActivity());
		// BitmapFactory.decodeFile returns null for a file it cannot decode, so such a page shows
		// no image.
		photoView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PATH)));
		return photoView;
	}
}
