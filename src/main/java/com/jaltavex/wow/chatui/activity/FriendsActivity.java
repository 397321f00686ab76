/*
 * Shows users matching search criteria passed in the starting intent, one page at a time.
 * initializeAdapter builds a findUser request on a worker thread and stores the reply in the
 * object field. It then parses the reply on the UI thread into UserInfoEntity rows: the first call
 * creates the SimpleNameAdapter, and later calls append to it. Tapping the load-more footer bumps
 * currentPage and fetches again. Tapping a user row opens ContactsActivity with that row's title
 * text as userId.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.adapter.SimpleNameAdapter;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.JSONUtil;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.jaltavex.wow.chatui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户搜索好友列表展示
 */
public class FriendsActivity extends Activity implements AbsListView.OnScrollListener {


	private List<String> strlist = new ArrayList<String>();
	private List<UserInfoEntity> list;
	private String nickname;
	private String gender;
	private String age;
	private String place;
	private String city;
	private String area;
	private WSCallBase ws = new WSCallBase();
	private View loadmoreView;
	private TextView btn_loadMore;
	private Object object;
	private SimpleNameAdapter adapter;// 自定义的Adapter
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * Pages are 1-based. loadMoreData increments before fetching, so the second request asks for
	 * page 2 with pageSize 5.
	 */
	private int currentPage = 1;// 当前页
	int[] agearray = new int[120];
	private ListView listView;
	private int pagesize=5;

	int totalPage;

	private String toAddUsername;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		init();
		initializeAdapter(true);

		// 加载更多
		loadmoreView = getLayoutInflater().inflate(R.layout.button_loadmore,
				null);
		btn_loadMore = (TextView) loadmoreView.findViewById(R.id.load_more);
		btn_loadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loadMoreData only starts the worker thread, so the label is reset and the footer
				// re-attached before the next page arrives. Removing the footer first keeps it
				// from being added twice.
				btn_loadMore.setText("正在加载");
				loadMoreData();
				btn_loadMore.setText("加载更多");
				listView.removeFooterView(loadmoreView); // 移除底部视图
				listView.addFooterView(loadmoreView); // 重新添加

			}
		});
	}

	void init() {
		Intent intent = getIntent();
		nickname = intent.getStringExtra("nickname");
		gender = intent.getStringExtra("gender");
		age = intent.getStringExtra("age");
		place = intent.getStringExtra("place");
		city = intent.getStringExtra("city");
		area = intent.getStringExtra("area");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点用户行打开他的资料（行里显示的是帐号）；底部的"加载更多"不是用户行
				if (adapter != null && position < adapter.getCount()) {
					// Positions from the adapter's count upward belong to the footer, so only real
					// user rows reach here.
					Intent intent = new Intent(FriendsActivity.this, ContactsActivity.class);
					intent.putExtra("userId", ((TextView) view.findViewById(R.id.title)).getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, first visible item 3 with 4 items visible gives a last index of 6.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		// 列表中没有数据时隐藏列表底部视图
		if (list == null) {
			// list stays null until a page with at least one user arrives, so the footer is hidden
			// until then.
			listView.removeFooterView(loadmoreView);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 数据集最后一项的索引
		int itemsLastIndex = adapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;




	}

	// 加载更多数据
	private void loadMoreData() {
		currentPage++;
		initializeAdapter(false);
	}

	// 按条件查询用户并填充列表
	private void initializeAdapter(Boolean isFirst) {

		final Dialog pd = LoadingDialog.createLoadingDialog(this, "正在加载");
		pd.show();

		// The network call runs off the UI thread. Every branch of the UI runnable below dismisses
		// the loading dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WSCallBase ws = new WSCallBase();
				JSONObject jsObject = new JSONObject();
				try {

					// Optional filters are added only when set; an age or gender of "0" means no
					// filter.
					jsObject.put("account", "account");
					jsObject.put("type", 3);
					if(!TextUtils.isEmpty(nickname)){
						jsObject.put("userName", nickname);
					}
					if(!TextUtils.isEmpty(age) && !age.equals("0")){
						jsObject.put("age", age);
					}
					if(!TextUtils.isEmpty(gender) && !gender.equals("0")){
						jsObject.put("sex", gender);
					}
					if(!TextUtils.isEmpty(place)){
						jsObject.put("place", place);
					}
					// city and area are both gated on place being non-empty, not on their own
					// values.
					if(!TextUtils.isEmpty(place)){
						jsObject.put("city", city);
					}
					if(!TextUtils.isEmpty(place)){
						jsObject.put("area", area);
					}

					// type is put again as the string "3", replacing the integer 3 put above.
					jsObject.put("type", "3");
					jsObject.put("currentPage", currentPage);
					jsObject.put("pageSize", pagesize);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String url = "user/findUser";
				// The reply is kept in the object field so the UI runnable can read it after the
				// thread hands over.
				object = ws.exeJY(url, jsObject);


				runOnUiThread(new Runnable(){
					public void run() {
						if (object != null) {
							try {
								String status = JSONUtil.parseRegister(object.toString());
								if ("200".equals(status)) {

									// A 200 reply with empty data means no matches. If data is
									// missing, getString throws, and the catch below shows the
									// same message.
									if(TextUtils.isEmpty(new JSONObject(object.toString()).getString("data"))){
										pd.dismiss();
										Toast.makeText(FriendsActivity.this.getApplicationContext(),"没有符合条件的用户", Toast.LENGTH_SHORT)
												.show();


									}else {
										//正常情况
										totalPage = Integer.parseInt(JSONUtil.getTotalPage());

										String jsonObject = object.toString();
										// With no [ in the reply, indexOf is -1 and the else
										// branch reports no more data.
										if (jsonObject.indexOf("[") > 0) {

											//取出符合要求的JSON数组
											String str = jsonObject.substring(jsonObject.indexOf("["), jsonObject.length() - 1);

											// str runs from the first [ up to, but not including,
											// the last character. For
											// {"status":"200","data":[{"account":"a1"}]} it yields
											// [{"account":"a1"}], so this parse holds only when
											// the array closes just before the final brace.
											JSONArray jsonArray = new JSONArray(str);
											if (jsonArray.length() >= 1) {
												list = new ArrayList<UserInfoEntity>(
														jsonArray.length());
												for (int i = 0; i < jsonArray.length(); i++) {
													JSONObject jsJsonObject = (JSONObject) jsonArray
															.get(i);
													if (jsJsonObject != null) {
														UserInfoEntity un = new UserInfoEntity();
														// account, head, userName and sex must each be
														// present, since getString throws on a missing key
														// and the whole page then falls into the catch. An
														// empty sex becomes 2.
														if (!TextUtils.isEmpty(jsJsonObject.getString("account"))) {
															un.setAccount(jsJsonObject.getString("account"));
														}
														if (!TextUtils.isEmpty(jsJsonObject.getString("head"))) {
															un.setHead(jsJsonObject.getString("head"));
														}
														if (!TextUtils.isEmpty(jsJsonObject.getString("userName"))) {
															un.setUserName(jsJsonObject.getString("userName"));
														}
														if (!TextUtils.isEmpty(jsJsonObject.getString("sex"))) {
															un.setSex(jsJsonObject.getString("sex"));
														} else {
															un.setSex("2");
														}
														list.add(un);
													}
												}
												// On the first page, the footer is attached before
												// setAdapter, which older Android versions require,
												// and only when totalPage exceeds 1.
												if (isFirst) {
													adapter = new SimpleNameAdapter(
															list, FriendsActivity.this);
													if (totalPage > 1)
														listView.addFooterView(loadmoreView); // 设置列表底部视图
													else {
														listView.removeFooterView(loadmoreView);
													}
													listView.setAdapter(adapter);
													pd.dismiss();
												} else {
													pd.dismiss();
													// Later pages append to the existing adapter. The
													// footer is dropped when currentPage reaches
													// totalPage, which came from JSONUtil.getTotalPage
													// after parseRegister ran on this reply.
													adapter.addItem(list);
													if (currentPage == totalPage) {
														listView.removeFooterView(loadmoreView);
													}
													adapter.notifyDataSetChanged();
												}
											}else {
												pd.dismiss();
												Toast.makeText(FriendsActivity.this.getApplicationContext(),"没有符合条件的用户", Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											pd.dismiss();
											Toast.makeText(
													FriendsActivity.this.getApplicationContext(),
													"没有更多数据", Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									// A non-200 status on the first load clears the list; on a
									// later load it is reported as no more data.
									if (isFirst) {
										pd.dismiss();
										listView.setAdapter(null);
										Toast.makeText(
												FriendsActivity.this.getApplicationContext(),
												R.string.username_no_exits, Toast.LENGTH_SHORT).show();
									} else {
										pd.dismiss();
										Toast.makeText(
												FriendsActivity.this
														.getApplicationContext(), "没有更多数据",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								pd.dismiss();
								Toast.makeText(
										FriendsActivity.this.getApplicationContext(),
										"没有符合条件的用户", Toast.LENGTH_SHORT).show();
							}
						} else {
							pd.dismiss();
							Toast.makeText(
									FriendsActivity.this.getApplicationContext(),
									"没有符合条件的用户", Toast.LENGTH_SHORT).show();

						}
					}
				});
			}
		}).start();


	}
	



}
