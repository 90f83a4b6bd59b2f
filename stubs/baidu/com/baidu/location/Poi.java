// Stand-in for the Baidu location SDK (Poi), written for this app.
package com.baidu.location;

/** A place near the fix. The stand-in has no place data, so its poi lists are empty. */
public class Poi {

    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
