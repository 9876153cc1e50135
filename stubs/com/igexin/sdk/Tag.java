package com.igexin.sdk;

/**
 * Stand-in for a GeTui push tag.
 */
public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
