/*
 * Stores and reads artext rows, each holding an article's text, through the NewsDatabase helper.
 * insert and delete write single rows keyed by _id. nextId hands out the next key by reusing
 * ArticleDao's max-plus-one query. getByArticle returns every text row for one article id.
 * Failures inside each operation are rethrown as the unchecked DaoException.
 */
package articles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.news.db.NewsDatabase;

import dao.DaoException;

import info.lanletec.dbutils.artext.vo.Artext;

import java.util.ArrayList;

/**
 * Rows of the artext table (an article's stored text), mapped by column position into Artext.
 */
public final class ArtextDao {
    private NewsDatabase dbHelper;

    public ArtextDao(Context context) {
        dbHelper = NewsDatabase.getInstance(context);
    }

    public final long insert(Artext ent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues q = new ContentValues();
        try {
            q.put("_id", ent.get_id());
            q.put("artext_articlc", ent.getArtext_articlc());
            q.put("artext_publink", ent.getArtext_publink());
            q.put("artext_content", ent.getArtext_content());
            // Returns the new row id, or -1 when SQLite rejects the row, since
            // SQLiteDatabase.insert reports errors that way rather than throwing.
            return db.insert("artext", null, q);
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    public final void delete(Artext ent) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The count of deleted rows is discarded, so deleting an id that is not stored passes
            // without any sign.
            db.delete("artext", "_id = ?", new String[]{String.valueOf(ent.get_id())});
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * The next free id: the highest stored id plus one, 1 on an empty table.
     */
    public final int nextId() {
        return ArticleDao.nextId(dbHelper, "artext");
    }

    public final ArrayList<Artext> getByArticle(int articlc) {
        ArrayList<Artext> result = new ArrayList<Artext>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from artext where artext_articlc = ?", new String[]{String.valueOf(articlc)});
            if (c.moveToFirst()) {
                do {
                    // Columns are read by position, 0 and 1 as ints and 2 and 3 as strings, so the
                    // table's column order must match the Artext constructor's arguments.
                    result.add(new Artext(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3)));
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
