/*
 * Holds one meta tag as a key (the tag's property) and its data (its content). InstaURLactivity
 * builds a list of these for each fetched page and searches it by key.
 */
package com.TelteDex.Insta;

/**
 * This class is used to store meta data value
 */
public class Modep {
    private String key;
    private String data;

    public Modep(String k, String d) {
        this.key = k;
        this.data = d;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
