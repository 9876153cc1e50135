/*
 * Shows a friend's data screen by loading DataMainFragment into a shared frame layout with the
 * bottom tabs hidden. The friend comes from the intent as a Parcelable ModelFriend, which also
 * sets the title.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 查看好友数据
 */

public class MessageFriendDataActivity extends BaseActivity {
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated by hand so that its tabs container can be hidden before the
		// fragment is added.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_frame_container, null);

		setContentView(view);
		
		//去除底部导航栏
		view.findViewById(R.id.tabs_container).setVisibility(View.GONE);
		
		fragmentManager = getSupportFragmentManager();
		
		// Expects a ModelFriend under "BEAN". If the extras or the friend are missing, no title is
		// set and no fragment is added.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			ModelFriend friend = bundle.getParcelable("BEAN");
			if(friend!=null){
				setTitle(friend.getName());
				showFriendData(friend);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * DataMainFragment takes "from" = "friend_detail" plus the friend's name and did.
	 * commitAllowingStateLoss avoids throwing if state was already saved.
	 */
	private void showFriendData(ModelFriend friend){
		Bundle bundle = new Bundle();
		bundle.putString("from", "friend_detail");
		bundle.putString("name",friend.getName());
		bundle.putString("did",friend.getDid());
        Fragment fragment = new DataMainFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_frame_id, fragment);
        transaction.commitAllowingStateLoss();
	}
}
