/*
 * An immutable catalogue entry holding only its id.
 */
package com.telvobex.wallpaper.data;

public class CatalogItem {
    private final String id;

    public CatalogItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
