/*
 * Builds a panel of shortcut buttons from the fragment_ad layout and wires each one to open
 * another screen. Three buttons start in-app activities through explicit intents built from the
 * hosting activity. The fourth hands a fixed converter web address to whatever app handles
 * ACTION_VIEW. All wiring happens once, in onCreateView; the stored view fields are not read
 * anywhere else in this class.
 */
package com.quanotix.worldmetro.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.checklist.CheckListManagerActivity;
import com.quanotix.worldmetro.filebox.FileBoxActivity;
import com.quanotix.worldmetro.info.InfoActivity;

public class AdFragment extends Fragment {

	private static final String PACKAGE = "com.quanotix.worldmetro";
	private static final String URL_MARKET = "market://details?id=" + PACKAGE;
	private static final String URL_WEB = "http://play.google.com/store/apps/details?id=" + PACKAGE;
	
	private View action_info;
	private View action_exchange;
	private View action_checkList;
	private View action_camera;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself; passing the container still lets the root's layout parameters resolve.
		View view = inflater.inflate(R.layout.fragment_ad, container, false);
		
		action_info = view.findViewById(R.id.action_info);
		action_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
				startActivity(infoIntent);
			}
		});
		
		action_exchange = view.findViewById(R.id.action_exchange);
		action_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Implicit intent: the system chooses the browser or other handler for this http
				// address.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ko.exchange-rates.org/converter"));
		        startActivity(browserIntent);
			}
		});
		
		action_checkList = view.findViewById(R.id.action_checkList);
		action_checkList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent checkIntent = new Intent(getActivity(), CheckListManagerActivity.class);
				startActivity(checkIntent);
			}
		});
		
		action_camera = view.findViewById(R.id.action_camera);
		action_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action_camera button opens FileBoxActivity rather than a camera intent.
				Intent cameraIntent = new Intent(getActivity(), FileBoxActivity.class);
				startActivity(cameraIntent);
			}
		});
		
		return view;
	}
	
	
}
