package com.solnorix.phantom.plugin.ymm.im;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM plug-in's chat service, another plug-in of the host that is not rebuilt. It
 * holds the account's conversations (none at first; setConversations replaces them), hands out a
 * plain list of them as its conversation fragment, and answers the unread messages they add up to.
 * It also holds the account's missed calls (0 at first; setMissedCallCount), which the host's native
 * bridge answers for it.
 */
@PhantomService(name = "com.solnorix.phantom.plugin.ymm.im/CargoChatService", version = 1)
public final class CargoChatService {

    private static final List<Conversation> CONVERSATIONS = new CopyOnWriteArrayList<>();
    private static volatile int missedCalls;

    public static void setConversations(List<Conversation> conversations) {
        CONVERSATIONS.clear();
        CONVERSATIONS.addAll(conversations);
    }

    public static void setMissedCallCount(int count) {
        missedCalls = count;
    }

    /** The calls to the account that it has not picked up nor seen (none at first). */
    public static int missedCallCount() {
        return missedCalls;
    }

    @RemoteMethod(name = "messageConversationFragment")
    public Fragment messageConversationFragment(Context context) {
        return new ConversationListFragment();
    }

    @RemoteMethod(name = "unreadMessageCount")
    public int unreadMessageCount() {
        int count = 0;
        for (Conversation conversation : CONVERSATIONS) {
            count += conversation.unread;
        }
        return count;
    }

    /** One chat: the other side, its last message and how many of its messages are unread. */
    public static final class Conversation {
        final String peer;
        final String lastMessage;
        final int unread;

        public Conversation(String peer, String lastMessage, int unread) {
            this.peer = peer;
            this.lastMessage = lastMessage;
            this.unread = unread;
        }
    }

    /** The conversations, one row each: the other side, then the last message. */
    public static final class ConversationListFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            for (Conversation conversation : new ArrayList<>(CONVERSATIONS)) {
                TextView peer = new TextView(context);
                peer.setText(conversation.peer);
                rows.addView(peer);
                TextView message = new TextView(context);
                message.setText(conversation.lastMessage);
                rows.addView(message);
            }
            ScrollView list = new ScrollView(context);
            list.addView(rows);
            return list;
        }
    }
}
