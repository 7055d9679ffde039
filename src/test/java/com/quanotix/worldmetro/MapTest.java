/*
 * Builds a small expansion zip on Robolectric's external storage, then walks the continent,
 * country and city screens to a map, as a user would. The map tests check two cases: the city's
 * image is decoded from that zip when its entry exists, and otherwise a toast appears with an
 * empty view. expansionFile must run before open() for the map to be found. The bookmark test
 * toggles the menu action and checks both the icon and the database rows.
 */
package com.quanotix.worldmetro;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.views.CityActivity;
import com.quanotix.worldmetro.views.ContinentActivity;
import com.quanotix.worldmetro.views.CountryActivity;
import com.quanotix.worldmetro.views.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Writes the main expansion file where the app looks for it, with a stored map of that size
     * for each code.
     */
    static void expansionFile(int width, int height, String... codes) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank RGB image of the requested size, such as 40 by 30 below. Its encoded bytes are
        // produced once and reused for every entry.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.quanotix.worldmetro");
        dir.mkdirs();
        // The directory and file name must match the path the app reads, or the map counts as
        // missing.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "main.7.com.quanotix.worldmetro.obb")))) {
            // The comment lands after the end-of-directory record, so a reader has to search back
            // past it to find that record.
            zip.setComment("maps");
            CRC32 crc = new CRC32();
            // One CRC serves all entries because each holds the same bytes.
            crc.update(png.toByteArray());
            for (String code : codes) {
                ZipEntry entry = new ZipEntry(code + ".png");
                // Stored, not deflated: ZipResourceFile indexes only stored entries and hands out
                // descriptors over their raw bytes. ZipOutputStream also needs the size and CRC of
                // a stored entry before putNextEntry, hence the two lines below.
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(png.size());
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                png.writeTo(zip);
            }
        }
    }

    /**
     * Browses from the continent map to that city's map, as a user does.
     */
    static MapActivity open(int continent, int country, int city) {
        // Country and city are list positions, so they depend on the order of the imported rows;
        // open(R.id.asia, 2, 2) lands on Seoul.
        ContinentActivity continents = App.start();
        continents.findViewById(continent).performClick();
        CountryActivity countries = App.next(continents, CountryActivity.class);
        ((ListView) countries.findViewById(R.id.list)).performItemClick(null, country, 0);
        CityActivity cities = App.next(countries, CityActivity.class);
        ((ListView) cities.findViewById(R.id.list)).performItemClick(null, city, 0);
        return App.next(cities, MapActivity.class);
    }

    @Test
    public void mapShowsFromTheExpansionFileAndIsMissingWithoutIt() throws IOException {
        MapActivity map = open(R.id.asia, 2, 2);
        // With no expansion file the map screen still opens, but it shows this toast.
        assertEquals("Not exist map", ShadowToast.getTextOfLatestToast());

        // Entries are named by city code plus .png, so seoul.png must be present for Seoul.
        expansionFile(40, 30, "busan", "seoul");
        map = open(R.id.asia, 2, 2);
        assertEquals("Seoul", App.title(map));
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) map.findViewById(R.id.iv_photo)).getDrawable();
        // Matching the size written above shows the bitmap came from the zip entry.
        assertEquals(40, drawable.getBitmap().getWidth());
        assertEquals(30, drawable.getBitmap().getHeight());
    }

    @Test
    public void expansionFileWithoutTheCitysEntryShowsNoMap() throws IOException {
        expansionFile(40, 30, "busan");
        // Reset so the toast read below can only come from this open.
        ShadowToast.reset();
        MapActivity map = open(R.id.asia, 2, 2);

        assertEquals("Not exist map", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) map.findViewById(R.id.iv_photo)).getDrawable());
    }

    @Test
    public void bookmarkActionAddsAndRemovesTheCitysBookmark() {
        MapActivity map = open(R.id.asia, 2, 2);
        Menu menu = App.menu(map);
        assertEquals(R.drawable.plusicon, shadowOf(menu.findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());

        App.click(map, menu, R.id.action_bookmark);
        assertEquals(map.getString(R.string.favorite_added), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.minusicon, shadowOf(menu.findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());
        City seoul = new Select().from(City.class).where("ZNAME = ?", "Seoul").executeSingle();
        assertNotNull(seoul.getBookmark());
        // Model keeps one object per loaded row, so the bookmark's city is the very object seoul,
        // and equals holds without an override.
        assertEquals(seoul, ((Bookmark) new Select().from(Bookmark.class).executeSingle()).getCity());

        App.click(map, menu, R.id.action_bookmark);
        assertEquals(map.getString(R.string.favorite_removed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.plusicon, shadowOf(menu.findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId());
        // Selecting again refreshes the cached city's columns from the database before the check.
        seoul = new Select().from(City.class).where("ZNAME = ?", "Seoul").executeSingle();
        assertNull(seoul.getBookmark());
        assertEquals(0, new Select().from(Bookmark.class).execute().size());
    }
}
