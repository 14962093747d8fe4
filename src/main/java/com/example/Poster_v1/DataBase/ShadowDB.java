/*
 * Room entity for the TEXT_SHADOW table, with one row per text shadow. Each row holds an int
 * radius, float x and y offsets and an int colour, all read and written through the getter and
 * setter pairs.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The shadow of a saved text. Columns follow the field order.
 */
@Entity(tableName = "TEXT_SHADOW")
public class ShadowDB {
    /**
     * Room treats a uid of 0 as unset and assigns a key on insert; ID is a separate column that
     * Room does not keep unique.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    @ColumnInfo(name = "ID")
    private int id;
    @ColumnInfo(name = "RADIUS")
    private int radius;
    @ColumnInfo(name = "DX")
    private float dx;
    @ColumnInfo(name = "DY")
    private float dy;
    @ColumnInfo(name = "COLOR")
    private int color;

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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
