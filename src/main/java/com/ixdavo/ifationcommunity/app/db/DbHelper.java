package com.ixdavo.ifationcommunity.app.db;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.MsgList;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide database access. All per-user queries filter on mySipId, taken from the application
 * object.
 */
public class DbHelper extends DbBase {

	private static DbHelper dbHelper;

	public DbHelper(Context context) {
		super(context);
	}

	/**
	 * Created on first call with the application object as context. Later calls return the same
	 * instance.
	 */
	public static DbHelper getInstance() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(UbiApplication.getInstance());
		}
		return dbHelper;
	}

	/**
	 * Lets callers check for an instance without creating one.
	 */
	public static boolean isInstance() {
		return dbHelper != null;
	}

	/******************************************************************** 会话列表 start */
	/**
	 * 添加私信消息
	 *
	 * @param msglist
	 * @return
	 */
	public boolean InsertMsgList(MsgList msglist) {
		try {
			getMsgListDao().create(msglist);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Only the current user's conversations, newest lastTimestamp first. Returns null if the query
	 * fails.
	 */
	public List<MsgList> getAllMsgList(Activity context) {

		String mySipId = ((UbiApplication) context
				.getApplication()).getMySipId();
		try {
			List<MsgList> msgLists = getMsgListDao().queryBuilder().orderBy("lastTimestamp", false)
					.where()
					.eq("mySipId", mySipId).query();
			return msgLists;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取历史记录
	 *
	 * @param context
	 * @return
	 */
	public MsgHistory getProMsgHistory(Context context, String chatDate) {
		String mySipId = ((UbiApplication) context.getApplicationContext())
				.getMySipId();
		try {
			MsgHistory msgHistory = (MsgHistory) getMsgHistoryDao().queryBuilder().where()
					.eq("mySipId", mySipId).and().eq("chatDate", chatDate)
					.queryForFirst();
			return msgHistory;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 根据参数获取会话列表数据（按sipId匹配）
	 *
	 * @return
	 */
	public List<MsgList> getMsgListsByParamString(Activity avtivity, String param) {
		String mySipId = ((UbiApplication) avtivity.getApplication()).getMySipId();
		try {
			List<MsgList> msgLists = (List<MsgList>) getMsgListDao().queryBuilder().orderBy("lastTimestamp", false)
					.where()
					.eq("mySipId", mySipId)
					.and().eq("sipId", "'%" + param + "%'")
					.queryForFirst();
			return msgLists;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取与指定联系人的最新会话
	 *
	 * @return
	 */
	public MsgList getMsgList(Context context, String sipId) {
		String mySipId = ((UbiApplication) context.getApplicationContext()).getMySipId();
		try {
			// Takes the newest conversation with this contact. Returns null when there is none or
			// the query fails.
			MsgList msgList = (MsgList) getMsgListDao().queryBuilder().orderBy("lastTimestamp", false)
					.where().eq("mySipId", mySipId)
					.and().eq("sipId", sipId)
					.queryForFirst();
			return msgList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/******************************************************************** 会话列表 end */

	/******************************************************************** 历史记录 start */


	/**
	 * 根据好友SIP获取历史记录
	 *
	 * @return
	 */
	public MsgHistory getMsgHistory(Context context, String friendSipId) {

		String mySipId = ((UbiApplication) context
				.getApplicationContext()).getMySipId();
		try {
			// No ordering is given, so this is whichever matching row the database returns first.
			MsgHistory msgHistory = (MsgHistory) getMsgHistoryDao().queryBuilder().where()
					.eq("mySipId", mySipId).and().eq("friendSipId", friendSipId)
					.queryForFirst();
			return msgHistory;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<MsgHistory> getAllMsgHistory(Context context, String friendSipId) {
		String mySipId = ((UbiApplication) context
				.getApplicationContext()).getMySipId();
		try {
			List<MsgHistory> msgHistorys = getMsgHistoryDao().queryBuilder().where()
					.eq("mySipId", mySipId).and().eq("friendSipId", friendSipId).query();
			return msgHistorys;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void updateMsgHistoryStatus(int historyId, int status) {
		// Does nothing when no row has this id.
		MsgHistory msgHistory = this.getMsgHistory(String.valueOf(historyId));
		if (msgHistory != null) {
			msgHistory.setStatus(status);
			try {
				DbHelper.getInstance().getMsgHistoryDao().update(msgHistory);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取指定信息的详情
	 *
	 * @param id
	 * @return
	 */
	public MsgHistory getMsgHistory(String id) {
		try {
			MsgHistory msgHistory = (MsgHistory) getMsgHistoryDao().queryBuilder().orderBy("timestamp", false)
					.where().eq("id", id)
					.queryForFirst();
			return msgHistory;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 统计私信未读消息总数
	 *
	 * @param activity
	 * @return
	 */
	public int getPrivateMsgUnreadCount(Activity activity) {

		int count = 0;
		try {
			// SUM over zero rows is NULL, so the first column is null and the count stays 0.
			String sql = "select sum(unread) from msgList where mySipId = ?";
			GenericRawResults<String[]> strings = DbHelper.getInstance().getMsgListDao().queryRaw(sql, ((UbiApplication) activity
					.getApplication()).getMySipId());
			String[] countString = strings.getFirstResult();
			if (countString != null && countString.length > 0 && countString[0] != null && !countString[0].equals("0")) {
				count = Integer.parseInt(countString[0]);
			}
			return count;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 根据msgId查询该消息是否存在
	 *
	 * @param msgId
	 * @return
	 */
	public boolean isExistMsg(String msgId) {

		boolean flag = false;
		try {
			String sql = "select count(id) from MsgHistory where msgId = ?";
			GenericRawResults<String[]> strings = DbHelper.getInstance().getMsgListDao().queryRaw(sql, msgId);
			String[] countString = strings.getFirstResult();
			// A count other than "0" means at least one row with this msgId exists.
			if (countString != null && countString.length > 0 && countString[0] != null && !countString[0].equals("0")) {
				flag = true;
			}
			return flag;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public List<MsgHistory> pagingMsgHistory(Activity activity, String friendSipId, int startId) {

		List<MsgHistory> msgHistorys = new ArrayList<>();
		try {
			String mySipId = ((UbiApplication) activity.getApplication()).getMySipId();
			// The inner query takes the 10 rows below startId, newest first. The outer query
			// re-sorts them ascending so the page reads oldest to newest. Example: ids 1..30 with
			// startId 21 gives ids 11..20 in ascending order. The mapper indexes must follow the
			// column order of the outer select list.
			GenericRawResults<MsgHistory> results = DbHelper.getInstance().getMsgHistoryDao().queryRaw("select id,mySipId,friendSipId,isOut,itemType,content,chatDate,timestamp,bigImg,ext,unread,status from(" +
					"select * from MsgHistory where mySipId=? and friendSipId=? and id<" + startId + " order by id desc limit 10) order by id asc;", new RawRowMapper<MsgHistory>() {
				@Override
				public MsgHistory mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					MsgHistory msgHistory = new MsgHistory();
					msgHistory.setId(Integer.parseInt(resultColumns[0]));
					msgHistory.setMySipId(resultColumns[1]);
					msgHistory.setFriendSipId(resultColumns[2]);
					msgHistory.setIsOut(Integer.parseInt(resultColumns[3]));
					msgHistory.setItemType(Integer.parseInt(resultColumns[4]));
					msgHistory.setContent(resultColumns[5]);
					msgHistory.setChatDate(resultColumns[6]);
					msgHistory.setTimestamp(Long.parseLong(resultColumns[7]));
					msgHistory.setBigImg(resultColumns[8]);
					msgHistory.setExt(resultColumns[9]);
					msgHistory.setUnread(Integer.parseInt(resultColumns[10]));
					msgHistory.setStatus(Integer.parseInt(resultColumns[11]));
					return msgHistory;
				}
			}, mySipId, friendSipId);
			for (MsgHistory msgHistory : results) {
				msgHistorys.add(msgHistory);
			}

		} catch (SQLException e) {
		}
		return msgHistorys;
	}


	public List<MsgHistory> pagingMsgHistoryFirstPage(Context context, String friendSipId) {

		List<MsgHistory> msgHistorys = new ArrayList<>();
		try {
			String mySipId = ((UbiApplication) context.getApplicationContext()).getMySipId();
			// This is the same as the paged query but without an id bound, so it returns the
			// latest 10 messages. The smallest id on this page is the startId for the next page.
			GenericRawResults<MsgHistory> results = getMsgHistoryDao().queryRaw("select id,mySipId,friendSipId,isOut,itemType,content,chatDate,timestamp,bigImg,ext,unread,status from(" +
					"select * from MsgHistory where mySipId=? and friendSipId=? order by id desc limit 10) order by id asc;", new RawRowMapper<MsgHistory>() {
				@Override
				public MsgHistory mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					MsgHistory msgHistory = new MsgHistory();
					msgHistory.setId(Integer.parseInt(resultColumns[0]));
					msgHistory.setMySipId(resultColumns[1]);
					msgHistory.setFriendSipId(resultColumns[2]);
					msgHistory.setIsOut(Integer.parseInt(resultColumns[3]));
					msgHistory.setItemType(Integer.parseInt(resultColumns[4]));
					msgHistory.setContent(resultColumns[5]);
					msgHistory.setChatDate(resultColumns[6]);
					msgHistory.setTimestamp(Long.parseLong(resultColumns[7]));
					msgHistory.setBigImg(resultColumns[8]);
					msgHistory.setExt(resultColumns[9]);
					msgHistory.setUnread(Integer.parseInt(resultColumns[10]));
					msgHistory.setStatus(Integer.parseInt(resultColumns[11]));
					return msgHistory;
				}
			}, mySipId, friendSipId);
			for (MsgHistory msgHistory : results) {
				msgHistorys.add(msgHistory);
			}

		} catch (SQLException e) {
		}
		return msgHistorys;
	}

	/**
	 * 重置私信消息未读数
	 *
	 * @param activity
	 * @param friendSipId
	 * @return
	 */
	public boolean resetPrivateMsgUnreadCount(Activity activity, String friendSipId) {

		try {
			String mySipId = ((UbiApplication) activity.getApplication()).getMySipId();
			getMsgListDao().updateRaw("update msgList set unread=0 where mySipId=? and sipId=?", mySipId, friendSipId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*********************************************** 公共部分 *************************************************/

	/**
	 * 更新私信文件图片（存储本地）
	 *
	 * @param id
	 * @param smallImgPath
	 * @param bigImgPath
	 * @return
	 */
	public boolean updateMsgHistoryImagePath(int id, String smallImgPath, String bigImgPath) {

		try {
			List<String> args = new ArrayList<>();
			// isSuccess and msgXml are always reset. content and bigImg change only when a
			// non-empty path is given; otherwise the stored value is kept. Placeholders are
			// appended in the same order as args. Example: both paths and id 5 give "update
			// msgHistory set  isSuccess=1,msgXml='' ,content=?,bigImg=? where id=5".
			String sql = " isSuccess=1,msgXml='' ";
			if (!TextUtils.isEmpty(smallImgPath)) {
				sql += ",content=?";
				args.add(smallImgPath);
			}
			if (!TextUtils.isEmpty(bigImgPath)) {
				sql += ",bigImg=?";
				args.add(bigImgPath);
			}
			sql = "update msgHistory set " + sql + " where id=" + id;
			getMsgHistoryDao().updateRaw(sql, args.toArray(new String[0]));
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 创建表
	 *
	 * @param clazz
	 * @return
	 */
	public boolean creadteTableDao(Class clazz) {
		if (clazz != null) {
			try {
				getAllDao(clazz).createOrUpdate(clazz);
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("创建表失败");
				return false;
			}
		}
		return false;
	}

	/**
	 * 条件查询
	 *
	 * @param clazz  对象
	 * @param key    字段
	 * @param values 值
	 * @param <T>
	 * @return
	 */
	public <T> List<T> queryCondition(Class<T> clazz, String key, String values) {
		// key is a column name. The result is empty when nothing matches and null when the query
		// fails.
		List<T> list = null;
		try {
			list = getAllDao(clazz).queryBuilder().where().eq(key, values).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

}
