/*
 * Room entity for the MASK table, with one row per saved poster. Each row holds the poster's
 * layout name, type, colour, thumbnail, preview and save paths, and its background with a
 * background type. It also holds a filter value and two lists of strings naming the poster's
 * pictures and texts. The lists are plain strings, not relations, so Room itself ties no IMAGE or
 * TEXT_C rows to a poster.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

/**
 * A saved poster: its template, background, filter, saved image and the ids of its pictures and texts. Columns follow the field order.
 */
@Entity(tableName = "MASK")
public class MaskDB {
    /**
     * Room treats a uid of 0 as unset and assigns a key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "NAME")
    private String name;
    @ColumnInfo(name = "LAYOUT_NAME")
    private String layout;
    @ColumnInfo(name = "TYPE")
    private int type;
    @ColumnInfo(name = "MASK_COLOR")
    private int color;
    /**
     * The field names thumbP, previewP and saveP differ from their columns THUMB_NAME,
     * PREVIEW_NAME and SAVE_PATH, and queries must use the column names.
     */
    @ColumnInfo(name = "THUMB_NAME")
    private String thumbP;
    @ColumnInfo(name = "PREVIEW_NAME")
    private String previewP;
    @ColumnInfo(name = "SAVE_PATH")
    private String saveP;
    /**
     * Room can persist an ArrayList<String> column only through a TypeConverter on the database.
     * The setter keeps the caller's list object, so changing that list afterwards changes what a
     * later save writes.
     */
    @ColumnInfo(name = "IMAGES_ID")
    private ArrayList<String> pictures;
    /**
     * Follows the same storage and sharing rule as pictures.
     */
    @ColumnInfo(name = "TEXTS_ID")
    private ArrayList<String> texts;
    @ColumnInfo(name = "B_TYPE")
    private int btype;
    @ColumnInfo(name = "BACKGROUND")
    private String background;
    /**
     * FILTER_2 is a plain int, stored as given with no range check.
     */
    @ColumnInfo(name = "FILTER_2")
    private int filter2;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getThumbP() {
        return thumbP;
    }

    public void setThumbP(String thumbP) {
        this.thumbP = thumbP;
    }

    public String getPreviewP() {
        return previewP;
    }

    public void setPreviewP(String previewP) {
        this.previewP = previewP;
    }

    public String getSaveP() {
        return saveP;
    }

    public void setSaveP(String saveP) {
        this.saveP = saveP;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public int getBtype() {
        return btype;
    }

    public void setBtype(int btype) {
        this.btype = btype;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getFilter2() {
        return filter2;
    }

    public void setFilter2(int filter2) {
        this.filter2 = filter2;
    }
}
