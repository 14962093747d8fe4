/*
 * Declares the Room data-access methods for the IMAGE table: single and batch insert, delete and
 * update by entity, delete by uid, listing every row, lookup by ID and a row count.
 */
package com.example.Poster_v1.DataBase.Interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.Poster_v1.DataBase.ImageDB;

import java.util.List;

@Dao
public interface ImageDBDAO {
    @Insert
    void insertImage(ImageDB imageDB);

    @Insert
    void insertAll(ImageDB... imageDBS);

    @Delete
    void delete(ImageDB imageDB);

    @Update
    void update(ImageDB imageDB);

    @Query("DELETE FROM IMAGE WHERE uid LIKE :uid")
    void deleteImage(int uid);

    @Query("SELECT * FROM IMAGE")
    List<ImageDB> getAll();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM IMAGE where id LIKE  :id")
    ImageDB findByID(int id);

    @Query("SELECT COUNT(*) from IMAGE")
    int countImages();
}
