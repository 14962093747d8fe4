/*
 * Declares Room operations on the TEXT table: insert, update and delete that abort on conflict,
 * delete by uid, list all, find by id and count.
 */
package com.example.Poster_v1.DataBase.Interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.example.Poster_v1.DataBase.TextDB;

import java.util.List;

@Dao
public interface TextDBDAO {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertText(TextDB text);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public void insertAll(TextDB... text);

    @Delete()
    public void delete(TextDB text);


    @Update(onConflict = OnConflictStrategy.ABORT)
    public void update(TextDB text);


    /**
     * LIKE compares the integer as text, so uid 3 matches a stored 3 but not 13.
     */
    @Query("DELETE FROM TEXT WHERE uid LIKE :uid")
    void deleteText(int uid);

    @Query("SELECT * FROM TEXT")
    public List<TextDB> getAll();

    /**
     * Returns one TextDB for the first match on id, or null if none.
     */
    @Query("SELECT * FROM TEXT where id LIKE  :id")
    public TextDB findByID(int id);

    @Query("SELECT COUNT(*) from TEXT")
    public int countTexts();
}
