/*
 * Gathers friend search criteria (a nickname, an age band, a gender and a place) and launches
 * FriendsActivity with them as Intent extras. Gender and age are picked in a dialog built on each
 * click. Its listener stores the choice in a field, shows the matching label from genderMap or
 * ageMap, and closes the dialog. The place comes back from PositionActivity through
 * onActivityResult. The search button sends whatever the fields hold at that moment, so unset
 * criteria go as their defaults: gender "0", and age and place as null.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltavex.wow.chatui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 按条件查找
 *
 *
 */
public class SearchByCondiActivity extends Activity implements View.OnClickListener {
 	/**
 	 * Gender codes are sent as the "gender" extra and also serve as keys of genderMap.
 	 */
 	private static final int BOY_VALUE = 1;
 	private static final int GIRL_VALUE = 2;
 	private static final int UNLIMITED = 0;
 	private EditText nickname;
 	String ageStr;
 	private int strGender = UNLIMITED;//0不限，1男，2女
 	private RadioButton boyButton;
 	private RadioButton girlButton;
 	private RadioButton unlimited;
 	private TextView tv_position,tv_age,tv_gender;
 	/**
 	 * Position parts are read from PositionActivity's extras of the same names, and are set only
 	 * on a RESULT_FIRST_USER return.
 	 */
 	private String place,city,area;
	private static final int SELECT_POSITION = 1;
	/**
	 * Labels are keyed by the codes sent in the search; ageMap keys 0 to 5 match the ageStr values
	 * set in the age dialog.
	 */
	private Map<Integer,String> genderMap ;
	private Map<Integer,String> ageMap;
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		genderMap = new HashMap<Integer, String>();
 		genderMap.put(BOY_VALUE,"男");
 		genderMap.put(GIRL_VALUE,"女");
 		genderMap.put(UNLIMITED,"不限");
 		ageMap = new HashMap<Integer, String>();
 		ageMap.put(0, "不限");
 		ageMap.put(1, "18岁以下");
 		ageMap.put(2, "18-22");
 		ageMap.put(3, "23-26");
 		ageMap.put(4, "27-34");
 		ageMap.put(5, "35以上");
 		setContentView(R.layout.activity_search_by_condi);
 		
 		getControllers();
	}
	/**
	 * 获取控件
	 */
 	void getControllers(){
 		tv_age = (TextView) findViewById(R.id.tv_age);
 		tv_gender = (TextView) findViewById(R.id.tv_gender);
 		tv_position = (TextView) findViewById(R.id.tv_position);
 		nickname = (EditText) findViewById(R.id.query);
 	}
 	
 	/**
 	 * 单击事件监听器
 	 */
	@Override
	public void onClick(View v) {
		// A new dialog is made on every click, including clicks that never show it. Each case that
		// uses the dialog sets its own layout.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		switch (v.getId()) {
		case R.id.search_backkey:
			finish();
			break;
		case R.id.search_sure:
			//置入intent
			Intent intent = new Intent();
			intent.putExtra("nickname", nickname.getText().toString());
			intent.putExtra("age", ageStr);
			// Gender is sent as text, for example "2" after choosing the girl option.
			intent.putExtra("gender", String.valueOf(strGender));
			intent.putExtra("place",place);
			intent.putExtra("city",city);
			intent.putExtra("area",area);
			intent.setClass(this,FriendsActivity.class);
			startActivity(intent);
			break;
		case R.id.search_position:
			intent = new Intent(this,PositionActivity.class);
			startActivityForResult(intent, SELECT_POSITION);
			break;
		case R.id.search_gender:
			dialog.setContentView(R.layout.alert_gender);
			dialog.show();
			//获取实例对象
			final RadioGroup rGroup=(RadioGroup) dialog.findViewById(R.id.alert_rg_gender);	
			boyButton = (RadioButton) dialog.findViewById(R.id.alert_rb_boy);
			// The group check below replaces this preset with the stored choice, so reopening the
			// dialog shows the current selection. Because the listener is attached afterwards,
			// these preset checks neither change strGender nor close the dialog.
			boyButton.setChecked(true);
			girlButton = (RadioButton) dialog.findViewById(R.id.alert_rb_girl);
			unlimited = (RadioButton) dialog.findViewById(R.id.alert_rb_unlimited);
			unlimited.setVisibility(View.VISIBLE);
			//区分状态，初始化控件默认值
			if (BOY_VALUE == strGender) {
				rGroup.check(boyButton.getId());
				}
				else if(GIRL_VALUE ==strGender){
					rGroup.check(girlButton.getId());
				}
				else{
					rGroup.check(unlimited.getId());
					}	
			    //设置对话框监听器
				rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.alert_rb_boy) {
							strGender = BOY_VALUE;
							tv_gender.setText(genderMap.get(BOY_VALUE));
						} else if (checkedId == R.id.alert_rb_girl) {
							strGender = GIRL_VALUE;
							tv_gender.setText(genderMap.get(GIRL_VALUE));
						} else{
							tv_gender.setText(genderMap.get(UNLIMITED));
							strGender = UNLIMITED;
						}
						dialog.dismiss();
					}
				});
			break;
		case R.id.search_age:
			//对话框
			dialog.setContentView(R.layout.alert_agerank);
			dialog.show();
			// The age group starts with no preset, so tapping any option fires the listener.
			RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.alert_rg_genderRank);
			
			//设置监听器
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.unlimited:
						ageStr= "0";
						break;
					case R.id.below_18:
	 					ageStr = "1";
						break;
					case R.id.eighteen_to_22:
	 					ageStr = "2";
						break;
					case R.id.twentythri_to_26:
	 					ageStr = "3";
						break;
					case R.id.twentyseven_to_34:
	 					ageStr = "4";
						break;
					case R.id.thirty_above:
						ageStr = "5";
						break;
					default:
						break;
					}
					// The chosen code is mapped back to its label; for example, below_18 sets "1"
					// and shows "18岁以下". An unlisted id keeps the earlier ageStr.
					tv_age.setText(ageMap.get(Integer.parseInt(ageStr)));
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_FIRST_USER reply to the position request is used; any other result keeps
		// the earlier place. The label joins the three parts with dashes, for example "a-b-c".
		if (requestCode == SELECT_POSITION && resultCode == RESULT_FIRST_USER) {
			place=data.getStringExtra("place");
			city=data.getStringExtra("city");
			area=data.getStringExtra("area");
			tv_position.setText(place+"-"+city+"-"+area);
			
		}
		
	}
}
