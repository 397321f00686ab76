package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.adapter.StringWheelAdapter;
import com.jaltavex.wow.chatui.listener.OnWheelChangedListener;
import com.jaltavex.wow.chatui.view.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择地区：省、市、区三个滚轮，数据来自 res/raw/region.json。
 * 确定返回 RESULT_FIRST_USER 和 place、city、area（该市没有区时为 ""）。
 */
public class PositionActivity extends Activity implements OnWheelChangedListener, View.OnClickListener {
	private WheelView province, city, area;
	private StringWheelAdapter provinceAdapter, cityAdapter, areaAdapter;
	/** [{"name":省,"city":[{"name":市,"area":[区,...]}]}] */
	private JSONArray regions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		regions = readRegions();
		province = (WheelView) findViewById(R.id.position_province);
		city = (WheelView) findViewById(R.id.position_city);
		area = (WheelView) findViewById(R.id.position_area);
		provinceAdapter = new StringWheelAdapter(this, names(regions));
		cityAdapter = new StringWheelAdapter(this, new ArrayList<String>());
		areaAdapter = new StringWheelAdapter(this, new ArrayList<String>());
		province.setViewAdapter(provinceAdapter);
		city.setViewAdapter(cityAdapter);
		area.setViewAdapter(areaAdapter);
		province.addChangingListener(this);
		city.addChangingListener(this);
		updateCities();
		findViewById(R.id.position_ok).setOnClickListener(this);
		findViewById(R.id.position_back).setOnClickListener(this);
	}

	/**
	 * 读出地区文件
	 */
	private JSONArray readRegions() {
		try {
			InputStream is = getResources().openRawResource(R.raw.region);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return new JSONArray(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	/**
	 * 取每个对象的 name
	 */
	private List<String> names(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i).optString("name"));
		}
		return list;
	}

	private JSONArray currentCities() {
		return regions.optJSONObject(province.getCurrentItem()).optJSONArray("city");
	}

	private List<String> currentAreas() {
		List<String> list = new ArrayList<String>();
		JSONArray areas = currentCities().optJSONObject(city.getCurrentItem()).optJSONArray("area");
		for (int i = 0; i < areas.length(); i++) {
			list.add(areas.optString(i));
		}
		return list;
	}

	/** 省变了：换城市，回到第一个 */
	private void updateCities() {
		cityAdapter.setList(names(currentCities()));
		city.setCurrentItem(0);
		updateAreas();
	}

	/** 市变了：换区，回到第一个 */
	private void updateAreas() {
		areaAdapter.setList(currentAreas());
		area.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == province) {
			updateCities();
		} else if (wheel == city) {
			updateAreas();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.position_ok:
			List<String> areas = currentAreas();
			Intent intent = new Intent();
			intent.putExtra("place", regions.optJSONObject(province.getCurrentItem()).optString("name"));
			intent.putExtra("city", currentCities().optJSONObject(city.getCurrentItem()).optString("name"));
			intent.putExtra("area", areas.isEmpty() ? "" : areas.get(area.getCurrentItem()));
			setResult(RESULT_FIRST_USER, intent);
			finish();
			break;
		case R.id.position_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
