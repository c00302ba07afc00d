/*
 * Reacts to the startup-password switch by writing a string flag under key "mmkg" in the "mmkg"
 * preferences. Turning the switch on with no password saved in "kqmm" opens LoginActivity and
 * leaves the flag unchanged. Otherwise the flag becomes "true" when on and "false" when off.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * @Description 启动密码开关
 */
public class Qdmm_Switch implements SwitchButton.OnCheckedChangeListener {

    private Activity app;

    public Activity getApp() {
        return app;
    }

    public void setApp(Activity app) {
        this.app = app;
    }

    public Qdmm_Switch(Activity app) {
        super();
        this.app = app;
    }

    @SuppressLint("NewApi")
    @Override
    public void ChenckChanged(boolean isChecked) {
        if (isChecked) {// 判断是否本地是否存在密码
            SharedPreferences settings = app.getSharedPreferences("kqmm", Context.MODE_PRIVATE);
            // The default "" makes a missing key count as no password.
            if (settings.getString("password", "").isEmpty()) {
                Intent intent = new Intent(app, LoginActivity.class);
                app.startActivity(intent);
            } else {
                SharedPreferences setting = app.getSharedPreferences("mmkg", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = setting.edit();// 获取编辑器
                editor.putString("mmkg", "true");
                // commit writes synchronously; its boolean result is not checked.
                editor.commit();
            }
        } else {
            SharedPreferences settings = app.getSharedPreferences("mmkg", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();// 获取编辑器
            editor.putString("mmkg", "false");
            editor.commit();

        }
    }

}
