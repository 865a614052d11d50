/*
 * Hosts the app's five-tab main screen: a row of toggle buttons, each paired with a fragment. A
 * fragment is created the first time its tab is chosen and is only hidden or shown after that. A
 * click on any toggle runs setSelectedTab, which sets the buttons' checked state and then calls
 * setSelectedFragment. That method hides every existing fragment, shows the chosen one and records
 * it in currentFragment, so the data-refresh hooks know which fragment to update. Setting up the
 * listeners opens the home tab and may offer an update, and leaving the app takes two back presses
 * within two seconds.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.smile.screenadapter.MDKAppManager;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.BaseActivity;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.fragment.CourseFragment;
import com.branedor.school.fragment.FindFragment;
import com.branedor.school.fragment.HomeFragment;
import com.branedor.school.fragment.PersonalFragment;
import com.branedor.school.fragment.StoreFragment;
import com.branedor.school.util.CheckUpdateApKUtil;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;

public class MainActivity extends BaseActivity{

	private ToggleButton tab_home;
	private ToggleButton tab_course;
	private ToggleButton tab_find;
	private ToggleButton tab_store;
	private ToggleButton tab_personal;
	
	private LinearLayout tabContainer;
	
	private ToggleButtonOnClickListener mToggleButtonOnClickListener = null;
	/**
	 * The toggle currently checked, or null before the first selection or after an unknown tab;
	 * setSelectedTab uses it so it only has to uncheck one button.
	 */
	private ToggleButton currentToggle;
	
	/**
	 * Each tab fragment stays null until its tab is first selected; once added it is kept and
	 * reused on later selections.
	 */
	private HomeFragment mHomeFragment = null;
	private CourseFragment mCourseFragment = null;
	private FindFragment mFindFragment = null;
	private StoreFragment mStoreFragment = null;
	private PersonalFragment mPersonalFragment = null;
	
	/**
	 * Last fragment shown; selecting an unknown tab leaves it unchanged.
	 */
	private BaseFragment currentFragment = null;
	
	private FragmentManager fragmentManager;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
	 * the first press only shows the hint.
	 */
	private long exitTime = 0;
	
	/**
	 * Returned by getHandler; every message it receives shows the same fixed toast, whatever the
	 * message holds.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			PromptWindowUtil.toastContent("刷洗");
		};
	};
	
	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MainActivity.class;
	}
	
	@Override
	protected void findViews() {
		
		tab_home = (ToggleButton) findViewById(R.id.tab_home);
		tab_course = (ToggleButton) findViewById(R.id.tab_course);
		tab_find = (ToggleButton) findViewById(R.id.tab_find);
		tab_store = (ToggleButton) findViewById(R.id.tab_store);
		tab_personal = (ToggleButton) findViewById(R.id.tab_personal);
		
		tabContainer = (LinearLayout) findViewById(R.id.main_tabContainer);
		
		mToggleButtonOnClickListener = new ToggleButtonOnClickListener();
	}
	
	@Override
	protected void formatViews() {
		
		LayoutUtil.formatToggleButtonTab(tab_home, R.drawable.sch_com_home_selector);
		LayoutUtil.formatToggleButtonTab(tab_course, R.drawable.sch_com_course_selector);
		LayoutUtil.formatToggleButtonTab(tab_find, R.drawable.sch_com_find_selector);
		LayoutUtil.formatToggleButtonTab(tab_store, R.drawable.sch_com_store_selector);
		LayoutUtil.formatToggleButtonTab(tab_personal, R.drawable.sch_com_personal_selector);
		
		formatToggleButton(tab_home, R.string.sch_tab_home);
		formatToggleButton(tab_course, R.string.sch_tab_course);
		formatToggleButton(tab_find, R.string.sch_tab_find);
		formatToggleButton(tab_store, R.string.sch_tab_store);
		formatToggleButton(tab_personal, R.string.sch_tab_personal);
		
		tabContainer.setBackgroundColor(SchoolContext.appContext.getResources().getColor(R.color.common_title_bg));
		// The tab bar's height comes from the screen adapter proxy rather than from the layout
		// file.
		tabContainer.getLayoutParams().height = ScreenAdapterProxy.getNarHeight();
		
		// setSelectedTab, called from setListener, commits fragment transactions through this
		// manager, so it has to be set before that call.
		fragmentManager = getSupportFragmentManager();
	}
	
	/**
	 * Sizes each tab's label and padding from the screen adapter and gives the button one label
	 * for both states, so its text does not change when it is checked or unchecked.
	 */
	private void formatToggleButton(ToggleButton button,int resId){
		int txtSize = ScreenAdapterProxy.getFontSmall();
		
		// Top and bottom padding is the adapter's width-scaled equivalent of 5 units; left and
		// right stay 0.
		int padding = ScreenAdapter.getIntance().computeWidth(5);
		button.setPadding(0, padding, 0, padding);
		// The size is taken as raw pixels, already scaled by the adapter.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtSize);
		button.setTextOff(getResources().getString(resId));
		button.setTextOn(getResources().getString(resId));
	}
	
	@Override
	protected void setListener() {
		
		tab_home.setOnClickListener(mToggleButtonOnClickListener);
		tab_course.setOnClickListener(mToggleButtonOnClickListener);
		tab_find.setOnClickListener(mToggleButtonOnClickListener);
		tab_store.setOnClickListener(mToggleButtonOnClickListener);
		tab_personal.setOnClickListener(mToggleButtonOnClickListener);
		
		// Opens on the home tab, which creates and adds the home fragment on this first call.
		setSelectedTab(Enums.TabName.HOME);
		// Offers the update dialog only when the version number held in SchoolContext is strictly
		// greater than the installed version code, e.g. 12 against 11; equal versions show
		// nothing.
		if(SchoolContext.serviceVersion > CheckUpdateApKUtil.getVerCode(this))
			showUpdateDialog();
	}
	
	/**
	 * The positive button starts the download from the URL held in SchoolContext; the negative
	 * button only closes the dialog.
	 */
	private void showUpdateDialog(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("发现新版本，是否更新？").setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CheckUpdateApKUtil.downLoadApk(MainActivity.this, SchoolContext.serviceDownloadUrl);
				dialog.dismiss();
			}
		}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * Shared by all five tab buttons; maps the clicked view's id to a tab, and any other id
	 * selects UNKNOWN, which checks no button and shows no fragment.
	 */
	private class ToggleButtonOnClickListener implements View.OnClickListener{
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tab_home:
					setSelectedTab(Enums.TabName.HOME);
					break;
				case R.id.tab_course:
					setSelectedTab(Enums.TabName.COURSE); 
					break;
				case R.id.tab_find:
					setSelectedTab(Enums.TabName.FIND); 
					break;
				case R.id.tab_store:
					setSelectedTab(Enums.TabName.STORE); 
					break;
				case R.id.tab_personal:
					setSelectedTab(Enums.TabName.PERSONAL); 
					break;
				default:
					setSelectedTab(Enums.TabName.UNKNOWN); 
					break;
			}
		}
	}
	
	/**
	 * ToggleButton flips its own checked state before its click listener runs, so clicking the
	 * current tab first unchecks it. This method then unchecks the recorded toggle and checks the
	 * chosen one, so the current tab ends up checked again rather than switched off.
	 */
	private void setSelectedTab(Enums.TabName tabName){
		// Once a toggle is recorded, only that one needs unchecking; on the first call none is
		// recorded, so all five are cleared.
		if(currentToggle != null)
			currentToggle.setChecked(false);
		else{
			tab_home.setChecked(false);
			tab_find.setChecked(false);
			tab_course.setChecked(false);
			tab_store.setChecked(false);
			tab_personal.setChecked(false);
		}
		
		switch (tabName) {
		case HOME:
			currentToggle = tab_home;
			break;
		case COURSE:
			currentToggle = tab_course;
			break;
		case FIND:
			currentToggle = tab_find;
			break;
		case STORE:
			currentToggle = tab_store;
			break;
		case PERSONAL:
			currentToggle = tab_personal;
			break;
		// UNKNOWN lands here and leaves no button checked.
		default:
			currentToggle = null;
			break;
		}
		if(currentToggle != null)
			currentToggle.setChecked(true);
		setSelectedFragment(tabName);
	}

	/**
	 * Public entry points that switch tabs exactly as a click on the course or store button would.
	 */
	public void setFragmentCourse(){
		setSelectedTab(Enums.TabName.COURSE);
	}
	public void setFrafmentStore(){
		setSelectedTab(Enums.TabName.STORE);
	}
	
	/**
	 * Hides every fragment created so far, then shows the one for tabName, creating and adding it
	 * on first use. UNKNOWN has no case, so all fragments stay hidden and currentFragment keeps
	 * its previous value.
	 */
	private void setSelectedFragment(Enums.TabName tabName){
		// Each hide, add and show below commits its own transaction. They are queued on the
		// fragment manager in this order, so the hides apply before the show.
		hideFragment(mCourseFragment);
		hideFragment(mFindFragment);
		hideFragment(mHomeFragment);
		hideFragment(mPersonalFragment);
		hideFragment(mStoreFragment);
		
		switch (tabName) {
	        case HOME:
	        	if(mHomeFragment == null){
	        		mHomeFragment = new HomeFragment();	
	        		addFragment(R.id.main_fragmentContanier,mHomeFragment);
	        	}
	        	showFragment(mHomeFragment);
	        	currentFragment = mHomeFragment;
		        break;
	        case COURSE:
	        	if(mCourseFragment == null){
	        		mCourseFragment = new CourseFragment();	 
	        		addFragment(R.id.main_fragmentContanier,mCourseFragment);
	        	}
	        	showFragment(mCourseFragment);
	        	currentFragment = mCourseFragment;
	        	break;
	        case FIND:
	        	if(mFindFragment == null){
	        		mFindFragment = new FindFragment();	  
	        		addFragment(R.id.main_fragmentContanier,mFindFragment);
	        	}
	        	showFragment(mFindFragment);
	        	currentFragment = mFindFragment;
	        	break;
	        case STORE:
	        	if(mStoreFragment == null){
	        		mStoreFragment = new StoreFragment();	
	        		addFragment(R.id.main_fragmentContanier,mStoreFragment);
	        	}
	        	showFragment(mStoreFragment);
	        	currentFragment = mStoreFragment;
	        	break;
	        case PERSONAL:
	        	if(mPersonalFragment == null){
	        		mPersonalFragment = new PersonalFragment();	
	        		addFragment(R.id.main_fragmentContanier,mPersonalFragment);
	        	}
	        	showFragment(mPersonalFragment);
	        	currentFragment = mPersonalFragment;
	        	break;
		}
		
	}
	
	/**
	 * 隐藏Fragment
	 */
	protected void hideFragment(Fragment fragment) {
		// A fragment not yet created is null and is skipped.
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.hide(fragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * 显示Fragment
	 */
	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.show(fragment);
			fragmentTransaction.commit();
		}
	}
	
	
	/**
	 * 添加Fragment
	 */
	protected void addFragment(int viewId,Fragment fragment) {
		if (fragment != null || findViewById(viewId) == null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(viewId, fragment);
			fragmentTransaction.commit();
		}
	}
	
	/**
	 * Passes the refresh on to the visible fragment: the personal fragment reloads its personal
	 * info and the find fragment its news. Other tabs get nothing beyond the base class work.
	 */
	@Override
	protected void populateData() {
		super.populateData();
		if(currentFragment != null){
			if(currentFragment instanceof PersonalFragment)
				((PersonalFragment) currentFragment).populatePersonalInfo();
			if(currentFragment instanceof FindFragment)
				((FindFragment) currentFragment).populateNewsData();
		}
	}
	
	/**
	 * A lighter refresh that only the personal tab reacts to.
	 */
	@Override
	protected void shuaxinData() {
		super.shuaxinData();
		if(currentFragment != null)
			if(currentFragment instanceof PersonalFragment)
				((PersonalFragment) currentFragment).populatePersonalInfo();
	}
	
	@Override
	protected Handler getHandler() {
		return mHandler;
	}
	
	@Override
	protected int getLayoutView() {
		return R.layout.activity_main;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
        // Only the first event of a back press counts, so holding the key down, which sends repeat
        // events, does not trigger an exit.
        if((keyCode == KeyEvent.KEYCODE_BACK) &&(event.getRepeatCount() == 0)){
        	// Two presses more than 2000 ms apart only show the hint and restart the window. For
        	// example, a press at 10000 ms shows the hint, and a press at 11500 ms, 1500 ms later,
        	// exits.
        	if((System.currentTimeMillis()-exitTime) > 2000){
		        String applicationName = getResources().getString(R.string.app_name);
		        String msg = getResources().getString(R.string.logoin_back)+applicationName;
        		PromptWindowUtil.toastContent(msg);                                
                exitTime = System.currentTimeMillis();
           }else{
     	       	// Exiting finishes this activity, brings up the home screen, then asks the app
     	       	// manager to finish every other activity.
     	       	finish();
     	       	Intent intent = new Intent(Intent.ACTION_MAIN);    
     	       	intent.addCategory(Intent.CATEGORY_HOME);
     	       	startActivity(intent);
     	       	MDKAppManager.getAppManager().finishAllActivity();
         }
        	// Returning true consumes the back key so the base class does not also handle it.
        	result = true;
        }else{
       		result = super.onKeyDown(keyCode, event);
     	}
        return result;
    }
	
}
