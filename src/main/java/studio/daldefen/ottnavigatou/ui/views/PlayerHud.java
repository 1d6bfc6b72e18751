/*
 * Builds and refreshes the on-screen overlay of a video player: channel name, number and icon,
 * show title and description, clock, stream-quality text, a seek bar or a live progress line, and
 * the playback buttons. The constructors inflate one of three layouts and wire click and seek
 * listeners. bind stores the PlayerActivity and PlaybackState and must run before the update
 * methods, which read both fields directly. refreshState picks the widgets for the current
 * state.mode and channel. The caller repeatedly calls updateProgress with a tick counter and
 * updateTimeDisplay with the current MediaItem.
 */
package studio.daldefen.ottnavigatou.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtils2;

import kotlin.jvm.internal.Intrinsics;

import app.config.AppSettings;
import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.channels.ChannelStore2;
import app.channels.TaskScheduler2;
import app.player.input.PlaybackState;
import app.playback.view.ForwardClickListener;
import app.playback.view.RewindClickListener;
import app.playback.view.SeekBarChangeListener;
import app.playback.view.StreamQualityLabel;
import app.util2.ItemComparatorsKt;
import app.util2.TimeUtils;
import app.util2.ViewUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.PlayerActivity;
import studio.daldefen.ottnavigatou.R;

import unnamed.PlayerHudClickListener;

  public final class PlayerHud extends FrameLayout {
	public TextView titleView;
	public TextView currentTimeView;
	
	/**
	 * Static so it can run inside the super(...) argument, where nothing else may run first. A
	 * null context makes the Intrinsics call throw, so the following throw null is never reached.
	 */
	private static Context checkContext(Context context) {
		if (context == null) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			throw null;
		}
		return context;
	}
	
	public PlayerHud(Context context) {
		// Field initializers run after super() returns and before this line, so hudType and
		// dummyMode are already set when setupViews reads them.
		super(checkContext(context));
		this.setupViews();
	}
	
	public PlayerHud(Context context, AttributeSet attrs) {
		super(checkContext(context), attrs);
		this.setupViews();
	}
	
	public PlayerHud(Context context, AttributeSet attrs, int defStyleAttr) {
		super(checkContext(context), attrs, defStyleAttr);
		this.setupViews();
	}
	
	/**
	 * The four-argument FrameLayout constructor with defStyleRes exists only from API 21, hence
	 * the annotation.
	 */
	@TargetApi(21)
	public PlayerHud(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(checkContext(context), attrs, defStyleAttr, defStyleRes);
		this.setupViews();
	}
	
	/**
	 * Static accessor that throws UninitializedPropertyAccessException instead of returning null
	 * when bind has not run yet.
	 */
	public static final PlayerActivity getActivity(PlayerHud hud) {
		PlayerActivity playerActivity = hud.activity;
		if (playerActivity == null) {
			Intrinsics.throwUninitializedPropertyAccessException("activity");
			throw null;
		}
		return playerActivity;
	}
	
	/**
	 * Same guard as getActivity, for the playback state stored by bind.
	 */
	public static final PlaybackState getState(PlayerHud hud) {
		PlaybackState playbackState = hud.state;
		if (playbackState == null) {
			Intrinsics.throwUninitializedPropertyAccessException("state");
			throw null;
		}
		return playbackState;
	}
	
	public ChannelIconView channelIconView;
	public TextView streamQualityView;
	
	public LiveProgressView liveProgressView;
	
	public DiscreteSeekBar seekBar;
	
	public TextView timeView;
	
	public TextView totalTimeView;
	
	public TextView descView;
	
	/**
	 * Read once per instance, so a settings change only takes effect on a newly built HUD; it
	 * picks the layout and which backgrounds are cleared in setupViews.
	 */
	public final int hudType = AppSettings.HudType.getInt();
	
	/**
	 * When true, updateProgress hides the quality label, skips the periodic quality refresh, and
	 * hides the prev/next buttons.
	 */
	public final boolean dummyMode = TaskScheduler2.INSTANCE.isDebugMode() || AppSettings.DummyMode.isEnabled();
	
	/**
	 * Called from each constructor; it inflates the layout into this view and caches child views,
	 * so every layout variant must contain each id that is looked up with
	 * checkExpressionValueIsNotNull or construction throws.
	 */
	public final void setupViews() {
		// hudType 1 selects player_hud_1, 3 selects player_hud_3, and any other value (for example
		// 0 or 2) falls back to player_hud_2.
		inflate(getContext(), (this.hudType != 1 ? this.hudType != 3 ? R.layout.player_hud_2 : R.layout.player_hud_3 : R.layout.player_hud_1), this);
		
		// Views checked with checkExpressionValueIsNotNull are required; descView, the heading and
		// footing layers, and the channel title and number views are looked up without a check and
		// may stay null, which later code tests for.
		View findViewById = findViewById(R.id.title);
		Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.title)");
		this.titleView = (TextView) findViewById;
		TextView titleView = this.titleView;
		if (titleView != null) {
			// Each PlayerHudClickListener gets a distinct integer tag (0 to 5 across the views
			// below) and a reference to this HUD, so one listener class serves several buttons.
			titleView.setOnClickListener(new PlayerHudClickListener(0, this));
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("title");
			throw null;
		}
		// Optional: the update code only touches descView after a null check.
		descView = (TextView) findViewById(R.id.player_hud_current_desc);
		
		View findViewById2 = findViewById(R.id.current_time);
		Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.current_time)");
		this.currentTimeView = (TextView) findViewById2;
		
		
		View findViewById3 = findViewById(R.id.channel_icon_view);
		Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.channel_icon_view)");
		this.channelIconView = (ChannelIconView) findViewById3;
		View findViewById4 = findViewById(R.id.stream_quality_text);
		Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.stream_quality_text)");
		this.streamQualityView = (TextView) findViewById4;
		// Only the exact setting value "num" raises the quality label to full opacity; other
		// values keep whatever alpha the layout gives it.
		if (Intrinsics.areEqual((Object) AppSettings.ShowStreamQuality.getValue(), (Object) "num")) {
			TextView textView = this.streamQualityView;
			if (textView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
				throw null;
			}
			textView.setAlpha(1.0f);
		}
		View findViewById5 = findViewById(R.id.following_show);
		Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.following_show)");
		this.followingShowView = (FollowingShowView) findViewById5;
		FollowingShowView followingShowView = this.followingShowView;
		if (followingShowView != null) {
			followingShowView.setOnClickListener(new PlayerHudClickListener(1, this));
			View findViewById6 = findViewById(R.id.live_progress_line);
			Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(R.id.live_progress_line)");
			this.liveProgressView = (LiveProgressView) findViewById6;
			View findViewById7 = findViewById(R.id.seek_bar);
			Intrinsics.checkExpressionValueIsNotNull(findViewById7, "findViewById(R.id.seek_bar)");
			this.seekBar = (DiscreteSeekBar) findViewById7;
			DiscreteSeekBar discreteSeekBar = this.seekBar;
			if (discreteSeekBar != null) {
				// Left unfocusable so it is skipped during focus navigation; seeking still reports
				// through the progress listener set next.
				discreteSeekBar.setFocusable(false);
				DiscreteSeekBar discreteSeekBar2 = this.seekBar;
				if (discreteSeekBar2 != null) {
					discreteSeekBar2.setOnProgressChangeListener(new SeekBarChangeListener(this));
					View findViewById8 = findViewById(R.id.time);
					Intrinsics.checkExpressionValueIsNotNull(findViewById8, "findViewById(R.id.time)");
					this.timeView = (TextView) findViewById8;
					View findViewById9 = findViewById(R.id.total_time);
					Intrinsics.checkExpressionValueIsNotNull(findViewById9, "findViewById(R.id.total_time)");
					this.totalTimeView = (TextView) findViewById9;
					// These four views may be absent from a layout; a missing channelTitleView
					// makes updateProgress put the channel label into the title text instead.
					this.headingLayer = findViewById(R.id.video_heading_layer);
					this.footingLayer = findViewById(R.id.video_footing_layer);
					this.channelTitleView = (TextView) findViewById(R.id.channel_title);
					this.channelNumberView = (TextView) findViewById(R.id.channel_number);
					View findViewById10 = findViewById(R.id.video_switch_to_prev);
					Intrinsics.checkExpressionValueIsNotNull(findViewById10, "findViewById(R.id.video_switch_to_prev)");
					this.prevButton = findViewById10;
					View view = this.prevButton;
					if (view != null) {
						view.setOnClickListener(new RewindClickListener(this));
						View findViewById11 = findViewById(R.id.video_switch_to_next);
						Intrinsics.checkExpressionValueIsNotNull(findViewById11, "findViewById(R.id.video_switch_to_next)");
						this.nextButton = findViewById11;
						View view2 = this.nextButton;
						if (view2 != null) {
							view2.setOnClickListener(new ForwardClickListener(this));
							View findViewById12 = findViewById(R.id.video_seek_minus_20);
							Intrinsics.checkExpressionValueIsNotNull(findViewById12, "findViewById(R.id.video_seek_minus_20)");
							this.seekMinus20Button = findViewById12;
							View view3 = this.seekMinus20Button;
							if (view3 != null) {
								view3.setOnClickListener(new PlayerHudClickListener(2, this));
								View findViewById13 = findViewById(R.id.video_seek_plus_20);
								Intrinsics.checkExpressionValueIsNotNull(findViewById13, "findViewById(R.id.video_seek_plus_20)");
								this.seekPlus20Button = findViewById13;
								View view4 = this.seekPlus20Button;
								if (view4 != null) {
									view4.setOnClickListener(new PlayerHudClickListener(3, this));
									View findViewById14 = findViewById(R.id.button_voice_search);
									Intrinsics.checkExpressionValueIsNotNull(findViewById14, "findViewById(R.id.button_voice_search)");
									this.voiceSearchButton = findViewById14;
									View view5 = this.voiceSearchButton;
									if (view5 != null) {
										view5.setOnClickListener(new PlayerHudClickListener(4, this));
										View findViewById15 = findViewById(R.id.button_select_another);
										Intrinsics.checkExpressionValueIsNotNull(findViewById15, "findViewById(R.id.button_select_another)");
										this.selectAnotherButton = findViewById15;
										View view6 = this.selectAnotherButton;
										if (view6 != null) {
											view6.setOnClickListener(new PlayerHudClickListener(5, this));
											// Backgrounds are cleared only with transparent
											// windows enabled; otherwise the method ends here with
											// the layout's own backgrounds.
											if (AppSettings.TransparentWindows.isEnabled()) {
												switch (this.hudType) {
													case 1:
														// A nonzero clock setting hides this HUD's clock
														// entirely; zero keeps it but with a transparent
														// background.
														if (AppSettings.ShowClockInPlayer.getInt() != 0) {
															TextView textView2 = this.currentTimeView;
															if (textView2 != null) {
																textView2.setVisibility(View.GONE);
															} else {
																Intrinsics.throwUninitializedPropertyAccessException("current_time");
																throw null;
															}
														} else {
															TextView textView3 = this.currentTimeView;
															if (textView3 != null) {
																textView3.setBackgroundColor(0);
															} else {
																Intrinsics.throwUninitializedPropertyAccessException("current_time");
																throw null;
															}
														}
														// Color 0 is fully transparent; layout 1 clears the
														// icon, quality label, heading and footing
														// backgrounds, tolerating missing heading or footing
														// layers.
														FrameLayout frameLayout = this.channelIconView;
														if (frameLayout != null) {
															frameLayout.setBackgroundColor(0);
															TextView textView4 = this.streamQualityView;
															if (textView4 != null) {
																textView4.setBackgroundColor(0);
																View view7 = this.headingLayer;
																if (view7 != null) {
																	view7.setBackgroundColor(0);
																}
																View view8 = this.footingLayer;
																if (view8 != null) {
																	view8.setBackgroundColor(0);
																	return;
																}
																return;
															}
															Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
															throw null;
														}
														Intrinsics.throwUninitializedPropertyAccessException("channel_icon_view");
														throw null;
													// Layouts 2 and 3 clear the heading, icon and
													// quality backgrounds but leave the footing layer as
													// it is.
													case 2:
													case 3:
														View view9 = this.headingLayer;
														if (view9 != null) {
															view9.setBackgroundColor(0);
														}
														FrameLayout frameLayout2 = this.channelIconView;
														if (frameLayout2 != null) {
															frameLayout2.setBackgroundColor(0);
															TextView textView5 = this.streamQualityView;
															if (textView5 != null) {
																textView5.setBackgroundColor(0);
																return;
															}
															Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
															throw null;
														}
														Intrinsics.throwUninitializedPropertyAccessException("channel_icon_view");
														throw null;
													// Any other hudType, including 0 that still inflated
													// player_hud_2, gets no background changes.
													default:
														return;
												}
											} else {
												return;
											}
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("buttonSelectAnother");
											throw null;
										}
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("buttonVoiceSearch");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("video_seek_plus_20");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("video_seek_minus_20");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("buttonNext");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("buttonPrev");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("following_show");
			throw null;
		}
	}
	
	/**
	 * Set in setupViews; the buttons and followingShowView are required there, while
	 * channelTitleView, channelNumberView, headingLayer and footingLayer may stay null.
	 */
	public FollowingShowView followingShowView;
	public TextView channelTitleView;
	public TextView channelNumberView;
	public View prevButton;
	public View nextButton;
	public View voiceSearchButton;
	public View selectAnotherButton;
	public View headingLayer;
	public View footingLayer;
	public View seekMinus20Button;
	public View seekPlus20Button;
	
	/**
	 * Periodic refresh driven by a caller-supplied tick; it reads this.state and this.activity
	 * directly, so bind must have run first. It updates the clock, quality label, title,
	 * description and button visibility, then forwards the tick to followingShowView.
	 */
	public final void updateProgress(long tick) {
		TextView textView = this.currentTimeView;
		if (textView != null) {
			textView.setText(TimeUtils.formatDate(System.currentTimeMillis()));
			// The label comes from state.lastUrl; in dummy mode, or when it trims to null, the
			// quality view is hidden instead.
			String qualityLabel = (this.dummyMode ? null : TextUtils2.trimToNull(this.state.lastUrl));
			if (qualityLabel == null) {
				TextView textView2 = this.streamQualityView;
				if (textView2 != null) {
					textView2.setVisibility(View.GONE);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
					throw null;
				}
			} else {
				TextView textView3 = this.streamQualityView;
				if (textView3 != null) {
					textView3.setVisibility(View.VISIBLE);
					TextView textView4 = this.streamQualityView;
					if (textView4 != null) {
						textView4.setText(qualityLabel);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("stream_quality_text");
					throw null;
				}
			}
			// Refresh the stream quality label every 30 ticks
			if (!this.dummyMode && tick % 30 == 0) {
				// Tick 0 also passes the modulo test, so the updateProgress(0) calls in bind and
				// refreshState schedule this refresh as well; 30 and 60 do, 31 does not.
				TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new StreamQualityLabel(this), 1);
			}
			// The title text is assembled in str: an optional channel-label line, then the show
			// title, episode title and season/episode line.
			MediaItem mediaItem = this.state.show;
			String str = "";
			// Without a separate channel title view the channel label becomes the first line of
			// the title, ending in a newline.
			if (this.channelTitleView == null) {
				StringBuilder sb = new StringBuilder();
				TextView textView5 = this.titleView;
				if (textView5 != null) {
					str = sb.append(ViewUtils.buildChannelLabel(textView5, this.state.channel)).append("\n").toString();
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("title");
					throw null;
				}
			}
			if (mediaItem != null) {
				String sb = new StringBuilder().append(str).append(mediaItem.getDisplayTitle()).toString();
				String str2 = mediaItem.episodeTitle;
				if (str2 != null) {
					sb = new StringBuilder().append(sb).append(" - ").append(str2).toString();
				}
				// Example: season 2, episode 5 appends a new line "<season text> 2, <series text>
				// 5"; with only season 2 just "<season text> 2"; values of 0 or below are treated
				// as absent.
				if (mediaItem.season > 0 && mediaItem.episode > 0) {
					sb = new StringBuilder().append(sb).append("\n").append(getContext().getString(R.string.player_episode_details_season)).append(" ").append(mediaItem.season).append(", ").append(getContext().getString(R.string.player_episode_details_series)).append(" ").append(mediaItem.episode).toString();
				} else if (mediaItem.season > 0) {
					sb = new StringBuilder().append(sb).append("\n").append(getContext().getString(R.string.player_episode_details_season)).append(" ").append(mediaItem.season).toString();
				} else if (mediaItem.episode > 0) {
					sb = new StringBuilder().append(sb).append("\n").append(getContext().getString(R.string.player_episode_details_series)).append(" ").append(mediaItem.episode).toString();
				}
				
				TextView textView6 = this.titleView;
				if (textView6 != null) {
					textView6.setText(sb);
					
					// The description is shown only when this setting is on; otherwise, or when no
					// show is set, descView is hidden.
					if(AppSettings.ChannelShowDescInPlayer.isEnabled()) {
						if (descView != null) {
							descView.setVisibility(View.VISIBLE);
						}
						if (descView != null) {
							// The EPG record's description wins; the item's own description is the
							// fallback when there is no record or its description is null.
							EpgRecord epgRecord = mediaItem.source;
							String display = epgRecord != null ? epgRecord.getDescription() : null;
							if (display == null) {
								display = mediaItem.getDescription();
								Intrinsics.checkExpressionValueIsNotNull((Object) display, "show.description");
							}
							
							// Newlines become spaces so the description reads as a single run of
							// text.
							descView.setText(kotlin.text.StringsKt.replace(display, '\n', ' ', false));
						}
					} else {
						if (descView != null) {
							descView.setVisibility(View.GONE);
						}
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("title");
					throw null;
				}
			} else {
				// With no current show the title shows only the channel-label prefix, or an empty
				// string when a channel title view exists.
				TextView textView7 = this.titleView;
				if (textView7 != null) {
					textView7.setText(str);
					if (descView != null) {
						descView.setVisibility(View.GONE);
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("title");
					throw null;
				}
			}
			PlayerActivity playerActivity = this.activity;
			if (playerActivity != null) {
				// Whether the player is currently playing decides which controls are shown below.
				boolean isControllable = playerActivity.getVideoPlayer().isPlaying();
				View view = this.selectAnotherButton;
				if (view != null) {
					// INVISIBLE keeps the button's layout space while hidden, unlike the GONE used
					// for the other controls.
					view.setVisibility(isControllable ? View.VISIBLE : View.INVISIBLE);
					View view2 = this.voiceSearchButton;
					if (view2 != null) {
						// Voice search needs both active playback and a premium account.
						view2.setVisibility(isControllable && MainApplication.accessors.getInstance().isPremium() ? View.VISIBLE : View.GONE);
						// In mode 1, prev/next are also hidden in dummy mode, while the ±20 seek
						// buttons and the following-show view depend only on playback.
						if (this.state.mode == 1) {
							View view3 = this.prevButton;
							if (view3 != null) {
								view3.setVisibility((!this.dummyMode && isControllable) ? View.VISIBLE : View.GONE);
								View view4 = this.nextButton;
								if (view4 != null) {
									view4.setVisibility((!this.dummyMode && isControllable) ? View.VISIBLE : View.GONE);
									View view5 = this.seekMinus20Button;
									if (view5 != null) {
										view5.setVisibility(isControllable ? View.VISIBLE : View.GONE);
										View view6 = this.seekPlus20Button;
										if (view6 != null) {
											view6.setVisibility(isControllable ? View.VISIBLE : View.GONE);
											FollowingShowView followingShowView = this.followingShowView;
											if (followingShowView != null) {
												followingShowView.setVisibility(isControllable ? View.VISIBLE : View.GONE);
											} else {
												Intrinsics.throwUninitializedPropertyAccessException("following_show");
												throw null;
											}
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("video_seek_plus_20");
											throw null;
										}
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("video_seek_minus_20");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("buttonNext");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("buttonPrev");
								throw null;
							}
						} else {
							// In other modes the navigation and seek buttons are always hidden;
							// the following-show view's visibility is left to refreshState.
							View view7 = this.prevButton;
							if (view7 != null) {
								view7.setVisibility(View.GONE);
								View view8 = this.nextButton;
								if (view8 != null) {
									view8.setVisibility(View.GONE);
									View view9 = this.seekMinus20Button;
									if (view9 != null) {
										view9.setVisibility(View.GONE);
										View view10 = this.seekPlus20Button;
										if (view10 != null) {
											view10.setVisibility(View.GONE);
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("video_seek_plus_20");
											throw null;
										}
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("video_seek_minus_20");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("buttonNext");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("buttonPrev");
								throw null;
							}
						}
						// Runs on every path that reaches this point, after the visibility
						// changes, so the following-show view gets the same tick.
						FollowingShowView followingShowView = this.followingShowView;
						if (followingShowView != null) {
							followingShowView.updateProgress(tick);
							return;
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("following_show");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("buttonVoiceSearch");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("buttonSelectAnother");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("activity");
				throw null;
			}
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("current_time");
			throw null;
		}
	}

	/**
	 * In mode 1 it shows elapsed/total time and drives the seek bar; in other modes it shows the
	 * item's time range and the live progress line. A null item outside mode 1 changes nothing.
	 */
	@SuppressLint("SetTextI18n")
	public final void updateTimeDisplay(MediaItem mediaItem) {
		if (this.state.mode == 1) {
			// Position is the stored offset plus the player's own time, for example elapsed 60000
			// ms plus time 5000 ms gives 65000 ms, shown as formatted time and as seek progress
			// 65.
			long millis = this.state.elapsed + this.activity.getVideoPlayer().getTime();
			TextView textView3 = this.timeView;
			if (textView3 != null) {
				textView3.setVisibility(View.VISIBLE);
				TextView textView4 = this.timeView;
				if (textView4 != null) {
					textView4.setText(TimeUtils.formatTime(millis));
					// The total is shown only when an item is known; otherwise the total view is
					// hidden.
					if (mediaItem != null) {
						TextView textView5 = this.totalTimeView;
						if (textView5 != null) {
							textView5.setVisibility(View.VISIBLE);
							TextView textView6 = this.totalTimeView;
							if (textView6 != null) {
								textView6.setText(TimeUtils.formatTime(mediaItem.getDurationMillis()));
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("total_time");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("total_time");
							throw null;
						}
					} else {
						TextView textView7 = this.totalTimeView;
						if (textView7 != null) {
							textView7.setVisibility(View.GONE);
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("total_time");
							throw null;
						}
					}
					// While the activity's channel switch state is nonzero the seek bar keeps its
					// current position instead of following playback.
					if (this.state.activity.getChannelSwitchState() == 0) {
						DiscreteSeekBar discreteSeekBar = this.seekBar;
						if (discreteSeekBar != null) {
							// Progress is in whole seconds, matched against the maximum that
							// refreshState takes from getDuration(); the division truncates, so
							// 65999 ms gives 65.
							discreteSeekBar.setProgress((int) (millis / 1000));
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
							throw null;
						}
					}
					// Mode 1 relies on the seek bar, so the live progress line is hidden.
					LinearLayout linearLayout = this.liveProgressView;
					if (linearLayout != null) {
						linearLayout.setVisibility(View.GONE);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("live_progress_line");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("time");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("time");
				throw null;
			}
		} else if (mediaItem != null) {
			TextView textView8 = this.timeView;
			if (textView8 != null) {
				textView8.setVisibility(View.VISIBLE);
				TextView textView9 = this.timeView;
				if (textView9 != null) {
					textView9.setText(TimeUtils.formatDate(mediaItem.getStartMillis()) + "-" + TimeUtils.formatDate(mediaItem.getEndMillis()));
					TextView textView10 = this.totalTimeView;
					if (textView10 != null) {
						textView10.setVisibility(View.VISIBLE);
						TextView textView11 = this.totalTimeView;
						if (textView11 != null) {
							textView11.setText(TimeUtils.formatTime(mediaItem.getDurationMillis()));
							LinearLayout linearLayout2 = this.liveProgressView;
							if (linearLayout2 != null) {
								linearLayout2.setVisibility(View.VISIBLE);
								LiveProgressView liveProgressView = this.liveProgressView;
								if (liveProgressView != null) {
									// The live line is made visible before it is handed the item
									// to compute its progress.
									liveProgressView.updateProgress(mediaItem);
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("live_progress_line");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("live_progress_line");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("total_time");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("total_time");
						throw null;
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("time");
					throw null;
				}
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("time");
				throw null;
			}
		}
	} 
	
	/**
	 * Both are null until bind runs; the update methods dereference them directly.
	 */
	public PlayerActivity activity;
	public PlaybackState state;
	
	/**
	 * Stores the activity and state, hands the state to the following-show view, and runs a first
	 * refresh with tick 0. Null arguments make the Intrinsics checks throw before any field
	 * changes.
	 */
	public final void bind(PlayerActivity playerActivity, PlaybackState playbackState) {
		if (playerActivity == null) {
			Intrinsics.checkParameterIsNotNull(playerActivity, "activity");
			throw null;
		}
		if (playbackState == null) {
			Intrinsics.checkParameterIsNotNull(playbackState, "state");
			throw null;
		}
		// Both fields are assigned before updateProgress(0), which reads state and activity.
		this.activity = playerActivity;
		this.state = playbackState;
		FollowingShowView followingShowView = this.followingShowView;
		if (followingShowView != null) {
			followingShowView.setState(playbackState);
			this.updateProgress(0);
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("following_show");
			throw null;
		}
	} 

	 /**
	  * Reconfigures the HUD for state.mode and state.channel, then schedules a quality refresh and
	  * runs updateProgress(0). bind must have run first.
	  */
	 public final void refreshState() {
		 int needShowNumber = 0;
		 // Mode 0 swaps the seek bar for the following-show view, mode 1 does the reverse, and any
		 // other mode leaves both as they were.
		 switch (this.state.mode) {
			 case 0:
				 DiscreteSeekBar discreteSeekBar = this.seekBar;
				 if (discreteSeekBar != null) {
					 discreteSeekBar.setVisibility(View.GONE);
					 LinearLayout linearLayout = this.followingShowView;
					 if (linearLayout != null) {
						 linearLayout.setVisibility(View.VISIBLE);
					 } else {
						 Intrinsics.throwUninitializedPropertyAccessException("following_show");
						 throw null;
					 }
				 } else {
					 Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
					 throw null;
				 }
				 break;
			 case 1:
				 DiscreteSeekBar discreteSeekBar2 = this.seekBar;
				 if (discreteSeekBar2 != null) {
					 discreteSeekBar2.setVisibility(View.VISIBLE);
					 discreteSeekBar2.setMin(0);
					 DiscreteSeekBar discreteSeekBar3 = this.seekBar;
					 if (discreteSeekBar3 != null) {
						 MediaItem show = this.state.show;
						 // With no show the maximum is 0, so the bar has an empty range.
						 discreteSeekBar3.setMax(show != null ? show.getDuration() : 0);
						 LinearLayout linearLayout2 = this.followingShowView;
						 if (linearLayout2 != null) {
							 linearLayout2.setVisibility(View.GONE);
						 } else {
							 Intrinsics.throwUninitializedPropertyAccessException("following_show");
							 throw null;
						 }
					 } else {
						 Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
						 throw null;
					 }
				 } else {
					 Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
					 throw null;
				 }
				 break;
		 }
		 TextView textView = this.channelTitleView;
		 if (textView != null) {
			 // Optional view; when absent, updateProgress puts the channel label into the title
			 // instead.
			 textView.setText(this.state.channel.getDisplayName());
		 }

		 
		 Channel ch = this.state.channel;
		 TextView num = this.channelNumberView;

		 if (ch == null) {
			 Intrinsics.checkParameterIsNotNull(ch, "ch");
			 throw null;
		 } else {
		 	// A setting of -1 never shows the number and 1 always does; any other value shows it
		 	// when sortMode is 3, or for premium users when the number view exists and is not in
		 	// touch mode. Example: setting 0 with sortMode 3 looks the number up.
		 	int showNumber = AppSettings.ShowChannelNumbers.getInt();
			 // Decide whether the channel number label is filled in
			 boolean numberVisible = showNumber != -1 && (showNumber == 1 || ItemComparatorsKt.sortMode == 3 || (MainApplication.accessors.getInstance().isPremium() && !(num == null || num.isInTouchMode())));
			 if (numberVisible) {
				 // The number comes from the channel store; when the rules above fail,
				 // needShowNumber stays 0.
				 ChannelStore2 channelStore2 = TaskScheduler2.INSTANCE.getDbTasksAlt();
				 needShowNumber = channelStore2.getChannelNumber(this.state.channel);
			 }
			 TextView textView7 = this.channelNumberView;
			 if (textView7 != null) {
				 // Only positive numbers are shown, so 0 or a negative lookup clears the label to
				 // an empty string.
				 textView7.setText(needShowNumber > 0 ? String.valueOf(needShowNumber) : "");
			 }
			 ChannelIconView channelIconView = this.channelIconView;
			 if (channelIconView != null) {
				 channelIconView.setChannel(this.state.channel);
				 // The quality label refresh is deferred by 400 through the scheduler rather than
				 // run inline.
				 TaskScheduler2.INSTANCE.scheduleDelayed(Integer.valueOf(400), new StreamQualityLabel(this));
				 // Tick 0 refreshes the title and buttons immediately and also meets the
				 // every-30-ticks condition inside updateProgress.
				 this.updateProgress(0);
				 return;
			 }
			 Intrinsics.throwUninitializedPropertyAccessException("channel_icon_view");
			 throw null;
		 }
	 }

	 /**
	  * Returns the seek bar, or throws UninitializedPropertyAccessException if it was never
	  * assigned.
	  */
	 public final DiscreteSeekBar getSeek_bar() {
		 DiscreteSeekBar discreteSeekBar = this.seekBar;
		 if (discreteSeekBar != null) {
			 return discreteSeekBar;
		 } else {
			 Intrinsics.throwUninitializedPropertyAccessException("seek_bar");
			 throw null;
		 }
	 }

	 /**
	  * Rejects null through the Intrinsics parameter check, so seekBar can only be replaced with
	  * another bar.
	  */
	 public final void setSeek_bar(DiscreteSeekBar discreteSeekBar) {
		 if (discreteSeekBar != null) {
			 this.seekBar = discreteSeekBar;
		 } else {
			 Intrinsics.checkParameterIsNotNull(discreteSeekBar, "<set-?>");
			 throw null;
		 }
	 }
}
