/*
 * OrmLite helper that creates the app's SQLite tables and hands out cached DAOs. Tables are
 * created only if missing, both on first open and on every version upgrade, so upgrades add new
 * tables but never alter or drop existing ones. Two DAOs are cached in static fields shared by all
 * helper instances; any other entity's DAO is cached per instance in a map keyed by simple class
 * name. close() clears both caches.
 */
package com.ixdavo.ifationcommunity.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdavo.ifationcommunity.app.db.model.MiPushMsgInfo;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.MsgList;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.db.model.SendPassInfo;
import com.ixdavo.ifationcommunity.app.db.model.ShortcutList;
import com.ixdavo.ifationcommunity.util.AppConfig;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbBase extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DbBase";

	/**
	 * Static, so every DbBase instance shares these; each is filled lazily by its getter and reset
	 * to null in close().
	 */
	private static Dao<MsgHistory, Integer> msgHistoryDao;
	private static Dao<MsgList, Integer> msgListDao;

	/**
	 * Keyed by Class.getSimpleName(), so entity classes are told apart only by their short name.
	 */
	private Map<String, Dao> daos = new HashMap<>();

	public DbBase(Context context) {
		super(context, AppConfig.DB_NAME, null, AppConfig.DB_VERSION);
	}

	public DbBase(Context context, String databaseName,
                  SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists skips tables that already exist, which is what lets onUpgrade
			// rerun this method safely.
			TableUtils.createTableIfNotExists(connectionSource, SendPassInfo.SendParamsInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, SendPassInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, ReceivePassInfo.ReceiveParamsBean.class);
			TableUtils.createTableIfNotExists(connectionSource, ReceivePassInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, MsgHistory.class);
			TableUtils.createTableIfNotExists(connectionSource, MsgList.class);
			TableUtils.createTableIfNotExists(connectionSource, ShortcutList.class);
			TableUtils.createTableIfNotExists(connectionSource, MiPushMsgInfo.class);
			Log.i(TAG, "onCreate: =========创建数据库成功！");
		} catch (SQLException e) {
			Log.e(TAG, "onCreate: failed to create tables", e);
			e.printStackTrace();
			// Rethrown as Android's unchecked SQLException because this override cannot throw the
			// checked java.sql one, so opening the database fails.
			throw new android.database.SQLException("onCreate: failed to create tables", e);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Existing tables keep their old schema here; only tables missing in the old database get
		// created.
		onCreate(database, connectionSource);
	}

	@Override
	public void close() {
		super.close();

		// Nulling the statics makes the next getter call on any instance fetch a fresh DAO from
		// getDao.
		msgHistoryDao = null;
		msgListDao = null;

		daos.clear();
		daos = null;
	}

	// ---Dao getter start---
	public Dao getMsgHistoryDao() throws SQLException {
		if (msgHistoryDao == null) {
			msgHistoryDao = getDao(MsgHistory.class);
		}
		return msgHistoryDao;
	}

	public Dao getMsgListDao() throws SQLException {
		if (msgListDao == null) {
			msgListDao = getDao(MsgList.class);
		}
		return msgListDao;
	}


	/**
	 * Synchronized so two threads cannot both miss the cache and store separate DAOs for one
	 * class.
	 */
	public synchronized Dao getAllDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		// Runs both when the key is absent and when it maps to null.
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}
}
