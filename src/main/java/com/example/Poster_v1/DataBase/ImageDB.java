/*
 * Room entity for the IMAGE table, with one row per picture or sticker. Each row holds a source (a
 * path string or a resource id), a centre, a size, an angle, scales, four bound values and two
 * filter numbers. Room maps each private field through its getter and setter pair, so renaming an
 * accessor breaks that column's mapping.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A picture or sticker of a saved poster. Columns follow the field order.
 */
@Entity(tableName = "IMAGE")
public class ImageDB {
    /**
     * With autoGenerate, Room treats a uid of 0 as unset and assigns the next key on insert; a
     * nonzero uid is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    /**
     * ID is a separate column from the key, and nothing here keeps it unique.
     */
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "TYPE")
    private int type;
    @ColumnInfo(name = "NAME")
    private String name;
    /**
     * The field name differs from its column, PATH, so queries must use PATH.
     */
    @ColumnInfo(name = "PATH")
    private String stringUri;
    @ColumnInfo(name = "RES_ID")
    private int resId;
    @ColumnInfo(name = "CENTER_X")
    private float cx;
    @ColumnInfo(name = "CENTER_Y")
    private float cy;
    /**
     * Width and height are ints while the centre, angle and scales are floats, so callers must
     * convert any fractional size before storing it.
     */
    @ColumnInfo(name = "WIDTH")
    private int w;
    @ColumnInfo(name = "HEIGHT")
    private int h;
    @ColumnInfo(name = "ANGLE")
    private float angle;
    @ColumnInfo(name = "SCALE_X")
    private float sx;
    @ColumnInfo(name = "SCALE_Y")
    private float sy;
    /**
     * The four bounds are plain floats, with no check that a minimum is at most its maximum.
     */
    @ColumnInfo(name = "MIN_X")
    private float minX;
    @ColumnInfo(name = "MIN_Y")
    private float minY;
    @ColumnInfo(name = "MAX_X")
    private float maxX;
    @ColumnInfo(name = "MAX_Y")
    private float maxY;
    /**
     * FILTER_NUM and FILTER_OPP are stored exactly as given; no range is enforced here.
     */
    @ColumnInfo(name = "FILTER_NUM")
    private int fn;
    @ColumnInfo(name = "FILTER_OPP")
    private int fo;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStringUri() {
        return stringUri;
    }

    public void setStringUri(String stringUri) {
        this.stringUri = stringUri;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public float getCx() {
        return cx;
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public float getCy() {
        return cy;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getSx() {
        return sx;
    }

    public void setSx(float sx) {
        this.sx = sx;
    }

    public float getSy() {
        return sy;
    }

    public void setSy(float sy) {
        this.sy = sy;
    }

    public float getMinX() {
        return minX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxX() {
        return maxX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public int getFn() {
        return fn;
    }

    public void setFn(int fn) {
        this.fn = fn;
    }

    public int getFo() {
        return fo;
    }

    public void setFo(int fo) {
        this.fo = fo;
    }
}
