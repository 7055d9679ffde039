/*
 * Maps one row of the ZWMCITY table through ActiveAndroid, with each annotated field stored as a
 * column: a base name, the ZNAME_CH, ZNAME_JP and ZNAME_KO variants, and a code. The Country,
 * Bookmark and History fields refer to other Model rows, which ActiveAndroid stores in the column
 * as the referenced row's id. Country.getCities finds cities through the ZCOUNTRY column.
 */
package com.quanotix.worldmetro.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * ZWMCITY
 */
@Table(name = "ZWMCITY")
public class City extends Model implements BaseModel {

    @Column(name = "ZNAME")
    String name;

    @Column(name = "ZNAME_CH")
    String nameCh;

    @Column(name = "ZNAME_JP")
    String nameJp;

    @Column(name = "ZNAME_KO")
    String nameKo;

    /**
     * Holds the parent country; getCities on that Country returns this city by querying this
     * column.
     */
    @Column(name = "ZCOUNTRY")
    Country country;

    @Column(name = "ZCODE")
    String code;

    /**
     * The column named ZFAVORITE holds the Bookmark reference.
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

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
