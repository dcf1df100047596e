/*
 * Models a person from a movie-database JSON feed and turns the data into display text. The JSON
 * constructor and setInfo both fill the basic fields through init. setInfo also adds biography,
 * dates, homepage and birthplace. setCast and setCrew rebuild the inherited credit lists as Cast
 * entries, each wrapping a Movie, and then sort them by date. The string getters turn missing or
 * placeholder values into null, an empty string or "?" so the UI can show them directly.
 */
package com.sydefen.android.model;

import com.quaverix.comparators.DatedComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Actor extends SearchResultObject {

    private String          biography;
    private Date            birthday , deathday;
    private String          birthplace;

    public Actor(Integer id, String name, Image image, Boolean isAdult) {
        super(id, name, image, isAdult);
    }

    /**
     * Runs the protected no-argument base constructor, so the cast and crew lists exist and only
     * the fields set by init are filled.
     */
    public Actor(JSONObject actor) throws JSONException {
        init(actor);
    }

    /**
     * Shared by the JSON constructor and setInfo. The icon is left as it was when profile_path is
     * null, and a null or absent adult flag counts as false. A missing id or name throws
     * JSONException.
     */
    private void init(JSONObject actor) throws JSONException {
        id              = actor.getInt("id");
        title           = actor.getString("name");
        if(!actor.isNull("profile_path")) {
            String url      = "http://cf2.imgobject.com/t/p/w154" + actor.getString("profile_path");
            icon            = new Image(url);
        }
        isAdult         = actor.isNull("adult") ? false : actor.getBoolean("adult");
    }

    public String getName() {
        return title;
    }

    public String getBiography() {
        return biography == null ? "" : biography;
    }

    /**
     * Builds a short preview in four steps: strip the Wikipedia boilerplate, drop the first
     * blank-line break and the next newline, cut to 90 characters, and append "..." only when text
     * was cut. A 120-character cleaned biography gives its first 90 characters plus "...", while a
     * 60-character one comes back whole.
     */
    public String getBiographyExcerpt() {
        String excerpt;
        if(biography == null)
            excerpt = "";
        else {
            // The dot is a regex wildcard, so this removes the phrase plus any one following
            // character. The next line catches the phrase with nothing after it.
            String bio              = biography.replaceAll("From Wikipedia, the free encyclopedia.", "").trim();
            bio                     = bio.replaceAll("From Wikipedia, the free encyclopedia", "").trim();
            bio                     = bio.replaceFirst("\n\n", "");
            bio                     = bio.replaceFirst("\n", "");
            int excerptMaxLength    = 90;
            if(bio.length() <= excerptMaxLength)
                excerptMaxLength    = bio.length();
            excerpt                 = bio.substring(0, excerptMaxLength);
            if(bio.length() > excerptMaxLength)
                excerpt             += "...";
            excerpt = excerpt.trim();
        }
        return excerpt;
    }

    private Date getBirthday() {
        return birthday;
    }

    public Date getDeathday() {
        return deathday;
    }

    public String getBirthplace() {
        // Null stays null, and an empty string or the literal text "null" is also reported as
        // null.
        return birthplace != null  && (birthplace.length() == 0 || birthplace.equals("null")) ? null : birthplace;
    }

    /**
     * Calls init first, so the basic fields are refreshed too. A date that does not parse as
     * yyyy-MM-dd is ignored and the field keeps its previous value, which is null on a new object.
     */
    public void setInfo(JSONObject info) throws JSONException {
        init(info);
        biography       = info.isNull("biography") ? null : info.getString("biography");
        try {
            birthday        = new SimpleDateFormat("yyyy-MM-dd").parse(info.getString("birthday"));
        } catch (ParseException e1) {
        }
        try {
            deathday        = new SimpleDateFormat("yyyy-MM-dd").parse(info.getString("deathday"));
        } catch (ParseException e1) {
        }
        homepage        = info.getString("homepage");
        birthplace      = info.getString("place_of_birth");
    }

    /**
     * Replaces the credit list rather than appending to it. Each credit becomes a Cast built with
     * the six-argument constructor, so it wraps a Movie with the credit's title, the character as
     * subtitle and a w92 poster.
     */
    public void setCast(JSONArray cast) throws JSONException {
        this.cast.clear();
        JSONObject c;
        for (int i = 0; i < cast.length(); i++) {
            c                   = cast.getJSONObject(i);
            Integer id          = c.getInt("id");
            String character    = c.getString("character");
            String title        = c.getString("title");
            Image img           = null;
            if(!c.isNull("poster_path")) {
                String url          = "http://cf2.imgobject.com/t/p/w92" + c.getString("poster_path");
                img                 = new Image(url);
            }
            Date		release_date = null;
            try {
                release_date    = new SimpleDateFormat("yyyy-MM-dd").parse(c.getString("release_date"));
            } catch (ParseException e) {
            }
            Boolean isAdult     = c.isNull("adult") ? false : c.getBoolean("adult");
            this.cast.add(new Cast(id, title, character, img, isAdult, release_date));
        }
        // Sorting works on each Cast's release date through IDated.getDate. Entries whose date
        // failed to parse carry null.
        Collections.sort(this.cast, new DatedComparator());
    }

    /**
     * Works like setCast, except the job becomes the subtitle and a parse failure prints its stack
     * trace.
     */
    public void setCrew(JSONArray crew) throws JSONException {
        this.crew.clear();
        JSONObject c;
        for (int i = 0; i < crew.length(); i++) {
            c                   = crew.getJSONObject(i);
            Integer id          = c.getInt("id");
            String job          = c.getString("job");
            String title        = c.getString("title");
            Image img           = null;
            if(!c.isNull("poster_path")) {
                String url          = "http://cf2.imgobject.com/t/p/w92" + c.getString("poster_path");
                img                 = new Image(url);
            }
            Date		release_date = null;
            try {
                release_date    = new SimpleDateFormat("yyyy-MM-dd").parse(c.getString("release_date"));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            Boolean isAdult     = c.isNull("adult") ? false : c.getBoolean("adult");
            this.crew.add(new Cast(id, title, job, img, isAdult, release_date));
        }
        Collections.sort(this.crew, new DatedComparator());
    }

    /**
     * Returns "?" when there is no birthday; otherwise 9 July 1956 gives either "1956" or
     * "09.07.1956".
     */
    public String getBirthdayString(Boolean onlyYear) {
        return getBirthday() == null ? "?" : onlyYear ? new SimpleDateFormat("yyyy").format(getBirthday()) : new SimpleDateFormat("dd.MM.yyyy").format(getBirthday());
    }

    public String getDeathdayString(boolean onlyYear) {
        return  getDeathday() == null ? "?" : onlyYear ? new SimpleDateFormat("yyyy").format(getDeathday()) : new SimpleDateFormat("dd.MM.yyyy").format(getDeathday());
    }
}
