package com.sydefen.android.model;

public class Genre {

    private Integer id;
    private String  name;

    public Genre(Integer id, String name) {
        this.id     = id;
        this.name   = name;
    }

    public String getName() {
        return name;
    }
}
