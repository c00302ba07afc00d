/*
 * Click handler that rebuilds the device's JPush tags from the current user's settings. For the
 * nsrsbh in the stored user XML it reads the status column of usertzgg, userswtz, userfxts and
 * usergzts in that order. It fills one slot of a four-element array per table, then sends the tags
 * to JPush.
 */
package com.lanlario.cdgsapps;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 选项卡点击事件
 */
public  class TabClick implements View.OnClickListener{

	private FragmentActivity app;//上下文
	private SqlliteCRUD sqllite;
	private CreateAndReadXml xml;
	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		this.app = app;
	}
	
	public TabClick(FragmentActivity app){
		this.app=app;
		xml =new CreateAndReadXml(app);
		// sqllite is always null on a fresh object, so each TabClick opens its own SqlliteCRUD.
		if(sqllite==null){
			sqllite=new SqlliteCRUD(app);
		}
	};

	@Override
	public void onClick(View v) {	
		// 确认信息推送状态 按照添加的纳税人识别号+登记状态进行推送
		boolean isexists = sqllite.isTableExist("usertzgg");
		if (xml.readUserStatus() != null || isexists == true) {
			// Work happens only when the usertzgg table exists and the user map is non-empty; each
			// query reads just its first row.
			if (isexists == true && xml.readUserStatus() != null && xml.readUserStatus().size() != 0) {
				String[] jpush = new String[4];
				//公告
				Cursor cursors = sqllite.searchSql("select * from usertzgg where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
				if(cursors.getCount()!=0){
					 if (cursors.moveToFirst()) {
						 String iskq=cursors.getString(cursors.getColumnIndexOrThrow("status"));
						 Log.d("-8-9-", "状态"+iskq);
						 if(iskq.equals("false")){
							 // A disabled table stores the text "null", while a table with no row
							 // leaves the slot Java null.
							 jpush[0]="null";
						 }else{
							 jpush[0]="all";
						 }
						
					   }
				}
				cursors.close();
				
				//通知
				 Cursor cursorsswtz = sqllite.searchSql("select * from userswtz where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
				 if(cursorsswtz.getCount()!=0){
					 if (cursorsswtz.moveToFirst()) {
						 String iskq=cursorsswtz.getString(cursorsswtz.getColumnIndexOrThrow("status"));
						 if(iskq.equals("false")){
							 jpush[1]="null";
						 }else{
							 // An enabled table becomes a per-user tag, e.g. jihuoma 123 gives
							 // "Tax123"; userfxts and usergzts use the prefixes Risk and Work in
							 // the same way.
							 jpush[1]="Tax"+xml.readUserStatus().get("jihuoma").toString(); 
						 }
						
					   }
				 }
				 cursorsswtz.close();
				//风险提示
				 Cursor cursorsfxts = sqllite.searchSql("select * from userfxts where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
				 if(cursorsfxts.getCount()!=0){
					 if (cursorsfxts.moveToFirst()) {
						 String iskq=cursorsfxts.getString(cursorsfxts.getColumnIndexOrThrow("status"));
						 if(iskq.equals("false")){
							 jpush[2]="null";
						 }else{
							 jpush[2]="Risk"+xml.readUserStatus().get("jihuoma").toString(); 
						 }
						
					   }
				 }
				 cursorsfxts.close();
			   //工作提示
				 Cursor cursorsgzts = sqllite.searchSql("select * from usergzts where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
				 if(cursorsgzts.getCount()!=0){
					 if (cursorsgzts.moveToFirst()) {
						 String iskq=cursorsgzts.getString(cursorsgzts.getColumnIndexOrThrow("status"));
						 if(iskq.equals("false")){
							 jpush[3]="null";
						 }else{
							 jpush[3]="Work"+xml.readUserStatus().get("jihuoma").toString(); 
						 }
						
					   }
				 }
				 cursorsgzts.close();
				if(jpush[0]!=null||jpush[1]!=null||jpush[2]!=null||jpush[3]!=null){
					// The Set merges equal entries, so two disabled tables give one "null" tag; a
					// slot with no row adds Java null.
					final Set<String> set = new HashSet<String>();
					set.add(jpush[0]);
					set.add(jpush[1]);
					set.add(jpush[2]);
					set.add(jpush[3]);
					Log.d("-456-", jpush[0]+jpush[1]+jpush[2]+jpush[3]);
					JPushInterface.setTags(app, set, new TagAliasCallback() {
						
						@Override
						public void gotResult(int resultCode, String alias, Set<String> tags) {
							Log.d("=88=", "返回状态"+resultCode);
						}
					});
					// The database is closed only when tags were sent; the setTags result arrives
					// later in the callback, which only logs the code.
					JPushInterface.init(app.getApplicationContext());
					sqllite.closeDb();
				}
			
			}

		}
		
	}
	
}
