package com.example.Poster_v1.Helper;

/**
 * A font of settings.xml: the name its preview is listed under and its file in assets/fonts.
 */
public class Font {
    private final String name;
    private final String file;

    public Font(String name, String file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
