package com.jaltavex.wow.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.UserUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

/**
 * 聊天消息列表：每行是发送人的头像加文字，语音消息显示时长
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private EMConversation conversation;

	public MessageAdapter(Context context, EMConversation conversation) {
		this.context = context;
		this.conversation = conversation;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversation.getAllMessages().size();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getAllMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_message, parent, false);
		}
		EMMessage message = getItem(position);
		TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		if (message.getType() == EMMessage.Type.VOICE) {
			content.setText("[语音] " + ((VoiceMessageBody) message.getBody()).getLength() + "\"");
		} else {
			content.setText(((TextMessageBody) message.getBody()).getMessage());
		}
		UserUtils.setUserAvatar(context, message.getFrom(),
				(ImageView) convertView.findViewById(R.id.iv_userhead));
		return convertView;
	}
}
