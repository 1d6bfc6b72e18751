package studio.daldefen.ottnavigatou.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.channels.TaskScheduler2;
import app.config.AppSettings;
import app.player.input.PlaybackState;
import app.util2.TimeUtils;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.widget.VerticalSeekBar;

import unnamed.OverlayClickListener;
import unnamed.VolumeBrightnessListener;

/**
 * Touch layer over the video: tap zones (HUD, menu), the brightness and volume bars, the clock
 * shown at all times (ShowClockInPlayer 1), and a short info line for the value being changed.
 * mode 1 is volume, 2 brightness, 4 the seek target; the info hides again INFO_MILLIS after the
 * last change.
 */
public final class PlayerLayerOverlayView extends FrameLayout {
	public static final long INFO_MILLIS = 2000L;

	public PlaybackState state;
	public AudioManager audioManager;
	public VerticalSeekBar volumeBar;
	public VerticalSeekBar brightnessBar;
	public TextView infoView;
	public TextView clockView;
	public View controls;
	public int overlayMode;
	public long shownAt;
	public boolean overlayShown;

	/**
	 * Read once, like the HUD's settings: with ManualVolume the volume is the app's own level
	 * (key "121", 0..100), not the music stream.
	 */
	public final boolean manualVolume = AppSettings.ManualVolume.isEnabled();

	private static Context checkContext(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			throw null;
		}
		return context;
	}

	public PlayerLayerOverlayView(Context context) {
		super(checkContext(context));
		this.setupViews();
	}

	public PlayerLayerOverlayView(Context context, AttributeSet attrs) {
		super(checkContext(context), attrs);
		this.setupViews();
	}

	public PlayerLayerOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(checkContext(context), attrs, defStyleAttr);
		this.setupViews();
	}

	@TargetApi(21)
	public PlayerLayerOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(checkContext(context), attrs, defStyleAttr, defStyleRes);
		this.setupViews();
	}

	public final void setupViews() {
		inflate(getContext(), R.layout.player_overlay_layer, this);
		this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		this.controls = findViewById(R.id.overlay_controls);
		this.infoView = (TextView) findViewById(R.id.overlay_info);
		this.clockView = (TextView) findViewById(R.id.overlay_clock);
		this.brightnessBar = (VerticalSeekBar) findViewById(R.id.overlay_brightness_bar);
		this.volumeBar = (VerticalSeekBar) findViewById(R.id.overlay_volume_bar);
		// Brightness is 20..255 (VolumeBrightnessListener clamps it), volume the stream's range.
		this.brightnessBar.setMax(255);
		this.brightnessBar.setListener(new VolumeBrightnessListener(0, this));
		this.volumeBar.setListener(new VolumeBrightnessListener(1, this));
		// Left shows the HUD only, the centre opens the menu, the right touches the HUD window.
		findViewById(R.id.overlay_tap_left).setOnClickListener(new OverlayClickListener(0, this));
		findViewById(R.id.overlay_tap_center).setOnClickListener(new OverlayClickListener(1, this));
		findViewById(R.id.overlay_tap_right).setOnClickListener(new OverlayClickListener(2, this));
		this.infoView.setVisibility(View.GONE);
		this.controls.setVisibility(View.GONE);
		setClockMode(AppSettings.ShowClockInPlayer.getInt());
	}

	/**
	 * ShowClockInPlayer: 1 keeps a clock on the video at all times, 0 leaves the time to the HUD.
	 */
	public final void setClockMode(int mode) {
		this.clockView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		updateClock();
	}

	private void updateClock() {
		if (this.clockView.getVisibility() == View.VISIBLE) {
			this.clockView.setText(TimeUtils.clockFormat.get().format(System.currentTimeMillis()));
		}
	}

	public final void bindState(PlaybackState playbackState) {
		if (playbackState == null) {
			Intrinsics.checkParameterIsNotNull(playbackState, "state");
			throw null;
		}
		this.state = playbackState;
		refresh(true);
	}

	public static final PlaybackState getState(PlayerLayerOverlayView view) {
		PlaybackState playbackState = view.state;
		if (playbackState == null) {
			Intrinsics.throwUninitializedPropertyAccessException("state");
			throw null;
		}
		return playbackState;
	}

	public static final boolean isManualVolume(PlayerLayerOverlayView view) {
		return view.manualVolume;
	}

	public static final AudioManager getAudioManager(PlayerLayerOverlayView view) {
		return view.audioManager;
	}

	public static final VerticalSeekBar getVolumeBar(PlayerLayerOverlayView view) {
		return view.volumeBar;
	}

	public static final VerticalSeekBar getBrightnessBar(PlayerLayerOverlayView view) {
		return view.brightnessBar;
	}

	/**
	 * Shows the bar being changed (both stay while the overlay is shown); the info timer restarts,
	 * so the bar stays while it is being dragged.
	 */
	public static final void showBar(PlayerLayerOverlayView view, VerticalSeekBar bar) {
		view.controls.setVisibility(View.VISIBLE);
		view.volumeBar.setVisibility(bar == view.volumeBar || view.overlayShown ? View.VISIBLE : View.GONE);
		view.brightnessBar.setVisibility(bar == view.brightnessBar || view.overlayShown ? View.VISIBLE : View.GONE);
		view.shownAt = System.currentTimeMillis();
	}

	public final int getMode() {
		return this.overlayMode;
	}

	/**
	 * Setting a mode shows its value at once (the volume and seek keys do this).
	 */
	public final void setMode(int mode) {
		showHud(mode);
	}

	public final void show(int mode) {
		showHud(mode);
	}

	public final void showHud(int mode) {
		this.overlayMode = mode;
		this.shownAt = System.currentTimeMillis();
		// A volume key moves the volume bar too, so it shows the new level.
		if (mode == 1) {
			refresh(false);
			showBar(this, this.volumeBar);
		}
		update();
	}

	/**
	 * Called on every player tick: moves the clock on, writes the value of the current mode, and
	 * hides the info and the bars once INFO_MILLIS passed without a change.
	 */
	public final void update() {
		updateClock();
		if (this.overlayMode == 0) {
			return;
		}
		if (this.shownAt + INFO_MILLIS < System.currentTimeMillis()) {
			this.overlayMode = 0;
			this.infoView.setVisibility(View.GONE);
			if (!this.overlayShown) {
				this.controls.setVisibility(View.GONE);
			}
			return;
		}
		String text;
		switch (this.overlayMode) {
			case 1:
				text = "\u266a " + volumePercent() + "%";
				break;
			case 2:
				text = "\u2600 " + (brightness() * 100 / 255) + "%";
				break;
			case 4: {
				PlaybackState playbackState = getState(this);
				PlayerActivity activity = playbackState.activity;
				// Same target as the seek keys: elapsed plus player time plus 20 s per step.
				long target = playbackState.elapsed + activity.getVideoPlayer().getTime() + activity.getChannelSwitchState() * 20000L;
				text = (activity.getChannelSwitchState() >= 0 ? "\u00bb " : "\u00ab ") + TimeUtils.formatTime(Math.max(0L, target));
				break;
			}
			default:
				text = null;
				break;
		}
		if (text == null) {
			this.infoView.setVisibility(View.GONE);
		} else {
			this.infoView.setText(text);
			this.infoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the bars at the current volume and brightness. force is accepted from
	 * PlayerActivity.refreshUi; the values are cheap to read, so they are read every time.
	 */
	public final void refresh(boolean force) {
		if (this.manualVolume) {
			this.volumeBar.setMax(100);
			this.volumeBar.setProgress(TaskScheduler2.INSTANCE.getMainTasksAlt().getInt("121", 100));
		} else {
			try {
				this.volumeBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			} catch (SecurityException ignored) {
			}
		}
		this.brightnessBar.setProgress(brightness());
	}

	/**
	 * The brightness and volume bars follow the HUD: shown with it, hidden with it unless a value
	 * is being changed.
	 */
	public final void showOverlay(boolean visible) {
		this.overlayShown = visible;
		if (visible) {
			this.volumeBar.setVisibility(View.VISIBLE);
			this.brightnessBar.setVisibility(View.VISIBLE);
			refresh(false);
		}
		this.controls.setVisibility(visible || this.overlayMode != 0 ? View.VISIBLE : View.GONE);
	}

	private int volumePercent() {
		if (this.manualVolume) {
			return TaskScheduler2.INSTANCE.getMainTasksAlt().getInt("121", 100);
		}
		int max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max <= 0 ? 0 : this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
	}

	/**
	 * The window's brightness on the bar's 0..255 scale; a window that follows the system (a
	 * negative value) counts as full.
	 */
	private int brightness() {
		PlaybackState playbackState = this.state;
		if (playbackState == null) {
			return 255;
		}
		WindowManager.LayoutParams attributes = playbackState.activity.getWindow().getAttributes();
		float value = attributes.screenBrightness;
		return value < 0 ? 255 : Math.round(value * 255);
	}
}
