/*
 * Declares the Room database over the ImageDB, TextDB, ShadowDB and MaskDB entities at schema
 * version 1, converting list fields through Converters, and exposes one abstract DAO getter per
 * entity that AppDataBase_Impl supplies.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.example.Poster_v1.DataBase.Interfaces.ImageDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.MaskDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.ShadowDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.TextDBDAO;

@Database(entities = {ImageDB.class, TextDB.class, ShadowDB.class, MaskDB.class}, version = 1, exportSchema = true)
@TypeConverters(Converters.class)

public abstract class AppDataBase extends RoomDatabase {
    public abstract ImageDBDAO imageDBDAO();
    public abstract TextDBDAO textDBDAO();
    public abstract ShadowDBDAO shadowDBDAO();
    public abstract MaskDBDAO maskDBDAO();
}
