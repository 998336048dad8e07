/*
 * Lists conversations, one row per message. Each row shows the other member's picture and name,
 * the message date and the body. The body's styling depends on whether the message has been read.
 */
package com.torvirix.torvirix.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvirix.torvirix.R;
import com.torvirix.torvirix.activities.BaseActivity;
import com.torvirix.torvirix.models.Message;

import java.util.List;

public class MessagesPaginationAdapter extends PaginationAdapter<Message> {

    public MessagesPaginationAdapter(Context context) {
        super(context);
    }

    public List<Message> getMessages() {
        return items;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.member_messages_item;
    }

    @Override
    protected void bindItem(View itemView, Message message) {
        // Binds fields by hand rather than through bindMember because the row has a date and
        // message field instead of the details line and online dot.
        loadImage((ImageView) itemView.findViewById(R.id.item_imageview), message.getMediumImageName(), message.getOtherUsernameGender());
        ((TextView) itemView.findViewById(R.id.item_username_textview)).setText(message.getOtherUsername());
        ((TextView) itemView.findViewById(R.id.member_messages_item_date_textview)).setText(formatDate(message.getMessageDate()));

        //unread messages stand out in bold and the site's colour, read ones as the activity marks them once opened
        TextView messageTextView = itemView.findViewById(R.id.member_messages_message_textview);
        messageTextView.setText(message.getMessageBody());
        // A null read flag counts as read, and "TRUE" or "true" is read; "false" or any other text
        // is unread.
        boolean read = message.getMessageRead() == null || message.getMessageRead().toLowerCase().equals("true");
        messageTextView.setTextColor(read ? Color.parseColor("#000000") : BaseActivity.primaryColor);
        messageTextView.setTypeface(Typeface.defaultFromStyle(read ? Typeface.NORMAL : Typeface.BOLD));
        // Read text is black at 54% opacity; unread text is fully opaque in the primary colour and
        // bold.
        messageTextView.setAlpha(read ? (float) 0.54 : 1);
    }
}
