package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM kit conversation list screen: a plain list of the conversations that the in-process
 * RongIMClient holds (the other user's name that the app's user info provider gives, else their id); a tap opens the
 * conversation by its rong:// uri, as the kit does.
 */
public class ConversationListFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Conversation> conversations = RongIMClient.getInstance().getConversationList();
        List<String> rows = new ArrayList<>();
        for (Conversation conversation : conversations) {
            UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            rows.add(info != null && info.getName() != null ? info.getName() : conversation.getTargetId());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = conversations.get(position);
            String app = getContext().getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + app).buildUpon().appendPath("conversation")
                    .appendPath(conversation.getConversationType().getName())
                    .appendQueryParameter("targetId", conversation.getTargetId()).build()).setPackage(app));
        });
        return list;
    }
}
