/*
 * Maps FileDaoBean objects onto rows of the `file` table and back for the FileDao interface, with
 * every call suspending through CoroutinesRoom on the shared RoomDatabase. Writes (insert, delete,
 * update) go through three statement adapters built once in the constructor. Each adapter binds
 * either the bean's eleven fields or just its id, and each write runs in its own transaction that
 * is marked successful only after the statement returns. Reads prepare a RoomSQLiteQuery before
 * the coroutine starts, walk the cursor, and copy columns into new beans. They then close the
 * cursor and release the query in a finally block. Booleans travel as 0/1 integers and the two
 * timestamps as nullable longs.
 */
package com.rs.scan.dots.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each method returns Object because Java sees a Kotlin suspend function this way: it returns the
 * result or a suspension marker, and the Continuation carries the caller's coroutine.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDao_Impl implements FileDao {
  // Shared by the three adapters and all the queries; every transaction and cursor in this class
  // is opened on it.
  public final RoomDatabase __db;

  // Reuses one compiled INSERT statement across calls; the constructor defines its SQL and binding
  // order.
  public final EntityInsertionAdapter<FileDaoBean> __insertionAdapterOfFileDaoBean;

  // The delete and update adapters match rows by id only, so a bean whose id is not in the table
  // changes nothing and raises no error.
  public final EntityDeletionOrUpdateAdapter<FileDaoBean> __deletionAdapterOfFileDaoBean;

  public final EntityDeletionOrUpdateAdapter<FileDaoBean> __updateAdapterOfFileDaoBean;

  // Only builds the adapters; each adapter prepares its statement when it is first used, not here.
  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileDaoBean = new EntityInsertionAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a conflicting insert, such as an id already present, into a silent
        // no-op. nullif sends an id of 0 as NULL rather than 0, which lets SQLite pick the key
        // when id is an integer primary key.
        return "INSERT OR IGNORE INTO `file` (`id`,`isFolder`,`title`,`fileDaoBeans`,`creatTime`,`updateTime`,`images`,`type`,`level`,`cardType`,`isChoose`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        // Placeholders are 1-based and must follow the column list in the query above, so adding a
        // column means changing both in step.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0; the read paths treat any non-zero value as true.
        _tmp = value.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Nullable fields go through bindNull because bindString and bindLong do not accept a null
        // value.
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFileDaoBeans() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileDaoBeans());
        }
        // creatTime is a boxed Long, so a null stays NULL in the row instead of becoming 0.
        if (value.getCreatTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdateTime());
        }
        if (value.getImages() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImages());
        }
        // type and level are primitive ints, so they are always bound as numbers and never as
        // NULL.
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getLevel());
        if (value.getCardType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardType());
        }
        final int _tmp_1;
        _tmp_1 = value.isChoose() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
      }
    };
    this.__deletionAdapterOfFileDaoBean = new EntityDeletionOrUpdateAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; every other field of the bean is ignored when deleting.
        return "DELETE FROM `file` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFileDaoBean = new EntityDeletionOrUpdateAdapter<FileDaoBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, which leaves the surrounding transaction
        // unmarked so endTransaction rolls it back.
        return "UPDATE OR ABORT `file` SET `id` = ?,`isFolder` = ?,`title` = ?,`fileDaoBeans` = ?,`creatTime` = ?,`updateTime` = ?,`images` = ?,`type` = ?,`level` = ?,`cardType` = ?,`isChoose` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDaoBean value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isFolder() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getFileDaoBeans() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileDaoBeans());
        }
        if (value.getCreatTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreatTime());
        }
        if (value.getUpdateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUpdateTime());
        }
        if (value.getImages() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImages());
        }
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getLevel());
        if (value.getCardType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCardType());
        }
        final int _tmp_1;
        _tmp_1 = value.isChoose() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // Placeholder 12 is the WHERE id, read from the same getter as placeholder 1, so this
        // statement rewrites the row in place and cannot move it to a new id.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  @Override
  public Object insertFile(final FileDaoBean fileDaoBean, Continuation<? super Long> continuation) {
    // The true flag runs the block on Room's transaction dispatcher. The Long it resumes with is
    // the new row id, or -1 when OR IGNORE skipped the row.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and the endTransaction
        // in finally rolls the insert back.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfFileDaoBean.insertAndReturnId(fileDaoBean);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFile(final FileDaoBean fileDaoBean, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, but that count is dropped here, so the
          // caller cannot tell whether the id existed.
          __deletionAdapterOfFileDaoBean.handle(fileDaoBean);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin Unit value that the Continuation<? super Unit> expects.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryFile(int id, Continuation<? super FileDaoBean> continuation) {
    final String _sql = "SELECT * FROM file WHERE id = ?";
    // The query object comes from Room's pool with one argument slot and must be given back
    // through release, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the coroutine starts, so the callable only runs an already prepared
    // statement.
    _statement.bindLong(_argIndex, id);
    // False means a plain read outside a transaction, run on the query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<FileDaoBean>() {
      @Override
      public FileDaoBean call() throws Exception {
        // False skips copying the cursor into memory, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name because SELECT * fixes no column order; a renamed or
          // dropped column throws here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          final FileDaoBean _result;
          // Only the first row is read. With no match the method resumes with null, so callers
          // must handle an id that is not found.
          if (_cursor.moveToFirst()) {
            _result = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            // Any non-zero stored value reads as true; for example, both 1 and 2 give true.
            _tmpIsFolder = _tmp != 0;
            _result.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            // getString already returns null for a NULL cell, so the string columns need no isNull
            // check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _result.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            // getLong would turn NULL into 0, so isNull is checked first to keep a missing time as
            // null.
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _result.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _result.setImages(_tmpImages);
            final int _tmpType;
            // type and level read a NULL cell as 0 because they land in int fields.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _result.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _result.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _result.setChoose(_tmpIsChoose);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes before the statement is released, whether the mapping succeeded or
          // threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryFileTile(final String title, Continuation<? super List<FileDaoBean>> continuation) {
    // This is exact equality on title, so a partial title matches nothing.
    final String _sql = "SELECT * FROM file WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, and since `title = NULL` is never true in SQL, the result is then
    // an empty list rather than the rows that have no title.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<FileDaoBean>>() {
      @Override
      public List<FileDaoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          // The list is presized from the row count and comes back empty, never null, when nothing
          // matches.
          final List<FileDaoBean> _result = new ArrayList<FileDaoBean>(_cursor.getCount());
          // moveToNext starts before the first row and visits each row once; for example, three
          // matches give a three-item list in cursor order.
          while(_cursor.moveToNext()) {
            final FileDaoBean _item;
            _item = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp != 0;
            _item.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _item.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _item.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateFile(final FileDaoBean fileDaoBean, Continuation<? super Unit> continuation) {
    // The update runs in the same transaction pattern as insert and delete. The affected-row count
    // from handle is discarded, so updating a missing id does nothing and reports nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFileDaoBean.handle(fileDaoBean);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryFileAll(Continuation<? super List<FileDaoBean>> continuation) {
    // With no WHERE or ORDER BY, every row is loaded into memory in whatever order SQLite returns,
    // which this query does not fix.
    final String _sql = "SELECT * FROM file";
    // There are zero argument slots because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<FileDaoBean>>() {
      @Override
      public List<FileDaoBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "isFolder");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileDaoBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDaoBeans");
          final int _cursorIndexOfCreatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfIsChoose = CursorUtil.getColumnIndexOrThrow(_cursor, "isChoose");
          final List<FileDaoBean> _result = new ArrayList<FileDaoBean>(_cursor.getCount());
          // Rows are returned whatever their isFolder, type or level, so any filtering falls to
          // the caller.
          while(_cursor.moveToNext()) {
            final FileDaoBean _item;
            _item = new FileDaoBean();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsFolder;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFolder);
            _tmpIsFolder = _tmp != 0;
            _item.setFolder(_tmpIsFolder);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpFileDaoBeans;
            _tmpFileDaoBeans = _cursor.getString(_cursorIndexOfFileDaoBeans);
            _item.setFileDaoBeans(_tmpFileDaoBeans);
            final Long _tmpCreatTime;
            if (_cursor.isNull(_cursorIndexOfCreatTime)) {
              _tmpCreatTime = null;
            } else {
              _tmpCreatTime = _cursor.getLong(_cursorIndexOfCreatTime);
            }
            _item.setCreatTime(_tmpCreatTime);
            final Long _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            }
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpImages;
            _tmpImages = _cursor.getString(_cursorIndexOfImages);
            _item.setImages(_tmpImages);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item.setLevel(_tmpLevel);
            final String _tmpCardType;
            _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
            _item.setCardType(_tmpCardType);
            final boolean _tmpIsChoose;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsChoose);
            _tmpIsChoose = _tmp_1 != 0;
            _item.setChoose(_tmpIsChoose);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query is released even on failure so the pooled object can be reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
