/*
 * Stores analytics session and event rows in a local SQLite database through OrmLite, using static
 * helpers that all go through the one shared instance in dbHandler. intialiseDBOBject or
 * getInstance must run first. The query and write helpers dereference dbHandler, and when it is
 * null they catch the failure and return false, null or 0 (removeItems only prints it). Each
 * helper gets a DAO for the given model class from getAnalyticsDataDao, which keeps it in the
 * shared static analyticsRuntimeDao. Rows are found and deleted by a column name and an integer id
 * that the caller supplies.
 */
package com.zalmefen.analyticshandlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalmefen.models.AnalyticsEventDataModel;
import com.zalmefen.models.AnalyticsSessionDataModel;
import com.zalmefen.skywards.R;

import java.sql.SQLException;
import java.util.List;

public class AnalyticsDatabaseHandler extends OrmLiteSqliteOpenHelper {



   // database configs
   public static final String DATABASE_NAME = "Entertainer_ego_OrmLite.db";
   /**
    * Raising this above the installed version makes OrmLite call onUpgrade, which drops both
    * tables and recreates them empty, discarding any sessions and events not yet synced.
    */
   public static final int DATABASE_VERSION = 1;
   public static AnalyticsDatabaseHandler dbHandler;
   public static RuntimeExceptionDao<?, ?> analyticsRuntimeDao = null;


   public AnalyticsDatabaseHandler(Context context) {
      // The raw resource supplies OrmLite's table configuration for the model classes.
      super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.analytics_database_configs);
   }

   public static boolean addAnalyticObject(Object object, Class<?> classType)
      {
         boolean isAdded = false;

         int added = 0;
         try {
            // create returns the number of rows inserted, so a result of 0 or any caught
            // exception, including a null dbHandler, yields false.
            added = ((RuntimeExceptionDao) dbHandler.getAnalyticsDataDao(classType)).create(object);

         } catch (Exception e) {
            e.toString();
         }
         if (added != 0) {
            isAdded = true;
         }


         return isAdded;
      }

   public static boolean updateAnalyticObject(Object object, Class<?> classType)


   {
      boolean isUpdated = false;


      int updated = 0;
      try {
         updated = ((RuntimeExceptionDao) dbHandler.getAnalyticsDataDao(classType)).update(object);

      } catch (Exception e) {
         e.toString();
      }

      if (updated != 0) {
         isUpdated = true;
      }
      return isUpdated;
   }


   @Override
   public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
      try {
         TableUtils.createTable(connectionSource, AnalyticsSessionDataModel.class);
         TableUtils.createTable(connectionSource, AnalyticsEventDataModel.class);
      } catch (SQLException e){
         e.printStackTrace();
      }

   }

   @Override
   public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
      try {
         TableUtils.dropTable(connectionSource, AnalyticsSessionDataModel.class, true);
         TableUtils.dropTable(connectionSource, AnalyticsEventDataModel.class, true);
         // Both tables are recreated right after the drop so the schema stays usable; a failure
         // here is rethrown unchecked instead of only being printed as in onCreate.
         onCreate(sqLiteDatabase, connectionSource);

      } catch (SQLException e) {
         throw new RuntimeException(e);
      }

   }

   @Override
   public void close() {
      super.close();
      // Clearing the cache makes the next DAO lookup ask the helper again after close.
      analyticsRuntimeDao = null;
   }

   private RuntimeExceptionDao<?, ?> getAnalyticsDataDao(Class<?> classType) {

      // In this comparison classType.getClass() is always Class.class, which never equals a model
      // class, so every call fetches a DAO for classType from OrmLite and stores it in the shared
      // field.
      if (analyticsRuntimeDao == null || !classType.getClass().equals(analyticsRuntimeDao.getDataClass()))
         analyticsRuntimeDao = getRuntimeExceptionDao(classType);


      return analyticsRuntimeDao;
   }


   // region Analytics Calls

   public static RuntimeExceptionDao<?, ?> getInitialsedAnalyticsDataDao() {
      return analyticsRuntimeDao;
   }

   public static AnalyticsDatabaseHandler getInstance(Context context) {

      if (dbHandler == null) {

         AnalyticsDatabaseHandler.intialiseDBOBject(context);
      }

      return dbHandler;

   }

   public static Object getLastAddedObject(Class<?> classType, String identifier) {

      try {
         QueryBuilder<?, ?> queryBuilder = dbHandler.getAnalyticsDataDao(classType).queryBuilder();
         // Sorting descending on the given column and keeping one row returns the row with the
         // highest value; for example, ids 3, 7 and 5 give the row with 7. An empty table or an
         // error gives null.
         queryBuilder.limit(1L).orderBy(identifier, false);


         List<?> items = queryBuilder.query();
         return items != null && items.size() > 0 ? items.get(0) : null;

      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;

   }

   public static Object getFirstAddedObject(Class<?> classType) {

      try {
         QueryBuilder<?, ?> queryBuilder = dbHandler.getAnalyticsDataDao(classType).queryBuilder();
         // No order is set, so the result is whichever row the database returns first for an
         // unsorted query.
         queryBuilder.limit(1L);
         List<?> items = queryBuilder.query();

         return items != null && items.size() > 0 ? items.get(0) : null;

      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;

   }

   public static List<?> getObjectsByID(Class<?> classObject, String identifier, int session_info_id) {
      try {
         QueryBuilder<?, ?> queryBuilder = dbHandler.getAnalyticsDataDao(classObject).queryBuilder();
         // Matches rows whose given column equals the id; no match gives an empty list, and an
         // error gives null.
         queryBuilder.where().eq(identifier, session_info_id);

         return queryBuilder.query();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   public static void removeItems(Class<?> classType, String identifier, int id) {

      try {
         DeleteBuilder<?, ?> delete = dbHandler.getAnalyticsDataDao(classType).deleteBuilder();
         delete.where().eq(identifier, id);
         delete.delete();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void intialiseDBOBject(Context context) {

      if (dbHandler == null) {
         dbHandler = new AnalyticsDatabaseHandler(context);
      }
   }

   public static long getEventsEntriesCounts(Class<?> classType) {

      try {
         return dbHandler.getAnalyticsDataDao(classType).countOf();
      } catch (Exception e) {
         e.printStackTrace();
      }


      return 0;

   }


   public static List<Object> getPreviousAddedSessions(Class<?> classType) {


      try {

          List<Object>  items = (List<Object>) dbHandler.getAnalyticsDataDao(classType).queryBuilder().query();

          // Drops the last row in query order, so 3 rows give the first 2, and 0 or 1 rows give
          // null. The result is a subList view backed by the queried list.
          return items != null && items.size() > 1 ?  items.subList(0,items.size() - 1) : null;
      } catch (Exception e) {
          e.printStackTrace();
      }

      return null;

   }

}
