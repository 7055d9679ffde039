/*
 * Shows a zoomable map image for the city whose id arrives in the intent. The image is read as the
 * city code plus ".png" from the app's main expansion file on external storage, decoded as RGB_565
 * and given to PhotoViewAttacher for zooming; if it can't be read, a toast is shown instead. The
 * bookmark menu item adds or removes a Bookmark row for the city, swaps the plus and minus icons
 * and shows a confirmation alert. onDestroy releases the attacher and recycles the bitmap.
 */
package com.quanotix.worldmetro.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.City;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MapActivity extends BaseActivity{

    // ----------------------------------------------------
    // *** Class level variables
    private PhotoViewAttacher mAttacher;
    /**
     * Loaded in onCreate; the menu code later reads and changes its bookmark.
     */
    private City city;
    private static final String EXTRA = "id";
    private Bitmap bitmap;

    // ----------------------------------------------------
    // *** Activity callback methods
    public static void launch(Activity activity, Long id) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra(EXTRA, id);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        city = new Select().from(City.class).where("Id = ?", getIntent().getExtras().getLong(EXTRA)).executeSingle();
        setTitle(Util.getLocalizedName(city));

        InputStream is;

        try {
            // A city with code "abc" looks up the entry "abc.png"; a null descriptor is turned
            // into an IOException so it takes the same toast path as a read failure.
            AssetFileDescriptor readFile = getAssetFileDescriptor(String.format("%s.png", city.getCode()));
            if (readFile == null) {
                throw new IOException("Map file not found: " + city.getCode());
            }
            is = readFile.createInputStream();

            ImageView mImageView = (ImageView) findViewById(R.id.iv_photo);
            bitmap = decodeSampledBitmapFromStream(is);
            mImageView.setImageBitmap(bitmap);

            mAttacher = new PhotoViewAttacher(mImageView);
            // Zoom limits: medium scale 4 and maximum scale 8.
            mAttacher.setMaximumScale(8.0f);
            mAttacher.setMediumScale(4.0f);

            is.close();
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
            Toast.makeText(this, "Not exist map", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        MenuItem item = menu.findItem(R.id.action_bookmark);

        // A city that already has a bookmark starts with the minus icon.
        if (city.getBookmark() != null) {
            item.setIcon(getResources().getDrawable(R.drawable.minusicon));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                // Removing deletes the bookmark row, clears the city's reference and saves the
                // city, so the next tap takes the add branch.
                if (city.getBookmark() != null) {
                    item.setIcon(getResources().getDrawable(R.drawable.plusicon));
                    showAlert(R.string.favorite_removed);
                    city.getBookmark().delete();
                    city.setBookmark(null);
                    city.save();
                } else {
                    item.setIcon(getResources().getDrawable(R.drawable.minusicon));
                    showAlert(R.string.favorite_added);
                    Bookmark bookmark = new Bookmark();
                    bookmark.setCity(city);
                    bookmark.setDate(new Date());
                    // With the bookmark screen's ZORDER DESC sorting, Integer.MAX_VALUE places
                    // this bookmark ahead of any with a lower order.
                    bookmark.setOrder(Integer.MAX_VALUE);
                    bookmark.save();
                    city.setBookmark(bookmark);
                    city.save();
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mAttacher) mAttacher.cleanup();
        // Called after super.onDestroy to free the pixel memory; the isRecycled check stops a
        // second recycle.
        if (null != bitmap && !bitmap.isRecycled()) bitmap.recycle();
    }

    // ----------------------------------------------------
    // *** Class specific methods
    private Bitmap decodeSampledBitmapFromStream(InputStream is) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of ARGB_8888's four; a 4000 by 3000 map needs
        // 24,000,000 bytes rather than 48,000,000.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes every pixel in one pass; with no inSampleSize set, the image keeps its full
        // resolution.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeStream(is, null, options);
    }

    private int calculateInSampleSize(BitmapFactory.Options options) {

        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        int maximumPixelsInMemory = 8 * 1024 * 1024;
        int sizeOfOneBitmapPixel = 2;

        // Since one pixel takes two bytes, the test is true when width times height exceeds 8 *
        // 1024 * 1024 pixels. Example: 8000 by 6000 is 48,000,000 pixels, over 8,388,608, so the
        // result is ceil(48,000,000 / 8,388,608) = ceil(5.72) = 6.
        if (width * height * sizeOfOneBitmapPixel > maximumPixelsInMemory * 2) {
            inSampleSize = (int) Math.ceil((double) width * height / maximumPixelsInMemory);
        }

        Log.d(getLocalClassName(), "inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    private void showAlert(int resId) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // The alert's only button just dismisses it.
        alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.setMessage(getResources().getString(resId));
        alert.show();
    }

    private AssetFileDescriptor getAssetFileDescriptor(String fileName) {

        AssetFileDescriptor fd = null;
        PackageManager pm = this.getPackageManager();
        PackageInfo pi;
        String expPath;

        try {
            // Only the version code is needed from the package info, since it is part of the
            // expansion file name.
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // main expansion file in the obb folder on external storage
        expPath = String.format("%s/Android/obb/%s/main.%d.%s.obb", Environment.getExternalStorageDirectory(), this.getPackageName(), pi.versionCode, this.getPackageName());

        try {
            // An IOException from opening the zip or reading the entry is printed and fd stays
            // null, which onCreate turns into the toast.
            ZipResourceFile expFile = new ZipResourceFile(expPath);
            fd = expFile.getAssetFileDescriptor(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fd;
    }
}
