/*
 * Subclasses the Rong IM ConversationFragment for the message conversation screen; onCreateView
 * hands view creation to the parent unchanged and returns its view.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 消息会话界面的Fragment
 */
public class MessageConversationFragment extends ConversationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
