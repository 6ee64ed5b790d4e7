/*
 * Draws each SupportTable message as one TextView bubble. Whether sender is 1 sets its alignment,
 * background colour and text colour. The list is the caller's, held by reference: SupportActivity
 * refills it and then calls notifyDataSetChanged.
 */
package com.obnotra.netflix.adapters;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.Entities.SupportTable;
import com.obnotra.netflix.R;

import java.util.List;

/**
 * The chat's messages: the user's (sender 1) on the right, support's (sender 2) on the left.
 */
public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.MessageViewHolder> {
    private final List<SupportTable> items;

    public SupportAdapter(List<SupportTable> items) {
        this.items = items;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_support_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        SupportTable message = items.get(position);
        // Only sender 1 counts as the user. Any other value, not only 2, is drawn as a support
        // message.
        boolean mine = message.sender == 1;
        // The next lines cast the text view's layout params to FrameLayout.LayoutParams, so its
        // parent in item_support_message must be a FrameLayout. Gravity and colours are set on
        // every bind because a recycled row may move between the user's and support's messages.
        holder.text.setText(message.content);
        ((FrameLayout.LayoutParams) holder.text.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
        holder.text.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                mine ? R.color.colorAccent : R.color.chat_support_bubble));
        holder.text.setTextColor(mine ? Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        MessageViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.message_text);
        }
    }
}
