/*
 * Implements ShadowDBDAO on Room for the TEXT_SHADOW table, whose rows hold uid, ID, RADIUS, DX,
 * DY and COLOR. The constructor builds reusable insert, delete and update adapters and one shared
 * delete-by-uid statement, all bound to the same database. Each write method wraps its single
 * adapter or statement call in a transaction that commits only if the call returns without
 * throwing. Each read method binds its arguments into a pooled RoomSQLiteQuery, copies cursor
 * columns into ShadowDB setters, and closes the cursor and releases the query in finally.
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

import com.example.Poster_v1.DataBase.ShadowDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShadowDBDAO_Impl implements ShadowDBDAO {
    // Database that every query runs against and whose transactions wrap every write.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ShadowDB> __insertionAdapterOfShadowDB;

    private final EntityDeletionOrUpdateAdapter<ShadowDB> __deletionAdapterOfShadowDB;

    private final EntityDeletionOrUpdateAdapter<ShadowDB> __updateAdapterOfShadowDB;

    private final SharedSQLiteStatement __preparedStmtOfDeleteShadow;

    public ShadowDBDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShadowDB = new EntityInsertionAdapter<ShadowDB>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so an object whose uid was never set is
                // not stored with key 0. OR ABORT makes a conflicting row throw rather than
                // replace or skip it.
                return "INSERT OR ABORT INTO `TEXT_SHADOW` (`uid`,`ID`,`RADIUS`,`DX`,`DY`,`COLOR`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShadowDB value) {
                // Bind positions must follow the column order in createQuery: uid, ID and RADIUS
                // as integers, DX and DY as doubles, COLOR as an integer.
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getRadius());
                stmt.bindDouble(4, value.getDx());
                stmt.bindDouble(5, value.getDy());
                stmt.bindLong(6, value.getColor());
            }
        };
        this.__deletionAdapterOfShadowDB = new EntityDeletionOrUpdateAdapter<ShadowDB>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on uid alone, so the other fields of the passed object play no
                // part.
                return "DELETE FROM `TEXT_SHADOW` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShadowDB value) {
                stmt.bindLong(1, value.getUid());
            }
        };
        this.__updateAdapterOfShadowDB = new EntityDeletionOrUpdateAdapter<ShadowDB>(__db) {
            @Override
            public String createQuery() {
                // uid appears twice: the seventh placeholder in WHERE picks the row by its uid,
                // and the first writes the same value back.
                return "UPDATE OR ABORT `TEXT_SHADOW` SET `uid` = ?,`ID` = ?,`RADIUS` = ?,`DX` = ?,`DY` = ?,`COLOR` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ShadowDB value) {
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getRadius());
                stmt.bindDouble(4, value.getDx());
                stmt.bindDouble(5, value.getDy());
                stmt.bindLong(6, value.getColor());
                stmt.bindLong(7, value.getUid());
            }
        };
        this.__preparedStmtOfDeleteShadow = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Compiled once and handed out through acquire and release. LIKE with an integer
                // and no wildcard compares as text, so uid 5 matches a stored 5 but not 15.
                final String _query = "DELETE FROM TEXT_SHADOW WHERE uid LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insertShadow(ShadowDB shadow) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the transaction back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfShadowDB.insert(shadow);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(ShadowDB... shadow) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every element of the array goes in within one transaction, so a conflict on any of
            // them throws and none are kept; an empty array commits nothing.
            __insertionAdapterOfShadowDB.insert(shadow);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ShadowDB shadow) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A uid with no matching row deletes nothing and does not throw.
            __deletionAdapterOfShadowDB.handle(shadow);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ShadowDB shadow) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A uid not in the table leaves every row unchanged; a constraint conflict throws and
            // rolls back.
            __updateAdapterOfShadowDB.handle(shadow);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteShadow(int uid) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens and released in finally
        // after it ends, so it goes back for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShadow.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, uid);
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded; zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteShadow.release(_stmt);
        }
    }

    @Override
    public List<ShadowDB> getAll() {
        final String _sql = "SELECT * FROM TEXT_SHADOW";
        // No placeholders, so the query takes zero arguments and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once before the loop; a missing column throws.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "RADIUS");
            final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "DX");
            final int _cursorIndexOfDy = CursorUtil.getColumnIndexOrThrow(_cursor, "DY");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR");
            // Sized from the row count; an empty table gives an empty list, not null.
            final List<ShadowDB> _result = new ArrayList<ShadowDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShadowDB _item;
                _item = new ShadowDB();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                _item.setRadius(_tmpRadius);
                final float _tmpDx;
                // DX and DY are read back as floats, so a value written with bindDouble returns at
                // float precision.
                _tmpDx = _cursor.getFloat(_cursorIndexOfDx);
                _item.setDx(_tmpDx);
                final float _tmpDy;
                _tmpDy = _cursor.getFloat(_cursorIndexOfDy);
                _item.setDy(_tmpDy);
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _item.setColor(_tmpColor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ShadowDB findByID(int id) {
        // LIKE compares the bound integer as text, so id 7 matches a stored 7 but not 17.
        final String _sql = "SELECT * FROM TEXT_SHADOW where id LIKE  ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "RADIUS");
            final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "DX");
            final int _cursorIndexOfDy = CursorUtil.getColumnIndexOrThrow(_cursor, "DY");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR");
            final ShadowDB _result;
            // Only the first matching row is mapped; further matches are ignored and no match
            // returns null.
            if(_cursor.moveToFirst()) {
                _result = new ShadowDB();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                _result.setRadius(_tmpRadius);
                final float _tmpDx;
                _tmpDx = _cursor.getFloat(_cursorIndexOfDx);
                _result.setDx(_tmpDx);
                final float _tmpDy;
                _tmpDy = _cursor.getFloat(_cursorIndexOfDy);
                _result.setDy(_tmpDy);
                final int _tmpColor;
                _tmpColor = _cursor.getInt(_cursorIndexOfColor);
                _result.setColor(_tmpColor);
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
    public int countShadows() {
        final String _sql = "SELECT COUNT(*) from TEXT_SHADOW";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // COUNT(*) yields one row even on an empty table, so the 0 branch covers only a
                // cursor with no rows.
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

    // Empty because every mapped field is an int or float that needs no type converter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
