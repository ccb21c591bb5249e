package queries;

import android.content.Context;
import android.database.Cursor;

import app.news.db.NewsDatabase;

import dao.DaoException;

/**
 * Raw cursors over the articl table; the caller closes them.
 */
public final class ArticleQueries {
    private NewsDatabase dbHelper;

    public ArticleQueries(Context context) {
        dbHelper = NewsDatabase.getInstance(context);
    }

    /**
     * @param clause everything after the table name, starting with "where" when it filters
     */
    public final Cursor query(String clause) {
        try {
            return dbHelper.getReadableDatabase().rawQuery("select * from articl " + clause, null);
        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }
}
