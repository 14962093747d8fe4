/*
 * Maps TextDB objects to and from rows of the TEXT_C table through a RoomDatabase. Writes go
 * through statement objects built once in the constructor, while each read runs a fresh query and
 * copies each cursor row into a new TextDB. Every method first asserts that the caller is not
 * inside a suspending transaction, and each write method then runs inside a begin,
 * mark-successful, end transaction so that a throw leaves the change rolled back. The insert and
 * update statements bind the same 34 columns in the same order, and getAll and findByID read them
 * back by column name, so the column list, the placeholder indexes and the cursor mapping must
 * change together. delete, update and deleteText find rows by uid, while findByID looks rows up by
 * the separate ID column.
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

import com.example.Poster_v1.DataBase.TextDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TextDBDAO with only final fields set in the constructor, so one instance can serve
 * repeated calls, each of which opens its own transaction or query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextDBDAO_Impl implements TextDBDAO {
  // Database shared by every statement and query below; all transactions are begun and ended on
  // it, and the adapters built on it execute inside those transactions.
  private final RoomDatabase __db;

  // Built once and reused by insertText and insertAll; its statement comes from createQuery and is
  // refilled by bind for each entity.
  private final EntityInsertionAdapter<TextDB> __insertionAdapterOfTextDB;

  // Deletes by uid alone; every other field of the passed TextDB is ignored.
  private final EntityDeletionOrUpdateAdapter<TextDB> __deletionAdapterOfTextDB;

  // Rewrites every column of the row whose uid matches the passed object's uid.
  private final EntityDeletionOrUpdateAdapter<TextDB> __updateAdapterOfTextDB;

  // Reusable one-parameter delete used by deleteText; a caller must acquire it, bind, execute and
  // then release it, in that order.
  private final SharedSQLiteStatement __preparedStmtOfDeleteText;

  // Builds the three entity adapters and the shared delete statement once per instance; none of
  // them touches the database until a DAO method runs it.
  public TextDBDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextDB = new EntityInsertionAdapter<TextDB>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a uid already in the table, fail the
        // statement with an exception instead of replacing the row. nullif(?, 0) turns a bound uid
        // of 0 into NULL and passes any other value through, so uid 0 is inserted as NULL while
        // uid 7 is stored as 7.
        return "INSERT OR ABORT INTO `TEXT_C` (`uid`,`ID`,`NAME`,`TEXT`,`FONT`,`CENTER_X`,`CENTER_Y`,`CURRENT_X`,`CURRENT_Y`,`WIDTH`,`HEIGHT`,`ANGLE`,`ORG_X`,`ORG_Y`,`SCALE_OX`,`SCALE_OY`,`OFFSET_X`,`OFFSET_Y`,`ROTATE_OX`,`ROTATE_OY`,`ROTATE_NEWX`,`ROTATE_NEWY`,`MOVE_OX`,`MOVE_OY`,`SCALE_OW`,`SCALE_OH`,`FONT_SIZE`,`SHADOW_ID`,`PATTERN_NUM`,`COLOR_NUM`,`ALIGN`,`BOLD`,`ITALIC`,`UNDERLINE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDB value) {
        // Placeholder indexes follow the column list in createQuery: uid is 1, ID 2, NAME 3 and so
        // on up to UNDERLINE 34, so adding or reordering a column means shifting every index after
        // it.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        // The three String fields may be null; they are bound as SQL NULL rather than passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getFont() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFont());
        }
        // The real-valued fields from CENTER_X through SCALE_OH are all written with bindDouble.
        stmt.bindDouble(6, value.getCx());
        stmt.bindDouble(7, value.getCy());
        stmt.bindDouble(8, value.getCux());
        stmt.bindDouble(9, value.getCuy());
        stmt.bindDouble(10, value.getW());
        stmt.bindDouble(11, value.getH());
        stmt.bindDouble(12, value.getAngle());
        stmt.bindDouble(13, value.getOrgx());
        stmt.bindDouble(14, value.getOrgy());
        stmt.bindDouble(15, value.getSorgx());
        stmt.bindDouble(16, value.getSorgy());
        stmt.bindDouble(17, value.getOffx());
        stmt.bindDouble(18, value.getOffy());
        stmt.bindDouble(19, value.getRorgx());
        stmt.bindDouble(20, value.getRorgy());
        stmt.bindDouble(21, value.getRnewx());
        stmt.bindDouble(22, value.getRnewy());
        stmt.bindDouble(23, value.getMorgx());
        stmt.bindDouble(24, value.getMorgy());
        stmt.bindDouble(25, value.getSorgw());
        stmt.bindDouble(26, value.getSorgh());
        // FONT_SIZE through ALIGN are integer fields bound as longs.
        stmt.bindLong(27, value.getSize());
        stmt.bindLong(28, value.getShadow());
        stmt.bindLong(29, value.getPattern_num());
        stmt.bindLong(30, value.getColor_num());
        stmt.bindLong(31, value.getAlign());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; the readers in getAll and findByID
        // treat any nonzero value as true.
        _tmp = value.isBold() ? 1 : 0;
        stmt.bindLong(32, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isItalic() ? 1 : 0;
        stmt.bindLong(33, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isUnderline() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
      }
    };
    this.__deletionAdapterOfTextDB = new EntityDeletionOrUpdateAdapter<TextDB>(__db) {
      @Override
      public String createQuery() {
        // Only uid is bound; if no row has that uid the statement changes nothing and raises no
        // error.
        return "DELETE FROM `TEXT_C` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDB value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfTextDB = new EntityDeletionOrUpdateAdapter<TextDB>(__db) {
      @Override
      public String createQuery() {
        // uid is both set and used in the WHERE clause; because bind passes the same value to
        // both, the row keeps its key and in effect only the other 33 columns change. OR ABORT
        // makes a constraint failure throw rather than skip the row.
        return "UPDATE OR ABORT `TEXT_C` SET `uid` = ?,`ID` = ?,`NAME` = ?,`TEXT` = ?,`FONT` = ?,`CENTER_X` = ?,`CENTER_Y` = ?,`CURRENT_X` = ?,`CURRENT_Y` = ?,`WIDTH` = ?,`HEIGHT` = ?,`ANGLE` = ?,`ORG_X` = ?,`ORG_Y` = ?,`SCALE_OX` = ?,`SCALE_OY` = ?,`OFFSET_X` = ?,`OFFSET_Y` = ?,`ROTATE_OX` = ?,`ROTATE_OY` = ?,`ROTATE_NEWX` = ?,`ROTATE_NEWY` = ?,`MOVE_OX` = ?,`MOVE_OY` = ?,`SCALE_OW` = ?,`SCALE_OH` = ?,`FONT_SIZE` = ?,`SHADOW_ID` = ?,`PATTERN_NUM` = ?,`COLOR_NUM` = ?,`ALIGN` = ?,`BOLD` = ?,`ITALIC` = ?,`UNDERLINE` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextDB value) {
        // Indexes 1 to 34 mirror the insertion bind exactly, so a column change must be made in
        // both places.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getFont() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFont());
        }
        stmt.bindDouble(6, value.getCx());
        stmt.bindDouble(7, value.getCy());
        stmt.bindDouble(8, value.getCux());
        stmt.bindDouble(9, value.getCuy());
        stmt.bindDouble(10, value.getW());
        stmt.bindDouble(11, value.getH());
        stmt.bindDouble(12, value.getAngle());
        stmt.bindDouble(13, value.getOrgx());
        stmt.bindDouble(14, value.getOrgy());
        stmt.bindDouble(15, value.getSorgx());
        stmt.bindDouble(16, value.getSorgy());
        stmt.bindDouble(17, value.getOffx());
        stmt.bindDouble(18, value.getOffy());
        stmt.bindDouble(19, value.getRorgx());
        stmt.bindDouble(20, value.getRorgy());
        stmt.bindDouble(21, value.getRnewx());
        stmt.bindDouble(22, value.getRnewy());
        stmt.bindDouble(23, value.getMorgx());
        stmt.bindDouble(24, value.getMorgy());
        stmt.bindDouble(25, value.getSorgw());
        stmt.bindDouble(26, value.getSorgh());
        stmt.bindLong(27, value.getSize());
        stmt.bindLong(28, value.getShadow());
        stmt.bindLong(29, value.getPattern_num());
        stmt.bindLong(30, value.getColor_num());
        stmt.bindLong(31, value.getAlign());
        final int _tmp;
        _tmp = value.isBold() ? 1 : 0;
        stmt.bindLong(32, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isItalic() ? 1 : 0;
        stmt.bindLong(33, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isUnderline() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
        // Parameter 35 is the WHERE uid, taken from the same object, so an object whose uid has no
        // matching row updates nothing.
        stmt.bindLong(35, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound value is an int with no % or _ characters, so LIKE matches only a row whose
        // uid reads the same as that number; 12 matches uid 12 but not 120.
        final String _query = "DELETE FROM TEXT_C WHERE uid LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertText(final TextDB text) {
    // The assertion comes before the transaction is opened, so a misuse fails without touching the
    // database.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTextDB.insert(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final TextDB... texts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in one transaction: if the third of five violates a constraint, the first
      // two are rolled back too. An empty argument list inserts nothing and commits an empty
      // transaction.
      __insertionAdapterOfTextDB.insert(texts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TextDB text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded here, so callers cannot tell
      // whether a row existed.
      __deletionAdapterOfTextDB.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TextDB text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of changed rows is discarded; an update whose uid matches no row
      // does nothing and reports nothing.
      __updateAdapterOfTextDB.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteText(final int uid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts; the release in the
    // finally block hands it back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteText.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs last on every path, after endTransaction, so later deleteText calls can acquire the
      // statement again.
      __preparedStmtOfDeleteText.release(_stmt);
    }
  }

  @Override
  public List<TextDB> getAll() {
    final String _sql = "SELECT * FROM TEXT_C";
    // The query takes zero arguments; the acquired statement is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's position is looked up by name once before the loop, so the mapping does not
      // depend on the order SELECT * returns; a missing column throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
      final int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "FONT");
      final int _cursorIndexOfCx = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_X");
      final int _cursorIndexOfCy = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_Y");
      final int _cursorIndexOfCux = CursorUtil.getColumnIndexOrThrow(_cursor, "CURRENT_X");
      final int _cursorIndexOfCuy = CursorUtil.getColumnIndexOrThrow(_cursor, "CURRENT_Y");
      final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "WIDTH");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "HEIGHT");
      final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANGLE");
      final int _cursorIndexOfOrgx = CursorUtil.getColumnIndexOrThrow(_cursor, "ORG_X");
      final int _cursorIndexOfOrgy = CursorUtil.getColumnIndexOrThrow(_cursor, "ORG_Y");
      final int _cursorIndexOfSorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OX");
      final int _cursorIndexOfSorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OY");
      final int _cursorIndexOfOffx = CursorUtil.getColumnIndexOrThrow(_cursor, "OFFSET_X");
      final int _cursorIndexOfOffy = CursorUtil.getColumnIndexOrThrow(_cursor, "OFFSET_Y");
      final int _cursorIndexOfRorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_OX");
      final int _cursorIndexOfRorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_OY");
      final int _cursorIndexOfRnewx = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_NEWX");
      final int _cursorIndexOfRnewy = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_NEWY");
      final int _cursorIndexOfMorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "MOVE_OX");
      final int _cursorIndexOfMorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "MOVE_OY");
      final int _cursorIndexOfSorgw = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OW");
      final int _cursorIndexOfSorgh = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OH");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "FONT_SIZE");
      final int _cursorIndexOfShadow = CursorUtil.getColumnIndexOrThrow(_cursor, "SHADOW_ID");
      final int _cursorIndexOfPatternNum = CursorUtil.getColumnIndexOrThrow(_cursor, "PATTERN_NUM");
      final int _cursorIndexOfColorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR_NUM");
      final int _cursorIndexOfAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "ALIGN");
      final int _cursorIndexOfBold = CursorUtil.getColumnIndexOrThrow(_cursor, "BOLD");
      final int _cursorIndexOfItalic = CursorUtil.getColumnIndexOrThrow(_cursor, "ITALIC");
      final int _cursorIndexOfUnderline = CursorUtil.getColumnIndexOrThrow(_cursor, "UNDERLINE");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<TextDB> _result = new ArrayList<TextDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TextDB _item;
        _item = new TextDB();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpName;
        // The isNull check keeps a NULL string column as null rather than depending on what
        // getString returns for NULL.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final String _tmpFont;
        if (_cursor.isNull(_cursorIndexOfFont)) {
          _tmpFont = null;
        } else {
          _tmpFont = _cursor.getString(_cursorIndexOfFont);
        }
        _item.setFont(_tmpFont);
        _item.setCx(_cursor.getDouble(_cursorIndexOfCx));
        _item.setCy(_cursor.getDouble(_cursorIndexOfCy));
        _item.setCux(_cursor.getDouble(_cursorIndexOfCux));
        _item.setCuy(_cursor.getDouble(_cursorIndexOfCuy));
        _item.setW(_cursor.getDouble(_cursorIndexOfW));
        _item.setH(_cursor.getDouble(_cursorIndexOfH));
        _item.setAngle(_cursor.getDouble(_cursorIndexOfAngle));
        // The twelve columns ORG_X through MOVE_OY are read with getFloat although they were
        // written with bindDouble, so their values come back at float precision; the other real
        // columns, including SCALE_OW and SCALE_OH, are read with getDouble.
        _item.setOrgx(_cursor.getFloat(_cursorIndexOfOrgx));
        _item.setOrgy(_cursor.getFloat(_cursorIndexOfOrgy));
        _item.setSorgx(_cursor.getFloat(_cursorIndexOfSorgx));
        _item.setSorgy(_cursor.getFloat(_cursorIndexOfSorgy));
        _item.setOffx(_cursor.getFloat(_cursorIndexOfOffx));
        _item.setOffy(_cursor.getFloat(_cursorIndexOfOffy));
        _item.setRorgx(_cursor.getFloat(_cursorIndexOfRorgx));
        _item.setRorgy(_cursor.getFloat(_cursorIndexOfRorgy));
        _item.setRnewx(_cursor.getFloat(_cursorIndexOfRnewx));
        _item.setRnewy(_cursor.getFloat(_cursorIndexOfRnewy));
        _item.setMorgx(_cursor.getFloat(_cursorIndexOfMorgx));
        _item.setMorgy(_cursor.getFloat(_cursorIndexOfMorgy));
        _item.setSorgw(_cursor.getDouble(_cursorIndexOfSorgw));
        _item.setSorgh(_cursor.getDouble(_cursorIndexOfSorgh));
        _item.setSize(_cursor.getInt(_cursorIndexOfSize));
        _item.setShadow(_cursor.getInt(_cursorIndexOfShadow));
        _item.setPattern_num(_cursor.getInt(_cursorIndexOfPatternNum));
        _item.setColor_num(_cursor.getInt(_cursorIndexOfColorNum));
        _item.setAlign(_cursor.getInt(_cursorIndexOfAlign));
        final boolean _tmpBold;
        // Any nonzero stored integer reads as true, so a row holding 2 in BOLD is treated as bold.
        _tmpBold = _cursor.getInt(_cursorIndexOfBold) != 0;
        _item.setBold(_tmpBold);
        final boolean _tmpItalic;
        _tmpItalic = _cursor.getInt(_cursorIndexOfItalic) != 0;
        _item.setItalic(_tmpItalic);
        final boolean _tmpUnderline;
        _tmpUnderline = _cursor.getInt(_cursorIndexOfUnderline) != 0;
        _item.setUnderline(_tmpUnderline);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, since the query has no ORDER BY.
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen on every path, including a throw
      // from a setter.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TextDB findByID(final int id) {
    // Matches on the ID column, not on the uid key used by delete and update; SQLite column names
    // are case-insensitive, so id resolves to ID. As in deleteText, binding an int leaves LIKE no
    // wildcards, so it acts as an equality test on the number's text form.
    final String _sql = "SELECT * FROM TEXT_C where id LIKE  ?";
    // One argument slot is reserved for the bound id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "TEXT");
      final int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "FONT");
      final int _cursorIndexOfCx = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_X");
      final int _cursorIndexOfCy = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_Y");
      final int _cursorIndexOfCux = CursorUtil.getColumnIndexOrThrow(_cursor, "CURRENT_X");
      final int _cursorIndexOfCuy = CursorUtil.getColumnIndexOrThrow(_cursor, "CURRENT_Y");
      final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "WIDTH");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "HEIGHT");
      final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANGLE");
      final int _cursorIndexOfOrgx = CursorUtil.getColumnIndexOrThrow(_cursor, "ORG_X");
      final int _cursorIndexOfOrgy = CursorUtil.getColumnIndexOrThrow(_cursor, "ORG_Y");
      final int _cursorIndexOfSorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OX");
      final int _cursorIndexOfSorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OY");
      final int _cursorIndexOfOffx = CursorUtil.getColumnIndexOrThrow(_cursor, "OFFSET_X");
      final int _cursorIndexOfOffy = CursorUtil.getColumnIndexOrThrow(_cursor, "OFFSET_Y");
      final int _cursorIndexOfRorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_OX");
      final int _cursorIndexOfRorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_OY");
      final int _cursorIndexOfRnewx = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_NEWX");
      final int _cursorIndexOfRnewy = CursorUtil.getColumnIndexOrThrow(_cursor, "ROTATE_NEWY");
      final int _cursorIndexOfMorgx = CursorUtil.getColumnIndexOrThrow(_cursor, "MOVE_OX");
      final int _cursorIndexOfMorgy = CursorUtil.getColumnIndexOrThrow(_cursor, "MOVE_OY");
      final int _cursorIndexOfSorgw = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OW");
      final int _cursorIndexOfSorgh = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_OH");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "FONT_SIZE");
      final int _cursorIndexOfShadow = CursorUtil.getColumnIndexOrThrow(_cursor, "SHADOW_ID");
      final int _cursorIndexOfPatternNum = CursorUtil.getColumnIndexOrThrow(_cursor, "PATTERN_NUM");
      final int _cursorIndexOfColorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR_NUM");
      final int _cursorIndexOfAlign = CursorUtil.getColumnIndexOrThrow(_cursor, "ALIGN");
      final int _cursorIndexOfBold = CursorUtil.getColumnIndexOrThrow(_cursor, "BOLD");
      final int _cursorIndexOfItalic = CursorUtil.getColumnIndexOrThrow(_cursor, "ITALIC");
      final int _cursorIndexOfUnderline = CursorUtil.getColumnIndexOrThrow(_cursor, "UNDERLINE");
      final TextDB _result;
      // Only the first returned row is mapped. If several rows share the ID the rest are ignored,
      // and which row comes first is not fixed because there is no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new TextDB();
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _result.setText(_tmpText);
        final String _tmpFont;
        if (_cursor.isNull(_cursorIndexOfFont)) {
          _tmpFont = null;
        } else {
          _tmpFont = _cursor.getString(_cursorIndexOfFont);
        }
        _result.setFont(_tmpFont);
        _result.setCx(_cursor.getDouble(_cursorIndexOfCx));
        _result.setCy(_cursor.getDouble(_cursorIndexOfCy));
        _result.setCux(_cursor.getDouble(_cursorIndexOfCux));
        _result.setCuy(_cursor.getDouble(_cursorIndexOfCuy));
        _result.setW(_cursor.getDouble(_cursorIndexOfW));
        _result.setH(_cursor.getDouble(_cursorIndexOfH));
        _result.setAngle(_cursor.getDouble(_cursorIndexOfAngle));
        // Same float-precision reads for ORG_X through MOVE_OY as in getAll.
        _result.setOrgx(_cursor.getFloat(_cursorIndexOfOrgx));
        _result.setOrgy(_cursor.getFloat(_cursorIndexOfOrgy));
        _result.setSorgx(_cursor.getFloat(_cursorIndexOfSorgx));
        _result.setSorgy(_cursor.getFloat(_cursorIndexOfSorgy));
        _result.setOffx(_cursor.getFloat(_cursorIndexOfOffx));
        _result.setOffy(_cursor.getFloat(_cursorIndexOfOffy));
        _result.setRorgx(_cursor.getFloat(_cursorIndexOfRorgx));
        _result.setRorgy(_cursor.getFloat(_cursorIndexOfRorgy));
        _result.setRnewx(_cursor.getFloat(_cursorIndexOfRnewx));
        _result.setRnewy(_cursor.getFloat(_cursorIndexOfRnewy));
        _result.setMorgx(_cursor.getFloat(_cursorIndexOfMorgx));
        _result.setMorgy(_cursor.getFloat(_cursorIndexOfMorgy));
        _result.setSorgw(_cursor.getDouble(_cursorIndexOfSorgw));
        _result.setSorgh(_cursor.getDouble(_cursorIndexOfSorgh));
        _result.setSize(_cursor.getInt(_cursorIndexOfSize));
        _result.setShadow(_cursor.getInt(_cursorIndexOfShadow));
        _result.setPattern_num(_cursor.getInt(_cursorIndexOfPatternNum));
        _result.setColor_num(_cursor.getInt(_cursorIndexOfColorNum));
        _result.setAlign(_cursor.getInt(_cursorIndexOfAlign));
        final boolean _tmpBold;
        _tmpBold = _cursor.getInt(_cursorIndexOfBold) != 0;
        _result.setBold(_tmpBold);
        final boolean _tmpItalic;
        _tmpItalic = _cursor.getInt(_cursorIndexOfItalic) != 0;
        _result.setItalic(_tmpItalic);
        final boolean _tmpUnderline;
        _tmpUnderline = _cursor.getInt(_cursorIndexOfUnderline) != 0;
        _result.setUnderline(_tmpUnderline);
      } else {
        // No matching row gives null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countTexts() {
    // COUNT(*) returns exactly one row even for an empty table, where its value is 0.
    final String _sql = "SELECT COUNT(*) from TEXT_C";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Reached only if the cursor is empty; with COUNT(*) the first branch is taken.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every field is bound and read with the statement's and cursor's
  // own String, integer and real accessors, so no type converters are involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
