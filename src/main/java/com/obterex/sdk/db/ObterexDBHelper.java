/*
 * Opens the SQLite database "obterex.db" through ORMLite and defines its schema of three tables,
 * one per bean class. The base class receives schema version 3, so the platform calls onCreate for
 * a fresh install and onUpgrade when a stored database has a lower version. Upgrades that target
 * version 3 or 4 drop the BiBean and SocialUserBean tables and rebuild them through onCreate,
 * which loses their rows. getBeanDao hands out DAOs from a map that close empties.
 */
package com.obterex.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obterex.sdk.db.bean.BiBean;
import com.obterex.sdk.db.bean.PayThroughCargo;
import com.obterex.sdk.db.bean.SocialUserBean;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.LogUtil.LogType;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ObterexDBHelper extends OrmLiteSqliteOpenHelper implements Proguard {
	private static final String TAG = ObterexDBHelper.class.getSimpleName();
	private static final String DB_NAME = "obterex.db";
	private static final int DB_VERSION = 1;
	private static final int DB_VERSION_2 = 2;
	private static final int DB_VERSION_3 = 3;
	private static final int DB_VERSION_4 = 4;

	/**
	 * DAOs keyed by the bean class's simple name; getBeanDao fills it on demand and close clears
	 * it.
	 */
	private Map<String, Dao> daos = null;

	public ObterexDBHelper(Context context) {
		// The platform compares this version, 3, with the stored one to choose between onCreate
		// and onUpgrade.
		super(context, DB_NAME, null, DB_VERSION_3);
		daos = new HashMap<String, Dao>();
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource conn) {
		try {
			// createTableIfNotExists lets onUpgrade reuse this method without failing on the
			// PayThroughCargo table, which it does not drop.
			TableUtils.createTableIfNotExists(conn, BiBean.class);
            TableUtils.createTableIfNotExists(conn, SocialUserBean.class);
            TableUtils.createTableIfNotExists(conn, PayThroughCargo.class);
			LogUtil.terminal(LogType.d, null, TAG, "obterex db create success");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.terminal(LogType.d, null, TAG, "obterex db create error");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource conn,
			int oldVersion, int newVersion) {
		LogUtil.terminal(LogType.d, null, TAG, "[oldVersion][" + oldVersion + "], [newVersion][" + newVersion + "]");
		try{
            // Only the target version is checked, so an upgrade from 1 or from 2 takes the same
            // path. PayThroughCargo is never dropped, so its rows survive an upgrade.
            if(newVersion == DB_VERSION_3){
                TableUtils.dropTable(conn, BiBean.class, true);
                TableUtils.dropTable(conn, SocialUserBean.class, true);
                onCreate(database, conn);
            }else if (newVersion == DB_VERSION_4){
                TableUtils.dropTable(conn, BiBean.class, true);
                TableUtils.dropTable(conn, SocialUserBean.class, true);
                onCreate(database, conn);
            }
		}catch (Exception e) {
			e.printStackTrace();
			LogUtil.terminal(LogType.d, null, TAG, "obterex db create error");
		}
	}


    // Adds the column only when selecting it fails, i.e. it does not exist yet
    private void addColumn(SQLiteDatabase database, String table, String column, String type) {
        Cursor cursor = null;
        try {
            // Zero-row probe: if the column is missing, the select throws and the catch adds the
            // column. Errors from the alter statement are swallowed.
            cursor = database.rawQuery("select " + column + " from " + table + " limit 0,1", new String[]{});
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            try {
                database.execSQL("alter table " + table + " add " + column + " " + type);
            } catch (Exception e1) {
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void addInVersion(SQLiteDatabase database) {
        addColumn(database, "User", "net", "VARCHAR");
        addColumn(database, "User", "net_id", "VARCHAR");
        addColumn(database, "User", "msg", "VARCHAR");


        addColumn(database, "User", "rcToken", "VARCHAR");
    }


	public synchronized <T, ID> Dao<T, ID> getBeanDao(Class<T> clazz)
			throws SQLException {
		Dao dao = null;
		String tableName = clazz.getSimpleName();
		// Synchronized, so two threads asking for the same class get one DAO; classes that share a
		// simple name also share an entry.
		if (daos.containsKey(tableName)) {
			dao = daos.get(tableName);
		} else {
			dao = super.getDao(clazz);
			daos.put(tableName, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		for (String key : daos.keySet()) {
			Dao dao = daos.get(key);
		}
		// Emptying the cache after super.close() makes later getBeanDao calls build fresh DAOs.
		if (daos != null) {
			daos.clear();
		}
	}

}
