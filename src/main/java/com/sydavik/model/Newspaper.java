/*
 * Holds one newspaper's id, name, address and logo drawable id, set once by the constructor and
 * only read afterwards through getters.
 */
package com.sydavik.model;

/**
 * One newspaper of the newspaper table. imageId is the R.drawable id of its logo.
 */
public class Newspaper {

    private int id;
    private String name;
    private String url;
    private int imageId;

    /**
     * Stores the values as given; nothing is checked, so name or url may be null.
     */
    public Newspaper(int id, String name, String url, int imageId) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.imageId = imageId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getImageId() {
        return imageId;
    }
}
