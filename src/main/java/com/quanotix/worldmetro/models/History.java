package com.quanotix.worldmetro.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * ZWMHISTORY: a country or city picked in the search, re-dated each time it is picked again.
 */
@Table(name = "ZWMHISTORY")
public class History extends Model {

    @Column(name = "ZCITY")
    City city;

    @Column(name = "ZCOUNTRY")
    Country country;

    /**
     * BookmarkActivity lists history by this column, newest first.
     */
    @Column(name = "ZDATE")
    Date date;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
