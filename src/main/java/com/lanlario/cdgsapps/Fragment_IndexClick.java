/*
 * Handles the home tab tap. First, if a user record exists, it rebuilds push tags from that user's
 * settings: it reads the first status row for the user's nsrsbh from four tables and maps each row
 * to one tag string. It then calls JPushInterface.setTags and init. Whether or not tags were set,
 * it replaces frament_body with a new Frament_Index_Body, sends that fragment's handle message 2,
 * and marks btn_index as the selected tab. The xml and sqllite helpers are created once in the
 * constructor and reused on every click.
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

public class Fragment_IndexClick implements View.OnClickListener {

	private FragmentActivity app;
	private Button btn_index, btn_guanyu, btn_shezhi, btn_account;
	private CreateAndReadXml	xml;
	private SqlliteCRUD	sqllite;
	public FragmentActivity getApp() {
		return app;
	}

	public void setApp(FragmentActivity app) {
		this.app = app;
	}

	public Button getBtn_index() {
		return btn_index;
	}

	public void setBtn_index(Button btn_index) {
		this.btn_index = btn_index;
	}

	public Button getBtn_guanyu() {
		return btn_guanyu;
	}

	public void setBtn_guanyu(Button btn_guanyu) {
		this.btn_guanyu = btn_guanyu;
	}

	public Button getBtn_shezhi() {
		return btn_shezhi;
	}

	public void setBtn_shezhi(Button btn_shezhi) {
		this.btn_shezhi = btn_shezhi;
	}

	public Button getBtn_account() {
		return btn_account;
	}

	public void setBtn_account(Button btn_account) {
		this.btn_account = btn_account;
	}

	public Fragment_IndexClick(FragmentActivity app, Button btn_index,
			Button btn_guanyu, Button btn_shezhi, Button btn_account) {
		this.app = app;
		this.btn_index = btn_index;
		this.btn_guanyu = btn_guanyu;
		this.btn_shezhi = btn_shezhi;
		this.btn_account = btn_account;
		xml=new CreateAndReadXml(app);
		if(sqllite==null){
			sqllite=new SqlliteCRUD(app);
		}
	}

	public void onClick(View v) {

		// Tag setup runs only when table usertzgg exists and readUserStatus returns a user. The
		// tab switch below runs either way.
		boolean istrue=sqllite.isTableExist("usertzgg");
		// The record returned by readUserStatus must contain nsrsbh for every query below, and
		// jihuoma for any enabled Tax, Risk or Work tag. It is read again for each query.
		if(istrue==true&&xml.readUserStatus()!=null&&xml.readUserStatus().size()!=0){

			// Slot 0 comes from usertzgg, 1 from userswtz, 2 from userfxts and 3 from usergzts. A
			// slot stays null when its table has no row for this user.
			String[] jpush = new String[4];
			Cursor cursors = sqllite
					.searchSql("select * from usertzgg where nsrsbh=?",
							new String[]{xml.readUserStatus().get("nsrsbh").toString()});
			if (cursors.getCount() != 0) {
				// moveToFirst with an immediate break reads only the first matching row, even when
				// there are several.
				while (cursors.moveToFirst()) {
					String iskq = cursors.getString(cursors
							.getColumnIndexOrThrow("status"));
					Log.d("-8-9-","状态"+iskq);
					// A status of exactly false gives the tag text null. Any other status value
					// enables the tag all.
					if (iskq.equals("false")) {
						jpush[0] = "null";
					} else {
						jpush[0] = "all";
					}
					break;
				}
			}
			cursors.close();
			Cursor cursorsswtz = sqllite
					.searchSql("select * from userswtz where nsrsbh=?",
							new String[]{xml.readUserStatus().get("nsrsbh").toString()});
			if (cursorsswtz.getCount() != 0) {
				while (cursorsswtz.moveToFirst()) {
					String iskq = cursorsswtz.getString(cursorsswtz
							.getColumnIndexOrThrow("status"));
					if (iskq.equals("false")) {
						jpush[1] = "null";
					} else {
						// For example, a jihuoma of X gives the tag TaxX. Slots 2 and 3 build
						// RiskX and WorkX the same way.
						jpush[1] = "Tax"
								+ xml.readUserStatus().get("jihuoma").toString();
					}
					break;
				}
			}
			cursorsswtz.close();
			Cursor cursorsfxts = sqllite
					.searchSql("select * from userfxts where nsrsbh=?",
							new String[]{xml.readUserStatus().get("nsrsbh").toString()});
			if (cursorsfxts.getCount() != 0) {
				while (cursorsfxts.moveToFirst()) {
					String iskq = cursorsfxts.getString(cursorsfxts
							.getColumnIndexOrThrow("status"));
					if (iskq.equals("false")) {
						jpush[2] = "null";
					} else {
						jpush[2] = "Risk"
								+ xml.readUserStatus().get("jihuoma").toString();
					}
					break;
				}
			}
			cursorsfxts.close();
			Cursor cursorsgzts = sqllite
					.searchSql("select * from usergzts where nsrsbh=?",
							new String[]{xml.readUserStatus().get("nsrsbh").toString()});
			if (cursorsgzts.getCount() != 0) {
				while (cursorsgzts.moveToFirst()) {
					String iskq = cursorsgzts.getString(cursorsgzts
							.getColumnIndexOrThrow("status"));
					if (iskq.equals("false")) {
						jpush[3] = "null";
					} else {
						jpush[3] = "Work"
								+ xml.readUserStatus().get("jihuoma").toString();
					}
					break;
				}
			}
			cursorsgzts.close();
			// register the push tags derived from the user's subscription settings
			if((jpush[0]!=null)||(jpush[1]!=null)
					||(jpush[2]!=null)|| (jpush[3]!=null)){
				Set<String> set = new HashSet<String>();
				set.add(jpush[0]);
				set.add(jpush[1]);
				set.add(jpush[2]);
				set.add(jpush[3]);
				Log.d("-456-",jpush[0] + jpush[1]
						+ jpush[2] + jpush[3]);
				// The callback only logs resultCode; nothing else acts on success or failure.
				JPushInterface.setTags(app, set,
						new TagAliasCallback() {

							@Override
							public void gotResult(int resultCode, String arg1,
									Set<String> arg2) {
								Log.d("=88=", "返回状态" + resultCode);

							}
						});
				JPushInterface.init(app.getApplicationContext());
				// The database is closed only on this path, after tags are sent.
				sqllite.closeDb();
			}
			
		}
		FragmentManager manager = app.getSupportFragmentManager();
		FragmentTransaction action = manager.beginTransaction();
		Frament_Index_Body body = new Frament_Index_Body();
		// commit is asynchronous, so the fragment is attached later. The message on the next line
		// is sent to its handle right away, before that happens.
		action.replace(R.id.frament_body, body);
		action.commit();
		body.handle.sendEmptyMessage(2);
		// The four buttons are restyled by hand each time, so btn_index must be the button this
		// listener is attached to.
		btn_index.setBackgroundResource(R.drawable.tab_selected);
		btn_guanyu.setBackgroundResource(R.drawable.tab_unselected);
		btn_shezhi.setBackgroundResource(R.drawable.tab_unselected);
		btn_account.setBackgroundResource(R.drawable.tab_unselected);
	}

}
