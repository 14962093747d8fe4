package com.example.Poster_v1.DataBase.Interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.Poster_v1.DataBase.ShadowDB;

import java.util.List;

/**
 * DAO for the SHADOW table. The lookup by ID takes the ID field that the texts store, and the
 * delete by number takes the uid.
 */
@Dao
public interface ShadowDBDAO {

    //INSERT shadow operations---------------------------------
    @Insert
    void insertShadow(ShadowDB shadowDB);
    /**
     * Uses the default abort-on-conflict strategy, which throws when a row conflicts.
     */
    @Insert
    void insertAll(ShadowDB ...shadowDBS);

    //UPDATE, DELETE shadow operations-------------------------
    @Delete
    void delete(ShadowDB shadow);
    /**
     * Update and delete match rows by primary key.
     */
    @Update
    void update(ShadowDB shadow);

    //DELETE shadows from database by IDField---------------------------
    @Query("DELETE FROM SHADOW WHERE uid LIKE :uid")
    void deleteShadow(int uid);

    //SELECT all shadows--------------------------------------------
    @Query("SELECT * FROM SHADOW")
    List<ShadowDB> getAll();

    //SELECT shadow by ID FIELD----------------------------------------------
    @Query("SELECT * FROM SHADOW where id LIKE  :id")
    ShadowDB findByID(int id);

    //Get number of shadows-----------------------------
    @Query("SELECT COUNT(*) from SHADOW")
    int countShadows();


}
