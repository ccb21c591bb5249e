/*
 * Reads and writes catgry rows through the NewsDatabase helper, in the same shape as ArticleDao.
 * values() turns a Catgry into its ten column values for insert and update. list() runs each read
 * query and maps the rows by position back into Catgry objects. Unlike the article DAOs, failures
 * are rethrown as ExceptionWrapper, which every public method declares.
 */
package categories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.errors.ExceptionWrapper;
import app.news.db.NewsDatabase;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;

/**
 * Rows of the catgry table, mapped by column position into Catgry. Errors come as ExceptionWrapper.
 */
public final class CategoryDao {
    private NewsDatabase dbHelper;

    public CategoryDao(Context context) {
        dbHelper = NewsDatabase.getInstance(context);
    }

    public final void insert(Catgry ent) throws ExceptionWrapper {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.insert("catgry", null, values(ent));
        } catch (Exception ex) {
            throw new ExceptionWrapper(ex);
        }
    }

    public final int update(Catgry ent) throws ExceptionWrapper {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Returns the number of rows changed, 0 when no row has ent's _id.
            return db.update("catgry", values(ent), "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new ExceptionWrapper(ex);
        }
    }

    public final void delete(Catgry ent) throws ExceptionWrapper {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Deleting an _id that is not stored changes nothing and raises no error, since the
            // row count is discarded.
            db.delete("catgry", "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new ExceptionWrapper(ex);
        }
    }

    public final ArrayList<Catgry> getAll() throws ExceptionWrapper {
        return list("select * from catgry", null);
    }

    public final ArrayList<Catgry> getById(int _id) throws ExceptionWrapper {
        return list("select * from catgry where _id = ?", new String[]{String.valueOf(_id)});
    }

    public final ArrayList<Catgry> getByContentType(int contypc) throws ExceptionWrapper {
        return list("select * from catgry where catgry_contypc = ?", new String[]{String.valueOf(contypc)});
    }

    public final ArrayList<Catgry> getByHeadline(String headlne) throws ExceptionWrapper {
        // String.valueOf turns a null headline into the text "null" before it is bound.
        return list("select * from catgry where catgry_headlne = ?", new String[]{String.valueOf(headlne)});
    }

    /** The home tabs: active news categories whose bookmark flag is "Y", by rank. */
    public final ArrayList<Catgry> getHomeCategories() throws ExceptionWrapper {
        // The arguments are bound as the strings "0", "1" and "Y". upper() lets a stored lowercase
        // "y" match as well. Rows come back in ascending catgry_ranking order.
        return list("select * from catgry where catgry_contypc = ? and catgry_isactve = ?"
                + " and upper(catgry_bookmrk) = ? order by catgry_ranking", new String[]{"0", "1", "Y"});
    }

    private ArrayList<Catgry> list(String sql, String[] args) throws ExceptionWrapper {
        ArrayList<Catgry> result = new ArrayList<Catgry>();
        // getReadableDatabase is called before the try, so an error while opening the database is
        // not wrapped in ExceptionWrapper.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(sql, args);
            if (c.moveToFirst()) {
                do {
                    // Columns 0, 5, 6 and 7 are read through toInt and the rest as strings, in the
                    // Catgry constructor's argument order, so the table's column order decides
                    // every field.
                    result.add(new Catgry(toInt(c.getString(0)), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), toInt(c.getString(5)), toInt(c.getString(6)),
                            toInt(c.getString(7)), c.getString(8), c.getString(9)));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            throw new ExceptionWrapper(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private static int toInt(String s) {
        // Null or empty text becomes 0. A non-numeric value throws NumberFormatException, which
        // list rethrows as ExceptionWrapper.
        return Integer.parseInt(s != null && s.length() != 0 ? s : "0");
    }

    private static ContentValues values(Catgry ent) {
        ContentValues q = new ContentValues();
        q.put("_id", ent.get_id());
        q.put("catgry_headlne", ent.getCatgry_headlne());
        q.put("catgry_imgeurl", ent.getCatgry_imgeurl());
        q.put("catgry_catcolr", ent.getCatgry_catcolr());
        q.put("catgry_bookmrk", ent.getCatgry_bookmrk());
        q.put("catgry_contypc", ent.getCatgry_contypc());
        q.put("catgry_isactve", ent.getCatgry_isactve());
        q.put("catgry_ranking", ent.getCatgry_ranking());
        q.put("catgry_lastupd", ent.getCatgry_lastupd());
        q.put("catgry_apptype", ent.getCatgry_apptype());
        return q;
    }
}
