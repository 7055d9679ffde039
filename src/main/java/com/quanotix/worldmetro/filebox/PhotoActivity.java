/*
 * Shows full-screen photos one per page. The intent's path array feeds a PhotoPagerAdapter, and
 * the ViewPager pages through it, opening at the given position.
 */
package com.quanotix.worldmetro.filebox;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

/**
 * Pages through the photos whose paths arrive in Constant.PATH_ARRAY, starting at
 * Constant.POSITION.
 */
public class PhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		adapter.setPhotos(getIntent().getStringArrayExtra(Constant.PATH_ARRAY));

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// With no position extra, the pager opens at the first photo.
		pager.setCurrentItem(getIntent().getIntExtra(Constant.POSITION, 0));
	}
}
