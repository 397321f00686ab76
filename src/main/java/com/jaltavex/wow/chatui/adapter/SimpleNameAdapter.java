/*
 * Binds a list of user entries to contact rows, each showing the account name, a head image loaded
 * from WSCallBase.JY_HEAD_IP plus the entry's head value, and an add button. Tapping the button
 * opens a dialog for a request message, and confirming sends a contact request through
 * EMContactManager. Sent requests are recorded in map and addedlist. getView reads these, so after
 * a row is redrawn or recycled its button stays gray and further taps are ignored.
 */
package com.jaltavex.wow.chatui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.db.ImageDao;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.CacheHeadUtil;
import com.jaltavex.wow.chatui.utils.ImageUtil;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleNameAdapter extends BaseAdapter {

    private List<UserInfoEntity> list;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Shared across rows and reassigned on every getView call, so it only refers to the row being
     * bound at that moment.
     */
    ViewHolder holder = null;
    private String toAddUsername;
    /**
     * Accounts a request was sent to. The click handler checks this list, so a tap on a redrawn
     * row for the same account does nothing.
     */
    private List<String> addedlist = new ArrayList<String>();
    private DisplayImageOptions options;
    private String head;
    private ImageView header;
    Object obj;
    String names = null;
    private CacheHeadUtil cu = new CacheHeadUtil();
    /**
     * Maps each account with a sent request to "0". getView only checks for a non-null value,
     * which picks the gray button background.
     */
    private HashMap<String,String> map = new HashMap<String,String>();
    ImageDao imgDao;

    public SimpleNameAdapter(List<UserInfoEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        options = ImageUtil.imageLoad();
        imgDao = new ImageDao(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; getView reads entries from list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no view is given for reuse, and its child views are cached
        // in a ViewHolder tag; recycled rows take their views from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contacts, null);
            TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
            catalog.setText("");
            holder = new ViewHolder();
            holder.header = (ImageView) convertView.findViewById(R.id.contact_userheader);
            holder.add = (Button) convertView.findViewById(R.id.add);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String friendName = list.get(position).getAccount();
        holder.name.setText(friendName);
        if(map.get(friendName) != null){
            holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.radius_block_gray));
        }else{
            holder.add.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.radius_block_blue));
        }
        // A new listener is set on every bind, which also replaces the null listener that
        // addContact leaves after a request. The addedlist check keeps a redrawn row from sending
        // a second request.
        holder.add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if(!addedlist.contains(friendName)) {
            		addContact(friendName,v);
            	}
            }
        });

        head = list.get(position).getHead();
        String header = WSCallBase.JY_HEAD_IP+head;
        // The tag holds the last head URL shown in this image view. A recycled row that already
        // shows the same URL skips the repeat load.
        if(!header.equals(holder.header.getTag())){
            ImageLoader.getInstance().displayImage(WSCallBase.JY_HEAD_IP+head,holder.header,options);
        }
        holder.header.setTag(header);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        Button add;
        ImageView header;
    }

    /**
     * 添加contact
     *
     * @param view
     */
    public void addContact(final String friendName,final View view){
        // Requests to the logged-in user and to existing contacts stop here with a toast, before
        // any dialog is shown.
        if(DemoApplication.getInstance().getUserName().equals(friendName)){
            String str = activity.getResources().getString(R.string.not_add_myself);
            Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            return;
        }

        if(DemoApplication.getInstance().getContactList().containsKey(friendName)){
            //提示已在好友列表中，无需添加
            String strin = activity.getResources().getString(R.string.This_user_is_already_your_friend);
            Toast.makeText(activity, strin, Toast.LENGTH_SHORT).show();
            return;
        }

        // 先弹出对话框来输入一些申请理由等
        final Dialog dialog = new Dialog(activity,R.style.Dialog);
        dialog.setContentView(R.layout.alert_name);
        dialog.show();
        final EditText EtAdd = (EditText) dialog.findViewById(R.id.content);
        Button btn_dis = (Button) dialog.findViewById(R.id.alert_okay);
        btn_dis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so a failure is only reported by
                // the toast in the catch block.
                dialog.dismiss();
                try {
                    String content = EtAdd.getText().toString();
                    // Sends the request with the dialog text as the reason; an empty field sends
                    // an empty reason.
                    EMContactManager.getInstance().addContact(friendName, content);
                    String s1 = activity.getResources().getString(R.string.send_successful);
                    Toast.makeText(activity.getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                    // On success the tapped button is grayed and its listener is cleared at once.
                    // map and addedlist are updated so that the next getView keeps that state.
                    view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.radius_block_gray));
                    map.put(friendName,"0");
                    view.setOnClickListener(null);
                    addedlist.add(friendName);
                } catch (final EaseMobException e) {
                    Toast.makeText(activity, R.string.Request_add_buddy_failure, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends to the same list that getCount and getView read; notifyDataSetChanged must still be
     * called on the adapter for new rows to show.
     */
    public void addItem(List items){
    	list.addAll(items);
    }
}
