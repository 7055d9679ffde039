package com.quanotix.worldmetro.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * ZWMFAVORITE: a city added to the favorites from its map.
 */
@Table(name = "ZWMFAVORITE")
public class Bookmark extends Model {

    @Column(name = "ZCITY")
    City city;

    @Column(name = "ZDATE")
    Date date;

    /**
     * BookmarkActivity lists favorites by ZORDER, then ZDATE, both descending.
     */
    @Column(name = "ZORDER")
    int order;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
