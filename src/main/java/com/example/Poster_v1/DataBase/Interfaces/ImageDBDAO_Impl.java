/*
 * Implements the image data-access interface on top of a RoomDatabase. Writes go through four
 * statement helpers built once in the constructor, while reads run pooled queries and copy each
 * cursor row into a new ImageDB. Every write method checks it is not inside a suspending
 * transaction, opens a transaction, marks it successful only after its statement runs, and ends it
 * in finally, so an exception rolls the change back. The insert and update binders must list the
 * nineteen columns in the same order as their SQL text, and getAll and findByID map those columns
 * back by name, with PATH carrying the object's string URI.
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

import com.example.Poster_v1.DataBase.ImageDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one database handle and four reusable statement helpers; none of this state changes after
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDBDAO_Impl implements ImageDBDAO {
    // Database that every method runs against; each statement helper below is tied to this same
    // instance.
    private final RoomDatabase __db;

    // Reusable INSERT statement; used by both insertImage and insertAll.
    private final EntityInsertionAdapter<ImageDB> __insertionAdapterOfImageDB;

    // Reusable DELETE statement keyed only on uid.
    private final EntityDeletionOrUpdateAdapter<ImageDB> __deletionAdapterOfImageDB;

    // Reusable UPDATE statement that rewrites all columns of the row with a matching uid.
    private final EntityDeletionOrUpdateAdapter<ImageDB> __updateAdapterOfImageDB;

    // Shared statement for deleteImage; acquire hands out its compiled statement and release
    // returns it, so every acquire must be paired with a release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteImage;

    public ImageDBDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageDB = new EntityInsertionAdapter<ImageDB>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL instead of a uid of 0, and for an integer primary key
                // column SQLite then assigns a fresh key; OR ABORT makes a constraint conflict
                // throw and undo this statement.
                return "INSERT OR ABORT INTO `IMAGE` (`uid`,`ID`,`TYPE`,`NAME`,`PATH`,`RES_ID`,`CENTER_X`,`CENTER_Y`,`WIDTH`,`HEIGHT`,`ANGLE`,`SCALE_X`,`SCALE_Y`,`MIN_X`,`MIN_Y`,`MAX_X`,`MAX_Y`,`FILTER_NUM`,`FILTER_OPP`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageDB value) {
                // Bind positions 1 to 19 follow the column list in the query, so adding or moving
                // a column means changing both places together.
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getType());
                // NAME and PATH are bound as nullable text; bindString does not take null, so a
                // null string goes through bindNull instead.
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getStringUri() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStringUri());
                }
                stmt.bindLong(6, value.getResId());
                // Float fields widen to double here and getFloat narrows them back on read, so any
                // float value comes back exactly as stored.
                stmt.bindDouble(7, value.getCx());
                stmt.bindDouble(8, value.getCy());
                // Width and height are ints widened to long for binding; they read back through
                // getInt.
                stmt.bindLong(9, value.getW());
                stmt.bindLong(10, value.getH());
                stmt.bindDouble(11, value.getAngle());
                stmt.bindDouble(12, value.getSx());
                stmt.bindDouble(13, value.getSy());
                stmt.bindDouble(14, value.getMinX());
                stmt.bindDouble(15, value.getMinY());
                stmt.bindDouble(16, value.getMaxX());
                stmt.bindDouble(17, value.getMaxY());
                stmt.bindLong(18, value.getFn());
                stmt.bindLong(19, value.getFo());
            }
        };
        this.__deletionAdapterOfImageDB = new EntityDeletionOrUpdateAdapter<ImageDB>(__db) {
            @Override
            public String createQuery() {
                // Only the uid of the passed object matters; its other fields are ignored, and a
                // uid with no row deletes nothing.
                return "DELETE FROM `IMAGE` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageDB value) {
                stmt.bindLong(1, value.getUid());
            }
        };
        this.__updateAdapterOfImageDB = new EntityDeletionOrUpdateAdapter<ImageDB>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, and the caller's transaction then
                // rolls back.
                return "UPDATE OR ABORT `IMAGE` SET `uid` = ?,`ID` = ?,`TYPE` = ?,`NAME` = ?,`PATH` = ?,`RES_ID` = ?,`CENTER_X` = ?,`CENTER_Y` = ?,`WIDTH` = ?,`HEIGHT` = ?,`ANGLE` = ?,`SCALE_X` = ?,`SCALE_Y` = ?,`MIN_X` = ?,`MIN_Y` = ?,`MAX_X` = ?,`MAX_Y` = ?,`FILTER_NUM` = ?,`FILTER_OPP` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageDB value) {
                // Positions 1 to 19 match the SET list in order; position 20 fills the WHERE
                // clause.
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getType());
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getStringUri() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStringUri());
                }
                stmt.bindLong(6, value.getResId());
                stmt.bindDouble(7, value.getCx());
                stmt.bindDouble(8, value.getCy());
                stmt.bindLong(9, value.getW());
                stmt.bindLong(10, value.getH());
                stmt.bindDouble(11, value.getAngle());
                stmt.bindDouble(12, value.getSx());
                stmt.bindDouble(13, value.getSy());
                stmt.bindDouble(14, value.getMinX());
                stmt.bindDouble(15, value.getMinY());
                stmt.bindDouble(16, value.getMaxX());
                stmt.bindDouble(17, value.getMaxY());
                stmt.bindLong(18, value.getFn());
                stmt.bindLong(19, value.getFo());
                // Positions 20 and 1 both come from getUid, so an update never changes a row's
                // key, and an object whose uid has no row updates nothing.
                stmt.bindLong(20, value.getUid());
            }
        };
        this.__preparedStmtOfDeleteImage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE compares the bound integer as text; digits carry no wildcard, so uid 12
                // matches a row with uid 12 but not one with 112.
                final String _query = "DELETE FROM IMAGE WHERE uid LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insertImage(ImageDB imageDB) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfImageDB.insert(imageDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(ImageDB... imageDBS) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All objects go in under one transaction: if the third of five violates a constraint,
            // the first two are rolled back as well.
            __insertionAdapterOfImageDB.insert(imageDBS);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ImageDB imageDB) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is discarded here, so callers
            // cannot tell whether a row existed.
            __deletionAdapterOfImageDB.handle(imageDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ImageDB imageDB) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so an update of a missing uid
            // passes silently.
            __updateAdapterOfImageDB.handle(imageDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteImage(int uid) {
        __db.assertNotSuspendingTransaction();
        // The argument is bound before the transaction opens; the same compiled statement is
        // reused across calls until it is released.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImage.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release sits in finally after endTransaction so the shared statement is handed back
            // even when the delete throws.
            __preparedStmtOfDeleteImage.release(_stmt);
        }
    }

    @Override
    public List<ImageDB> getAll() {
        final String _sql = "SELECT * FROM IMAGE";
        // Pooled query with zero arguments; it is released in finally once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Reads run without an explicit transaction; false asks for no cursor copy and null passes
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, and a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            // The PATH column fills the object's string URI field.
            final int _cursorIndexOfStringUri = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "RES_ID");
            final int _cursorIndexOfCx = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_X");
            final int _cursorIndexOfCy = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_Y");
            final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "WIDTH");
            final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "HEIGHT");
            final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANGLE");
            final int _cursorIndexOfSx = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_X");
            final int _cursorIndexOfSy = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_Y");
            final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_X");
            final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_Y");
            final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_X");
            final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_Y");
            final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_NUM");
            final int _cursorIndexOfFo = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_OPP");
            // The list is sized to the row count; an empty table yields an empty list, never null.
            final List<ImageDB> _result = new ArrayList<ImageDB>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageDB _item;
                _item = new ImageDB();
                _item.setUid(_cursor.getInt(_cursorIndexOfUid));
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                final String _tmpName;
                // Text columns keep SQL NULL as a Java null instead of calling getString on it.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpStringUri;
                if (_cursor.isNull(_cursorIndexOfStringUri)) {
                    _tmpStringUri = null;
                } else {
                    _tmpStringUri = _cursor.getString(_cursorIndexOfStringUri);
                }
                _item.setStringUri(_tmpStringUri);
                _item.setResId(_cursor.getInt(_cursorIndexOfResId));
                _item.setCx(_cursor.getFloat(_cursorIndexOfCx));
                _item.setCy(_cursor.getFloat(_cursorIndexOfCy));
                _item.setW(_cursor.getInt(_cursorIndexOfW));
                _item.setH(_cursor.getInt(_cursorIndexOfH));
                _item.setAngle(_cursor.getFloat(_cursorIndexOfAngle));
                _item.setSx(_cursor.getFloat(_cursorIndexOfSx));
                _item.setSy(_cursor.getFloat(_cursorIndexOfSy));
                _item.setMinX(_cursor.getFloat(_cursorIndexOfMinX));
                _item.setMinY(_cursor.getFloat(_cursorIndexOfMinY));
                _item.setMaxX(_cursor.getFloat(_cursorIndexOfMaxX));
                _item.setMaxY(_cursor.getFloat(_cursorIndexOfMaxY));
                _item.setFn(_cursor.getInt(_cursorIndexOfFn));
                _item.setFo(_cursor.getInt(_cursorIndexOfFo));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ImageDB findByID(int id) {
        // SQLite matches column names case-insensitively, so id here refers to the ID column.
        final String _sql = "SELECT * FROM IMAGE where id LIKE  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfStringUri = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "RES_ID");
            final int _cursorIndexOfCx = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_X");
            final int _cursorIndexOfCy = CursorUtil.getColumnIndexOrThrow(_cursor, "CENTER_Y");
            final int _cursorIndexOfW = CursorUtil.getColumnIndexOrThrow(_cursor, "WIDTH");
            final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "HEIGHT");
            final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANGLE");
            final int _cursorIndexOfSx = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_X");
            final int _cursorIndexOfSy = CursorUtil.getColumnIndexOrThrow(_cursor, "SCALE_Y");
            final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_X");
            final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "MIN_Y");
            final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_X");
            final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "MAX_Y");
            final int _cursorIndexOfFn = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_NUM");
            final int _cursorIndexOfFo = CursorUtil.getColumnIndexOrThrow(_cursor, "FILTER_OPP");
            final ImageDB _result;
            // Only the first row is read: if several rows share the id, which one comes first is
            // not fixed, since the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                _result = new ImageDB();
                _result.setUid(_cursor.getInt(_cursorIndexOfUid));
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpStringUri;
                if (_cursor.isNull(_cursorIndexOfStringUri)) {
                    _tmpStringUri = null;
                } else {
                    _tmpStringUri = _cursor.getString(_cursorIndexOfStringUri);
                }
                _result.setStringUri(_tmpStringUri);
                _result.setResId(_cursor.getInt(_cursorIndexOfResId));
                _result.setCx(_cursor.getFloat(_cursorIndexOfCx));
                _result.setCy(_cursor.getFloat(_cursorIndexOfCy));
                _result.setW(_cursor.getInt(_cursorIndexOfW));
                _result.setH(_cursor.getInt(_cursorIndexOfH));
                _result.setAngle(_cursor.getFloat(_cursorIndexOfAngle));
                _result.setSx(_cursor.getFloat(_cursorIndexOfSx));
                _result.setSy(_cursor.getFloat(_cursorIndexOfSy));
                _result.setMinX(_cursor.getFloat(_cursorIndexOfMinX));
                _result.setMinY(_cursor.getFloat(_cursorIndexOfMinY));
                _result.setMaxX(_cursor.getFloat(_cursorIndexOfMaxX));
                _result.setMaxY(_cursor.getFloat(_cursorIndexOfMaxY));
                _result.setFn(_cursor.getInt(_cursorIndexOfFn));
                _result.setFo(_cursor.getInt(_cursorIndexOfFo));
            } else {
                // With no matching row the method returns null, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countImages() {
        final String _sql = "SELECT COUNT(*) from IMAGE";
        // COUNT(*) with no GROUP BY yields exactly one row, even for an empty table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Fallback when the cursor has no row; for this query it reads as an empty table.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed, because every bound column is a number or a string.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
