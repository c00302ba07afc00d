/*
 * Handles taps on the about tab: it first rebuilds the device's push tags from four per-taxpayer
 * tables, then shows a fresh index body fragment and marks this tab as selected. The taxpayer
 * number (nsrsbh) and activation code (jihuoma) come from the user status that CreateAndReadXml
 * reads, and each table's status column decides whether its tag is sent or replaced by the literal
 * string "null". Tag building runs only when the usertzgg table exists and the user status is
 * non-empty, while the fragment swap and tab highlighting run on every tap.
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

//界面-关于-关于我们界面
public class Index_Guanyu_ClickLister implements View.OnClickListener{
	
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

	public void setBtn_guanyu(Button btnGuanyu) {
		btn_guanyu = btnGuanyu;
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
	 * getBtn and setBtn read and write the same btn_guanyu field as getBtn_guanyu and
	 * setBtn_guanyu.
	 */
	public Button getBtn() {
		return btn_guanyu;
	}

	public void setBtn(Button btn) {
		Index_Guanyu_ClickLister.this.btn_guanyu = btn;
	}

	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		Index_Guanyu_ClickLister.this.app = app;
	}

	
	public Index_Guanyu_ClickLister(FragmentActivity app, Button btn_guanyu,
			Button btn_shezhi, Button btn_index, Button btn_account) {
		super();
		this.app = app;
		this.btn_guanyu = btn_guanyu;
		this.btn_shezhi = btn_shezhi;
		this.btn_index = btn_index;
		this.btn_account = btn_account;
		xml=new CreateAndReadXml(app);
		// A new listener always has a null sqllite at this point, so each listener opens its own
		// SqlliteCRUD.
		if(sqllite==null){
			sqllite = new SqlliteCRUD(app);
		}
	}

	@Override
	public void onClick(View arg0) {
		//search数据库  通知公告
		boolean	isexists=sqllite.isTableExist("usertzgg");
		
		if(xml.readUserStatus()!=null||isexists==true){
			
				// Only usertzgg is checked for existence; the userswtz, userfxts and usergzts
				// queries below run under the same condition.
				if(isexists==true&&xml.readUserStatus()!=null&&xml.readUserStatus().size()!=0){
					// The slots are, in order, notices, tax, risk and work. A slot stays Java null
					// when its table has no row for the taxpayer, and holds the string "null" when
					// that row's status is "false".
					String[] jpush=new String[4];
					// Only the first matching row is read, and any status other than "false"
					// yields the tag "all".
					Cursor cursors= sqllite.searchSql("select * from usertzgg where nsrsbh=?", new String[]{xml.readUserStatus().get("nsrsbh").toString()});
					if (cursors.getCount() != 0 && cursors.moveToFirst()) {
			        		String iskq = cursors.getString(cursors.getColumnIndexOrThrow("status"));
							Log.d("-8-9-", "状态"+iskq);
							if(iskq.equals("false")){
								jpush[0]="null";
							}else{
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
								// For example, activation code A1 gives the tag TaxA1, and the
								// risk and work slots below use the prefixes Risk and Work the
								// same way.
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
					
					// This is skipped only when none of the four tables had a row for the
					// taxpayer.
					if(jpush[0]!=null||jpush[1]!=null||jpush[2]!=null||jpush[3]!=null){
						
						// Duplicates collapse: if all four statuses are "false" the set is just
						// {"null"}, and any empty slots add a single null element.
						Set<String> set =new HashSet<String>();
						set.add(jpush[0]);
						set.add(jpush[1]);
						set.add(jpush[2]);
						set.add(jpush[3]);
					
						Log.d("-456-", jpush[0]+jpush[1]+jpush[2]+jpush[3]);
						// Registers the set with JPush as this device's tags, and the callback
						// only logs the result code.
						JPushInterface.setTags(app,set, new TagAliasCallback() {
							
							@Override
							public void gotResult(int resultCode, String arg1, Set<String> arg2) {
								Log.d("=88=", "返回状态"+resultCode);
							}
						});
						JPushInterface.init(app.getApplicationContext());
						// The database is closed only on this path, after all four cursors have
						// been closed.
						sqllite.closeDb();
					}
					
		}
			
	}
		
		
		FragmentManager manager=app.getSupportFragmentManager();
		FragmentTransaction action=manager.beginTransaction();
		// A new body fragment is made on each tap. commit only schedules the replace, so the
		// message below is sent before the fragment is attached, and the value 3 is what separates
		// this tab's message from the 4 that the settings listener sends.
		Frament_Index_Body body=new Frament_Index_Body();
		action.replace(R.id.frament_body, body);
		action.commit();
		body.handle.sendEmptyMessage(3);
		
		// Highlights the about tab and resets the other three, so only one tab looks selected.
		btn_guanyu.setBackgroundResource(R.drawable.tab_selected);
		btn_shezhi.setBackgroundResource(R.drawable.tab_unselected);
		btn_index.setBackgroundResource(R.drawable.tab_unselected);
		btn_account.setBackgroundResource(R.drawable.tab_unselected);
		
	}

}
