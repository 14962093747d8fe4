/*
 * Declares the Room data-access methods for the MASK table, matching the image DAO's methods plus
 * deleteAll, which empties the table in one statement.
 */
package com.example.Poster_v1.DataBase.Interfaces;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.Poster_v1.DataBase.MaskDB;

import java.util.List;

@Dao
public interface MaskDBDAO {
    @Insert
    void insertMask(MaskDB maskDB);

    @Insert
    void insertAll(MaskDB... maskDBS);

    @Delete
    void delete(MaskDB maskDB);

    @Update
    void update(MaskDB maskDB);

    @Query("DELETE FROM MASK WHERE uid LIKE :uid")
    void deleteMask(int uid);

    @Query("SELECT * FROM MASK")
    List<MaskDB> getAll();

    /**
     * Returns null when no mask row has that id.
     */
    @Query("SELECT * FROM MASK where id LIKE  :id")
    MaskDB findByID(int id);

    @Query("SELECT COUNT(*) from MASK")
    int countMasks();

    @Query("DELETE FROM MASK")
    void deleteAll();
}
