package com.jaltavex.wow.chatui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表的车轮适配器
 */
public class StringWheelAdapter implements WheelViewAdapter {
	private Context context;
	private List<String> list;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public StringWheelAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 换一组数据，通知车轮重新布局
	 */
	public void setList(List<String> list) {
		this.list = list;
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : newItem();
		tv.setText(list.get(index));
		return tv;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : newItem();
		tv.setText("");
		return tv;
	}

	private TextView newItem() {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setTextColor(Color.DKGRAY);
		tv.setSingleLine(true);
		// 行宽就是排字的宽度：车轮里的行不在窗口上，横向滚动的单行字不会被挪回行内
		tv.setHorizontallyScrolling(false);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
