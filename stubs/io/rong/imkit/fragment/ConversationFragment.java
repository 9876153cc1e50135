package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the RongCloud IM kit conversation screen: plain views showing the text messages of the conversation
 * its uri names, as the in-process RongIMClient holds them, over a text box whose send goes through RongIM (and so to
 * the app's listeners). Before the chat is set up (RongIM.init) it shows none and sends nothing.
 */
public class ConversationFragment extends Fragment {

    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        final Conversation.ConversationType type = Conversation.ConversationType.valueOf(
                uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        final String targetId = uri.getQueryParameter("targetId");
        final ArrayAdapter<String> texts = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        final Runnable show = () -> {
            texts.clear();
            RongIMClient client = RongIMClient.getInstance();
            for (Message message : client == null ? Collections.<Message>emptyList() : client.getMessages(type, targetId)) {
                if (message.getContent() instanceof TextMessage) {
                    texts.add(((TextMessage) message.getContent()).getContent());
                }
            }
        };
        show.run();
        ListView messages = new ListView(context);
        messages.setAdapter(texts);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (RongIMClient.getInstance() != null) {
                RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(input.getText().toString()), null, null,
                        null, null);
                input.setText("");
                show.run();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(input);
        layout.addView(send);
        return layout;
    }
}
