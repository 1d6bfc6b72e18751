/*
 * Plays several channels side by side, each in its own VideoScreenView held in one FrameLayout,
 * and lets the remote drive it through option sheets. The screens list is the shared state. Its
 * order gives each screen its 1-based number in the menus and overlays and its slot in
 * layoutScreens. maximizedScreen and soundScreen single out one screen each for the layout and
 * menu choices. Screens are added from intent extras or menu actions, follow the activity
 * lifecycle, and on removal are paused before their view is taken out on the main thread.
 */
package studio.daldefen.ottnavigatou

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.browse.CodecSettingsSheetAction
import app.browse.ConfigSettingsAction
import app.browse.HideTextViewsTask
import app.browse.StudioShowAction
import app.browse.SettingsClickListener
import app.browse.ShowScreenAction
import app.browse.StudioRemoveViewTask
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.browse.model.Channel
import app.ui.BaseActivity
import app.player.dialogs.OptionSheet
import app.playback.view.VideoScreenView
import app.util2.KeyCodes
import app.util.TextUtils2
import app.util2.UiHelper
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import unnamed.ChannelPlayerToggler
import unnamed.ReturnToPlayerAction
import unnamed.StudioRestoreAction

class StudioActivity : BaseActivity() {
    lateinit var holder: FrameLayout
    /**
     * Iteration walks a snapshot, so removeScreen can run while a loop over screens is in progress
     * without a ConcurrentModificationException.
     */
    val screens: CopyOnWriteArrayList<VideoScreenView> = CopyOnWriteArrayList()
    /**
     * When set, layoutScreens gives this screen most of the display and turns every other screen
     * into a thumbnail, and showScreenMenu offers Restore instead of Maximize for it.
     */
    var maximizedScreen: VideoScreenView? = null
    /**
     * showScreenMenu offers the set-sound item only for screens other than this one.
     */
    var soundScreen: VideoScreenView? = null

    override fun shouldKeepScreenOn() = true
    override fun getScreenId() = "studio_player"

    // region PROTECTED
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.studio_screen)

        holder = findViewById(R.id.studio_screen_holder)
        holder.setOnClickListener(SettingsClickListener(this))

        intent?.let {
            // A missing extra or an unknown channel adds nothing, so the activity can start with
            // zero, one or two screens, and onResume then handles the empty case.
            TaskScheduler2.INSTANCE.getCache().findChannel(it.getStringExtra("channel"))?.let { channel ->
                addScreen(channel)
            }
            TaskScheduler2.INSTANCE.getCache().findChannel(it.getStringExtra("channel2"))?.let { channel ->
                addScreen(channel)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        try {
            // A confirm key opens the main menu only while selectedIds is empty. Any exception is
            // swallowed and the key falls through to the default handling.
            if (selectedIds.isEmpty() && KeyCodes.confirmKeys.contains(keyCode)) {
                showMainMenu()
                return true
            }
        } catch (e: Exception) {
            TextUtils2.noOpThrowable(e)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()

        for (screen in screens) {
            screen.stop()
        }
    }

    override fun onResume() {
        super.onResume()

        // Screens are stopped in onPause and paused in onStop, and onResume resumes each one.
        for (screen in screens) {
            screen.resume()
        }

        // With no screens the menu is the only thing on display, so the user can add a channel or
        // exit.
        if (screens.isEmpty()) {
            showMainMenu()
        }
    }

    override fun onStop() {
        super.onStop()

        for (screen in screens) {
            screen.pause()
        }
    }
    // endregion

    // region PRIVATE
    fun addScreen(channel: Channel) {
        TextUtils2.logLiveStart(channel)
        TextUtils2.logStudioAction("add")
        TaskScheduler2.INSTANCE.getDbTasks().recordView(channel)
        val screen = VideoScreenView(context = this)
        // The view starts at zero size. Its real size and gravity come only from layoutScreens.
        screen.layoutParams = FrameLayout.LayoutParams(0, 0)
        holder.addView(screen)
        screens.add(screen)
        screen.bindChannel(channel, StudioShowAction(this, screen))
    }

    fun showScreenMenu(index: Int, screen: VideoScreenView) {
        // The title uses the 1-based number, so index 0 shows as "1. name".
        val menu = OptionSheet("${index + 1}. ${screen.channel?.name}", onDismiss = StudioRestoreAction(1, this))
        if (maximizedScreen == screen) {
            menu.addItem(title = "Restore", iconType = MaterialDrawableBuilder.IconValue.WINDOW_RESTORE, action = StudioRestoreAction(0, this))
        }
        // Maximize is offered only when there is another screen to shrink into a thumbnail.
        if (maximizedScreen != screen && screens.size > 1) {
            menu.addItem(title = "Maximize", iconType = MaterialDrawableBuilder.IconValue.WINDOW_MAXIMIZE, action = ChannelPlayerToggler(0, this, screen))
        }
        if (soundScreen != screen) {
            menu.addItem(titleRes = R.string.studio_mode_set_sound, iconType = MaterialDrawableBuilder.IconValue.VOLUME_HIGH,
                    action = ChannelPlayerToggler(1, this, screen))
        }
        menu.addItem(titleRes = R.string.studio_mode_remove, iconType = MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC_OFF,
                action = ChannelPlayerToggler(2, this, screen))
        menu.show(this)
    }

    fun showMainMenu() {
        updateOverlays()

        val menu = OptionSheet(R.string.studio_mode_title, onDismiss = ReturnToPlayerAction(1, this))
        var i = 0
        for (it in screens) {
            val screen = it
            // i is incremented after it is read, so index stays 0-based while the title uses the
            // new i. The first screen gets index 0 and the title "1. name".
            val index = i++
            menu.addItem(title = "$i. ${it.channel?.name}", iconType = MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC,
                    action = ShowScreenAction(index, screen, this, menu))
        }
        menu.addItem(titleRes = R.string.studio_mode_add, iconType = MaterialDrawableBuilder.IconValue.TABLE_ROW_PLUS_AFTER, action = ConfigSettingsAction(this))
        menu.addItem(titleRes = R.string.settings_codec, iconType = MaterialDrawableBuilder.IconValue.FORMAT_LIST_CHECKS, action = CodecSettingsSheetAction(this))
        menu.addItem(titleRes = R.string.menu_exit, iconType = MaterialDrawableBuilder.IconValue.EXIT_TO_APP, action = ReturnToPlayerAction(0, this))
        menu.show(this)
    }

    fun layoutScreens() {
        val resources = MainApplication.getInstance().resources
        val metrics = resources.displayMetrics
        // Using the larger and smaller display sides keeps the layout the same in either
        // orientation. For example, 1080x1920 gives maxSize 1920 and minSize 1080.
        val maxSize = max(metrics.heightPixels, metrics.widthPixels)
        val minSize = min(metrics.heightPixels, metrics.widthPixels)

        val count = screens.count()

        val maximized = maximizedScreen
        // With zero screens, or ten or more, no params are touched, so any screen keeps its
        // previous size, or 0x0 if it was just added.
        if (count in 1..9) {
            var i = 0
            for (screen in screens) {
                val index = i
                i++

                val params = screen.layoutParams as FrameLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                if (maximized == screen) {
                    if (count == 1) {
                        // With 1920x1080 this is 1728x972, centred.
                        params.width = maxSize * 90 / 100
                        params.height = minSize * 90 / 100
                        params.gravity = Gravity.CENTER
                    } else {
                        // With 1920x1080 this is 1536x864, anchored to the start edge so the
                        // thumbnail column fits at the end.
                        params.width = maxSize * 80 / 100
                        params.height = minSize * 80 / 100
                        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                } else if (maximized != null) {
                    // the other screens are stacked as thumbnails down the end edge
                    params.width = maxSize * 20 / 100
                    params.height = minSize * 20 / 100
                    params.gravity = Gravity.END or Gravity.TOP
                    // The offset uses the screen's list index, counting the maximized screen's own
                    // slot. With minSize 1080, indexes 0 to 4 land at 0, 216, 432, 648 and 864,
                    // and index 5 returns to 0.
                    params.topMargin = index % 5 * minSize * 20 / 100
                } else if (count == 1) {
                    params.gravity = Gravity.CENTER
                    params.width = maxSize * 90 / 100
                    params.height = minSize * 90 / 100
                } else if (count == 2) {
                    params.gravity = when (index) {
                        0 -> Gravity.START or Gravity.CENTER_VERTICAL
                        1 -> Gravity.END or Gravity.CENTER_VERTICAL
                        else -> 0
                    }
                    // Two screens each get half of both sides, for example 960x540, placed start
                    // and end and centred vertically.
                    params.width = maxSize / 2
                    params.height = minSize / 2
                } else if (count in 3..4) {
                    params.gravity = when (index) {
                        0 -> Gravity.START or Gravity.TOP
                        1 -> Gravity.END or Gravity.TOP
                        2 -> Gravity.START or Gravity.BOTTOM
                        3 -> Gravity.END or Gravity.BOTTOM
                        else -> 0
                    }
                    // Three or four screens fill quadrants in list order. With three, the
                    // bottom-end quadrant stays empty.
                    params.width = maxSize / 2
                    params.height = minSize / 2
                } else if (count in 5..9) {
                    params.gravity = when (index) {
                        0 -> Gravity.START or Gravity.TOP
                        1 -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                        2 -> Gravity.END or Gravity.TOP
                        3 -> Gravity.START or Gravity.CENTER_VERTICAL
                        4 -> Gravity.CENTER
                        5 -> Gravity.END or Gravity.CENTER_VERTICAL
                        6 -> Gravity.START or Gravity.BOTTOM
                        7 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        8 -> Gravity.END or Gravity.BOTTOM
                        else -> 0
                    }
                    // Five to nine screens fill a 3x3 grid row by row, for example 640x360 each.
                    params.width = maxSize / 3
                    params.height = minSize / 3
                }

                // Assigning layoutParams again makes the view lay out with the new values.
                screen.layoutParams = params
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateOverlays() {
        var i = 0
        for (screen in screens) {
            // The numbers match those used in showMainMenu.
            screen.textIndex.text = (++i).toString()
            screen.textIndex.visibility = View.VISIBLE

            val channel = screen.channel
            if (channel != null) {
                screen.textHolder.visibility = View.VISIBLE
                screen.channelIcon.setChannel(channel)
                screen.channelTitle.text = channel.name
                screen.showTitle.text = TaskScheduler2.INSTANCE.getCache().getCurrentProgram(channel).title
            }
        }

        // the overlays are hidden again after the configured HUD time
        val hudDelay = AppSettings.ShowHudFor.getInt() * 1000
        // This run is Kotlin's scope function, not Runnable.run. Inside the block, this is the
        // HideTextViewsTask, and the task itself is what gets posted.
        HideTextViewsTask(WeakReference(holder), this).run {
            // A delay of zero or less posts the task immediately, so it runs on the next pass of
            // the main looper.
            if (hudDelay <= 0) {
                // The shared handler is created lazily on the main looper.
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = Handler(Looper.getMainLooper())
                }
                (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(this)
            } else {
                if (UiHelper.mainHandler == null) {
                    UiHelper.mainHandler = Handler(Looper.getMainLooper())
                }
                (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).postDelayed(this, hudDelay.toLong())
            }
        }
    }

    fun removeScreen(screen: VideoScreenView) {
        // remove returns false when the screen is not in the list, so a repeated removal does
        // nothing.
        if (screens.remove(screen)) {
            TextUtils2.logStudioAction("remove")
            // Playback is paused first, so the screen stops before its view is removed.
            screen.pause()
            val removeTask = StudioRemoveViewTask(null, this, screen)
            if (UiHelper.mainHandler == null) {
                UiHelper.mainHandler = Handler(Looper.getMainLooper())
            }
            (UiHelper.mainHandler ?: Handler(Looper.getMainLooper())).post(removeTask)
        }
    }
    // endregion
}
