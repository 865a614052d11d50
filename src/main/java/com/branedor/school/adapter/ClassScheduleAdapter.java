/*
 * Backs a fixed seven-row schedule list. Each row shows a label from time and, when beans holds a
 * non-null entry at the same position, that entry's video name and rounded picture with a delete
 * icon; otherwise it shows an add icon. refreshData swaps in the server list and redraws. Tapping
 * add stores the row label in SchoolContext.index and opens MyCoureActivity for a result, and
 * tapping the filled panel opens PlayActivity. Tapping delete sends the entry's id to the server
 * and, on success, asks the owning fragment to reload the schedule. Each constructor call also
 * initializes the shared ImageLoader singleton.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.MyCoureActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserSchduleBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.fragment.ClassScheduleFragment;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.vedio.PlayActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Lined up with the rows by position; null until refreshData is called. It may be shorter than
     * seven, and entries may be null.
     */
    private List<UserSchduleBean> beans = null;
    /**
     * Row labels. Its size, not beans, sets the row count.
     */
    private List<String> time = new ArrayList<String>();
    /**
     * Shows ic_launcher when loading fails, caches in memory, decodes as RGB_565 and draws with
     * corner radius 100.
     */
    private DisplayImageOptions options;
    /**
     * Stays null with the one-argument constructor, and then a successful delete does not reload
     * the schedule.
     */
    private ClassScheduleFragment mClassScheduleFragment;

    /**
     * @param activity
     * @param mClassScheduleFragment 删除记录后用来刷新课程表
     */
    public ClassScheduleAdapter(Activity activity, ClassScheduleFragment mClassScheduleFragment) {
        this(activity);
        this.mClassScheduleFragment = mClassScheduleFragment;
    }

    public ClassScheduleAdapter(Activity activity) {
        this.activity = activity;
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(activity);
        // Must run before getView calls displayImage on the same singleton.
        ImageLoader.getInstance().init(configuration);
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100))
                .build();
        // Replaces the list from the field initializer. The labels keep their trailing spaces, and
        // those exact strings are later copied into SchoolContext.index.
        time = new ArrayList<String>();
        time.add("1    ");
        time.add("2    ");
        time.add("3    ");
        time.add("4    ");
        time.add("5    ");
        time.add("6    ");
        time.add("7    ");
    }

    /**
     * 传入数据,刷新adapter,notifydatasetchanged()
     * 
     * @param datas
     */
    public void refreshData(List<UserSchduleBean> datas) {
        // An empty list is accepted and shows seven add icons. Null only logs a warning and keeps
        // the previous data.
        if (datas != null && datas.size() >= 0) {
            // Keeps the caller's list by reference, so later changes to it appear on the next
            // redraw.
            this.beans = datas;
            notifyDataSetChanged();
        } else {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
        }
    }

    /**
     * （星期一，星期二，星期..） 按id把数据放到beans里下标为id-1的位置
     * 
     * @param datas
     */
    private void setData(List<UserSchduleBean> datas) {
        this.beans = new ArrayList<UserSchduleBean>(7);
        for (UserSchduleBean data : datas) {
            int index = data.getId();
            for (int i = 0; i < 7; i++) {
                if (i + 1 == index) {
                    beans.add(index - 1, data);
                } else {
                    beans.add(i, data);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Always seven, whatever beans holds.
        return time.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row label string, not the schedule bean.
        return time.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        OnItemClickListener onClickListener = new OnItemClickListener();

        // A recycled row reuses the holder stored in its tag, so views are looked up only once per
        // inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_class_schedule, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.classSchedule_tv_time.setText(time.get(position).toString());
        // The panel is hidden first so a recycled row never keeps the previous row's course
        // visible.
        holder.classSchedule_ll.setVisibility(View.INVISIBLE);

        if (beans != null && beans.size() >= 0) {
            // Positions past the end of beans show the add icon. For example, with three entries,
            // positions 3 to 6 get the add icon.
            if (position <= beans.size() - 1) {
                // 查看是否有课程安排数据
                UserSchduleBean data = beans.get(position);
                // A null entry inside the list marks an empty slot.
                if (data != null) {
                    holder.classSchedule_tv_title.setText(data.getVideoname());
                    ImageLoader.getInstance().displayImage(data.getVideopicurl(), holder.classSchedule_iv_avatar,
                            options);
                    holder.classSchedule_iv_add.setVisibility(View.INVISIBLE);
                    holder.classSchedule_iv_delete.setVisibility(View.VISIBLE);
                    holder.classSchedule_ll.setVisibility(View.VISIBLE);
                } else {
                    // 显示加号, 课程表为空
                    holder.classSchedule_ll.setVisibility(View.INVISIBLE);
                    holder.classSchedule_iv_add.setVisibility(View.VISIBLE);
                    holder.classSchedule_iv_delete.setVisibility(View.INVISIBLE);
                }

                // 以下为监听小删除和播放视屏
                listenerDelete(holder.classSchedule_iv_delete, data);
                listenerPlay(holder.classSchedule_ll, data);
            } else {
                // 显示加号 , 课程表为空
                holder.classSchedule_ll.setVisibility(View.INVISIBLE);
                holder.classSchedule_iv_add.setVisibility(View.VISIBLE);
                holder.classSchedule_iv_delete.setVisibility(View.INVISIBLE);
            }
        } else {
            // 显示加号, 课程表为空
            holder.classSchedule_ll.setVisibility(View.INVISIBLE);
            holder.classSchedule_iv_add.setVisibility(View.VISIBLE);
            holder.classSchedule_iv_delete.setVisibility(View.INVISIBLE);
        }

        // Attached on every bind, even while the icon is invisible, and captures the final
        // position.
        holder.classSchedule_iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For example, position 2 stores "3    " in the shared static field just before
                // MyCoureActivity opens with request code Schedule_Mycourse.
                SchoolContext.index = time.get(position);
                ActivityUtils.jumpToForResult(activity, MyCoureActivity.class,
                        false, Constant.RequestCode.Schedule_Mycourse);

            }
        });

        return convertView;
    }

    /**
     * 监听删除
     * 
     * @param delete
     *            删除的图片按钮
     * @param data
     *            课程表bean对象
     */
    private void listenerDelete(ImageView delete, UserSchduleBean data) {
        if (data == null) {
            return;
        }
        // The bean's id is captured now and sent as the record id when the icon is tapped.
        final int id = data.getId();

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteScheduleRecord(id);
            }
        });
    }

    /**
     * 监听播放
     * 
     * @param classSchedule_ll
     *            播放的视频
     * @param data
     *            课程表bean对象
     */
    private void listenerPlay(LinearLayout classSchedule_ll, final UserSchduleBean data) {
        classSchedule_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Passes the fixed values 1L and 1 as allowpreviewTime and isAdded.
                    jumpToPlay(data.getVideourl(), data.getVideoname(), 1l, 1);
                }
            }
        });
    }

    /**
     * 删除一条用户新播记录
     * 
     * @param recordId
     *            记录的编号
     */
    private void deleteScheduleRecord(int recordId) {
        // Sends the user id and record id as strings. The outcome arrives only through the two
        // listeners below.
        ServerProxy.deleteUserSchduleRecord(String.valueOf(SchoolContext.userId), String.valueOf(recordId), new Response.Listener<ResponseResult>() {

            @Override
            public void onResponse(ResponseResult response) {
                // On success the toast shows getResponseResult(); on any other result it shows
                // getMessage().
                if (response.getResult() == Constant.OP_SUCCESS) {
                    PromptWindowUtil.toastContent(response.getResponseResult());
                    if (mClassScheduleFragment != null) {
                        // Reloads the schedule using the shared SchoolContext.addTime value.
                        mClassScheduleFragment.popuplateScheduleData(SchoolContext.addTime);
                    }
                } else {
                    PromptWindowUtil.toastContent(response.getMessage());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error gets the same network-check toast; the request is not
                // retried.
                PromptWindowUtil.toastContent("请检查网络环境");
            }
        });
    }

    /**
     * An inner class, so format can read the adapter's activity for colours.
     */
    class ViewHolder {
        private TextView classSchedule_tv_time, classSchedule_tv_title;
        private ImageView classSchedule_iv_avatar, classSchedule_iv_add, classSchedule_iv_delete;
        private LinearLayout classSchedule_ll;
        private RelativeLayout classSchedule_rl;

        public ViewHolder(View convertView) {

            findViews(convertView);
            // Must follow findViews, because format changes the layout params of the views it
            // found.
            format();

        }

        private void findViews(View convertView) {

            classSchedule_tv_time = (TextView) convertView.findViewById(R.id.classSchedule_tv_time);
            classSchedule_iv_add = (ImageView) convertView.findViewById(R.id.classSchedule_iv_add);
            classSchedule_iv_delete = (ImageView) convertView.findViewById(R.id.classSchedule_iv_delete);
            classSchedule_ll = (LinearLayout) convertView.findViewById(R.id.classSchedule_ll);

            classSchedule_iv_avatar = (ImageView) convertView.findViewById(R.id.classSchedule_iv_avatar);
            classSchedule_tv_title = (TextView) convertView.findViewById(R.id.classSchedule_tv_title);

            classSchedule_rl = (RelativeLayout) convertView.findViewById(R.id.classSchedule_rl);
        }

        private void format() {
            formatIvAddAndDelete(classSchedule_iv_add);
            formatIvAddAndDelete(classSchedule_iv_delete);

            classSchedule_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
            classSchedule_tv_title.setTextColor(activity.getResources().getColor(R.color.common_black));
            // Pixel sizes come from ScreenAdapter.computeWidth and are written into the existing
            // layout params before the row is first laid out.
            classSchedule_ll.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(105);
            classSchedule_iv_avatar.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(85);
            classSchedule_iv_avatar.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(85);

            ((ViewGroup.MarginLayoutParams) classSchedule_iv_avatar.getLayoutParams()).setMargins(
                    ScreenAdapter.getIntance().computeWidth(30), ScreenAdapter.getIntance().computeWidth(10),
                    ScreenAdapter.getIntance().computeWidth(20), ScreenAdapter.getIntance().computeWidth(10));

            classSchedule_tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
            classSchedule_tv_time.setTextColor(activity.getResources().getColor(R.color.common_black));

            ((ViewGroup.MarginLayoutParams) classSchedule_tv_time.getLayoutParams()).setMargins(
                    ScreenAdapter.getIntance().computeWidth(20), ScreenAdapter.getIntance().computeWidth(5),
                    ScreenAdapter.getIntance().computeWidth(5), ScreenAdapter.getIntance().computeWidth(60));
        }

        /**
         * The add and delete icons share the same square size, right margin and padding.
         */
        private void formatIvAddAndDelete(ImageView add) {
            add.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(50);
            add.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(50);
            ((ViewGroup.MarginLayoutParams) add.getLayoutParams()).setMargins(0, 0, ScreenAdapter.getIntance().computeWidth(40),
                    0);
            add.setPadding(ScreenAdapter.getIntance().computeWidth(5), ScreenAdapter.getIntance().computeWidth(5),
                    ScreenAdapter.getIntance().computeWidth(5), ScreenAdapter.getIntance().computeWidth(5));
        }

    }

    private final class OnItemClickListener implements View.OnClickListener {

        /**
         * 此处绑定数据
         */
        private UserSchduleBean bean;

        /**
         * 这个方法用来获取数据
         * 
         * @param data
         *            传入的对象
         */
        public void setData(UserSchduleBean data) {
            this.bean = data;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * 跳转到视屏播放页面
     * 
     * @param videoUlr
     *            视屏的地址
     * @param vedioName
     *            视屏的名称
     */
    private void jumpToPlay(String videoUlr, String vedioName, long allowpreviewTime, int isAdded) {
        // The URL goes in a one-element list because PlayActivity takes the "url" extra as a list.
        List<String> urls = new ArrayList<String>();
        urls.add(videoUlr);

        Intent intent = new Intent();
        intent.putExtra("name", vedioName);
        // The cast picks putExtra's Serializable overload, which a plain List would not match.
        intent.putExtra("url", (ArrayList) urls);
        intent.putExtra("allowpreviewTime", allowpreviewTime);
        intent.putExtra("isAdded", isAdded);
        intent.setClass(activity, PlayActivity.class);
        // Started without a request code, so no result comes back to this adapter.
        activity.startActivity(intent);
    }
}
