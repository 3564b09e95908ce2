/*
 * Shows the app's about screen: onCreate sets the layout and a title bar, finds the two text
 * views, and fills the version view with the installed package's version name prefixed by "V". The
 * introduction view is only looked up here.
 */
package com.nortalin.miaojie.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

public class AboutActivity extends BaseActivity {
    private TextView tv_version;
    private TextView tv_jieshao;
    /**
     * Looks up this app's own package info with no flags; if that lookup throws, the stack trace
     * is printed and the empty string is returned, so the screen shows just "V".
     */
    private String getVersionName(){
        String versionName = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.guanyuwomen),null);
        tv_version = (TextView)findViewById(R.id.tv_version);
        tv_jieshao = (TextView)findViewById(R.id.tv_jieshao);
        String version = getVersionName();
        tv_version.setText("V"+version);

    }
}
