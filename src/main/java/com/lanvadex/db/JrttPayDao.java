/*
 * Stores JrttPayBean records in a local SQLite file, jrtt_pay.db, one row per save, with columns
 * named after the bean's fields. The helper creates the table on first open, and saveJrttPayData
 * opens the writable database, inserts and closes it on each call.
 */
package com.lanvadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存未上报的支付信息
 */
public class JrttPayDao extends SQLiteOpenHelper {

	public static final String TABLE = "jrtt_pay";

	public JrttPayDao(Context context) {
		// Schema version 1; raising it would call onUpgrade, which is empty, so the existing table
		// would stay unchanged.
		super(context, "jrtt_pay.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key or unique constraint, so saving the same order twice stores two rows.
		db.execSQL("CREATE TABLE " + TABLE + " (orderId TEXT, goodDes TEXT, goodName TEXT, goodId TEXT,"
				+ " goodNum INTEGER, payType TEXT, momey INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveJrttPayData(JrttPayBean bean) {
		ContentValues values = new ContentValues();
		values.put("orderId", bean.getOrderId());
		values.put("goodDes", bean.getGoodDes());
		values.put("goodName", bean.getGoodName());
		values.put("goodId", bean.getGoodId());
		values.put("goodNum", bean.getGoodNum());
		values.put("payType", bean.getPayType());
		values.put("momey", bean.getMomey());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}
}
