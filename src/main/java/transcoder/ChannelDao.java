/*
 * Stores and reads rows of the "channl" table as Channl objects, and also serves as a
 * bitmap-to-drawable transcoder. The constructor used decides what dbHelper holds. The Context
 * constructor makes the database methods usable, and the Resources constructor makes transcode
 * usable. Every read builds Channl objects from the select * columns by position 0 to 15, turning
 * six of them into ints. Writes map fields to named columns through ContentValues. Any exception
 * during a database operation is rethrown as a DaoException.
 */
package transcoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import dao.DaoException;

import app.news.db.NewsDatabase;

import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

/**
 * Holds either the Resources used for transcoding or the database helper used for the channel queries.
 */
public final class ChannelDao implements ResourceTranscoder {
    /**
     * Holds a NewsDatabase or a Resources instance, and each method casts it to the type it needs.
     * A mismatched cast throws ClassCastException.
     */
    private Object dbHelper;
    public ChannelDao(Context context) {
        // Only this constructor supports insert, delete, update and the queries.
        dbHelper = NewsDatabase.getInstance(context);
    }

    public ChannelDao(Resources resources) {

        // With this constructor only transcode works, and any database method fails on its cast to
        // NewsDatabase.
        this.dbHelper = resources;
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        // Wraps the incoming bitmap resource in a lazily created BitmapDrawable resource that uses
        // the stored Resources.
        return LazyBitmapDrawableResource.obtain((Resources) dbHelper, resource);
    }

    public final void insert(Channl ent) {
        // Opens a writable database through the helper and passes it to the static overload.
        insert(((NewsDatabase) dbHelper).getWritableDatabase(), ent);
    }

    /**
     * Inserts through the given database, as NewsDatabase.onUpgrade must while it is opening.
     */
    public static void insert(SQLiteDatabase db, Channl ent) {
        // ContentValues pairs each field with a column by name, so the order of these put calls
        // does not matter for insert. Reads, however, depend on the table's physical column order.
        ContentValues q = new ContentValues();
        try {
            // _id is set from the entity, so the caller chooses the key rather than leaving it to
            // SQLite.
            q.put("_id", ent.get_id());
            q.put("channl_contypc", ent.getChannl_contypc());
            q.put("channl_catgryc", ent.getChannl_catgryc());
            q.put("channl_headlne", ent.getChannl_headlne());
            q.put("channl_descrip", ent.getChannl_descrip());
            q.put("channl_imgeurl", ent.getChannl_imgeurl());
            q.put("channl_homeurl", ent.getChannl_homeurl());
            q.put("channl_feedurl", ent.getChannl_feedurl());
            q.put("channl_lastupd", ent.getChannl_lastupd());
            q.put("channl_bookmrk", ent.getChannl_bookmrk());
            q.put("channl_subscrb", ent.getChannl_subscrb());
            q.put("channl_ranking", ent.getChannl_ranking());
            q.put("channl_recommd", ent.getChannl_recommd());
            q.put("channl_isactve", ent.getChannl_isactve());
            q.put("channl_livfeed", ent.getChannl_livfeed());
            q.put("channl_apptype", ent.getChannl_apptype());
            // The returned row id is ignored. SQLiteDatabase.insert reports a failure, such as a
            // constraint conflict, by returning -1 instead of throwing, so such a row is skipped
            // without a DaoException.
            db.insert("channl", null, q);
        } catch (Exception ex) {
            // Exceptions from the entity getters or the insert are wrapped in the unchecked
            // DaoException.
            throw new DaoException(ex);
        }
    }

    public final void delete(Channl ent) {
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getWritableDatabase();
        try {
            // The id is bound as a string parameter. Matching no row deletes nothing and is not
            // treated as an error.
            db.delete("channl", "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public final int update(Channl ent) {
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getWritableDatabase();
        ContentValues q = new ContentValues();
        try {
            // _id is written back with its current value, and the WHERE clause picks the row by
            // that same id.
            q.put("_id", ent.get_id());
            q.put("channl_contypc", ent.getChannl_contypc());
            q.put("channl_catgryc", ent.getChannl_catgryc());
            q.put("channl_headlne", ent.getChannl_headlne());
            q.put("channl_descrip", ent.getChannl_descrip());
            q.put("channl_imgeurl", ent.getChannl_imgeurl());
            q.put("channl_homeurl", ent.getChannl_homeurl());
            q.put("channl_feedurl", ent.getChannl_feedurl());
            q.put("channl_lastupd", ent.getChannl_lastupd());
            q.put("channl_bookmrk", ent.getChannl_bookmrk());
            q.put("channl_subscrb", ent.getChannl_subscrb());
            q.put("channl_ranking", ent.getChannl_ranking());
            q.put("channl_recommd", ent.getChannl_recommd());
            q.put("channl_isactve", ent.getChannl_isactve());
            q.put("channl_livfeed", ent.getChannl_livfeed());
            q.put("channl_apptype", ent.getChannl_apptype());
            // Returns the number of rows changed, which is 0 when no row has the entity's id.
            return db.update("channl", q, "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Returns every channel row. There is no ORDER BY, so the row order is whatever SQLite
     * returns.
     */
    public final ArrayList getAll() {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "select * from channl";
            c = db.rawQuery(sql, null);
            // moveToFirst is false for an empty result, so an empty list is returned instead of an
            // error.
            if (c.moveToFirst()) {
                do {
                    // Positions 0, 1, 2, 11, 12 and 13 become ints. A null or empty value becomes
                    // "0", so an empty column 11 gives 0 and "7" gives 7. Non-numeric text throws
                    // NumberFormatException, which the catch wraps. The other positions pass
                    // through as possibly null Strings. The mapping breaks if the table's column
                    // order stops matching the Channl constructor's parameters.
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            // A failure on any row discards the rows already collected.
            throw new DaoException(ex);
        } finally {
            // Runs on success and on failure. c stays null only if rawQuery itself threw, so there
            // is no cursor to close.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns the rows whose bookmark column is "Y".
     */
    public final ArrayList getBookmarked() {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            // "Y" contains no % or _, so LIKE works as an equality test. SQLite's LIKE ignores
            // ASCII case by default, so "y" matches too.
            String sql = "select * from channl where channl_bookmrk LIKE ? order by channl_bookmrk";
            c = db.rawQuery(sql, new String[]{"Y"});
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

    /**
     * Active news channels the user subscribed to, by title.
     */
    public final ArrayList findSubscribed() {
        // The clause is fixed text with literal values and includes its own ORDER BY. query
        // appends it after "where", and nothing is bound.
        return query(" channl_contypc = 0 AND channl_isactve = 1 AND channl_subscrb = 'Y' ORDER BY channl_headlne");
    }

    /**
     * Returns the channels whose category column matches catgryc.
     */
    public final ArrayList getByCategory(int catgryc) {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "select * from channl where channl_catgryc LIKE ? order by channl_catgryc";
            // The int becomes text compared with LIKE. Digits hold no wildcards, so 3 matches "3"
            // but not "13". Ordering by the filtered column leaves the order among matches
            // unspecified.
            c = db.rawQuery(sql, new String[]{String.valueOf(catgryc)});
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

    /**
     * Returns the channels whose content-type column matches contypc.
     */
    public final ArrayList getByContentType(int contypc) {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "select * from channl where channl_contypc LIKE ? order by channl_contypc";
            // Works the same way as getByCategory. The value is bound as text without wildcards,
            // so the match is exact.
            c = db.rawQuery(sql, new String[]{String.valueOf(contypc)});
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

    /**
     * Returns the channels whose headline matches the pattern headlne.
     */
    public final ArrayList getByHeadline(String headlne) {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "select * from channl where channl_headlne LIKE ? order by channl_headlne";
            // headlne is used as a LIKE pattern, so "World%" matches every headline starting with
            // "World", ignoring ASCII case. A null argument goes through String.valueOf(Object)
            // and searches for the text "null".
            c = db.rawQuery(sql, new String[]{String.valueOf(headlne)});
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

    /**
     * Returns a list rather than a single entity, empty when no row has that id.
     */
    public final ArrayList getById(int _id) {
        ArrayList<Channl> result = new ArrayList<Channl>();
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            String sql = "select * from channl where _id LIKE ? order by _id";
            c = db.rawQuery(sql, new String[]{String.valueOf(_id)});
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

    public final ArrayList query(String filter) {
        ArrayList<Channl> result = new ArrayList<Channl>();
        // filter is appended as raw SQL with no bound parameters. The caller must pass a complete
        // condition, with string values already quoted, and may add an ORDER BY.
        String sql = "select * from channl where " + filter;
        SQLiteDatabase db = ((NewsDatabase) dbHelper).getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                do {
                    Channl ent = new Channl(
                            Integer.parseInt(c.getString(0) != null && c.getString(0).length() != 0 ? c.getString(0) : "0"),
                            Integer.parseInt(c.getString(1) != null && c.getString(1).length() != 0 ? c.getString(1) : "0"),
                            Integer.parseInt(c.getString(2) != null && c.getString(2).length() != 0 ? c.getString(2) : "0"),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getString(6),
                            c.getString(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            Integer.parseInt(c.getString(11) != null && c.getString(11).length() != 0 ? c.getString(11) : "0"),
                            Integer.parseInt(c.getString(12) != null && c.getString(12).length() != 0 ? c.getString(12) : "0"),
                            Integer.parseInt(c.getString(13) != null && c.getString(13).length() != 0 ? c.getString(13) : "0"),
                            c.getString(14),
                            c.getString(15)
                    );
                    result.add(ent);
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

}
