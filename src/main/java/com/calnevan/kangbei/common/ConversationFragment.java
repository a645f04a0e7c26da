/*
 * Shows a two-person text conversation and sends new messages into it. onCreateView takes the
 * signed-in member code from shared preferences and the peer from DoctorRespBean, builds one path
 * both sides agree on, and attaches a value listener that rebuilds the whole list on each change.
 * The send button writes a message map and does not add it to the list itself; the listener shows
 * it once the write arrives. The fields lines, adapter, last and listener are shared between the
 * listener, the click handler and onDestroyView.
 */
package com.calnevan.kangbei.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.calnevan.kangbei.R;
import com.calnevan.kangbei.model.DoctorRespBean;
import com.calnevan.kangbei.utils.SharedPreferencesUtil;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 留言界面（DoctorConversationActivity）的会话：与 DoctorRespBean 当前会员互发的文字消息。RongYun 的
 * 会话界面不在应用里，消息存放在 Wilddog 的 conversation/<两人会员号> 下，键为发送时刻。
 */
public class ConversationFragment extends Fragment {

    /**
     * The adapter's backing list; it is cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SyncReference ref;
    /**
     * Largest message key seen or written, in milliseconds; used so new keys keep increasing.
     */
    private long last;
    /**
     * Kept so onDestroyView detaches this same listener instance.
     */
    private ValueEventListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        final String me = SharedPreferencesUtil.getString(getActivity(), "MemberCode");
        DoctorRespBean peer = DoctorRespBean.getInstance();
        // When the peer has no name, the peer's member code is shown instead.
        final String peerName = peer.Name == null || peer.Name.length() == 0 ? peer.MemberCode : peer.Name;
        // String.valueOf turns a null code into "null" so compareTo cannot fail; ordering the pair
        // gives both members one key, e.g. "1002" and "0987" both yield "0987_1002".
        String a = String.valueOf(me), b = String.valueOf(peer.MemberCode);
        ref = new SyncReference().child("conversation").child(a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a);
        final ListView list = (ListView) view.findViewById(R.id.conversation_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        ref.addValueEventListener(listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                lines.clear();
                if (snapshot.getValue() instanceof Map) {
                    // A TreeMap sorts entries by the natural order of their keys; for keys of
                    // equal digit count that is send order.
                    for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) snapshot.getValue()).entrySet()) {
                        Map<?, ?> message = (Map<?, ?>) e.getValue();
                        lines.add((String.valueOf(me).equals(message.get("from")) ? "我" : peerName) + "：" + message.get("text"));
                        // Keys must be decimal numbers, as the send handler writes them.
                        last = Math.max(last, Long.parseLong(e.getKey().toString()));
                    }
                }
                adapter.notifyDataSetChanged();
                list.setSelection(lines.size() - 1);
            }

            @Override
            public void onCancelled(SyncError error) {
            }
        });
        final EditText input = (EditText) view.findViewById(R.id.conversation_input);
        view.findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    Map<String, Object> message = new HashMap<>();
                    message.put("from", me);
                    message.put("text", text);
                    // If the clock is at 1000 and last is already 1000, the key becomes 1001, so
                    // two sends cannot overwrite each other.
                    last = Math.max(System.currentTimeMillis(), last + 1);
                    ref.child(String.valueOf(last)).setValue(message);
                    input.getText().clear();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, snapshots would keep arriving after the view is gone.
        ref.removeEventListener(listener);
    }
}
