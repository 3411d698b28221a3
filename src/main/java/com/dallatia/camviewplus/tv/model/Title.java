package com.dallatia.camviewplus.tv.model;

/**
 * A page title of the main screen: its id and its text.
 */
public class Title {
    public int id;
    public String name;

    public Title(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
