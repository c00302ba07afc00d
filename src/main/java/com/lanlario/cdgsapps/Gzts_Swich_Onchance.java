/*
 * Listener for the warning notice switch. It works like Fxts_SwitchOnchance but writes to the
 * usergzts table. The logged-in user's nsrsbh, read through CreateAndReadXml, selects the row. The
 * update is built as SQL text, with single quotes doubled, and run through
 * SqlliteCRUD.createOrInsertTable.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

public class Gzts_Swich_Onchance implements SwitchButton.OnCheckedChangeListener {
	private Activity app;
	/**
	 * Built in the constructor from the same activity; each read of the user map goes through it.
	 */
	private CreateAndReadXml xml;
	private SqlliteCRUD sqllite;
	public Activity getApp() {
		return app;
	}
	public void setApp(Activity app) {
		this.app = app;
	}
	public Gzts_Swich_Onchance(Activity app,SqlliteCRUD sqllite) {
		super();
		this.app = app;
		this.xml=new CreateAndReadXml(app);
		this.sqllite=sqllite;
	}
	/**
	 * Turning on writes 'true' when a user map is present and shows a not-logged-in toast when it
	 * is absent; turning off writes 'false' and shows nothing when no user is found.
	 */
	@Override
	public void ChenckChanged(boolean isChecked) {
		//将数据库中用户对应的状态信息更改
		
		if (isChecked) {
			//如果这个字段为true
  if (xml.readUserStatus()!=null&&xml.readUserStatus().size()!=0) sqllite.createOrInsertTable("update usergzts set status='true' where nsrsbh='"+xml.readUserStatus().get("nsrsbh").toString().replace("'", "''")+"'");
	// A null or empty user map means nobody is logged in, and only a toast is shown.
	CreateAndReadXml xml=new CreateAndReadXml(app);
	HashMap<String, String> user=xml.readUserStatus();
	if (user==null||user.size()==0) {
		Toast.makeText(app, "当前未登录操作无效", Toast.LENGTH_SHORT).show();
	}
	else if(user==null){
		user.size();
	}
			
		}
		else {
  if (xml.readUserStatus()!=null&&xml.readUserStatus().size()!=0) sqllite.createOrInsertTable("update usergzts set status='false' where nsrsbh='"+xml.readUserStatus().get("nsrsbh").toString().replace("'", "''")+"'");
			
		}
		
	}

}
