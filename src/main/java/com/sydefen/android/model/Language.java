package com.sydefen.android.model;

public class Language {

    private String  iso;
    private String  name;

    public Language(String iso, String name) {
        this.iso    = iso;
        this.name   = name;
    }

    public String getName() {
        return name;
    }
}
