/*
 * Stand-in for Boxing's BaseMedia (com.bilibili.boxing.model.entity): one picked media item, known
 * by its path.
 */
package com.bilibili.boxing.model.entity;

public class BaseMedia {
    private final String path;

    public BaseMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
