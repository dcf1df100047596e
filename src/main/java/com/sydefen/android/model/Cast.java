/*
 * Represents one credit line: a person in a movie's cast or crew, or a movie in a person's
 * filmography. Id, title and image are delegated to the wrapped SearchResultObject. The class adds
 * the character or job as subtitle, plus an optional release date that sorting reads through
 * getDate.
 */
package com.sydefen.android.model;

import com.sydefen.android.model.interfaces.IDated;

import java.util.Date;

public class Cast implements IDated {

    private String subtitle;

    private Date releaseDate;

    private SearchResultObject  sro;
    private boolean             detailsEmpty;

    /**
     * Used for people. The release date is null here, so getDate returns null for these entries.
     */
    public Cast(Integer id, String name, String subtitle, Image image, Boolean isAdult) {
        this(id, name, subtitle, image, isAdult, null);
        // This entry refers to a person, so the movie set up above is replaced by an actor
        sro = new Actor(id, name, image, isAdult);
    }

    public Cast(Integer id, String title, String subtitle, Image image, Boolean isAdult, Date releaseDate) {
        this.subtitle = subtitle;
        this.releaseDate = releaseDate;
        sro = new Movie(id, title, image, isAdult);
        // New entries start flagged as lacking details, and only setDetailsEmpty changes that.
        setDetailsEmpty(true);
    }

    public Integer getId() {
        return sro.getId();
    }

    public String getTitle() {
        return sro.getTitle();
    }

    public String getSubtitle() {
        // The literal text "null" or a blank subtitle yields null.
        return subtitle.equals("null") || subtitle.trim().length() == 0 ? null : subtitle;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public Image getImage() {
        return sro.getIcon();
    }

    public SearchResultObject getSro() {
        return sro;
    }

    @Override
    public Date getDate() {
        return getReleaseDate();
    }

    public void setDetailsEmpty(boolean detailsEmpty) {
        this.detailsEmpty = detailsEmpty;
    }

    public boolean isDetailsEmpty() {
        return detailsEmpty;
    }

    /**
     * Keeps the current image when its bitmap is already loaded, so swapping in a fuller object
     * does not drop a downloaded picture.
     */
    public void setSro(SearchResultObject sro) {
        Image tmpImage = getImage();
        this.sro = sro;
        if(tmpImage != null && tmpImage.getBitmap() != null)
            this.sro.setImage(tmpImage);
    }
}
