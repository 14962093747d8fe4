/*
 * Stores and reads MaskDB records in the MASK table through Room's RoomDatabase, implementing
 * MaskDBDAO. The constructor builds one holder for each write statement, and the write methods
 * reuse those holders, each call wrapped in a transaction. Reads run SQL through DBUtil.query and
 * turn each cursor row into a MaskDB by looking up column positions by name. The two list fields
 * travel as single strings: Converters.fromArrayList flattens them on write and
 * Converters.fromString rebuilds them on read. Every public method first asserts that no
 * suspending transaction is active, so the check fails before any statement runs.
 */
package com.example.Poster_v1.DataBase.Interfaces;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.Poster_v1.DataBase.Converters;
import com.example.Poster_v1.DataBase.MaskDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MaskDBDAO_Impl implements MaskDBDAO {
  // Database handle passed in by the caller; every statement below is compiled against it and
  // every transaction is opened on it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT for the MASK table, so insertMask and insertAll bind and execute it
  // without rebuilding the SQL.
  private final EntityInsertionAdapter<MaskDB> __insertionAdapterOfMaskDB;

  // Deletes by uid alone; every other field of the MaskDB passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<MaskDB> __deletionAdapterOfMaskDB;

  // Rewrites all fourteen columns of the row whose uid matches the entity's uid.
  private final EntityDeletionOrUpdateAdapter<MaskDB> __updateAdapterOfMaskDB;

  // Reusable statement for deleteMask; it is acquired and released on each call rather than
  // created anew.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMask;

  // Reusable statement for deleteAll, handled the same acquire/release way as the single-row
  // delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MaskDBDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaskDB = new EntityInsertionAdapter<MaskDB>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is turned into NULL by nullif, so the database can assign the key when uid is
        // an integer primary key. For example, uid 0 is stored as NULL, while uid 5 is stored as
        // 5. OR ABORT makes a constraint clash, such as an existing uid, throw. The caller then
        // skips setTransactionSuccessful, so the transaction rolls back.
        return "INSERT OR ABORT INTO `MASK` (`uid`,`ID`,`NAME`,`LAYOUT_NAME`,`TYPE`,`MASK_COLOR`,`THUMB_NAME`,`PREVIEW_NAME`,`SAVE_PATH`,`IMAGES_ID`,`TEXTS_ID`,`B_TYPE`,`BACKGROUND`,`FILTER_2`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaskDB value) {
        // Bind positions 1–14 must follow the column order in the INSERT text. A column added to
        // one place needs the same index in the other. String fields are checked for null and
        // bound with bindNull, and primitive fields are bound directly.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLayout() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLayout());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getColor());
        if (value.getThumbP() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbP());
        }
        if (value.getPreviewP() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreviewP());
        }
        if (value.getSaveP() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSaveP());
        }
        final String _tmp;
        // The pictures list is flattened to one string by Converters.fromArrayList. If that
        // returns null, the column gets SQL NULL instead.
        _tmp = Converters.fromArrayList(value.getPictures());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromArrayList(value.getTexts());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        stmt.bindLong(12, value.getBtype());
        if (value.getBackground() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackground());
        }
        stmt.bindLong(14, value.getFilter2());
      }
    };
    this.__deletionAdapterOfMaskDB = new EntityDeletionOrUpdateAdapter<MaskDB>(__db) {
      @Override
      public String createQuery() {
        // Only the uid placeholder is used, so two objects with the same uid delete the same row.
        return "DELETE FROM `MASK` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaskDB value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfMaskDB = new EntityDeletionOrUpdateAdapter<MaskDB>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: positions 1–14 carry the new values and position 15 is the WHERE
        // key. Since both are filled from the same getUid(), this update cannot move a row to a
        // different uid.
        return "UPDATE OR ABORT `MASK` SET `uid` = ?,`ID` = ?,`NAME` = ?,`LAYOUT_NAME` = ?,`TYPE` = ?,`MASK_COLOR` = ?,`THUMB_NAME` = ?,`PREVIEW_NAME` = ?,`SAVE_PATH` = ?,`IMAGES_ID` = ?,`TEXTS_ID` = ?,`B_TYPE` = ?,`BACKGROUND` = ?,`FILTER_2` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaskDB value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getLayout() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLayout());
        }
        stmt.bindLong(5, value.getType());
        stmt.bindLong(6, value.getColor());
        if (value.getThumbP() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbP());
        }
        if (value.getPreviewP() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreviewP());
        }
        if (value.getSaveP() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSaveP());
        }
        final String _tmp;
        _tmp = Converters.fromArrayList(value.getPictures());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromArrayList(value.getTexts());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        stmt.bindLong(12, value.getBtype());
        if (value.getBackground() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBackground());
        }
        stmt.bindLong(14, value.getFilter2());
        // The WHERE key is the entity's own uid. An object whose uid matches no row leaves the
        // table unchanged and raises no error.
        stmt.bindLong(15, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteMask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound integer contains no % or _ wildcards, so LIKE matches only rows whose uid
        // reads as the same text. For example, 7 matches uid 7 but not 17 or 70.
        final String _query = "DELETE FROM MASK WHERE uid LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MASK";
        return _query;
      }
    };
  }

  @Override
  public void insertMask(final MaskDB mask) {
    // Runs before the transaction opens, so a call made from inside a suspending transaction fails
    // before anything is written.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally. endTransaction in
    // finally then commits, or it rolls back when an exception skipped the success mark.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaskDB.insert(mask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final MaskDB... masks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All masks are written in one transaction. If any one of them aborts, for example on a
      // duplicate uid, none of them stay in the table.
      __insertionAdapterOfMaskDB.insert(masks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MaskDB mask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of affected rows from handle is discarded, so deleting a mask that is not
      // stored is silent.
      __deletionAdapterOfMaskDB.handle(mask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MaskDB mask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the row count is dropped. A caller cannot tell whether any row matched the
      // uid.
      __updateAdapterOfMaskDB.handle(mask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMask(final int uid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in finally, so it
    // is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMask.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      // Removes every row matching the uid pattern described at the statement's SQL. The count of
      // deleted rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMask.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No WHERE clause and nothing to bind: this empties the whole MASK table inside one
    // transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<MaskDB> getAll() {
    final String _sql = "SELECT * FROM MASK";
    // The pooled query object is taken with zero arguments. It is released in the finally block
    // together with the cursor close, so neither leaks when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the row loop. getColumnIndexOrThrow throws if a
      // column name is absent from the result, so a renamed column fails here rather than reading
      // the wrong data.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "LAYOUT_NAME");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "MASK_COLOR");
      final int _cursorIndexOfThumbP = CursorUtil.getColumnIndexOrThrow(_cursor, "THUMB_NAME");
      final int _cursorIndexOfPreviewP = CursorUtil.getColumnIndexOrThrow(_cursor, "PREVIEW_NAME");
      final int _cursorIndexOfSaveP = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGES_ID");
      final int _cursorIndexOfTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXTS_ID");
      final int _cursorIndexOfBtype = CursorUtil.getColumnIndexOrThrow(_cursor, "B_TYPE");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "BACKGROUND");
      final int _cursorIndexOfFilter2 = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_2");
      // Capacity comes from the row count. An empty table yields an empty list, never null.
      final List<MaskDB> _result = new ArrayList<MaskDB>(_cursor.getCount());
      // Each row becomes a fresh MaskDB filled field by field through its setters, in the same
      // order as the column lookups above.
      while(_cursor.moveToNext()) {
        final MaskDB _item;
        _item = new MaskDB();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // Nullable text columns are tested with isNull first, so a stored NULL arrives as a Java
        // null rather than being read as a string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpLayout;
        if (_cursor.isNull(_cursorIndexOfLayout)) {
          _tmpLayout = null;
        } else {
          _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
        }
        _item.setLayout(_tmpLayout);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpThumbP;
        if (_cursor.isNull(_cursorIndexOfThumbP)) {
          _tmpThumbP = null;
        } else {
          _tmpThumbP = _cursor.getString(_cursorIndexOfThumbP);
        }
        _item.setThumbP(_tmpThumbP);
        final String _tmpPreviewP;
        if (_cursor.isNull(_cursorIndexOfPreviewP)) {
          _tmpPreviewP = null;
        } else {
          _tmpPreviewP = _cursor.getString(_cursorIndexOfPreviewP);
        }
        _item.setPreviewP(_tmpPreviewP);
        final String _tmpSaveP;
        if (_cursor.isNull(_cursorIndexOfSaveP)) {
          _tmpSaveP = null;
        } else {
          _tmpSaveP = _cursor.getString(_cursorIndexOfSaveP);
        }
        _item.setSaveP(_tmpSaveP);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPictures)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPictures);
        }
        // Converters.fromString receives null whenever IMAGES_ID is NULL. The list it produces is
        // stored as it comes back.
        _item.setPictures(Converters.fromString(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTexts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTexts);
        }
        _item.setTexts(Converters.fromString(_tmp_1));
        final int _tmpBtype;
        _tmpBtype = _cursor.getInt(_cursorIndexOfBtype);
        _item.setBtype(_tmpBtype);
        final String _tmpBackground;
        if (_cursor.isNull(_cursorIndexOfBackground)) {
          _tmpBackground = null;
        } else {
          _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        }
        _item.setBackground(_tmpBackground);
        final int _tmpFilter2;
        _tmpFilter2 = _cursor.getInt(_cursorIndexOfFilter2);
        _item.setFilter2(_tmpFilter2);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MaskDB findByID(final int id) {
    // Filters on the ID column, not uid. SQLite column names ignore case, so id names the same
    // column as ID. LIKE here matches text equality, as in the delete by uid: 3 finds ID 3 but not
    // 13.
    final String _sql = "SELECT * FROM MASK where id LIKE  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "LAYOUT_NAME");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "MASK_COLOR");
      final int _cursorIndexOfThumbP = CursorUtil.getColumnIndexOrThrow(_cursor, "THUMB_NAME");
      final int _cursorIndexOfPreviewP = CursorUtil.getColumnIndexOrThrow(_cursor, "PREVIEW_NAME");
      final int _cursorIndexOfSaveP = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "IMAGES_ID");
      final int _cursorIndexOfTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXTS_ID");
      final int _cursorIndexOfBtype = CursorUtil.getColumnIndexOrThrow(_cursor, "B_TYPE");
      final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "BACKGROUND");
      final int _cursorIndexOfFilter2 = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_2");
      final MaskDB _result;
      // Only the first row is mapped. If several rows share the ID, the rest are ignored, and when
      // none match the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new MaskDB();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpLayout;
        if (_cursor.isNull(_cursorIndexOfLayout)) {
          _tmpLayout = null;
        } else {
          _tmpLayout = _cursor.getString(_cursorIndexOfLayout);
        }
        _result.setLayout(_tmpLayout);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpThumbP;
        if (_cursor.isNull(_cursorIndexOfThumbP)) {
          _tmpThumbP = null;
        } else {
          _tmpThumbP = _cursor.getString(_cursorIndexOfThumbP);
        }
        _result.setThumbP(_tmpThumbP);
        final String _tmpPreviewP;
        if (_cursor.isNull(_cursorIndexOfPreviewP)) {
          _tmpPreviewP = null;
        } else {
          _tmpPreviewP = _cursor.getString(_cursorIndexOfPreviewP);
        }
        _result.setPreviewP(_tmpPreviewP);
        final String _tmpSaveP;
        if (_cursor.isNull(_cursorIndexOfSaveP)) {
          _tmpSaveP = null;
        } else {
          _tmpSaveP = _cursor.getString(_cursorIndexOfSaveP);
        }
        _result.setSaveP(_tmpSaveP);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPictures)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPictures);
        }
        // Same list decoding as in getAll, applied to the single matched row.
        _result.setPictures(Converters.fromString(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTexts)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTexts);
        }
        _result.setTexts(Converters.fromString(_tmp_1));
        final int _tmpBtype;
        _tmpBtype = _cursor.getInt(_cursorIndexOfBtype);
        _result.setBtype(_tmpBtype);
        final String _tmpBackground;
        if (_cursor.isNull(_cursorIndexOfBackground)) {
          _tmpBackground = null;
        } else {
          _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        }
        _result.setBackground(_tmpBackground);
        final int _tmpFilter2;
        _tmpFilter2 = _cursor.getInt(_cursorIndexOfFilter2);
        _result.setFilter2(_tmpFilter2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countMasks() {
    final String _sql = "SELECT COUNT(*) from MASK";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, giving 0. The else branch only guards a
      // cursor with no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list, so this method reports no converter classes for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
