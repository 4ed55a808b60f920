/*
 * Holds five strings (title, content, half, image, date) as public mutable fields, each stored
 * unchanged by the constructor.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataBerita {
    public String title, content, half, image, date;
    public DataBerita(String title, String content, String half, String image, String date){
        this.title = title;
        this.content = content;
        this.half = half;
        this.image = image;
        this.date = date;
    }
}
