/*
 * Reads and writes articl rows through the NewsDatabase helper. The write methods share values(),
 * which copies the fifteen fields of an Articl into column values. Each Articl read goes through
 * list(), which runs a query and maps every row by column position back into an Articl. nextId is
 * also used by ArtextDao for its own table. Database failures are rethrown as the unchecked
 * DaoException.
 */
package articles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.news.db.NewsDatabase;

import dao.DaoException;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.ArrayList;

/**
 * Rows of the articl table, mapped by column position into Articl.
 */
public final class ArticleDao {
    private NewsDatabase dbHelper;

    public ArticleDao(Context context) {
        dbHelper = NewsDatabase.getInstance(context);
    }

    public final long insert(Articl ent) {
        // Opens the writable database and hands it to the static insert, which returns the new row
        // id, or -1 when the row is rejected.
        return insert(dbHelper.getWritableDatabase(), ent);
    }

    /**
     * Inserts through the given database, as NewsDatabase.onUpgrade must while it is opening.
     */
    public static long insert(SQLiteDatabase db, Articl ent) {
        try {
            return db.insert("articl", null, values(ent));
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public final int update(Articl ent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Returns the number of rows changed, 0 when no row has ent's _id. Every column, _id
            // included, is overwritten from ent.
            return db.update("articl", values(ent), "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public final int delete(Articl ent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            return db.delete("articl", "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * The next free id: the highest stored id plus one, 1 on an empty table.
     */
    public final int nextId() {
        return nextId(dbHelper, "articl");
    }

    /** The next free id of the table (articl or artext). */
    static int nextId(NewsDatabase dbHelper, String table) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            // The table name is joined into the SQL text, and the callers here pass only the
            // literal names articl and artext. Example: with ids 3 and 7 stored, max is 7 and the
            // result is 8.
            c = db.rawQuery("select max(_id) from " + table, null);
            return c.moveToFirst() ? c.getInt(0) + 1 : 1;
        } catch (Exception ex) {
            throw new DaoException(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public final ArrayList<Articl> getAll() {
        return list("select * from articl", null);
    }

    public final ArrayList<Articl> getById(int _id) {
        return list("select * from articl where _id = ?", new String[]{String.valueOf(_id)});
    }

    public final ArrayList<Articl> getByChannel(int channlc) {
        return list("select * from articl where articl_channlc = ?", new String[]{String.valueOf(channlc)});
    }

    public final ArrayList<Articl> getByLink(String publink) {
        // String.valueOf turns a null link into the text "null", which is then bound as the search
        // value.
        return list("select * from articl where articl_publink = ?", new String[]{String.valueOf(publink)});
    }

    public final ArrayList<Articl> getBookmarked() {
        // Matches only an exact uppercase Y, unlike CategoryDao's home query, which compares
        // through upper().
        return list("select * from articl where articl_bookmrk = ?", new String[]{"Y"});
    }

    /**
     * @param filter the body of the where clause, with its own order and limit
     */
    public final ArrayList<Articl> query(String filter) {
        // The filter text is appended after where as given, with no bound arguments, so callers
        // must supply complete SQL with its own quoting.
        return list("select * from articl where " + filter, null);
    }

    private ArrayList<Articl> list(String sql, String[] args) {
        ArrayList<Articl> result = new ArrayList<Articl>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args);
            if (c.moveToFirst()) {
                do {
                    // Columns 0, 8, 9 and 13 go through toInt and the rest are read as strings, in
                    // the Articl constructor's argument order. A change to the table's column
                    // order therefore shifts every field.
                    result.add(new Articl(toInt(c.getString(0)), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getString(5), c.getString(6),
                            c.getString(7), toInt(c.getString(8)), toInt(c.getString(9)),
                            c.getString(10), c.getString(11), c.getString(12),
                            toInt(c.getString(13)), c.getString(14)));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            throw new DaoException(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private static int toInt(String s) {
        // Null or empty text counts as 0. Text that is not a number throws NumberFormatException,
        // which list rethrows as DaoException. Example: "12" gives 12 and "" gives 0.
        return Integer.parseInt(s != null && s.length() != 0 ? s : "0");
    }

    private static ContentValues values(Articl ent) {
        ContentValues q = new ContentValues();
        q.put("_id", ent.get_id());
        q.put("articl_headlne", ent.getArticl_headlne());
        q.put("articl_descrip", ent.getArticl_descrip());
        q.put("articl_content", ent.getArticl_content());
        q.put("articl_authors", ent.getArticl_authors());
        q.put("articl_pubdate", ent.getArticl_pubdate());
        q.put("articl_publink", ent.getArticl_publink());
        q.put("articl_imgeurl", ent.getArticl_imgeurl());
        q.put("articl_channlc", ent.getArticl_channlc());
        q.put("articl_catgryc", ent.getArticl_catgryc());
        q.put("articl_tagslbl", ent.getArticl_tagslbl());
        q.put("articl_bookmrk", ent.getArticl_bookmrk());
        q.put("articl_hasread", ent.getArticl_hasread());
        q.put("articl_ranking", ent.getArticl_ranking());
        q.put("articl_apptype", ent.getArticl_apptype());
        return q;
    }
}
