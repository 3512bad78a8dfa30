/*
 * Opens the app's SQLite database and creates its tables from SQL strings held by TempAll.
 * onUpgrade first sets the isFirst flag in the private "user" preferences, then makes sure
 * hospital_config exists. It drops each of the seven other tables that tabbleIsExist finds and
 * recreates them empty. Any exception inside the upgrade steps is caught and ignored, so the later
 * steps are skipped and the method still returns normally.
 */
package com.lordalor.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordalor.tool.TempAll;

/**
 * Creates the eight app tables. An upgrade keeps only hospital_config.
 */
public class DBAdapter extends SQLiteOpenHelper
{
	/**
	 * Kept only for initFirst, which needs it to open SharedPreferences.
	 */
	private Context context;
    public DBAdapter(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        this.context = context;
    }
    
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(TempAll.getTempAll().getSql_common_people());
        db.execSQL(TempAll.getTempAll().getSql_common_patient());
        db.execSQL(TempAll.getTempAll().getSql_hospital());
        db.execSQL(TempAll.getTempAll().getSql_hospital_type());
        db.execSQL(TempAll.getTempAll().getSql_hospital_info());
        db.execSQL(TempAll.getTempAll().getSql_hospital_config());
        db.execSQL(TempAll.getTempAll().getSql_message());
        db.execSQL(TempAll.getTempAll().getSql_message_detail());
    }

    /**
     * 数据库升级：标记为第一次启动，新建hospital_config，删除旧表
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	//记录第一次状态
    	initFirst();  //每次升级都是第一次！
    	
    	//1.先检查是否存在hospital_config，不存在，新建
    	try
        {
    		// Creating hospital_config only when it is absent keeps an existing table and its rows
    		// across the upgrade.
    		if(!tabbleIsExist("hospital_config",db)) //如果不存在，则新建
    		{
    			db.execSQL(TempAll.getTempAll().getSql_hospital_config());
    		}
            
            //2.1如果存在,删除common_patient
     		if(tabbleIsExist("common_patient",db)){
	            // Dropped tables are recreated below. onCreate will not run again because the
	            // file already exists.
	            String sql = "drop table common_patient";
	            db.execSQL(sql);
     		}
            
            //2.2如果存在,删除common_people
     		if(tabbleIsExist("common_people",db)){
	        	String sql = "drop table common_people";
	        	db.execSQL(sql);
     		}
           
            //2.3如果存在,删除hospital_type
     		if(tabbleIsExist("hospital_type",db)){
	        	String sql = "drop table hospital_type";
	        	db.execSQL(sql);
     		}
     		
            //2.4如果存在,删除hospital_info
     		if(tabbleIsExist("hospital_info",db)){
     			String sql = "drop table hospital_info";
	        	db.execSQL(sql);
     		}
            
            //2.5如果存在,删除hospital
     		if(tabbleIsExist("hospital",db)){
		       	String sql = "drop table hospital";
		       	db.execSQL(sql);
     		}
            
            //2.6如果存在,删除message_detail
     		if(tabbleIsExist("message_detail",db)){
		      	String sql = "drop table message_detail";
		      	db.execSQL(sql);
     		}
            
            //2.7如果存在,删除message
     		if(tabbleIsExist("message",db)){
		        String sql = "drop table message";
		        db.execSQL(sql);
     		}	
     		
            //3.重建已删除的表
            db.execSQL(TempAll.getTempAll().getSql_common_people());
            db.execSQL(TempAll.getTempAll().getSql_common_patient());
            db.execSQL(TempAll.getTempAll().getSql_hospital());
            db.execSQL(TempAll.getTempAll().getSql_hospital_type());
            db.execSQL(TempAll.getTempAll().getSql_hospital_info());
            db.execSQL(TempAll.getTempAll().getSql_message());
            db.execSQL(TempAll.getTempAll().getSql_message_detail());
    	
        }catch(Exception e)
        {
        }
    }
    
	/**
	 * 如果存在该表，则返回true
	 */
    public boolean tabbleIsExist(String tableName,SQLiteDatabase db){ 
        boolean result = false; 
        if(tableName == null){ 
            return false; 
        } 
        Cursor cursor = null; 
        try 
        { 
            	// The name is trimmed and bound as a parameter. count(*) without GROUP BY returns
            	// exactly one row, so moveToNext fails only on an error.
            	String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
                cursor = db.rawQuery(sql, new String[]{tableName.trim()}); 
            if(cursor.moveToNext()){ 
                int count = cursor.getInt(0); 
                if(count>0){ 
                    result = true; 
                } 
            } 
        }catch(Exception e){} 
        
        // Closing outside the try covers the case where the query succeeded but reading it threw;
        // if rawQuery threw, cursor is still null.
        if(cursor != null){
            cursor.close();
        }
        // Returns false for a null name, a missing table, or any error during the query.
        return result;
     }
    
    /**
     * Runs before any table work, so the flag is set even when the upgrade later fails. commit
     * writes synchronously.
     */
    private void initFirst()
	{
		SharedPreferences pm = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = pm.edit();
		et.putBoolean("isFirst", true);
		et.commit();
	}
}
