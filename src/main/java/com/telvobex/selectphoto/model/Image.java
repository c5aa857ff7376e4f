/*
 * The path of a single image, kept in a public field.
 */
package com.telvobex.selectphoto.model;

public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
