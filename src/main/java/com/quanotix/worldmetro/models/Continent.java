/*
 * Maps a ZWMCONTINENT row through ActiveAndroid, with a base name and the ZNAME_CH, ZNAME_JP and
 * ZNAME_KO variants, and lists the continent's countries. getCountries links continent to country:
 * it reads the Country rows whose ZCONTINENT column points at this continent and sorts them for
 * display.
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
 * #ZWMCONTINENT
 */

@Table(name = "ZWMCONTINENT")
public class Continent extends Model implements BaseModel {

    @Column(name = "ZNAME")
    String name;

    @Column(name = "ZNAME_CH")
    String nameCh;

    @Column(name = "ZNAME_JP")
    String nameJp;

    @Column(name = "ZNAME_KO")
    String nameKo;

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

    /**
     * Get countries belong to continent.
     * @return List<Country> a collection of matching country records
     */

    public List<Country> getCountries() {
        // getMany queries the Country rows whose ZCONTINENT column equals this continent's id;
        // they come back in query order until the sort below.
        List<Country> results = getMany(Country.class, "ZCONTINENT");

        Collections.sort(results, new Comparator<Model>() {
			// A Collator for the default locale orders names by that language's rules rather than
			// by raw char codes. For example, a name starting with É sorts before one starting
			// with Z, where String.compareTo would place it after.
			private final Collator collator = Collator.getInstance(Locale.getDefault());
			
			@Override
			public int compare(Model model1, Model model2) {
				// The sort key is whatever name Util.getLocalizedName picks for each model.
				String string1 = Util.getLocalizedName(model1);
				String string2 = Util.getLocalizedName(model2);
				
				return collator.compare(string1, string2);
			}
        });

        return results;
    }

}
