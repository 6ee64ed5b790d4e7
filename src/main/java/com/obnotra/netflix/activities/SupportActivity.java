/*
 * Keeps one list, items, that it shares with its adapter. loadMessages refills that list from the
 * ObjectBox SupportTable box and scrolls to the last row. loadMessages runs on each resume, on
 * each broadcast the receiver gets between onResume and onPause, and after a successful send.
 * Sending posts the trimmed text through ApiSupport. Only onSuccess stores the text locally, as
 * sender 1, and it touches the views only while active is still true.
 */
package com.obnotra.netflix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.Entities.SupportTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.adapters.SupportAdapter;
import com.obnotra.netflix.api.ApiSupport;
import com.obnotra.netflix.app.ObjectBox;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.obnotra.netflix.services.MyFirebaseService;
import com.obnotra.netflix.utils.ItemDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * The support chat: the stored messages, oldest first. A typed message is stored once the server
 * has it. While the screen is open, the push service's broadcast of a new support message
 * refreshes the list.
 */
public class SupportActivity extends BaseActivity {
    /**
     * The same list instance is handed to SupportAdapter, so loadMessages has to change it in
     * place. If the field were given a new list, the adapter would keep drawing the old one.
     */
    private final List<SupportTable> items = new ArrayList<>();
    private SupportAdapter adapter;
    private RecyclerView rv;
    private EditText message_et;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        rv = findViewById(R.id.recyclerView);
        message_et = findViewById(R.id.message_et);
        adapter = new SupportAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With stackFromEnd, a short conversation sits at the bottom of the list, as in a chat,
        // instead of at the top.
        layoutManager.setStackFromEnd(true);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new ItemDecorator((int) getResources().getDimension(R.dimen._8sdp)));
        findViewById(R.id.send_btn).setOnClickListener(view -> sendMessage());
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(MyFirebaseService.MY_CUSTOM_INTENT);
        // From Android 13 (TIRAMISU), a receiver registered at runtime must say whether it is
        // exported. RECEIVER_NOT_EXPORTED takes broadcasts only from this app, such as the push
        // service's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
        // Messages may have arrived while the screen was away.
        loadMessages();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with registering in onResume, so each resume registers the
        // receiver once. Anything broadcast while the screen is paused is picked up by the
        // loadMessages in the next onResume.
        unregisterReceiver(receiver);
        super.onPause();
    }

    private void sendMessage() {
        String content = message_et.getText().toString().trim();
        // Empty or whitespace-only input sends nothing and makes no request.
        if (content.isEmpty())
            return;
        new ApiSupport(new BaseApiDelegate() {
            @Override
            public void onSuccess() {
                // The message is stored before the active check, so it stays in the history even
                // when the answer arrives after the screen has been left. Sender 1 marks it as the
                // user's, which SupportAdapter draws on the right.
                ObjectBox.get().boxFor(SupportTable.class).put(new SupportTable(content, 1));
                if (!active)
                    return;
                message_et.setText("");
                loadMessages();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(SupportActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInvalidToken() {
                Toast.makeText(SupportActivity.this, R.string.support_not_sent, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectionError() {
                Toast.makeText(SupportActivity.this, R.string.support_not_sent, Toast.LENGTH_SHORT).show();
            }
        }).call(content);
    }

    private void loadMessages() {
        items.clear();
        items.addAll(ObjectBox.get().boxFor(SupportTable.class).getAll());
        adapter.notifyDataSetChanged();
        // Scrolling an empty list would ask for position -1, so the scroll happens only when there
        // is at least one message.
        if (!items.isEmpty())
            rv.scrollToPosition(items.size() - 1);
    }
}
