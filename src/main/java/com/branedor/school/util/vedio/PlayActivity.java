/*
 * Plays a list of video addresses in order, with a play/pause button, a seek bar, played and total
 * time labels, and an optional preview limit. onCreate reads the intent, wires the listeners and
 * starts the first address. The completion listener then moves urlIndex on through the list. A
 * Runnable on the main-thread Handler re-posts itself every 500 ms: it syncs the seek bar and
 * played-time label, and it pauses playback once a preview passes previewTime. onDestroy stops
 * that loop and the player.
 */
package com.branedor.school.util.vedio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.branedor.school.R;
import com.branedor.school.util.PromptWindowUtil;

import java.util.ArrayList;

/**
 * 视频播放：依次播放"url"中的地址；课程未添加(isAdded != 1)时只能试看allowpreviewTime秒
 */
public class PlayActivity extends Activity {
	private VideoView vv;
	private TextView movieName, playedTime, totalTime;
	private ImageView play;
	private SeekBar seekBar;

	private ArrayList<String> urls;
	/**
	 * Index into urls of the address now loaded; playUrl sets it, and the completion listener
	 * reads it.
	 */
	private int urlIndex = 0;
	/** 试看时长(毫秒) */
	private long previewTime;
	/**
	 * True unless the intent's isAdded extra is exactly 1.
	 */
	private boolean isPreview;

	/**
	 * Created on the main thread in the field initializer, so progressRunnable runs on the UI
	 * thread and may touch the views.
	 */
	private Handler handler = new Handler();
	/** 每半秒刷新进度，试看到时暂停 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			int position = vv.getCurrentPosition();
			// Checked on every tick, so if the user presses play again after the preview ends,
			// playback is paused again within about half a second.
			if (isPreview && vv.isPlaying() && position >= previewTime) {
				vv.pause();
				play.setImageResource(R.drawable.mediacontroller_play_button);
				PromptWindowUtil.toastContent("试看结束，添加课程后可观看完整视频");
			}
			// Position and seek bar max are both in milliseconds, so the progress maps straight
			// onto the bar.
			seekBar.setProgress(position);
			playedTime.setText(formatTime(position));
			// Re-posting itself keeps the loop going until onDestroy removes it.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity_play);
		urls = getIntent().getStringArrayListExtra("url");
		// Seconds to milliseconds: an extra of 30 gives 30000. With the extra missing, the limit
		// is 0, so a preview pauses as soon as it starts playing.
		previewTime = getIntent().getLongExtra("allowpreviewTime", 0) * 1000;
		isPreview = getIntent().getIntExtra("isAdded", 0) != 1;

		vv = (VideoView) findViewById(R.id.vv);
		movieName = (TextView) findViewById(R.id.movie_name);
		play = (ImageView) findViewById(R.id.play);
		seekBar = (SeekBar) findViewById(R.id.video_seekbar);
		playedTime = (TextView) findViewById(R.id.video_played_time);
		totalTime = (TextView) findViewById(R.id.video_total_time);
		movieName.setText(getIntent().getStringExtra("name"));

		setListener();
		playUrl(0);
		// Starts the progress loop right after the first address is set.
		handler.post(progressRunnable);
	}

	private void setListener() {
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The duration is only known once prepared, so the bar's range and the total label
				// are set here, once for each address.
				seekBar.setMax(vv.getDuration());
				totalTime.setText(formatTime(vv.getDuration()));
			}
		});
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Moves to the next address when one remains; after the last, only the button icon
				// is reset to play.
				if (urlIndex + 1 < urls.size()) {
					playUrl(urlIndex + 1);
				} else {
					play.setImageResource(R.drawable.mediacontroller_play_button);
				}
			}
		});
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vv.isPlaying()) {
					vv.pause();
					play.setImageResource(R.drawable.mediacontroller_play_button);
				} else {
					vv.start();
					play.setImageResource(R.drawable.mediacontroller_pause_button);
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; the setProgress calls from progressRunnable also fire this
				// listener, with fromUser false.
				if (fromUser) {
					vv.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void playUrl(int index) {
		urlIndex = index;
		// Loading the new address fires the prepared listener, which resizes the seek bar for this
		// video.
		vv.setVideoPath(urls.get(index));
		vv.start();
		play.setImageResource(R.drawable.mediacontroller_pause_button);
	}

	private String formatTime(int ms) {
		// Negative input is clamped to 0. For example, 75500 ms gives 75 s, shown as "01:15".
		int s = Math.max(ms, 0) / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without removing the callback, the runnable would keep re-posting and reading the
		// destroyed VideoView.
		handler.removeCallbacks(progressRunnable);
		vv.stopPlayback();
	}
}
