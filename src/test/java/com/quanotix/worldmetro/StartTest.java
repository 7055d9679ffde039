/*
 * Checks first launch: App.start() must fill the continent, country and city tables and link each
 * city to its country and continent. It must also start the map download service, because no
 * expansion file exists. A second test sends the download alarm broadcast and expects the same
 * service to start.
 */
package com.quanotix.worldmetro;

import android.content.Intent;
import android.os.Looper;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.download.DownloadAlarmReceiver;
import com.quanotix.worldmetro.download.MapDownloadService;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.Continent;
import com.quanotix.worldmetro.models.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartImportsTheCsvAndOpensTheContinents() {
        assertNotNull(App.start());

        assertEquals(6, new Select().from(Continent.class).execute().size());
        assertEquals(16, new Select().from(Country.class).execute().size());
        assertEquals(22, new Select().from(City.class).execute().size());
        // That Korean-named entry must be left out of the import.
        assertNull(new Select().from(City.class).where("ZNAME_KO = ?", "코펜하겐(야간)").executeSingle());
        City seoul = new Select().from(City.class).where("ZNAME = ?", "Seoul").executeSingle();
        // The lower-case code is the entry name the map zip uses, as in seoul.png.
        assertEquals("seoul", seoul.getCode());
        assertEquals("서울", seoul.getNameKo());
        assertEquals("South Korea", seoul.getCountry().getName());
        assertEquals("Asia", seoul.getCountry().getContinent().getName());

        // No expansion file on this device: the download service is started.
        Intent service = shadowOf(App.context()).getNextStartedService();
        assertEquals(MapDownloadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void downloadAlarmStartsTheDownloadServiceAgain() {
        App.context().sendBroadcast(new Intent(App.context(), DownloadAlarmReceiver.class));
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(App.context()).getNextStartedService();
        assertEquals(MapDownloadService.class.getName(), service.getComponent().getClassName());
    }
}
