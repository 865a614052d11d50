/*
 * Grid adapter that shows teachers with a rounded avatar, a name and a course name, and opens
 * MingShiXQActivity for the tapped teacher. The constructor initialises the global Universal Image
 * Loader and builds the display options used for every avatar. Rows are reused through a
 * ViewHolder kept in the view tag. Each bind attaches a new click listener carrying that row's
 * bean, whose id and name go into the Intent extras.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.activity.MingShiXQActivity;
import com.branedor.school.bean.AllTeacherBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllTeacherAdapter extends BaseAdapter {
    private Activity activity;
    private List<AllTeacherBean> beans = new ArrayList<AllTeacherBean>();
    private DisplayImageOptions options;

    public AllTeacherAdapter(Activity activity) {
        this.activity = activity;

        // ImageLoader is a process-wide singleton, so this init affects every user of it. It has
        // to run before displayImage is called in getView.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(activity);
        //完成初始化
        ImageLoader.getInstance().init(configuration);
        // Failed loads show ic_launcher. Bitmaps are decoded as RGB_565, which has no alpha and
        // uses two bytes per pixel, and are cached in memory. Corners are rounded with a radius of
        // 10 design units scaled by ScreenAdapter.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(ScreenAdapter.getIntance().computeWidth(10)))
                .build();
    }
    public void refreshData(List<AllTeacherBean> datas) {
        // A null or empty list keeps the current teachers and only logs a warning. Only a
        // non-empty list replaces the data and triggers a redraw.
        if ((datas != null) && (datas.size() > 0)) {
            beans = (datas == null) ? new ArrayList<AllTeacherBean>() : datas;
            notifyDataSetChanged();
        } else {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
        }
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh listener per bind keeps a recycled cell's click tied to the teacher now shown at
        // this position.
        final OnItemClickListener onItemClickListener = new OnItemClickListener();
        ViewHolder holder;
        // A reused view already holds its ViewHolder in the tag, so lookup and sizing happen only
        // for newly inflated cells.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_all_teacher_gv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        AllTeacherBean data = beans.get(position);
        // Loads the avatar URL with the shared rounded, memory-cached options built in the
        // constructor.
        ImageLoader.getInstance().displayImage(data.getAvatar(),holder.allTeacher_iv_head, options);
        holder.allTeacher_gv_name.setText(data.getName());
        holder.topTeacher_gv_classify.setText(data.getCourseName());
        onItemClickListener.setData(data);
        holder.allTeacher_ll.setOnClickListener(onItemClickListener);
        return convertView;
    }

    class ViewHolder {
        private TextView allTeacher_gv_name;
        private ImageView allTeacher_iv_head;
        private LinearLayout allTeacher_ll;
        private TextView topTeacher_gv_classify;
        public ViewHolder(View convertView){
            findViews(convertView);
            format();
        }
        private void findViews(View convertView){
            allTeacher_gv_name = (TextView) convertView.findViewById(R.id.allTeacher_gv_name);
            allTeacher_iv_head = (ImageView) convertView.findViewById(R.id.allTeacher_iv_head);
            allTeacher_ll = (LinearLayout) convertView.findViewById(R.id.allTeacher_ll);
            topTeacher_gv_classify = (TextView) convertView.findViewById(R.id.topTeacher_gv_classify);
        }
        private void format(){
            // The avatar is a square of 166 design units, and every size goes through computeWidth
            // so the cell scales with screen width.
            allTeacher_ll.setPadding(0,ScreenAdapter.getIntance().computeWidth(5),0,ScreenAdapter.getIntance().computeWidth(5));
            allTeacher_iv_head.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(166);
            allTeacher_iv_head.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(166);
            ((ViewGroup.MarginLayoutParams) allTeacher_iv_head.getLayoutParams()).setMargins(0,
                    ScreenAdapter.getIntance().computeWidth(4), 0, ScreenAdapter.getIntance().computeWidth(4));
            allTeacher_gv_name.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(50);
            allTeacher_gv_name.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(100);
            ((ViewGroup.MarginLayoutParams) allTeacher_gv_name.getLayoutParams()).setMargins(ScreenAdapter.getIntance().computeWidth(20),
                    ScreenAdapter.getIntance().computeWidth(10), 0, 0);

            topTeacher_gv_classify.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(37);
            topTeacher_gv_classify.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(67);
            ((ViewGroup.MarginLayoutParams) topTeacher_gv_classify.getLayoutParams()).setMargins(0,
                    ScreenAdapter.getIntance().computeWidth(20), 0, ScreenAdapter.getIntance().computeWidth(20));
        }
    }
    private final class OnItemClickListener implements View.OnClickListener{
        private AllTeacherBean bean;
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(activity,MingShiXQActivity.class);
            // The detail screen receives the teacher id under teacherId and the display name under
            // name.
            intent.putExtra("teacherId",bean.getId());
            intent.putExtra("name",bean.getName());
            activity.startActivity(intent);
        }
        public void setData(AllTeacherBean data){
            this.bean = data;
        }
    }
}
