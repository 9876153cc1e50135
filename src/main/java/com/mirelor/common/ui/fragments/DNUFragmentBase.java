/*
 * A base fragment that reports page start and end to MobclickAgent under the concrete subclass's
 * class name, hides the soft keyboard on pause and records whether it is in the foreground. It can
 * also register a UIBroadcastReceiver. Subclasses call setNeedBroadcast(true) before onResume, and
 * the receiver is then registered once and routes actions to onActionReceive. onDestroy
 * unregisters it.
 */
package com.mirelor.common.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

public class DNUFragmentBase extends Fragment implements UIBroadcastReceiver.OnActionReceiveListener {
    public DNUFragmentBase() {
        super();
    }

    /**
     * Created lazily on first registration and reused afterwards; because it is registered right
     * after creation, a non-null value is what onDestroy takes as registered.
     */
    private UIBroadcastReceiver broadcastReceiver;

    private boolean shown;
    
    private boolean needBroadcast;

    /**
     * Stops repeated onResume calls from registering the same receiver twice; only onDestroy sets
     * it back to false.
     */
    private boolean alreadyRegistered;

    private void registerBroadcast() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new UIBroadcastReceiver();
        }
        // Received actions come back to this fragment's onActionReceive.
        broadcastReceiver.setOnActionReceive(this);
        getActivity().registerReceiver(broadcastReceiver, UIBroadcastReceiver.getIntentFilter(getActivity()));
        alreadyRegistered = true;
    }

    /**
     * Empty by default; subclasses override it to react to broadcast actions.
     */
    @Override
    public void onActionReceive(int what, Bundle msg) {

    }


    /**
     * 隐藏键盘。
     */
    public void hideSoftInput() {
        // Only a focused view supplies a window token for the input method manager; with no
        // focused view nothing happens.
        View v = (getActivity().getWindow().getCurrentFocus());
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(getActivity().getApplicationContext().INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            alreadyRegistered = false;
        }
    }

    @Override
    public void onPause() {
        // Ends the same page name that onResume started, so each subclass screen is tracked
        // separately.
        MobclickAgent.onPageEnd(getClass().getName());
        hideSoftInput();
        shown = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        // needBroadcast is read only here, so changing it after the fragment has resumed takes
        // effect at the next onResume.
        if(needBroadcast){
        	if(!alreadyRegistered){
        		registerBroadcast();
        	}
        }
        shown = true;
    }

    /**
     * 判断当前界面是否在前台显示
     * @return
     */
    public boolean isShow(){
        return shown;
    }


    /**
     * 判断是否已经注册广播
     * @return
     */
    public boolean isAlreadyRegisterBroadcast(){
    	return alreadyRegistered;
    }
    
    /**
     * 设置是否需要广播。
     * 如果设置为true 则在onResume时启动广播
     * 如果设置为false 则不启动广播
     * @param isNeed
     */
    public void setNeedBroadcast(boolean isNeed){
    	this.needBroadcast = isNeed;
    }
    
    /**
     * 判断是否需要广播。
     * @return
     */
    public boolean isNeedBroadcast(){
    	return needBroadcast;
    }
    
}
