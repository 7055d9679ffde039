/*
 * Maps a ZWMCOUNTRY row through ActiveAndroid and sits between Continent and City.
 * Continent.getCountries queries this table's ZCONTINENT column, and getCities queries City rows
 * by their ZCOUNTRY column. Each row carries a base name with the ZNAME_CH, ZNAME_JP and ZNAME_KO
 * variants, plus Bookmark and History references, each stored as the referenced row's id.
 */
package com.quanotix.worldmetro.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.quanotix.worldmetro.controllers.Util;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * ZWMCOUNTRY
 */
@Table(name = "ZWMCOUNTRY")
public class Country extends Model implements BaseModel {

    @Column(name = "ZNAME")
    String name;

    @Column(name = "ZNAME_CH")
    String nameCh;

    @Column(name = "ZNAME_JP")
    String nameJp;

    @Column(name = "ZNAME_KO")
    String nameKo;

    /**
     * Parent continent; a country with no continent set is not returned by any
     * Continent.getCountries.
     */
    @Column(name = "ZCONTINENT")
    Continent continent;

    /**
     * The column named ZFAVORITE holds the Bookmark reference, as in City.
     */
    @Column(name = "ZFAVORITE")
    Bookmark bookmark;

    @Column(name = "ZHISTORY")
    History history;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCh() {
        return nameCh;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    public String getNameJp() {
        return nameJp;
    }

    public void setNameJp(String nameJp) {
        this.nameJp = nameJp;
    }

    public String getNameKo() {
        return nameKo;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public Continent getContinent() {
        return continent;
    }

    public void setContinent(Continent continent) {
        this.continent = continent;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    /**
     * Get cities belong to country.
     * @return List<City> a collection of matching city records
     */

    public List<City> getCities() {

        // Returns the City rows whose ZCOUNTRY column holds this country's id, in query order
        // until the sort below.
        List<City> results = getMany(City.class, "ZCOUNTRY");

        Collections.sort(results, new Comparator<Model>() {
			// Each call builds a new comparator and Collator, so the order follows the default
			// locale at the time of the call; changing the device language changes the order on
			// the next call.
			private final Collator collator = Collator.getInstance(Locale.getDefault());
			
			@Override
			public int compare(Model model1, Model model2) {
				// Both names go through Util.getLocalizedName, the same key that
				// Continent.getCountries sorts by.
				String string1 = Util.getLocalizedName(model1);
				String string2 = Util.getLocalizedName(model2);
				
				return collator.compare(string1, string2);
			}
        });

        return results;
    }

}
