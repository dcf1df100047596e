/*
 * Models a film from a movie-database JSON feed. init fills id, title, release date, poster,
 * rating and adult flag, and setInfo reuses it before adding overview, money figures, genres,
 * runtime, languages and tagline. setCast and setCrew rebuild the inherited credit lists as Cast
 * entries that wrap Actor objects, and setTrailers adds filtered trailer links. The getters turn
 * raw feed values into display strings, returning null, an empty string or "?" when a value is
 * missing.
 */
package com.sydefen.android.model;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie extends SearchResultObject {

    private String              overview;
    private double              rating;
    private Date                released;
    private Integer             runtime;
    private String              budget, revenue, imdb_id, tagline;
    private ArrayList<Trailer>  trailers    = new ArrayList<>();
    private ArrayList<Genre>    genres      = new ArrayList<>();
    private ArrayList<Language> languages   = new ArrayList<>();

    public Movie(Integer id, String title, Image image, Boolean isAdult) {
        super(id, title, image, isAdult);
    }

    public Movie(JSONObject movie) throws JSONException {
        init(movie);
    }

    /**
     * A release date that is not yyyy-MM-dd is ignored and leaves released unchanged. The icon is
     * replaced only when poster_path is present, and a null or missing adult flag counts as false.
     */
    private void init(JSONObject movie) throws JSONException {
        id		= movie.getInt("id");
        title	= movie.getString("title");
        try {
            released		= new SimpleDateFormat("yyyy-MM-dd").parse(movie.getString("release_date"));
        } catch (ParseException e) {
        }
        if(!movie.isNull("poster_path")) {
            String url      = "http://cf2.imgobject.com/t/p/w154" + movie.getString("poster_path");
            icon            = new Image(url);
        }
        rating  = movie.getDouble("vote_average");
        isAdult = movie.isNull("adult") ? false : movie.getBoolean("adult");
    }

    /**
     * Returns the raw title, so unlike the base getter an empty title comes back as an empty
     * string rather than null.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public String getImdb_id() {
        return imdb_id;
    }

    public double getRating() {
        return rating;
    }

    public String getOverview() {
        return overview == null ? "" : overview;
    }

    /**
     * Uses the same cleanup as the person biography excerpt: boilerplate removed, first blank-line
     * break and next newline dropped, then capped at 90 characters with "..." added only if text
     * was cut. The result is not trimmed, so a space left at the cut stays before the dots.
     */
    public String getOverviewExcerpt() {
        String excerpt;
        if(overview == null)
            excerpt = "";
        else {
            String overv            = overview.replaceAll("From Wikipedia, the free encyclopedia.", "").trim();
            overv                   = overv.replaceAll("From Wikipedia, the free encyclopedia", "").trim();
            overv                   = overv.replaceFirst("\n\n", "");
            overv                   = overv.replaceFirst("\n", "");
            int excerptMaxLength    = 90;
            if(overv.length() <= excerptMaxLength)
                excerptMaxLength    = overv.length();
            excerpt                 = overv.substring(0, excerptMaxLength);
            if(overv.length() > excerptMaxLength)
                excerpt             += "...";
        }
        return excerpt;
    }

    private Date getReleased() {
        return released;
    }

    public ArrayList<Genre> getGenres() {
        return genres;
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public String getTagline() {
        return tagline != null && (tagline.length() == 0 || tagline.equals("null")) ? null : tagline;
    }

    public ArrayList<Trailer> getTrailers() {
        return trailers;
    }

    /**
     * A budget or revenue of "0" means unknown and gives null. Otherwise the text is parsed and
     * grouped, so "1500000" becomes "$1,500,000" and "1234.5" becomes "$1,234.5", with separators
     * from the default locale. Call setInfo first, since both fields start null.
     */
    public String getRevenue() {
        return revenue.equals("0") ? null : customFormat("$###,###.###", Double.parseDouble(revenue));
    }

    public String getBudget() {
        return budget.equals("0") ? null : customFormat("$###,###.###", Double.parseDouble(budget));
    }

    private String customFormat(String pattern, double value ) {
        DecimalFormat myFormatter = new DecimalFormat(pattern);
        return myFormatter.format(value);
    }

    public String getRuntime() {
        return runtime == null ? null : "" + runtime;
    }

    /**
     * Genres and languages are cleared and rebuilt from the arrays, so repeated calls do not
     * duplicate them. A runtime of 0 or null is stored as null, and getRuntime then reports it as
     * missing.
     */
    public void setInfo(JSONObject info) throws JSONException {
        init(info);
        overview        = info.isNull("overview") ? null : info.getString("overview");
        homepage        = info.getString("homepage");
        budget          = info.getString("budget");
        revenue         = info.getString("revenue");
        imdb_id         = info.getString("imdb_id");
        JSONArray genres= info.getJSONArray("genres");
        this.genres.clear();
        JSONObject genre;
        for (int i = 0; i < genres.length(); i++) {
            genre = genres.getJSONObject(i);
            Integer id  = genre.getInt("id");
            String name = genre.getString("name");
            this.genres.add(new Genre(id, name));
        }
        runtime = info.isNull("runtime") || info.getInt("runtime") == 0 ? null : info.getInt("runtime");
        JSONArray languages = info.getJSONArray("spoken_languages");
        this.languages.clear();
        JSONObject lang;
        for (int i = 0; i < languages.length(); i++) {
            lang    = languages.getJSONObject(i);
            String iso  = lang.getString("iso_639_1");
            String name = lang.getString("name");
            this.languages.add(new Language(iso, name));
        }
        tagline = info.getString("tagline");
    }

    /**
     * Appends without clearing and skips any source already listed, including repeats within the
     * same array. A trailer is kept only if its name starts with "trailer" or contains the movie
     * title, both ignoring case. With the title "Heat", "Trailer 2" and "Heat teaser" are kept but
     * "Official Trailer" is not.
     */
    public void setTrailers(JSONArray trailers) throws JSONException {
        JSONObject t;
        String name, source;
        for (int i = 0; i < trailers.length(); i++) {
            t           = trailers.getJSONObject(i);
            name        = t.getString("name");
            source      = t.getString("source");
            Boolean notInList = newTrailer(source);
            Boolean relevant = name.toLowerCase().startsWith("trailer") || name.toLowerCase().contains(title.toLowerCase());
            if(notInList && relevant)
                this.trailers.add(new Trailer(name, source));
        }
    }

    /**
     * Scans the stored trailers in order and returns true when none has this source.
     */
    private boolean newTrailer(String source) {
        for (Trailer t : trailers)
            if (t.getSource().equals(source))
                return false;
        return true;
    }

    /**
     * Each person becomes a Cast through the five-argument constructor, so it wraps an Actor with
     * the character as subtitle, a w92 profile image and no release date. The list stays in feed
     * order.
     */
    public void setCast(JSONArray cast) throws JSONException {
        this.cast.clear();
        JSONObject c;
        for (int i = 0; i < cast.length(); i++) {
            c                   = cast.getJSONObject(i);
            Integer id          = c.getInt("id");
            String character    = c.getString("character");
            String name         = c.getString("name");
            Image img           = null;
            if(!c.isNull("profile_path")) {
                String url          = "http://cf2.imgobject.com/t/p/w92" + c.getString("profile_path");
                img                 = new Image(url);
            }
            Boolean isAdult = c.isNull("adult") ? false : c.getBoolean("adult");
            this.cast.add(new Cast(id, name, character, img, isAdult));
        }
    }

    /**
     * Works like setCast, with the job as subtitle.
     */
    public void setCrew(JSONArray crew) throws JSONException {
        this.crew.clear();
        JSONObject c;
        for (int i = 0; i < crew.length(); i++) {
            c                   = crew.getJSONObject(i);
            Integer id          = c.getInt("id");
            String job          = c.getString("job");
            String name         = c.getString("name");
            Image img           = null;
            if(!c.isNull("profile_path")) {
                String url          = "http://cf2.imgobject.com/t/p/w92" + c.getString("profile_path");
                img                 = new Image(url);
            }
            Boolean isAdult     = c.isNull("adult") ? false : c.getBoolean("adult");
            this.crew.add(new Cast(id, name, job, img, isAdult));
        }
    }

    /**
     * Gives "?" when there is no date; otherwise the date in "yyyy" or "dd.MM.yyyy" form.
     */
    public String getReleasedString(Boolean onlyYear) {
        return getReleased() == null ? "?" : onlyYear ? new SimpleDateFormat("yyyy").format(getReleased()) : new SimpleDateFormat("dd.MM.yyyy").format(getReleased());
    }

    /**
     * Multiplies the vote average by ten, so 7.3 gives 73.0.
     */
    public Double getRatingInPercent() {
        return 10.0 * rating;
    }
}
