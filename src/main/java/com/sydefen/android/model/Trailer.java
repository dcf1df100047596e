/*
 * Pairs a trailer's name with its YouTube video id, from which the constructor builds a thumbnail
 * Image on the YouTube image host.
 */
package com.sydefen.android.model;

public class Trailer {

    private String  name;
    private String  source;
    private Image   icon;

    public Trailer(String name, String source) {
        this.name       = name;
        this.source     = source;
        this.icon       = new Image("http://img.youtube.com/vi/" + source + "/default.jpg");
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public Image getIcon() {
        return icon;
    }
}
