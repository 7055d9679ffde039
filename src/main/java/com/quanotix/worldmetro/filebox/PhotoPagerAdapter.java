/*
 * Supplies one PhotoPagerFragment for each photo path, created on demand for its position.
 * setPhotos must be called before the pager asks for the count, because pathArray starts out null.
 */
package com.quanotix.worldmetro.filebox;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

	private String[] pathArray;

	public PhotoPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setPhotos(String[] pathArray) {
		this.pathArray = pathArray;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is passed along with the path so each fragment knows its place in the list.
		return PhotoPagerFragment.newInstance(pathArray[position], position);
	}

	@Override
	public int getCount() {
		return pathArray.length;
	}
}
