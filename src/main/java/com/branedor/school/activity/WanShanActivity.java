/*
 * Builds the profile form and runs the spinner cascade. populateData starts it by requesting the
 * province list. Each reply is parsed with fastjson into a bean list, and that list is stored in a
 * field and handed to the spinner's adapter. The spinner's selection listener then indexes into
 * the same field to build the next request. The fields assigned in findViews are dereferenced by
 * formatViews and setListener, so those hooks depend on findViews having run first. The submit
 * handler reads the selected beans straight from the five spinners. saveProfile then sends them as
 * one string and, on success, stores it locally and opens ZhiFuActivity.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.NianJiAdapter;
import com.branedor.school.adapter.QuAdapter;
import com.branedor.school.adapter.SchoolAdapter;
import com.branedor.school.adapter.ShengAdapter;
import com.branedor.school.adapter.ShiAdapter;
import com.branedor.school.bean.NianJIBean;
import com.branedor.school.bean.QuBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.SchoolBean;
import com.branedor.school.bean.ShengBean;
import com.branedor.school.bean.ShiBean;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.StringTxtUtil;

import java.util.List;

/**
 * Form for completing a student's profile. The spinners form a chain of province, city, district,
 * school and grade, where each selection loads the next list from the server. Submitting
 * validates the three text fields and saves the five choices as the profile before moving on.
 */
public class WanShanActivity extends TitleSecondActivity {
	private Spinner shengSp, shiSp, quSp, schoolSp, nianjiSp;
	private ShengAdapter shengAdapter;
	private ShiAdapter shiAdapter;
	private QuAdapter quAdapter;
	private SchoolAdapter schoolAdapter;
	private NianJiAdapter nianJiAdapter;
	/**
	 * Rl1 to Rl8 are the row containers, which formatRl2 gives a height only. nameRl, genderRl and
	 * phoneRl are the inner boxes around the inputs, which get margins and a height of 70.
	 */
	private RelativeLayout wanshanRl1, wanshanRl2, wanshanRl3, wanshanRl4,
			wanshanRl5, wanshanRl6, wanshanRl7, wanshanRl8, nameRl, genderRl,

	phoneRl;
	private TextView title, wanshanName, wanshanGender, wanshanSheng,
			wanshanShi, wanshanQu, wanshanSchool, wanshanNianji, wanshanPhone;
	private Button tijiao;
	private EditText edName, edPhone, edGender;
	/**
	 * These hold the last lists received for each level. Spinner positions index into them, so
	 * each one is replaced in the same callback that refreshes and re-attaches its adapter. Grade
	 * beans are not kept, because nothing indexes them.
	 */
	private List<ShengBean> shengBeans;
	private List<ShiBean> shiBean;
	private List<QuBean> qubean;
	private List<SchoolBean> schoolBeans;
	/**
	 * Replaced with a new instance every time getTitleStoreManager runs.
	 */
	private TitleSecondManager titleSecondManager;

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText("完善信息");
		wanshanRl1 = (RelativeLayout) findViewById(R.id.wanshan_name);
		wanshanRl2 = (RelativeLayout) findViewById(R.id.wanshan_gender);
		wanshanRl3 = (RelativeLayout) findViewById(R.id.wanshan_sheng);
		wanshanRl4 = (RelativeLayout) findViewById(R.id.wanshan_shi);
		wanshanRl5 = (RelativeLayout) findViewById(R.id.wanshan_qu);
		wanshanRl6 = (RelativeLayout) findViewById(R.id.wanshan_school);
		wanshanRl7 = (RelativeLayout) findViewById(R.id.wanshan_nianji);
		wanshanRl8 = (RelativeLayout) findViewById(R.id.wanshan_phone);

		nameRl = (RelativeLayout) findViewById(R.id.wanshan_name_rl);
		genderRl = (RelativeLayout) findViewById(R.id.wanshan_gender_rl);

		shengSp = (Spinner) findViewById(R.id.sheng_caidan);
		shiSp = (Spinner) findViewById(R.id.shi_caidan);
		quSp = (Spinner) findViewById(R.id.qu_caidan);
		schoolSp = (Spinner) findViewById(R.id.school_caidan);
		nianjiSp = (Spinner) findViewById(R.id.nianji_caidan);

		phoneRl = (RelativeLayout) findViewById(R.id.wanshan_phone_rl);

		wanshanName = (TextView) findViewById(R.id.wanshan_name_tv);
		wanshanGender = (TextView) findViewById(R.id.wanshan_gender_tv);
		wanshanSheng = (TextView) findViewById(R.id.wanshan_sheng_tv);
		wanshanShi = (TextView) findViewById(R.id.wanshan_shi_tv);
		wanshanQu = (TextView) findViewById(R.id.wanshan_qu_tv);
		wanshanSchool = (TextView) findViewById(R.id.wanshan_school_tv);
		wanshanNianji = (TextView) findViewById(R.id.wanshan_nianji_tv);
		wanshanPhone = (TextView) findViewById(R.id.wanshan_phone_tv);

		edName = (EditText) findViewById(R.id.wanshan_name_ed);
		edPhone = (EditText) findViewById(R.id.wanshan_phone_ed);
		edGender = (EditText) findViewById(R.id.wanshan_gender_ed);

		tijiao = (Button) findViewById(R.id.wanshan_tijiao);

		shengAdapter = new ShengAdapter(getActivity());
		shiAdapter = new ShiAdapter(getActivity());
		quAdapter = new QuAdapter(getActivity());
		schoolAdapter = new SchoolAdapter(getActivity());
		nianJiAdapter = new NianJiAdapter(getActivity());

	}

	@Override
	protected void formatViews() {
		super.formatViews();
		formatTv(wanshanName);
		formatTv(wanshanGender);
		formatTv(wanshanSheng);
		formatTv(wanshanShi);
		formatTv(wanshanSchool);
		formatTv(wanshanQu);
		formatTv(wanshanNianji);
		formatTv(wanshanPhone);

		formatRl(nameRl);

		formatSp(shengSp);
		formatSp(shiSp);
		formatSp(quSp);
		formatSp(schoolSp);
		formatSp(nianjiSp);

		formatRl2(wanshanRl1);
		formatRl2(wanshanRl2);
		formatRl2(wanshanRl3);
		formatRl2(wanshanRl4);
		formatRl2(wanshanRl5);
		formatRl2(wanshanRl6);
		formatRl2(wanshanRl7);
		formatRl2(wanshanRl8);

		formatEd(edName);
		formatEd(edPhone);
		formatEd(edGender);

		// 提交按钮
		tijiao.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(100);
		((MarginLayoutParams) tijiao.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(105);

		((MarginLayoutParams) genderRl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(100);
		((MarginLayoutParams) genderRl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(39);
		genderRl.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(70);

		((MarginLayoutParams) phoneRl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(69);
		((MarginLayoutParams) phoneRl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(39);
		phoneRl.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(70);

	}

	/**
	 * Like the other format helpers, this casts the view's layout params to MarginLayoutParams, so
	 * the view's parent must supply margin-capable params or the cast throws ClassCastException.
	 */
	public void formatTv(TextView tv) {
		((MarginLayoutParams) tv.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(39);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance()
				.computeWidth(32));
	}

	/**
	 * Applies a 39-unit margin on both sides and a 70-unit height, the same height that
	 * formatViews gives genderRl and phoneRl.
	 */
	public void formatRl(RelativeLayout rl) {
		((MarginLayoutParams) rl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(39);
		((MarginLayoutParams) rl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(39);
		rl.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(
				70);
	}

	/**
	 * Spinners sit a little wider than the text boxes, with margins of 34 units instead of 39, and
	 * a height of 78.
	 */
	public void formatSp(Spinner sp) {
		((MarginLayoutParams) sp.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(34);
		((MarginLayoutParams) sp.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(34);
		sp.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(
				78);

	}

	/**
	 * Only the height is set, so each row keeps the width and margins from its layout.
	 */
	public void formatRl2(RelativeLayout rl) {

		rl.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(
				110);

	}

	/**
	 * Sets only a small left gap, so the hint or text sits just right of its label.
	 */
	public void formatEd(EditText ed) {
		((MarginLayoutParams) ed.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(10);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// When every check passes, each of the five spinners must hold a selected item of the bean
		// type it is cast to. getSelectedItem gives null while a spinner has no adapter or no
		// items.
		tijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and only the first failure shows a toast. All
				// three emptiness checks come first, so a blank gender reports a missing gender
				// rather than a wrong one.
				if (edName.getText().toString().trim().isEmpty()) {
					PromptWindowUtil.toastContent("请输入姓名");
				} else if (edGender.getText().toString().trim().isEmpty()) {
					PromptWindowUtil.toastContent("请输入性别");
				} else if (edPhone.getText().toString().trim().isEmpty()) {
					PromptWindowUtil.toastContent("请输入电话号码");
				} else if (!(edGender.getText().toString().trim().equals("男") || edGender
						.getText().toString().trim().equals("女"))) {
					// Reached when the trimmed gender is neither exactly 男 nor exactly 女, so any
					// other spelling or word is rejected.
					PromptWindowUtil.toastContent("请输入正确性别文字：例如：男");
				} else if (!StringTxtUtil.checkPhoneSplendid(edPhone.getText()
						.toString().trim())) {
					// Phone format is decided entirely by StringTxtUtil.checkPhoneSplendid; a
					// false result stops the submit here.
					PromptWindowUtil.toastContent("请输入正确电话");

				} else {
					// The five choices are saved as the profile, then ZhiFuActivity opens. The
					// entered name, gender and phone are only checked.
					saveProfile(((ShengBean) shengSp.getSelectedItem()).getPname() + " "
							+ ((ShiBean) shiSp.getSelectedItem()).getCity() + " "
							+ ((QuBean) quSp.getSelectedItem()).getArea() + " "
							+ ((SchoolBean) schoolSp.getSelectedItem()).getName() + " "
							+ ((NianJIBean) nianjiSp.getSelectedItem()).getName());
				}

			}
		});

		// The position indexes shengBeans, which is the same list set into shengAdapter. A new
		// province therefore requests its cities, and through them refreshes every level below.
		shengSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				populateDataCity(shengBeans, position);
			}

			// With nothing selected, no request is made, and the lists below keep whatever they
			// last showed.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		shiSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				populateDataQu(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		quSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				populateDataSchool(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		schoolSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				populateDataNianJi(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	protected void populateData() {
		super.populateData();
		// Only the province list is requested up front. Every lower level is loaded by the
		// selection listeners once the level above has items.
		populateDataSheng();
	}

	/**
	 * The argument is the five names joined by single spaces. For example, province P, city C,
	 * district D, school S and grade G give "P C D S G".
	 */
	private void saveProfile(final String userprofile) {
		ServerProxy.updateUserProfile(String.valueOf(SchoolContext.userId), userprofile, new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				// Only OP_SUCCESS counts as saved. The profile is then written to SchoolContext
				// and to the "userprofile" preference, where commit writes synchronously, before
				// ZhiFuActivity is opened.
				if (response.getResult() == Constant.OP_SUCCESS) {
					SchoolContext.userprofile = userprofile;
					SchoolApplication.getInstance().userInfoSP.edit().putString("userprofile", userprofile).commit();
					ActivityUtils.jumpTo(getActivity(), ZhiFuActivity.class, false);
				} else {
					// Any other result shows the server's message, and the user stays on the form.
					showToast(response.getMessage());
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * 方法说明 ：完善学生信息接口：年级
	 */
	private void populateDataNianJi(int postion) {
		// Skips the request while no school list has arrived yet, or when it came back empty, so
		// the get below is never made on a null or empty list.
		if(schoolBeans!=null&&schoolBeans.size()>0){
			// The key for the grade request is the chosen school's grade type, not an id of the
			// school itself.
			ServerProxy.getNianJiList( String.valueOf(schoolBeans.get(postion).getGradetype()),new Response.Listener<ResponseResult>() {

				@Override
				public void onResponse(ResponseResult response) {
					// Unlike the other levels, the result code is not consulted before parsing,
					// and the parsed list lives only in the adapter.
					List<NianJIBean> njBean= JSON.parseArray(response.getResponseResult(), NianJIBean.class);
					nianJiAdapter.refreshData(njBean);
					nianjiSp.setAdapter(nianJiAdapter);

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					showToast("年级列表：异常");
				}
			});
		}
	}

	/**
	 * 方法说明 ：完善学生信息接口：学校
	 */
	private void populateDataSchool(int postion) {

			// Indexes qubean, which populateDataQu sets before attaching quAdapter, so the
			// position matches the visible district list.
			ServerProxy.getSchoolList( String.valueOf(qubean.get(postion).getAreaId()),new Response.Listener<ResponseResult>() {

				@Override
				public void onResponse(ResponseResult response) {
					// On any other result, schoolBeans and the school spinner keep their previous
					// contents, and no toast is shown.
					if (response.getResult() == Constant.OP_SUCCESS) {
						schoolBeans = JSON.parseArray(response.getResponseResult(),
								SchoolBean.class);
						schoolAdapter.refreshData(schoolBeans);
						schoolSp.setAdapter(schoolAdapter);

					}

				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showToast("学校列表：异常");
				}
			});

	}

	/**
	 * 方法说明 ：完善学生信息接口：区
	 */
	private void populateDataQu(int postion) {

			// The city number of the selected ShiBean is the key for the district request.
			ServerProxy.getQuList( String.valueOf(shiBean.get(postion).getCityno()),new Response.Listener<ResponseResult>() {

				@Override
				public void onResponse(ResponseResult response) {
					// As with schools, a non-success result leaves the district list unchanged
					// without a toast.
					if (response.getResult() == Constant.OP_SUCCESS) {
						Logger.i("netdata", "chengsh：" + response.toString());
						qubean = JSON.parseArray(response.getResponseResult(),
								QuBean.class);
						quAdapter.refreshData(qubean);
						quSp.setAdapter(quAdapter);

					}

				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showToast("区县列表：异常");
				}
			});

	}

	/**
	 * 方法说明 ：完善学生信息接口 ：城市
	 */
	private void populateDataCity(List<ShengBean> shengBeans, int postion) {

			// The parameter shadows the field of the same name. The province listener passes the
			// field itself, so both refer to the same list.
			ServerProxy.getCityList( String.valueOf(shengBeans.get(postion).getProvinceId()),new Response.Listener<ResponseResult>() {

				@Override
				public void onResponse(ResponseResult response) {
					if (response.getResult() == Constant.OP_SUCCESS) {
						Logger.i("netdata", "chengsh：" + response.toString());
						shiBean = JSON.parseArray(response.getResponseResult(),
								ShiBean.class);
						shiAdapter.refreshData(shiBean);
						// Re-attaching the adapter lets the city spinner report a selection again,
						// which starts the district request for the new list.
						shiSp.setAdapter(shiAdapter);

					} else {
						// Unlike the district and school levels, a failed city request shows the
						// server's message.
						showToast(response.getMessage());
					}

				}

			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showToast("城市列表：异常");
				}
			});

	}

	/**
	 * 方法说明 ：完善学生信息 接口：省
	 */
	private void populateDataSheng() {

			// Takes no key because it is the top of the chain. The reply fills shengBeans, which
			// the province listener later indexes.
			ServerProxy.getShengList(new Response.Listener<ResponseResult>() {
				@Override
				public void onResponse(ResponseResult response) {
					if (response.getResult() == Constant.OP_SUCCESS) {
						shengBeans = JSON.parseArray(response.getResponseResult(),
								ShengBean.class);
						shengAdapter.refreshData(shengBeans);
						shengSp.setAdapter(shengAdapter);
					} else {
						showToast(response.getMessage());
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showToast("省份列表：异常");
				}
			});

	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Builds a fresh manager on every call and keeps the latest one in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	/**
	 * Lets the anonymous listeners reach the activity, since inside them this refers to the
	 * listener object.
	 */
	private Activity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_wanshan;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return WanShanActivity.class;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Leaving through the title's left button closes the form without saving anything.
		getActivity().finish();
	}
}
