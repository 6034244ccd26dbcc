/*
 * Opens the app's ORMLite SQLite database and wraps its DAOs in generic helpers that find, count,
 * save and delete rows of any mapped class by equality on named columns. Every helper goes through
 * the static instance and getCachedDao, which keeps one static DAO and swaps it when a different
 * data class is asked for; close clears that slot. Errors inside the helpers are printed and
 * swallowed, so callers see a null list, a zero count or no effect. Tables are created only when
 * the database file is first made, for three model classes.
 */
package com.zalmefen.dbhandlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalmefen.models.ModelRedeemptionValues;
import com.zalmefen.models.ModelWishListDetail;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class GODatabaseHandler extends OrmLiteSqliteOpenHelper
{
    /**
     * Single DAO slot shared by all instances; it holds whichever data class was requested last,
     * so alternating between classes rebuilds it on each switch.
     */
    public static RuntimeExceptionDao<?, ?> dao;
    public static GODatabaseHandler instance;

    /**
     * Lazily builds the shared helper from the application context on first call; the query
     * helpers below go through this static field rather than this, so getInstance must have run
     * before they are used.
     */
    public static GODatabaseHandler getInstance()
    {
        if (instance == null)
        {
            instance = new GODatabaseHandler(AppClass.appContext);
        }
        return instance;
    }

    public GODatabaseHandler(Context context)
    {
        // Database file name, no cursor factory, schema version 1, and a raw resource holding
        // ORMLite's precomputed table configuration.
        super(context, "Entertainer_ego_Database.db", null, 1, R.raw.go_ormlite_config);
    }

    // Reuses the cached dao while it serves the same data class.
    public final RuntimeExceptionDao<?, ?> getCachedDao(Class<?> clazz)
    {
        // Rebuilds when nothing is cached or the cached DAO maps another class; asking for
        // ModelWishListItem right after ModelWishListDetail replaces the DAO.
        if (dao == null || !clazz.equals(dao.getDataClass()))
        {
            dao = getRuntimeExceptionDao(clazz);
        }
        return dao;
    }

    public List<?> findByIntField(Class<?> clazz, String key, int value)
    {
        List<?> items = null;

        try
        {
            QueryBuilder<?, ?> queryBuilder = instance.getCachedDao(clazz).queryBuilder();
            queryBuilder.where().eq(key, value);
            // Returns null, not an empty list, if building or running the query throws.
            items = queryBuilder.query();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return items;
    }

    public List<?> findByTwoFields(Class<?> clazz, String key, String value, String key2, String value2)
    {
        List<?> items = null;

        try
        {
            QueryBuilder<?, ?> queryBuilder = instance.getCachedDao(clazz).queryBuilder();
            // Both conditions are string equalities joined with AND.
            queryBuilder.where().eq(key, value).and().eq(key2, value2);
            items = queryBuilder.query();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return items;
    }

    public List<?> findColumnsByTwoFields(Class<?> clazz, String columnName, String key, String value, String key2,
            String value2)
    {
        List<?> items = null;

        try
        {
            QueryBuilder<?, ?> queryBuilder = instance.getCachedDao(clazz).queryBuilder();
            // Only columnName is selected, so the returned objects carry that column's value and
            // leave their other fields at defaults.
            queryBuilder.selectColumns(columnName).where().eq(key, value).and().eq(key2, value2);
            items = queryBuilder.query();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return items;
    }

    public List<?> findByFieldMap(Class<?> clazz, HashMap<String, String> values)
    {
        List<?> items = null;

        try
        {
            QueryBuilder<?, ?> queryBuilder = instance.getCachedDao(clazz).queryBuilder();
            Where<?, ?> where = queryBuilder.where();
            // count tracks position so AND follows every key but the last; with keys a and b, a
            // gives count 1 < 2 and adds eq(a).and(), then b gives count 2 and adds eq(b) alone.
            int count = 0;
            Set<String> set = values.keySet();
            for (String key : set)
            {
                count++;
                if (count < set.size())
                {
                    where.eq(key, values.get(key)).and();
                }
                else
                {
                    where.eq(key, values.get(key));
                }
            }
            items = queryBuilder.query();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return items;
    }

    public void saveOrUpdate(Class<?> clazz, Object values)
    {
        try
        {
            ((RuntimeExceptionDao) instance.getCachedDao(clazz)).createOrUpdate(values);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void deleteByField(Class<?> clazz, String key, String value)
    {
        try
        {
            DeleteBuilder<?, ?> deleteBuilder = instance.getCachedDao(clazz).deleteBuilder();
            deleteBuilder.where().eq(key, value);
            // Removes every row whose key column equals value.
            deleteBuilder.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public long countByTwoFields(Class<?> clazz, String key, String value, String key2, String value2)
    {
        long count = 0;

        try
        {
            QueryBuilder<?, ?> queryBuilder = instance.getCachedDao(clazz).queryBuilder();
            queryBuilder.where().eq(key, value).and().eq(key2, value2);
            // countOf runs a COUNT over the same AND filter; count stays 0 on failure, so 0 cannot
            // tell an empty result from an error.
            count = queryBuilder.countOf();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return count;
    }

    public void deleteByTwoFields(Class<?> clazz, String key, String value, String key2, String value2)
    {
        try
        {
            DeleteBuilder<?, ?> deleteBuilder = instance.getCachedDao(clazz).deleteBuilder();
            deleteBuilder.where().eq(key, value).and().eq(key2, value2);
            deleteBuilder.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void close()
    {
        super.close();
        // Cleared so the next getCachedDao call builds a fresh DAO instead of reusing one from the
        // closed connection.
        dao = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            // A failure on one table is printed and skips the tables after it in this list.
            TableUtils.createTable(connectionSource, ModelRedeemptionValues.class);
            TableUtils.createTable(connectionSource, ModelWishListItem.class);
            TableUtils.createTable(connectionSource, ModelWishListDetail.class);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * No migration runs when the version number rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
    }
}
