/*
 * Handles taps on the settings tab with the same steps as the about-tab listener: it refreshes the
 * JPush tags from the per-taxpayer notice, tax, risk and work tables, then swaps in a new index
 * body fragment and highlights the settings button. The taxpayer number and activation code come
 * from CreateAndReadXml's user status, and each table's first matching row supplies the status
 * that picks the tag. The database work runs only when usertzgg exists and the status map is
 * non-empty, while the screen switch happens on every tap.
 */
package com.lanlario.cdgsapps;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

public class Index_shezhi_Onclick implements View.OnClickListener{
	private Button btn_guanyu;//按钮关于
	private Button btn_shezhi;//按钮设置
	private Button btn_index;//按钮首页
	private Button btn_account;
	private FragmentActivity app;
	private CreateAndReadXml xml;
	private SqlliteCRUD sqllite;
	
	
	
	public Button getBtn_guanyu() {
		return btn_guanyu;
	}

	public void setBtn_guanyu(Button btn_guanyu) {
		this.btn_guanyu = btn_guanyu;
	}

	public Button getBtn_shezhi() {
		return btn_shezhi;
	}

	public void setBtn_shezhi(Button btnShezhi) {
		btn_shezhi = btnShezhi;
	}

	public Button getBtn_index() {
		return btn_index;
	}

	public void setBtn_index(Button btnIndex) {
		btn_index = btnIndex;
	}

	public Button getBtn_account() {
		return btn_account;
	}

	public void setBtn_account(Button btnAccount) {
		btn_account = btnAccount;
	}

	/**
	 * This alias pair works on btn_guanyu, not on btn_shezhi.
	 */
	public Button getBtn() {
		return btn_guanyu;
	}

	public void setBtn(Button btn) {
		this.btn_guanyu = btn;
	}

	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		this.app = app;
	}

	public Index_shezhi_Onclick(FragmentActivity app, Button btn_guanyu,
			Button btn_shezhi, Button btn_index, Button btn_account) {
		super();
		this.app = app;
		this.btn_guanyu = btn_guanyu;
		this.btn_shezhi = btn_shezhi;
		this.btn_index = btn_index;
		this.btn_account = btn_account;
		xml=new CreateAndReadXml(app);
		// Always true for a freshly built listener, so every instance opens its own SqlliteCRUD.
		if(sqllite==null){
			sqllite = new SqlliteCRUD(app);
		}
		
	}

	@Override
	public void onClick(View arg0) {		
		
		//search数据库  通知公告
		boolean	isexists=sqllite.isTableExist("usertzgg");
		
		if(xml.readUserStatus()!=null||isexists==true){	
				// Existence is tested for usertzgg only, and the other three tables are queried on
				// the same condition.
				if(isexists==true&&xml.readUserStatus()!=null&&xml.readUserStatus().size()!=0){
					// The slot order is notices, tax, risk, work. A slot with no matching row
					// stays Java null, and a row whose status is "false" gives the string "null".
					String[] jpush=new String[4];
					Cursor cursors= sqllite.searchSql("select * from usertzgg where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
					if (cursors.getCount() != 0 && cursors.moveToFirst()) {
			        		String iskq = cursors.getString(cursors.getColumnIndexOrThrow("status"));
							Log.d("-8-9-", "状态"+iskq);
							if(iskq.equals("false")){
								jpush[0]="null";
							}else{
								// Any status other than "false" subscribes to the shared tag
								// "all".
								jpush[0]="all";
							}
			      }
					cursors.close();
					
					Cursor cursorsswtz= sqllite.searchSql("select * from userswtz where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
					if (cursorsswtz.getCount() != 0 && cursorsswtz.moveToFirst()) {
							String iskq = cursorsswtz.getString(cursorsswtz.getColumnIndexOrThrow("status"));
							if(iskq.equals("false")){
								jpush[1]="null";
							}else{
								// The tag is the prefix plus the activation code, e.g. jihuoma B7
								// gives TaxB7, and the risk and work tags below are built the same
								// way.
								jpush[1]="Tax"+xml.readUserStatus().get("jihuoma").toString();
							}
			      }
					cursorsswtz.close();
					
					Cursor cursorsfxts= sqllite.searchSql("select * from userfxts where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
					if (cursorsfxts.getCount() != 0 && cursorsfxts.moveToFirst()) {
			        		String iskq = cursorsfxts.getString(cursorsfxts.getColumnIndexOrThrow("status"));
			        		if(iskq.equals("false")){
			        			jpush[2]="null";
			        		}else{
			        			jpush[2]="Risk"+xml.readUserStatus().get("jihuoma").toString();
			        		}
			      }
					cursorsfxts.close();
					
					Cursor cursorsgzts= sqllite.searchSql("select * from usergzts where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
					if (cursorsgzts.getCount() != 0 && cursorsgzts.moveToFirst()) {
			        		String iskq = cursorsgzts.getString(cursorsgzts.getColumnIndexOrThrow("status"));
			        		if(iskq.equals("false")){
			        			jpush[3]="null";
			        		}else{
			        			jpush[3]="Work"+xml.readUserStatus().get("jihuoma").toString();
			        		}
			      }
					cursorsgzts.close();
					
					// Tags are sent whenever at least one of the four tables had a row for the
					// taxpayer.
					if(jpush[0]!=null||jpush[1]!=null||jpush[2]!=null||jpush[3]!=null){
						// The HashSet merges repeats, so four "false" statuses give only {"null"},
						// and missing rows add one null element.
						Set<String> set =new HashSet<String>();
						set.add(jpush[0]);
						set.add(jpush[1]);
						set.add(jpush[2]);
						set.add(jpush[3]);
					
						Log.d("-456-", jpush[0]+jpush[1]+jpush[2]+jpush[3]);
						// Hands the set to JPush as the device tags, and the callback only logs
						// the returned code.
						JPushInterface.setTags(app,set, new TagAliasCallback() {
							
							@Override
							public void gotResult(int resultCode, String arg1, Set<String> arg2) {
								Log.d("=88=", "返回状态"+resultCode);
							}
						});
						JPushInterface.init(app.getApplicationContext());
						// Closing the database happens only here, once tags are sent.
						sqllite.closeDb();
					}
					
		}
			
	}
		
	
		FragmentManager manager=app.getSupportFragmentManager();
		FragmentTransaction action=manager.beginTransaction();
		// commit only queues the replace, so the message is posted before the new fragment is
		// attached, and 4 is the code for the settings tab, where the about listener sends 3.
		Frament_Index_Body body=new Frament_Index_Body();
		action.replace(R.id.frament_body, body);
		action.commit();
		body.handle.sendEmptyMessage(4);
		
		// Leaves only the settings button with the selected background.
		btn_guanyu.setBackgroundResource(R.drawable.tab_unselected);
		btn_shezhi.setBackgroundResource(R.drawable.tab_selected);
		btn_index.setBackgroundResource(R.drawable.tab_unselected);
		btn_account.setBackgroundResource(R.drawable.tab_unselected);
		
	}

}
