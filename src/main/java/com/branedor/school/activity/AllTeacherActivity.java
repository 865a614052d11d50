/*
 * Shows a grid of teachers for one category, whose id comes from the launching intent.
 * populateData sends that id through ServerProxy.getAllTeacher. On success, processData parses the
 * reply as a JSON array of AllTeacherBean, passes it to the adapter made in formatViews and then
 * attaches that adapter to the grid. The loading bar is hidden on every outcome. A failure code or
 * a network error only shows a toast. The title bar's back action closes the screen.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.AllTeacherAdapter;
import com.branedor.school.bean.AllTeacherBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.ServerProxy;

import java.util.List;

public class AllTeacherActivity extends TitleSecondActivity {

	private TextView title;
	private TitleSecondManager titleSecondManager;
	private GridView allTeacher_gv_content;
	private AllTeacherAdapter myGVadapter;
	private ProgressBar allTeacher_loading;
	private int categoryId;

	@Override
	protected void getBundle() {
		// Falls back to 8 when the intent carries no int extra named "categoryId"; populateData
		// sends the value to the server as a string.
		categoryId = getIntent()
				.getIntExtra("categoryId", 8);

	}

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		allTeacher_gv_content = (GridView) findViewById(R.id.allTeacher_gv_content);
		allTeacher_loading = (ProgressBar) findViewById(R.id.allTeacher_loading);
		title.setText(getStringByResId(R.string.sch_home_mingshi));
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// The adapter is only created here, not attached; processData attaches it once data
		// arrive, so the grid stays empty until a successful reply.
		myGVadapter = new AllTeacherAdapter(AllTeacherActivity.this);
	}

	@Override
	protected void populateData() {
		// The progress dialog is dismissed on each path: after either branch in onResponse, and in
		// onErrorResponse.
		showProgressDialog();
		ServerProxy.getAllTeacher(String.valueOf(categoryId),
				new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						// Any result other than Constant.OP_SUCCESS shows the server's message and
						// hides the loading bar here; on success processData hides it instead.
						if (response.getResult() == Constant.OP_SUCCESS) {
							processData(response.getResponseResult());
						} else {
							allTeacher_loading.setVisibility(View.GONE);
							showToast(response.getMessage());
						}
						dimissDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("onErrorResponse", "失败");
						allTeacher_loading.setVisibility(View.GONE);
						showToast("名师列表：异常");
						dimissDialog();
					}
				});
	}

	protected void processData(String responseResult) {
		// fastjson maps each element of the JSON array string to one AllTeacherBean, in order.
		List<AllTeacherBean> data = JSON.parseArray(responseResult,
				AllTeacherBean.class);
		myGVadapter.refreshData(data);
		allTeacher_gv_content.setAdapter(myGVadapter);
		allTeacher_loading.setVisibility(View.GONE);
	}

	private void formatBtn1(Button btn) {
		// Each formatBtn helper casts the button's layout params to MarginLayoutParams and changes
		// a single margin to a ScreenAdapter.computeWidth result; the cast needs a parent whose
		// params carry margins.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		params.topMargin = ScreenAdapter.getIntance().computeWidth(60);
	}

	private void formatBtn2(Button btn) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		params.topMargin = ScreenAdapter.getIntance().computeWidth(70);
	}

	private void formatBtn3(Button btn) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		params.leftMargin = ScreenAdapter.getIntance().computeWidth(50);
	}

	private void formatBtn4(Button btn) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		params.topMargin = ScreenAdapter.getIntance().computeWidth(50);
	}

	private void formatBtn5(Button btn) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		params.leftMargin = ScreenAdapter.getIntance().computeWidth(200);
	}

	private void formatSize(Button btn) {
		// Sets the button's height and width from computeWidth(80) and computeWidth(180).
		btn.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(80);
		btn.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(180);
	}

	private void formatJumpto(Button btn) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.jumpTo(getActivity(),
						MingShiXQActivity.class, false);
			}
		});

	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new manager is built on each call and also kept in the titleSecondManager field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	private Activity getActivity() {
		return AllTeacherActivity.this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_allms;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return AllTeacherActivity.class;
	}
}
