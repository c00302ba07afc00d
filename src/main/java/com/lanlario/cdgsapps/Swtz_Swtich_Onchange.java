/*
 * Switch listener that turns push on or off for the logged-in taxpayer by writing 'true' or
 * 'false' into the userswtz status row matching the nsrsbh read from the stored user XML. With no
 * stored user it only shows a toast.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 推送开关切换事件
 * 
 */
public class Swtz_Swtich_Onchange implements SwitchButton.OnCheckedChangeListener{

	private Activity app;
	private SqlliteCRUD sqllite;
	private CreateAndReadXml xml;
	
	public Activity getApp() {
		return app;
	}
	public void setApp(Activity app) {
		this.app = app;
	}
	
	public Swtz_Swtich_Onchange(Activity app,SqlliteCRUD sqllite){
		this.app=app;
		this.sqllite=sqllite;
		xml=new CreateAndReadXml(app);
	}

	@Override
	public void ChenckChanged(boolean isChecked) {
		//查询存储的用户
		if(xml.readUserStatus()==null||xml.readUserStatus().size()==0){
			Toast.makeText(app, "请登录相关用户后再启用推送", Toast.LENGTH_SHORT).show();
		}else{
			if(isChecked){
				//修改是否可以接受推送
				sqllite.createOrInsertTable("update userswtz set status='true' where nsrsbh='"+xml.readUserStatus().get("nsrsbh").toString().replace("'", "''")+"'");	
				
			    HashMap<String, String> userstatu=xml.readUserStatus();
			    if(userstatu==null){
			    	Toast.makeText(app, "当前未登录操作无效", Toast.LENGTH_SHORT).show();
			    }
			    else if(userstatu==null){
			          userstatu.size();
			    }
			}else{
				//关闭推送，修改推送状态
				sqllite.createOrInsertTable("update userswtz set status='false' where nsrsbh='"+xml.readUserStatus().get("nsrsbh").toString().replace("'", "''")+"'");
			}
		}
		
	}

}
