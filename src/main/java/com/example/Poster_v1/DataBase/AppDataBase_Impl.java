/*
 * Opens the SQLite database behind AppDataBase at schema version 1, creating, dropping and
 * validating the IMAGE, TEXT_C, TEXT_SHADOW and MASK tables, and hands out one lazily built DAO
 * implementation per DAO interface. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SupportSQLiteOpenHelper factory. The open helper calls createAllTables and onCreate
 * when the file is first created, onValidateSchema to compare the on-disk layout with the expected
 * one, and onOpen each time the file opens. onOpen stores the connection and starts the
 * invalidation tracker that createInvalidationTracker builds over the same four tables.
 * clearAllTables empties the four tables in one transaction and then compacts the file.
 */
package com.example.Poster_v1.DataBase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.Poster_v1.DataBase.Interfaces.ImageDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.ImageDBDAO_Impl;
import com.example.Poster_v1.DataBase.Interfaces.MaskDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.MaskDBDAO_Impl;
import com.example.Poster_v1.DataBase.Interfaces.ShadowDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.ShadowDBDAO_Impl;
import com.example.Poster_v1.DataBase.Interfaces.TextDBDAO;
import com.example.Poster_v1.DataBase.Interfaces.TextDBDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Each DAO field holds one lazily created implementation bound to this database; volatile lets
  // the unsynchronized null check in the getters see an object fully constructed by another
  // thread.
  private volatile ImageDBDAO _imageDBDAO;

  private volatile TextDBDAO _textDBDAO;

  private volatile ShadowDBDAO _shadowDBDAO;

  private volatile MaskDBDAO _maskDBDAO;

  // Builds the open helper used for every connection: a RoomOpenHelper callback carrying the
  // schema delegate below, wrapped in a SupportSQLiteOpenHelper obtained from the configured
  // factory.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the version in the @Database annotation. The two strings
    // passed after the delegate are the identity hash and the legacy hash; on open, RoomOpenHelper
    // compares the hash stored in room_master_table with them and throws when they differ, so the
    // first string and the value inserted by createAllTables must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS lets createAllTables run again after dropAllTables during a
        // destructive migration. Each table gets an AUTOINCREMENT uid, NOT NULL numeric columns
        // and nullable TEXT columns, and these definitions must stay in step with the Column
        // entries in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IMAGE` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ID` INTEGER NOT NULL, `TYPE` INTEGER NOT NULL, `NAME` TEXT, `PATH` TEXT, `RES_ID` INTEGER NOT NULL, `CENTER_X` REAL NOT NULL, `CENTER_Y` REAL NOT NULL, `WIDTH` INTEGER NOT NULL, `HEIGHT` INTEGER NOT NULL, `ANGLE` REAL NOT NULL, `SCALE_X` REAL NOT NULL, `SCALE_Y` REAL NOT NULL, `MIN_X` REAL NOT NULL, `MIN_Y` REAL NOT NULL, `MAX_X` REAL NOT NULL, `MAX_Y` REAL NOT NULL, `FILTER_NUM` INTEGER NOT NULL, `FILTER_OPP` INTEGER NOT NULL)");
        // No foreign keys are declared on any of the four tables, so SQLite enforces no link
        // between rows of different tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TEXT_C` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ID` INTEGER NOT NULL, `NAME` TEXT, `TEXT` TEXT, `FONT` TEXT, `CENTER_X` REAL NOT NULL, `CENTER_Y` REAL NOT NULL, `CURRENT_X` REAL NOT NULL, `CURRENT_Y` REAL NOT NULL, `WIDTH` REAL NOT NULL, `HEIGHT` REAL NOT NULL, `ANGLE` REAL NOT NULL, `ORG_X` REAL NOT NULL, `ORG_Y` REAL NOT NULL, `SCALE_OX` REAL NOT NULL, `SCALE_OY` REAL NOT NULL, `OFFSET_X` REAL NOT NULL, `OFFSET_Y` REAL NOT NULL, `ROTATE_OX` REAL NOT NULL, `ROTATE_OY` REAL NOT NULL, `ROTATE_NEWX` REAL NOT NULL, `ROTATE_NEWY` REAL NOT NULL, `MOVE_OX` REAL NOT NULL, `MOVE_OY` REAL NOT NULL, `SCALE_OW` REAL NOT NULL, `SCALE_OH` REAL NOT NULL, `FONT_SIZE` INTEGER NOT NULL, `SHADOW_ID` INTEGER NOT NULL, `PATTERN_NUM` INTEGER NOT NULL, `COLOR_NUM` INTEGER NOT NULL, `ALIGN` INTEGER NOT NULL, `BOLD` INTEGER NOT NULL, `ITALIC` INTEGER NOT NULL, `UNDERLINE` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TEXT_SHADOW` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ID` INTEGER NOT NULL, `RADIUS` INTEGER NOT NULL, `DX` REAL NOT NULL, `DY` REAL NOT NULL, `COLOR` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MASK` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ID` INTEGER NOT NULL, `NAME` TEXT, `LAYOUT_NAME` TEXT, `TYPE` INTEGER NOT NULL, `MASK_COLOR` INTEGER NOT NULL, `THUMB_NAME` TEXT, `PREVIEW_NAME` TEXT, `SAVE_PATH` TEXT, `IMAGES_ID` TEXT, `TEXTS_ID` TEXT, `B_TYPE` INTEGER NOT NULL, `BACKGROUND` TEXT, `FILTER_2` INTEGER NOT NULL)");
        // The master table holds the schema identity that RoomOpenHelper checks on every later
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on id 42 keeps a single row, so rerunning creation never adds a
        // second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29a229c571df9b688180c01bb2bbed43')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when an upgrade has no migration and destructive fallback is allowed; all rows in
        // the four tables are lost, while room_master_table stays and is overwritten by the
        // following createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `IMAGE`");
        _db.execSQL("DROP TABLE IF EXISTS `TEXT_C`");
        _db.execSQL("DROP TABLE IF EXISTS `TEXT_SHADOW`");
        _db.execSQL("DROP TABLE IF EXISTS `MASK`");
        // mCallbacks is the builder's callback list and may be null when none were added; each
        // callback gets onDestructiveMigration after the drop, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the database file is first created, after createAllTables, so each
        // registered callback's onCreate sees the empty tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Recording the connection in mDatabase lets RoomDatabase report itself open; it happens
        // before the callbacks so they run against an initialized database.
        mDatabase = _db;
        // Sets up the invalidation tracker's bookkeeping on this connection so changes to the four
        // tables can later be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step; DBUtil.dropFtsSyncTriggers removes FTS content-sync
        // triggers so they do not fire while migrations alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migration because no FTS tables exist whose triggers would need
      // recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected layout of each table and compares it with what SQLite reports, in
        // the order IMAGE, TEXT_C, TEXT_SHADOW, MASK, returning at the first mismatch. Each
        // HashMap capacity equals that table's column count, for example 19 for IMAGE.
        final HashMap<String, TableInfo.Column> _columnsIMAGE = new HashMap<String, TableInfo.Column>(19);
        // Column arguments are name, type, notNull, primary-key position, default value and
        // origin: uid is position 1, the only key column, and every other column uses 0, meaning
        // it is not part of the key; notNull mirrors the NOT NULL in the CREATE statement.
        _columnsIMAGE.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("RES_ID", new TableInfo.Column("RES_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("CENTER_X", new TableInfo.Column("CENTER_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("CENTER_Y", new TableInfo.Column("CENTER_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("WIDTH", new TableInfo.Column("WIDTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("HEIGHT", new TableInfo.Column("HEIGHT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("ANGLE", new TableInfo.Column("ANGLE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("SCALE_X", new TableInfo.Column("SCALE_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("SCALE_Y", new TableInfo.Column("SCALE_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("MIN_X", new TableInfo.Column("MIN_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("MIN_Y", new TableInfo.Column("MIN_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("MAX_X", new TableInfo.Column("MAX_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("MAX_Y", new TableInfo.Column("MAX_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("FILTER_NUM", new TableInfo.Column("FILTER_NUM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIMAGE.put("FILTER_OPP", new TableInfo.Column("FILTER_OPP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysIMAGE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIMAGE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIMAGE = new TableInfo("IMAGE", _columnsIMAGE, _foreignKeysIMAGE, _indicesIMAGE);
        // TableInfo.read asks SQLite for the live layout of IMAGE; a missing table reads without
        // columns, so it fails the comparison below.
        final TableInfo _existingIMAGE = TableInfo.read(_db, "IMAGE");
        // On a false result RoomOpenHelper throws an IllegalStateException carrying this text,
        // which prints the expected and found layouts one after the other; the tables after this
        // one are not checked.
        if (! _infoIMAGE.equals(_existingIMAGE)) {
          return new RoomOpenHelper.ValidationResult(false, "IMAGE(com.example.Poster_v1.DataBase.ImageDB).\n"
                  + " Expected:\n" + _infoIMAGE + "\n"
                  + " Found:\n" + _existingIMAGE);
        }
        // TEXT_C gets the same check with 34 columns; WIDTH and HEIGHT are REAL here but INTEGER
        // in IMAGE, so each expected type must follow that table's own CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTEXTC = new HashMap<String, TableInfo.Column>(34);
        _columnsTEXTC.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("TEXT", new TableInfo.Column("TEXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("FONT", new TableInfo.Column("FONT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("CENTER_X", new TableInfo.Column("CENTER_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("CENTER_Y", new TableInfo.Column("CENTER_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("CURRENT_X", new TableInfo.Column("CURRENT_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("CURRENT_Y", new TableInfo.Column("CURRENT_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("WIDTH", new TableInfo.Column("WIDTH", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("HEIGHT", new TableInfo.Column("HEIGHT", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ANGLE", new TableInfo.Column("ANGLE", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ORG_X", new TableInfo.Column("ORG_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ORG_Y", new TableInfo.Column("ORG_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("SCALE_OX", new TableInfo.Column("SCALE_OX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("SCALE_OY", new TableInfo.Column("SCALE_OY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("OFFSET_X", new TableInfo.Column("OFFSET_X", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("OFFSET_Y", new TableInfo.Column("OFFSET_Y", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ROTATE_OX", new TableInfo.Column("ROTATE_OX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ROTATE_OY", new TableInfo.Column("ROTATE_OY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ROTATE_NEWX", new TableInfo.Column("ROTATE_NEWX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ROTATE_NEWY", new TableInfo.Column("ROTATE_NEWY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("MOVE_OX", new TableInfo.Column("MOVE_OX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("MOVE_OY", new TableInfo.Column("MOVE_OY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("SCALE_OW", new TableInfo.Column("SCALE_OW", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("SCALE_OH", new TableInfo.Column("SCALE_OH", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("FONT_SIZE", new TableInfo.Column("FONT_SIZE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("SHADOW_ID", new TableInfo.Column("SHADOW_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("PATTERN_NUM", new TableInfo.Column("PATTERN_NUM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("COLOR_NUM", new TableInfo.Column("COLOR_NUM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ALIGN", new TableInfo.Column("ALIGN", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("BOLD", new TableInfo.Column("BOLD", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("ITALIC", new TableInfo.Column("ITALIC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTC.put("UNDERLINE", new TableInfo.Column("UNDERLINE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEXTC = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEXTC = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTEXTC = new TableInfo("TEXT_C", _columnsTEXTC, _foreignKeysTEXTC, _indicesTEXTC);
        final TableInfo _existingTEXTC = TableInfo.read(_db, "TEXT_C");
        if (! _infoTEXTC.equals(_existingTEXTC)) {
          return new RoomOpenHelper.ValidationResult(false, "TEXT_C(com.example.Poster_v1.DataBase.TextDB).\n"
                  + " Expected:\n" + _infoTEXTC + "\n"
                  + " Found:\n" + _existingTEXTC);
        }
        // TEXT_SHADOW has six columns: uid plus five NOT NULL value columns.
        final HashMap<String, TableInfo.Column> _columnsTEXTSHADOW = new HashMap<String, TableInfo.Column>(6);
        _columnsTEXTSHADOW.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTSHADOW.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTSHADOW.put("RADIUS", new TableInfo.Column("RADIUS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTSHADOW.put("DX", new TableInfo.Column("DX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTSHADOW.put("DY", new TableInfo.Column("DY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEXTSHADOW.put("COLOR", new TableInfo.Column("COLOR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEXTSHADOW = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEXTSHADOW = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTEXTSHADOW = new TableInfo("TEXT_SHADOW", _columnsTEXTSHADOW, _foreignKeysTEXTSHADOW, _indicesTEXTSHADOW);
        final TableInfo _existingTEXTSHADOW = TableInfo.read(_db, "TEXT_SHADOW");
        if (! _infoTEXTSHADOW.equals(_existingTEXTSHADOW)) {
          return new RoomOpenHelper.ValidationResult(false, "TEXT_SHADOW(com.example.Poster_v1.DataBase.ShadowDB).\n"
                  + " Expected:\n" + _infoTEXTSHADOW + "\n"
                  + " Found:\n" + _existingTEXTSHADOW);
        }
        // MASK has fourteen columns; the eight TEXT columns are nullable and the other six are NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsMASK = new HashMap<String, TableInfo.Column>(14);
        _columnsMASK.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("LAYOUT_NAME", new TableInfo.Column("LAYOUT_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("MASK_COLOR", new TableInfo.Column("MASK_COLOR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("THUMB_NAME", new TableInfo.Column("THUMB_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("PREVIEW_NAME", new TableInfo.Column("PREVIEW_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("SAVE_PATH", new TableInfo.Column("SAVE_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("IMAGES_ID", new TableInfo.Column("IMAGES_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("TEXTS_ID", new TableInfo.Column("TEXTS_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("B_TYPE", new TableInfo.Column("B_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("BACKGROUND", new TableInfo.Column("BACKGROUND", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMASK.put("FILTER_2", new TableInfo.Column("FILTER_2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMASK = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMASK = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMASK = new TableInfo("MASK", _columnsMASK, _foreignKeysMASK, _indicesMASK);
        final TableInfo _existingMASK = TableInfo.read(_db, "MASK");
        if (! _infoMASK.equals(_existingMASK)) {
          return new RoomOpenHelper.ValidationResult(false, "MASK(com.example.Poster_v1.DataBase.MaskDB).\n"
                  + " Expected:\n" + _infoMASK + "\n"
                  + " Found:\n" + _existingMASK);
        }
        // Reached only when all four tables matched; a true result lets the open proceed, and
        // after a migration it lets RoomOpenHelper store the new identity hash.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "29a229c571df9b688180c01bb2bbed43", "a4136ce6d064349ab6745b346bf32091");
    // configuration.name is the database file name; SupportSQLiteOpenHelper treats a null name as
    // an in-memory database. The callback built above routes create, upgrade and open events into
    // the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the concrete SQLite implementation can
    // be swapped without changing this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables or database views exist here, so both maps are empty and the tracker knows
    // only the four plain table names; registering an observer on any other name fails inside
    // InvalidationTracker.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Write operations on these four tables mark them invalidated, so observers of queries that
    // read them are notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "IMAGE","TEXT_C","TEXT_SHADOW","MASK");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Running the four deletes in one transaction makes the clear all or nothing: if one execSQL
      // throws, setTransactionSuccessful is skipped and endTransaction rolls back every delete.
      super.beginTransaction();
      // DELETE without WHERE removes rows but leaves the AUTOINCREMENT counters in
      // sqlite_sequence, so if the last IMAGE uid was 7, the next row inserted after clearing gets
      // uid 8, not 1.
      _db.execSQL("DELETE FROM `IMAGE`");
      _db.execSQL("DELETE FROM `TEXT_C`");
      _db.execSQL("DELETE FROM `TEXT_SHADOW`");
      _db.execSQL("DELETE FROM `MASK`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, committing when setTransactionSuccessful was reached and
      // rolling back otherwise; the checkpoint and VACUUM below run even after a failed delete,
      // before the exception propagates.
      super.endTransaction();
      // A full WAL checkpoint writes the write-ahead log back into the main file so VACUUM can
      // shrink it; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction; when clearAllTables is called within an outer
      // transaction, endTransaction above leaves that transaction open, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports it needs;
    // RoomDatabase uses this map during setup to match required converters with converter
    // instances given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImageDBDAO.class, ImageDBDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(TextDBDAO.class, TextDBDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShadowDBDAO.class, ShadowDBDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MaskDBDAO.class, MaskDBDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the unsynchronized read returns an existing DAO cheaply, and
  // only early callers enter synchronized(this), where the null check is repeated so two racing
  // threads still build a single ImageDBDAO_Impl.
  @Override
  public ImageDBDAO imageDBDAO() {
    if (_imageDBDAO != null) {
      return _imageDBDAO;
    } else {
      synchronized(this) {
        // Second check under the lock: another thread may have created the DAO while this one
        // waited.
        if(_imageDBDAO == null) {
          _imageDBDAO = new ImageDBDAO_Impl(this);
        }
        return _imageDBDAO;
      }
    }
  }

  // Same double-checked pattern as imageDBDAO, guarding _textDBDAO with the same lock on this
  // database.
  @Override
  public TextDBDAO textDBDAO() {
    if (_textDBDAO != null) {
      return _textDBDAO;
    } else {
      synchronized(this) {
        if(_textDBDAO == null) {
          _textDBDAO = new TextDBDAO_Impl(this);
        }
        return _textDBDAO;
      }
    }
  }

  // Same double-checked pattern, creating one ShadowDBDAO_Impl per database instance.
  @Override
  public ShadowDBDAO shadowDBDAO() {
    if (_shadowDBDAO != null) {
      return _shadowDBDAO;
    } else {
      synchronized(this) {
        if(_shadowDBDAO == null) {
          _shadowDBDAO = new ShadowDBDAO_Impl(this);
        }
        return _shadowDBDAO;
      }
    }
  }

  // Same double-checked pattern, creating one MaskDBDAO_Impl per database instance.
  @Override
  public MaskDBDAO maskDBDAO() {
    if (_maskDBDAO != null) {
      return _maskDBDAO;
    } else {
      synchronized(this) {
        if(_maskDBDAO == null) {
          _maskDBDAO = new MaskDBDAO_Impl(this);
        }
        return _maskDBDAO;
      }
    }
  }
}
