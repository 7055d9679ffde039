/*
 * Shows a splash screen that first makes sure the APK expansion file is present, starting
 * MapDownloadService through the downloader library when it is not. On a first run it seeds the
 * ActiveAndroid database from a bundled CSV asset, and after one second it opens ContinentActivity
 * and finishes. parseCSV keeps one Continent, Country and City per name, reusing rows already
 * stored, and creates missing rows through the reflective saveObject. takeException then removes
 * one specific city along with the History and Bookmark rows that point to it. The downloader
 * callbacks hand the service proxy this client's messenger, and onStart/onStop connect or
 * disconnect the stub only when one exists.
 */
package com.quanotix.worldmetro.views;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.util.Log;

import com.activeandroid.query.Select;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.download.MapDownloadService;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.Continent;
import com.quanotix.worldmetro.models.Country;
import com.quanotix.worldmetro.models.History;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

public class SplashActivity extends Activity implements IDownloaderClient{

    /**
     * Client-side stub for the downloader service; onStart and onStop touch it only when it is
     * non-null.
     */
    private IStub mDownloaderClientStub;
    /**
     * Proxy to the download service, set once the service connects in onServiceConnected.
     */
    private IDownloaderService mRemoteService;

    /**
     * Describes one expected expansion file: main or patch, the version code used to build its
     * file name, and the exact byte size that Helpers.doesFileExist compares against.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile (
                boolean isMain,
                int fileVersion,
                long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    private static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true signifies a main file
                    7,
                    111785792L // the size in bytes of the file
            )
    };


    @Override
    public void onServiceConnected(Messenger m) {
        // The proxy must exist before onClientUpdated can be sent, and sending this client's
        // messenger lets the service deliver progress and state callbacks back here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {

    }

    @Override
    public void onDownloadStateChanged(int newDownloadState) {

        switch(newDownloadState) {

            case IDownloaderClient.STATE_DOWNLOADING:

                break;

        }
    }


    /**
     * Does nothing when every expansion file is already present; otherwise it builds a relaunch
     * intent that copies the action and categories of the intent that started this activity, so
     * tapping the notification reopens it the same way.
     */
    private void checkFile() {
        if (!expansionFilesDelivered()) {
            /**
             * The expansion files are missing, so start the download service.
             * Its notification relaunches this activity when clicked.
             */
            try {
                Intent launchIntent = getIntent();
                Intent intentToLaunchThisActivityFromNotification = new Intent(
                        this, this.getClass());
                // NEW_TASK lets the notification start the activity from outside an activity
                // context; CLEAR_TOP closes any activities above an existing instance in its task.
                intentToLaunchThisActivityFromNotification.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification
                        .setAction(launchIntent.getAction());

                // getCategories returns null when the launch intent has no categories, so the copy
                // loop is guarded.
                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        intentToLaunchThisActivityFromNotification
                                .addCategory(category);
                    }
                }

                // Request code 0 with FLAG_UPDATE_CURRENT makes a matching pending intent update
                // its extras instead of creating a second one.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(
                                this,
                                0,
                                intentToLaunchThisActivityFromNotification,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                // The library decides whether a download is needed and, if so, starts
                // MapDownloadService with this pending intent for its notification.
                DownloaderClientMarshaller.startDownloadServiceIfRequired(
                        this, pendingIntent, MapDownloadService.class);


            } catch (PackageManager.NameNotFoundException e) {
                // A missing package name is only logged; the splash carries on to seeding and
                // navigation.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // checkFile does not wait for any download, so seeding and navigation go ahead while a
        // download may still be running.
        checkFile();

        List<Continent> continentList = new Select().from(Continent.class).execute();

        // The CSV is parsed only when no Continent row exists, and it is parsed synchronously on
        // the main thread before the delayed navigation is scheduled.
        if(continentList.isEmpty()) {
            parseCSV("20161201.csv");
        }

        // The Handler is created on the main thread and runs the Runnable after 1000 ms; finish()
        // takes the splash off the back stack, so Back does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, ContinentActivity.class));

                finish();
            }
        }, 1000);
    }

    /**
     * Returns true only if every entry in xAPKS exists with its expected size, stopping at the
     * first miss. An empty array returns false because the flag starts false. The final false
     * tells doesFileExist not to delete a file whose size differs.
     */
    boolean expansionFilesDelivered() {
        boolean isAllDelivered = false;
        for (XAPKFile xf : xAPKS) {
            String fileName = Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(this, fileName, xf.mFileSize, false)) {
                isAllDelivered = false;
                break;
            }else {
                isAllDelivered = true;
            }
        }

        return isAllDelivered;
    }

    /**
     * Reads the asset with the platform default charset (UTF-8 on Android). It indexes columns by
     * position, so the column layout below must match the file.
     */
    void parseCSV(String filename) {
        try {
            Reader reader = new InputStreamReader(SplashActivity.this.getAssets().open(filename));
            // CSVFormat.DEFAULT has no header handling, so the first line of the file is processed
            // as data like any other row.
            Iterable<CSVRecord> records = CSVFormat.DEFAULT
                    .parse(reader);

            // The lookup maps are keyed by name. Existing rows are keyed by getName, and new rows
            // by columns 3, 8 and 13. These are the same columns saveObject passes to setName
            // (start 2, 7 or 12, plus one), so both sources of keys agree.
            Map<String, Continent> continentMap = new HashMap<>();
            Map<String, Country> countryMap = new HashMap<>();
            Map<String, City> cityMap = new HashMap<>();

            List<Continent> continentList = new Select()
                    .from(Continent.class)
                    .execute();

            List<Country> countryList = new Select()
                    .from(Country.class)
                    .execute();

            List<City> cityList = new Select()
                    .from(City.class)
                    .execute();
            
            if(!continentList.isEmpty()) {
                for(Continent continent : continentList) {
                    continentMap.put(continent.getName(), continent);
                }
            }

            if(!countryList.isEmpty()) {
                for(Country country : countryList) {
                    countryMap.put(country.getName(), country);
                }
            }

            if(!cityList.isEmpty()) {
                for(City city : cityList) {
                    cityMap.put(city.getName(), city);
                }
            }

            // Each entity is created only the first time its name appears, and later rows reuse
            // it. A country stays linked to the continent from the row that introduced it, and a
            // city to that row's country, so identical city names in different countries collapse
            // into the first one.
            for (CSVRecord record : records) {
                String cName = record.get(3);
                String ctName = record.get(8);
                String crName = record.get(13);

                Continent continent = continentMap.get(cName);
                if(continent == null) {
                    continent = new Continent();
                    // With start index 2, columns 2, 3, 4 and 5 become nameKo, name, nameCh and
                    // nameJp, and then the row is saved.
                    saveObject(continent, record, 2);
                    continentMap.put(cName, continent);
                }

                Country country = countryMap.get(ctName);
                if(country == null) {
                    country = new Country();
                    // The continent is set before saveObject because saveObject performs the save,
                    // so the link is written in that single save.
                    country.setContinent(continent);
                    saveObject(country, record, 7);
                    countryMap.put(ctName, country);
                }

                City city = cityMap.get(crName);
                if(city == null) {
                    city = new City();
                    // The code from column 0 and the country are assigned before saveObject for
                    // the same reason: saveObject's save is the only one.
                    city.setCode(record.get(0));
                    city.setCountry(country);
                    saveObject(city, record, 12);
                    cityMap.put(crName, city);
                }
            }
            reader.close();

            // Runs only after the whole file parsed without an IOException.
            takeException();
        } catch (IOException e) {
            // Rows saved before a failure stay in the database. Because onCreate parses only when
            // no Continent exists, a later launch does not parse again once any continent was
            // saved.
            e.printStackTrace();
        }
    }

    /**
     * Looks the city up by its ZNAME_KO column; executeSingle yields null when no row matches, and
     * then nothing is deleted. Dependent rows are removed first and the city last.
     */
    void takeException () {

        /*
        코펜하겐(야간) 도시 데이터와 이를 참조하는
        히스토리, 북마크 항목을 삭제
         */
        City city = new Select()
                .from(City.class)
                .where("ZNAME_KO = ?", "코펜하겐(야간)")
                .executeSingle();
        if(city != null) {
            Log.d(this.getClass().getSimpleName(), "ex1 id:" + city.getId());
            Log.d(this.getClass().getSimpleName(), "ex1 name:" + city.getName());
            Log.d(this.getClass().getSimpleName(), "ex1 nameKo:" + city.getNameKo());

            List<History> historyList = new Select()
                    .from(History.class)
                    .execute();

            Log.d(this.getClass().getSimpleName(), "histories size :" +historyList.size());

            // History and Bookmark rows are matched by the referenced city's nameKo rather than by
            // id; rows whose city is null are skipped by the null check.
            for(History history : historyList) {
                if(history.getCity() != null && history.getCity().getNameKo().equals(city.getNameKo())) {
                    Log.d(this.getClass().getSimpleName(), "history city nameKo :" +history.getCity().getNameKo());
                    history.delete();
                }
            }

            List<Bookmark> bookmarkList = new Select()
                    .from(Bookmark.class)
                    .execute();

            Log.d(this.getClass().getSimpleName(), "bookmark size :" +bookmarkList.size());

            for(Bookmark bookmark : bookmarkList) {
                if(bookmark.getCity() != null && bookmark.getCity().getNameKo().equals(city.getNameKo())) {
                    Log.d(this.getClass().getSimpleName(), "bookmark city nameKo :" +bookmark.getCity().getNameKo());
                    bookmark.delete();
                }
            }
            city.delete();
        }

        // Debug log only; it re-queries every city just to count them.
        Log.d(this.getClass().getSimpleName(), "cities size: " +new Select().from(City.class).execute().size());


    }

    /**
     * Reads four consecutive columns starting at i through pre-increment, for example i = 7 reads
     * 7, 8, 9, 10. Their values go into setNameKo, setName, setNameCh and setNameJp, and then
     * save() runs. The object needs public String setters with these names and a public
     * no-argument save. A reflection failure is only logged, and any setter after the failing one
     * and the save do not run.
     */
    void saveObject(Object object, CSVRecord record, int i) {
        try {
            Method setNameKo = object.getClass().getMethod("setNameKo", String.class);
            setNameKo.invoke(object, record.get(i));

            Method setName = object.getClass().getMethod("setName", String.class);
            setName.invoke(object, record.get(++i));

            Method setNameCh = object.getClass().getMethod("setNameCh", String.class);
            setNameCh.invoke(object, record.get(++i));

            Method setNameJp = object.getClass().getMethod("setNameJp", String.class);
            setNameJp.invoke(object, record.get(++i));

            Method save = object.getClass().getMethod("save");
            save.invoke(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Reconnects the stub each time the activity becomes visible, so download callbacks reach
        // it again.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnects while the activity is not visible, pairing with the connect in onStart.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
