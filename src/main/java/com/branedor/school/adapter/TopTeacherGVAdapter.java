/*
 * Fills a grid with one category's teachers, each cell showing a round-cornered avatar, a name and
 * a course name. Tapping a cell opens MingShiXQActivity with that teacher's id. The constructor
 * must run before getView because it initializes the shared ImageLoader singleton and builds the
 * display options that every displayImage call uses. The parent row's adapter creates a new
 * instance of this class each time it binds a row and calls refreshData before attaching it.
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
import com.branedor.school.bean.TopTeacherBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TopTeacherGVAdapter extends BaseAdapter
{
    private List<TopTeacherBean.TeacherlistEntity> beans = new ArrayList<TopTeacherBean.TeacherlistEntity>();
    private Activity activity;

    /**
     * Built once per adapter in the constructor and reused for every avatar load.
     */
    private DisplayImageOptions options;


    public TopTeacherGVAdapter(Activity activity)
    {
        this.activity = activity;
        // Universal Image Loader needs init before displayImage can be used, so each new adapter
        // initializes the shared singleton with the default configuration built from the activity.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this.activity);
        ImageLoader.getInstance().init(configuration);
        // Failed loads show the launcher icon, and loaded bitmaps are cached in memory as RGB_565,
        // which uses 2 bytes per pixel instead of 4 for ARGB_8888. Avatars are drawn with a corner
        // radius of computeWidth(10).
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(ScreenAdapter.getIntance().computeWidth(10))).build();
    }

    /**
     * Null or empty input is only logged and the adapter keeps its current list. A newly made
     * adapter therefore stays at zero items and the grid is empty.
     */
    public void refreshData(List<TopTeacherBean.TeacherlistEntity> datas)
    {
        if (datas == null || datas.size() <= 0)
        {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--" + "数据为空");
        }
        else
        {
            this.beans = datas == null ? new ArrayList<TopTeacherBean.TeacherlistEntity>() : datas;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return beans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, not teacher ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new listener per bind means a recycled cell always opens the teacher it currently
        // shows.
        OnItemClickListener onItemClickListener = new OnItemClickListener();
        ViewHolder holder = null;
        if (convertView != null)
        {
            // A recycled cell reuses its ViewHolder, so sizing is done only once per inflated
            // cell.
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = View.inflate(activity, R.layout.item_top_teacher_gv, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        TopTeacherBean.TeacherlistEntity data = beans.get(position);
        // The avatar url is loaded asynchronously into the head view with the shared rounded,
        // memory-cached options.
        ImageLoader.getInstance().displayImage(data.getAvatar(), holder.topTeacher_iv_head, options);
        holder.topTeacher_gv_name.setText(data.getName());
        holder.topTeacher_gv_classify.setText(data.getCourseName());
        onItemClickListener.setData(data);
        // Clicks are caught on the cell's LinearLayout rather than through the grid's item click
        // callback.
        holder.topTeacher_ll.setOnClickListener(onItemClickListener);
        return convertView;
    }

    /******************************** 点击事件 ********************************/

    /** GridView中每一个itemView的点击监听 */
    private final class OnItemClickListener implements View.OnClickListener
    {
        private TopTeacherBean.TeacherlistEntity bean;

        @Override
        public void onClick(View v)
        {
            // This relies on setData having run before the click, which getView does before
            // attaching the listener. The teacher's id is passed under the "teacherId" extra.
            Intent intent = new Intent();
            intent.setClass(activity, MingShiXQActivity.class);
            intent.putExtra("teacherId", bean.getId());
            activity.startActivity(intent);
        }

        public void setData(TopTeacherBean.TeacherlistEntity data)
        {
            this.bean = data;
        }
    }

    /******************************** 类注释区 ********************************/

    /** ViewHolder */
    class ViewHolder
    {
        private TextView topTeacher_gv_name;
        private TextView topTeacher_gv_classify;
        private ImageView topTeacher_iv_head;
        private LinearLayout topTeacher_ll;


        /**
         * Looks up the cell's views and sizes them once, when the cell is first inflated.
         */
        public ViewHolder(View convertView)
        {
            this.findViews(convertView);
            this.format();
        }

        private void findViews(View convertView)
        {
            topTeacher_gv_name = (TextView) convertView.findViewById(R.id.topTeacher_gv_name);
            topTeacher_gv_classify = (TextView) convertView.findViewById(R.id.topTeacher_gv_classify);
            topTeacher_iv_head = (ImageView) convertView.findViewById(R.id.topTeacher_iv_head);
            topTeacher_ll = (LinearLayout) convertView.findViewById(R.id.topTeacher_ll);
        }

        private void format()
        {
            // The cell gets computeWidth(20) of left padding, computeWidth(5) on the top and
            // bottom, and no right padding.
            topTeacher_ll.setPadding(ScreenAdapter.getIntance().computeWidth(20)
                    ,ScreenAdapter.getIntance().computeWidth(5),0,ScreenAdapter.getIntance().computeWidth(5));
            // The avatar is a square of computeWidth(166) on each side with computeWidth(4)
            // margins above and below. The margin casts here need MarginLayoutParams, otherwise a
            // ClassCastException is thrown.
            topTeacher_iv_head.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(166);
            topTeacher_iv_head.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(166);
            ((ViewGroup.MarginLayoutParams) topTeacher_iv_head.getLayoutParams()).setMargins(0, ScreenAdapter.getIntance().computeWidth(4)
                    , 0, ScreenAdapter.getIntance().computeWidth(4));
            // The course label is fixed at computeWidth(75) wide and computeWidth(42) high, with
            // computeWidth(20) margins above and below.
            topTeacher_gv_classify.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(42);
            topTeacher_gv_classify.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(75);
            ((ViewGroup.MarginLayoutParams) topTeacher_gv_classify.getLayoutParams()).setMargins(0, ScreenAdapter.getIntance().computeWidth(20)
                    , 0, ScreenAdapter.getIntance().computeWidth(20));
            // The name is fixed at computeWidth(100) wide and computeWidth(50) high, offset
            // computeWidth(20) from the left and computeWidth(10) from the top.
            topTeacher_gv_name.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(50);
            topTeacher_gv_name.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(100);
            ((ViewGroup.MarginLayoutParams) topTeacher_gv_name.getLayoutParams()).setMargins(ScreenAdapter.getIntance().computeWidth(20), ScreenAdapter.getIntance().computeWidth(10)
                    , 0, 0);
        }
    }
}
