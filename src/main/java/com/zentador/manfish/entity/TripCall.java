/*
 * A plain mutable holder for one trip's id, title, market price, short description and cover. All
 * are strings, filled one by one through the setters. Nothing is checked, so any field left unset
 * stays null.
 */
package com.zentador.manfish.entity;

/**
 * One trip of the trip list.
 */
public class TripCall {
    private String id;
    private String title;
    private String marketPrice;
    private String shortDescr;
    private String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getShortDescr() {
        return shortDescr;
    }

    public void setShortDescr(String shortDescr) {
        this.shortDescr = shortDescr;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
