/*
 * Shows the photos stored in the app's pictures directory as a grid, takes new photos through a
 * camera app, and deletes the ones the user selects. onCreate picks the directory, sizes the grid,
 * loads the file list into the adapter and wires the view-mode click handler. The Select/Cancel
 * menu item switches between view mode, where a tap opens PhotoActivity at that position, and edit
 * mode, where a tap toggles a check. isEditPhoto, isChecked, the camera target URI and the check
 * marks survive recreation through the instance-state bundle. A notice is shown until a flag,
 * serialized to a private file on every pause, says it was already seen.
 */
package com.quanotix.worldmetro.filebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FileBoxActivity extends BaseActivity {

	/**
	 * Matched in onActivityResult to recognise the camera result.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1; // Capture image

	private static final String CHECK_ITEM = "checkItem";
	private static final String IS_CHECKED = "isChecked";
	/**
	 * Also used as the name of the private file that holds the notice flag.
	 */
	public static final String IS_FIRST = "isFirst";

	private GridView photosGrid;

	private File mediaStoreDir;
	private GridViewAdapter gridViewAdapter;
	private SparseArray<Photo> photosArray;
	private Uri fileUri;
	/**
	 * Boxed so that loadStatus can report a missing or unreadable flag file as null.
	 */
	private Boolean isFirst;

	private boolean isEditPhoto;
	private boolean isChecked;
	private int width;
	private int height;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_box);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		title = getString(R.string.activity_filebox);
		setTitle(title);
		// init must run before setGridView because setGridView reads mediaStoreDir; initView must
		// also run first because it creates the adapter and finds the grid that setGridView fills.
		init();
		initView();

		try {
			setGridView();
		} catch (IOException e) {
			e.printStackTrace();
		}

		setPhotoViewEvent();
		// null means the flag file is missing or unreadable, for example on first launch, so the
		// notice is shown; a stored true shows it as well. In both cases isFirst becomes false and
		// saveStatus writes it in onPause, so later launches skip the notice.
		if (loadStatus() != null) {
			isFirst = loadStatus();
			if (isFirst) {
				isFirst = false;
				showAlert(R.string.etc_save_data, R.string.etc_save_picture);
			}
		} else {
			isFirst = false;
			showAlert(R.string.etc_save_data, R.string.etc_save_picture);
		}
	}

	private void init() {
		if (mediaStoreDir == null) {
			// Get the directory for the app's private pictures directory.
			mediaStoreDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (mediaStoreDir == null) {
				// A folder of its own, so the status and check list files are not listed as photos.
				mediaStoreDir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
				mediaStoreDir.mkdirs();
			}
		}
	}

	private void initDeviceSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
	}

	/**
	 * Returns {columns, image width, image height, column width in px}, with the image square. For
	 * example, a 1080 px wide screen at density 3 gives a column width of 300 px, 1080 / 300 = 3
	 * columns, and images of 1080 / 3 = 360 px.
	 */
	private int[] getGridColumnSize() {
		final int COLUMN_WIDTH = 100;
		initDeviceSize();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float columnWidth = COLUMN_WIDTH * metrics.density;
		// Integer division rounds the column count down, so each cell is at least 100 dp wide.
		int column = (int) (width / columnWidth);
		int imageSize = width / column;

		int[] result = {
				column,
				imageSize,
				imageSize,
				(int) columnWidth
		};
		return result;
	}

	private void initView() {
		photosGrid = (GridView) findViewById(R.id.photosGrid);

		int[] columnSize = getGridColumnSize();

		photosGrid.setNumColumns(columnSize[0]);

		gridViewAdapter = new GridViewAdapter(this);

		gridViewAdapter.setImageViewSize(columnSize[1], columnSize[2]);
	}

	private void setGridView() throws IOException {
		// If the directory does not exist, nothing is loaded and the title and adapter keep their
		// previous state.
		if (mediaStoreDir.isDirectory()) {
			String[] arrayFileOnDir = mediaStoreDir.list();

			// The count covers every entry in the directory, not only images.
			if (arrayFileOnDir.length >= 2) {
				setTitle(arrayFileOnDir.length + " Photos");
			} else if (arrayFileOnDir.length == 1) {
				setTitle(arrayFileOnDir.length + " Photo");
			} else {
				setTitle(title);
			}

			// Fresh Photo objects replace the previous ones on every call, so check state kept on
			// the old objects is not carried over.
			photosArray = new SparseArray<>(arrayFileOnDir.length);
			// Sorting by name puts the timestamped camera files in time order. The loop keys
			// entries 0..n-1, so adapter positions and keys coincide, which the index-based loops
			// elsewhere rely on.
			Arrays.sort(arrayFileOnDir);

			for (int i = 0; i < arrayFileOnDir.length; i++) {
				Photo photo = new Photo();
				String fileName = arrayFileOnDir[i];
				File file = new File(mediaStoreDir, fileName);
				photo.setFile(file);
				photo.setName(fileName);
				photo.setPath(file.getAbsolutePath());

				photosArray.put(i, photo);
			}
			gridViewAdapter.setPhotos(photosArray);

			photosGrid.setAdapter(gridViewAdapter);
		}
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees, for example ORIENTATION_ROTATE_90 to 90.
	 * An unreadable file, a missing tag or any other value, including the mirrored ones, gives 0.
	 */
	private int getOrientation(File file) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation = 0;
		if (exif != null) {
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		}
		int rotate;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;

			case ExifInterface.ORIENTATION_NORMAL:
			default:
				rotate = 0;
				break;
		}
		return rotate;
	}

	private void setPhotoViewEvent() {

		// Turns checkboxes off in the grid; the listener below replaces any edit-mode listener.
		gridViewAdapter.setEditMode(false);

		photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(FileBoxActivity.this, PhotoActivity.class);

				SparseArray<Photo> photos = gridViewAdapter.getPhotos();
				// Copies paths in key order into a plain array for the viewer; this only works
				// while the keys run 0..n-1 as setGridView builds them.
				String[] pathArray = new String[photos.size()];
				for (int i = 0; i < photos.size(); i++) {
					pathArray[i] = photos.get(i).getPath();
				}
				intent.putExtra(Constant.POSITION, position);
				intent.putExtra(Constant.PATH_ARRAY, pathArray);
				startActivity(intent);
			}
		});
	}

	private void setEditPhotoEvent() {
		gridViewAdapter.setEditMode(true);

		// Recomputes isChecked from the current marks, so the delete item matches checks that
		// already exist, for example after a restore.
		if (gridViewAdapter.getCheckedNum() > 0) {
			isChecked = true;
		} else if (gridViewAdapter.getCheckedNum() == 0) {
			isChecked = false;
		}

		photosGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gridViewAdapter.setChecked(position);

				if (gridViewAdapter.getCheckedNum() > 0) {
					isChecked = true;
				} else if (gridViewAdapter.getCheckedNum() == 0) {
					isChecked = false;
				}
				// Re-runs onPrepareOptionsMenu, so delete appears only while at least one photo is
				// checked.
				supportInvalidateOptionsMenu();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the adapter and its photos already exist when the mode and
		// check array are applied.
		super.onRestoreInstanceState(savedInstanceState);

		// fileUri must survive recreation because the activity can be destroyed while the camera
		// app is in front, and onActivityResult reads it.
		fileUri = savedInstanceState.getParcelable(Constant.FILE_URI);

		isEditPhoto = savedInstanceState.getBoolean(Constant.IS_EDIT_PHOTO);

		if (isEditPhoto) {
			setEditPhotoEvent();
		} else {
			setPhotoViewEvent();
		}

		isChecked = savedInstanceState.getBoolean(IS_CHECKED);

		gridViewAdapter.setEditMode(isEditPhoto);

		boolean[] checkArray = savedInstanceState.getBooleanArray(CHECK_ITEM);
		// getCheckedArray returns null when there are no photos, hence the check; setCheckedArray
		// also ignores an array whose length no longer matches the file count.
		if (checkArray != null) {
			gridViewAdapter.setCheckedArray(checkArray);
		}

		supportInvalidateOptionsMenu();

		// The returned sizes are discarded; the call only refreshes width and height through
		// initDeviceSize.
		getGridColumnSize();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause persists isFirst = false once the notice has been shown.
		saveStatus();
	}

	private void saveStatus() {
		// Write failures are silently dropped, and the next launch then treats the flag as missing
		// and shows the notice again.
		try {
			FileOutputStream fos = openFileOutput(IS_FIRST, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(isFirst);

			fos.close();
			oos.close();

		} catch (IOException e) {
		}
	}

	/**
	 * Returns the stored flag, or null if the file is missing, unreadable or cannot be
	 * deserialized.
	 */
	private Boolean loadStatus() {
		Boolean isFirst = null;
		try {
			FileInputStream fis = openFileInput(IS_FIRST);
			ObjectInputStream ois = new ObjectInputStream(fis);
			isFirst = (Boolean) ois.readObject();
			ois.close();

		} catch (IOException | ClassNotFoundException e) {
			isFirst = null;
		}
		return isFirst;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(Constant.FILE_URI, fileUri);
		outState.putBoolean(Constant.IS_EDIT_PHOTO, isEditPhoto);
		outState.putBoolean(IS_CHECKED, isChecked);

		boolean[] checkItem = gridViewAdapter.getCheckedArray();
		outState.putBooleanArray(CHECK_ITEM, checkItem);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera app has written the full image to fileUri; it is re-encoded here at half
		// resolution and rotated upright.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				try {
					File file = new File(fileUri.getPath());
					Bitmap bitmap = getPic(file);

					// The original is deleted before the processed bitmap is written to the same
					// path. If the delete fails, the original stays as it is and the grid is only
					// reloaded.
					if (file.delete()) {
						File f = new File(fileUri.getPath());
						FileOutputStream fos = new FileOutputStream(f.getAbsoluteFile());

						// JPEG quality 80 on a scale of 0 to 100.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.flush();
						fos.close();
					}
					setGridView();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Bitmap getPic(File file) throws IOException {
		// Decode the image at half resolution
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// inSampleSize 2 halves each dimension, so 4000x3000 becomes 2000x1500, a quarter of the
		// pixels.
		bmOptions.inSampleSize = 2;

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);

		int rotate = getOrientation(file);

		Matrix matrix = new Matrix();
		matrix.setRotate(rotate, bitmap.getWidth(), bitmap.getHeight());

		// createBitmap places the rotated image at the origin of a new bitmap, so for 90 or 270
		// degrees its width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private void showAlert(int title, int msg) {
		// setCancelable(false) means only the confirm button closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)

				.setPositiveButton(getString(R.string.etc_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}
				);

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_file_box, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Assumes menu_file_box defines all three items.
		MenuItem photo = menu.findItem(R.id.action_photo);
		MenuItem delete = menu.findItem(R.id.action_delete);
		MenuItem edit = menu.findItem(R.id.action_edit);

		if (isEditPhoto) {
			delete.setVisible(true);
			photo.setVisible(false);
			edit.setTitle(R.string.action_cancel);

			// Inside edit mode this overrides the setVisible(true) above, so delete shows only
			// while something is checked.
			if (isChecked) {
				delete.setVisible(true);
			} else {
				delete.setVisible(false);
			}
		} else {
			delete.setVisible(false);
			photo.setVisible(true);
			edit.setTitle(R.string.action_select);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		int id = item.getItemId();


		// Pressing the photo item with no camera shows an alert and returns false.
		if (id == R.id.action_photo) {
			if (isDeviceSupportCamera()) {
				Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				if (intentCapture.resolveActivity(getPackageManager()) != null) {
					File photoFile = getOutputMediaFile();
					if (photoFile != null) {
						// EXTRA_OUTPUT makes the camera app write the full image to this file
						// instead of returning a thumbnail. From Android 7 another app gets it as a
						// content URI, which Android grants it to write.
						fileUri = Uri.fromFile(photoFile);
						// fileUri stays a file URI even on Android 7 and later because
						// onActivityResult reads its path; only the camera app gets the content
						// URI, whose authority must match the FileProvider declared for this
						// package.
						intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? fileUri
								: FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
						startActivityForResult(intentCapture, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
					}
				}
			} else {
				showAlert(R.string.etc_camera, R.string.etc_camera_not_work);
				handled = false;
			}

		} else if (id == R.id.action_edit) {
			if (isEditPhoto) {
				// Leaving edit mode clears every check, so old marks do not reappear next time.
				isEditPhoto = false;
				setPhotoViewEvent();
				isChecked = false;
				gridViewAdapter.setUncheckedAll();
			} else {
				isEditPhoto = true;
				setEditPhotoEvent();
			}
			invalidateOptionsMenu();

		} else if (id == R.id.action_delete) {
			// This local shadows the field and keeps the old array, so reloading the grid after
			// each deletion does not change the list being walked.
			SparseArray<Photo> photosArray = gridViewAdapter.getPhotos();

			for (int i = 0; i < photosArray.size(); i++) {
				boolean chk = photosArray.get(i).isChecked();
				String fileName = photosArray.get(i).getName();

				if (chk) {
					// Skips names whose file no longer exists.
					if (hasInternalStoragePrivatePicture(mediaStoreDir, fileName)) {
						File file = new File(mediaStoreDir, fileName);
						boolean deleted = file.delete();

						if (deleted) {
							try {
								setGridView();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		// All other items, such as home-up, also reach the superclass.
		if (id != R.id.action_photo)
			handled = super.onOptionsItemSelected(item);

		return handled;
	}

	/**
	 * Checks if internal storage's media dir exist and if it contains a given bmpname.
	 *
	 * @param path Path to which to check for file
	 * @param name Name of the bmp
	 * @return true if exists otherwise false
	 */
	private boolean hasInternalStoragePrivatePicture(File path, String name) {
		boolean exists = false;

		if (path != null) {
			File file = new File(path, name);
			exists = file.exists();
		}
		return exists;
	}


	private boolean isDeviceSupportCamera() {
		if (this.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	/**
	 * Names follow JPEG_<yyyyMMdd_HHmmss>_.jpg with one-second resolution, so two captures in the
	 * same second get the same name.
	 */
	private File getOutputMediaFile() {
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		return new File(mediaStoreDir.getPath() + File.separator +
				"JPEG_" + timeStamp + "_" + ".jpg");
	}
}
