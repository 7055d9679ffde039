/*
 * Backs the file box grid with a position-keyed SparseArray of Photo, the same instance that
 * setPhotos receives and getPhotos hands back to the activity. Each cell uses one of two layouts
 * chosen by the edit flag: a thumbnail alone, or a thumbnail with a checkbox. Picasso loads the
 * thumbnails resized to the size given by setImageViewSize and centre-cropped. Check state lives
 * on the Photo objects; the activity toggles it by position, counts it, and saves and restores it
 * as a boolean array.
 */
package com.quanotix.worldmetro.filebox;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quanotix.worldmetro.R;
import com.squareup.picasso.Picasso;

public class GridViewAdapter extends BaseAdapter {

	private static final int TYPE_PHOTO = 0;
	private static final int TYPE_EDIT = 1;

	private LayoutInflater inflater;
	private boolean isEditPhoto;
	private Activity activity;
	private int width;
	private int height;
	/**
	 * Null until setPhotos is called, so every method that reads it needs setPhotos first. Keys
	 * are expected to run 0..n-1 because the loops read it with get(i).
	 */
	private SparseArray<Photo> photosArray;

	public GridViewAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setImageViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPhotos(SparseArray<Photo> photos) {
		this.photosArray = photos;
	}

	public SparseArray<Photo> getPhotos() {
		return this.photosArray;
	}

	public void setChecked(int pos) {
		// Flips the mark at this position, so true becomes false, and redraws so the checkbox
		// follows.
		boolean changeItem = !photosArray.get(pos)
				.isChecked();
		photosArray.get(pos).setChecked(changeItem);
		notifyDataSetChanged();
	}

	/**
	 * No redraw here; the cleared marks show only when the edit layout is drawn again.
	 */
	public void setUncheckedAll() {
		if (photosArray.size() > 0) {
			for (int i = 0; i < photosArray.size(); i++) {
				photosArray.get(i).setChecked(false);
			}
		}
	}

	/**
	 * Returns null rather than an empty array when there are no photos.
	 */
	public boolean[] getCheckedArray() {
		boolean[] checkItem = null;
		if (photosArray.size() > 0) {
			checkItem = new boolean[photosArray.size()];
			for (int i = 0; i < photosArray.size(); i++) {
				checkItem[i] = photosArray.get(i).isChecked();
			}
		}
		return checkItem;
	}

	public void setCheckedArray(boolean[] checkItem) {
		// An array of a different length is ignored, for example after a photo was added or
		// deleted since it was saved.
		if (checkItem.length == photosArray.size()) {
			for (int i = 0; i < checkItem.length; i++) {
				photosArray.get(i).setChecked(checkItem[i]);
			}
			notifyDataSetChanged();
		}
	}

	public int getCheckedNum() {
		int cnt = 0;
		for (int i = 0; i < photosArray.size(); i++) {
			boolean chk = photosArray.get(i)
					.isChecked();
			if (chk) {
				cnt++;
			}
		}
		return cnt;
	}

	// edit mode setter
	public void setEditMode(boolean isEditPhoto) {
		this.isEditPhoto = isEditPhoto;
		// Redraws so every cell switches to the other layout.
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// two view types in grid view
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on the mode, so every position has the same type at any one time.
		if (isEditPhoto) {
			return TYPE_EDIT;
		} else {
			return TYPE_PHOTO;
		}
	}

	@Override
	public int getCount() {
		return photosArray.size();
	}

	@Override
	public Object getItem(int position) {
        return photosArray.get(position);
    }

	@Override
	public long getItemId(int position) {
		// The id comes from the Photo object's hash code, not from its position.
		return photosArray.get(position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		int type = getItemViewType(position);

		PhotoViewHolder photoViewHolder;
		EditViewHolder editViewHolder;

		switch (type) {
			case TYPE_PHOTO:

				if (view == null) {

					view = inflater.inflate(R.layout.grid_item_photo, null);
					photoViewHolder = new PhotoViewHolder();
					photoViewHolder.photoView = (ImageView) view.findViewById(R.id.photoView);
					view.setTag(photoViewHolder);
				} else {
					photoViewHolder = (PhotoViewHolder) view.getTag();
				}

				// resize uses the square size from setImageViewSize and centerCrop fills it; the
				// placeholder shows while the file loads.
				Picasso.with(activity)
						.load(photosArray.get(position).getFile())
						.resize(width, height)
						.centerCrop()
						.placeholder(R.mipmap.place_holder_white)
						.into(photoViewHolder.photoView);

				break;
			case TYPE_EDIT:

				if (view == null) {
					view = inflater.inflate(R.layout.grid_item_edit, null);
					editViewHolder = new EditViewHolder();
					editViewHolder.photoEdit = (ImageView) view.findViewById(R.id.photoEdit);
					editViewHolder.checkBoxEdit = (CheckBox) view.findViewById(R.id.checkBoxEdit);
					view.setTag(editViewHolder);
				} else {
					editViewHolder = (EditViewHolder) view.getTag();
				}

				Picasso.with(activity)
						.load(photosArray.get(position).getFile())
						.resize(width, height)
						.centerCrop()
						.placeholder(R.mipmap.place_holder_white)
						.into(editViewHolder.photoEdit);
				// Set on every bind because a recycled view still shows the previous photo's
				// checkbox state.
				editViewHolder.checkBoxEdit.setChecked(photosArray.get(position).isChecked());
				break;
		}

		return view;
	}

	static class PhotoViewHolder {
		ImageView photoView;
	}

	static class EditViewHolder {
		ImageView photoEdit;
		CheckBox checkBoxEdit;
	}
}
