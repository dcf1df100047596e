/*
 * Holds the fields that movies and people share: id, title, homepage, icon, adult flag, and the
 * cast and crew credit lists that subclasses fill. The no-argument constructor serves the JSON
 * paths, which set the fields themselves.
 */
package com.sydefen.android.model;

import java.util.ArrayList;

public abstract class SearchResultObject {

    protected Integer		id;
    protected String		title, homepage;
    protected Image         icon;
    protected boolean       isAdult;

    /**
     * Created with the object and returned by the getters as the live list, so callers see later
     * clearing and refilling.
     */
    protected ArrayList<Cast>   cast            = new ArrayList<>();
    protected ArrayList<Cast>   crew            = new ArrayList<>();

    protected SearchResultObject() {
    }

    protected SearchResultObject(Integer id, String title, Image icon, Boolean isAdult) {
        this.id      = id;
        this.title   = title;
        this.icon    = icon;
        this.isAdult = isAdult;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title == null || title != null && title.length() == 0 ? null : title;
    }

    public Image getIcon() {
        return icon;
    }

    public ArrayList<Cast> getCast() {
        return cast;
    }

    public ArrayList<Cast> getCrew() {
        return crew;
    }

    public String getHomepage() {
        // Null, empty or the literal text "null" all give null.
        return homepage == null || (homepage.length() == 0 || homepage.equals("null")) ? null : homepage;
    }

    public void setImage(Image image) {
        this.icon = image;
    }

    public boolean isAdult() {
        return isAdult;
    }
}
