/*
 * Hosts a settings screen with a list of section captions on one side and a fragment container on
 * the other. Picking a caption either opens a preference fragment or a custom fragment in the
 * container, flips a stored mode flag, or expands the list. Back and D-pad left return to the
 * list, and digits typed while the list is shown are matched against a stored code to open a
 * hidden option sheet. The currentSection field ties this together: null means the list is
 * showing, non-null means a section is open. The list's contents are rebuilt from settings,
 * provider presence and scheduler flags each time rebuildSectionList runs.
 */
package studio.daldefen.ottnavigatou

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.BuildConfig
import app.browse.ChildCodeCheckAction
import app.browse.DealerModeToggleAction
import app.browse.ServiceCodeDialogAction
import app.browse.SettingsAdapter
import app.browse.SettingsFragment
import app.channels.TaskScheduler2
import app.config.AppSettings
import app.ui.BaseActivity
import app.player.dialogs.NumberInputDialog
import app.player.dialogs.OptionSheet
import app.provider.edit.ProviderManageFragment
import app.provider.edit.ProvidersScreen
import app.util2.DismissListener
import app.util2.PairFormatter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.util.TextUtils2
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatou.integration.Providers
import studio.daldefen.ottnavigatou.utils.CompatUtils
import java.lang.ref.WeakReference
import java.security.MessageDigest
import unnamed.ConfigLinkLambda

class ConfigActivity : BaseActivity() {

    private lateinit var back: View
    private lateinit var icon: View
    private lateinit var title: TextView
    private lateinit var sectionIcon: MaterialIconView
    private lateinit var sections: ListView
    /**
     * Caption of the open section; null while the list is visible, which is what goBackToMenu and
     * the digit handling in onKeyUp test.
     */
    private var currentSection: String? = null
    var startInMenu = false
    /**
     * Held weakly so the activity does not keep a replaced fragment alive; onKeyUp reads it to
     * forward the left key.
     */
    private var currentFragmentRef: WeakReference<Fragment>? = null
    /**
     * Set only by the debug caption in the shown code and never reset, so once true every later
     * rebuild lists all sections.
     */
    private var showAllSections = false
    /**
     * Rolling buffer of the digits typed on the list, capped in onKeyUp.
     */
    private var dealerCodeInput = ""

    /**
     * Compares the caption with resolved string resources and two literals, so captions must match
     * exactly; an unknown caption yields null, which the open methods turn into an invisible
     * section icon.
     */
    fun iconForSection(caption: String) = when (caption) {
        getString(R.string.settings_provider) -> IconValue.LOGIN
        getString(R.string.settings_visual) -> IconValue.FORMAT_COLOR_FILL
        getString(R.string.settings_player) -> IconValue.PLAY_CIRCLE_OUTLINE
        getString(R.string.settings_live) -> IconValue.TELEVISION_CLASSIC
        getString(R.string.settings_archive) -> IconValue.VIDEO
        getString(R.string.settings_media_library) -> IconValue.FOLDER_OPEN
        getString(R.string.settings_epg) -> IconValue.TABLE_LARGE
        getString(R.string.settings_premium) -> IconValue.PROFESSIONAL_HEXAGON
        getString(R.string.settings_extended) -> IconValue.SETTINGS_OUTLINE
        getString(R.string.cfg_play_action_title) -> IconValue.REMOTE
        getString(R.string.cfg_channel_manager) -> IconValue.TABLE_COLUMN_WIDTH
        getString(R.string.cfg_switch_dummy_off) -> IconValue.CHECKBOX_BLANK_CIRCLE
        getString(R.string.cfg_switch_dummy_on) -> IconValue.CHECKBOX_MARKED_CIRCLE_OUTLINE
        "\u300aNorthwind iptv p2p\u300b" -> IconValue.CLIPBOARD_CHECK_OUTLINE
        "(debug) View All" -> IconValue.ANDROID_DEBUG_BRIDGE
        else -> null
    }

    /**
     * Clears currentFragmentRef so that D-pad left on a preference section goes straight back to
     * the list instead of being forwarded.
     */
    private fun openPreferenceSection(caption: String, prefResId: Int) {
        currentFragmentRef = null
        currentSection = caption
        icon.visibility = View.VISIBLE
        title.text = currentSection
        sections.visibility = View.GONE
        iconForSection(caption)?.let {
            sectionIcon.setIcon(it)
            sectionIcon.visibility = View.VISIBLE
        } ?: run { sectionIcon.visibility = View.INVISIBLE }
        val fragmentToOpen = SettingsFragment()
        fragmentToOpen.prefResId = prefResId
        // The fragment gets the touch mode of the title view at the moment the section is opened,
        // not a live value.
        fragmentToOpen.tcEnabled = title.isInTouchMode
        fragmentToOpen.visibilityFiltered = showAllSections
        supportFragmentManager.beginTransaction().run {
            replace(R.id.config_fragment, fragmentToOpen)
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost that the change may be lost if the activity is restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * Same header update as openPreferenceSection, but the fragment is supplied by the caller and
     * remembered weakly for key forwarding.
     */
    fun openFragmentSection(caption: String, fragment: Fragment) {
        currentFragmentRef = WeakReference(fragment)
        currentSection = caption
        icon.visibility = View.VISIBLE
        title.text = currentSection
        sections.visibility = View.GONE
        iconForSection(caption)?.let {
            sectionIcon.setIcon(it)
            sectionIcon.visibility = View.VISIBLE
        } ?: run { sectionIcon.visibility = View.INVISIBLE }
        supportFragmentManager.beginTransaction().run {
            replace(R.id.config_fragment, fragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * Dispatches on the caption text; a caption that matches no branch does nothing, and null
     * returns at once.
     */
    fun selectSection(caption: String?) {
        if (caption == null) return
        when {
            // Expands the list in place without opening a section, so currentSection stays null.
            caption == "(debug) View All" -> {
                showAllSections = true
                rebuildSectionList()
            }
            caption == getString(R.string.settings_provider) -> openFragmentSection(caption, ProvidersScreen())
            caption == getString(R.string.settings_player) -> openPreferenceSection(caption, R.xml.preferences_player)
            caption == getString(R.string.settings_live) -> openPreferenceSection(caption, R.xml.preferences_live)
            caption == getString(R.string.settings_archive) -> openPreferenceSection(caption, R.xml.preferences_archive)
            caption == getString(R.string.settings_media_library) -> openPreferenceSection(caption, R.xml.preferences_media_library)
            caption == getString(R.string.settings_epg) -> openPreferenceSection(caption, R.xml.preferences_epg)
            caption == getString(R.string.settings_premium) -> {
                openPreferenceSection(caption, R.xml.preferences_premium)
            }
            caption == getString(R.string.settings_extended) -> openPreferenceSection(caption, R.xml.preferences_extended)
            caption == getString(R.string.cfg_switch_dummy_on) -> {
                // commit() writes synchronously, so the flag is stored before rebuildSectionList
                // reads the dummy state below.
                AppSettings.prefs.edit().run {
                    putBoolean(AppSettings.DummyMode.key, true)
                    commit()
                }
                rebuildSectionList()
                val adapter = sections.adapter as ArrayAdapter<String>
                // The rebuild swaps this caption for its opposite, so the selection moves to the
                // new caption at the same place in the list.
                sections.setSelection(adapter.getPosition(getString(R.string.cfg_switch_dummy_off)))
            }
            caption == getString(R.string.cfg_switch_dummy_off) -> {
                AppSettings.prefs.edit().run {
                    putBoolean(AppSettings.DummyMode.key, false)
                    commit()
                }
                rebuildSectionList()
                val adapter = sections.adapter as ArrayAdapter<String>
                sections.setSelection(adapter.getPosition(getString(R.string.cfg_switch_dummy_on)))
            }
            caption == getString(R.string.cfg_play_action_title) -> openPreferenceSection(caption, R.xml.preferences_remote)
            caption == getString(R.string.settings_visual) -> openPreferenceSection(caption, R.xml.preferences_visual)
            // Builds an option sheet whose header carries the device id; the companion
            // dialogFactory, when set, gets the sheet before it is shown.
            caption == "disabled" -> {
                val dialog = OptionSheet("disabled", null)
                dialog.addHeader("v1.5.2.2 [" + CompatUtils.getDeviceId() + ']')
                dialog.addItem(title = "disabled", action = ConfigLinkLambda(0, this))
                dialog.addItem(title = "Privacy Policy", action = ConfigLinkLambda(1, this))
                dialog.addItem(titleRes = R.string.help_faq, action = ConfigLinkLambda(2, this))
                dialogFactory?.invoke(dialog, this)
                dialog.show(this)
            }
            caption == getString(R.string.cfg_channel_manager) -> {
                openFragmentSection(caption, ProviderManageFragment())
            }
        }
    }

    override fun getScreenId() = "config"
    override fun isSharedStateEnabled() = false

    /**
     * Sheet with two entries: one shows the stored dealer code and opens the service code action,
     * the other shows the scheduler's verbose flag and toggles it.
     */
    fun showDealerDialog() {
        OptionSheet("disabled", null).run {
            addItem(title = "disabled", subtitle = AppSettings.DealerCode.getValue(), action = ServiceCodeDialogAction(this@ConfigActivity))
            addItem(title = "disable", subtitle = if (TaskScheduler2.INSTANCE.isVerbose) "enabled" else "disabled", action = DealerModeToggleAction(this@ConfigActivity))
            show(this@ConfigActivity)
        }
    }

    /**
     * Change notification is off while the adapter is cleared and refilled, and
     * notifyDataSetChanged at the end then refreshes the list once. Visibility rules: with
     * showAllSections everything is added. Otherwise visual and extended are always added, and
     * most other sections need at least one provider. Provider setup is hidden in dummy or verbose
     * mode, and the remote section also needs non-touch mode.
     */
    fun rebuildSectionList() {
        val adapter = sections.adapter as ArrayAdapter<String>
        adapter.setNotifyOnChange(false)
        adapter.clear()
        val isDummyMode = AppSettings.DummyMode.isEnabled()
        val isDebugMode = TaskScheduler2.INSTANCE.isVerbose
        val isTouchMode = title.isInTouchMode
        val isProvidersEnabled = Providers.getProviders().isNotEmpty()
        // 0
        if (showAllSections || (!isDebugMode && !isDummyMode)) adapter.add(getString(R.string.settings_provider))
        // 1
        adapter.add(getString(R.string.settings_visual))
        // 2
        if (showAllSections || (isProvidersEnabled)) adapter.add(getString(R.string.settings_player))
        // 3
        if (showAllSections || (isProvidersEnabled)) adapter.add(getString(R.string.settings_live))
        // 4
        if (showAllSections || (!isDebugMode && !isDummyMode && isProvidersEnabled)) adapter.add(getString(R.string.settings_archive))
        // 5
        if (showAllSections || (!isDebugMode && !isDummyMode && isProvidersEnabled)) adapter.add(getString(R.string.settings_media_library))
        // 6
        if (showAllSections || (isProvidersEnabled && !isDebugMode && !isDummyMode)) adapter.add(getString(R.string.settings_epg))
        // 7
        val isPremiumEnabled = showAllSections || (isProvidersEnabled && MainApplication.AppAccessors.getProfitManager().state() != 2)
        // Premium is hidden when the profit manager reports state 2.
        if (isPremiumEnabled) adapter.add(getString(R.string.settings_premium))
        // 8
        adapter.add(getString(R.string.settings_extended))
        // 9
        if (showAllSections || (isProvidersEnabled && !isDummyMode && !isTouchMode)) adapter.add(getString(R.string.cfg_play_action_title))
        // 10
        if (showAllSections || (isProvidersEnabled && !isDummyMode)) adapter.add(getString(R.string.cfg_channel_manager))
        // 11
        if (showAllSections || isProvidersEnabled) adapter.add(getString(if (isDummyMode) R.string.cfg_switch_dummy_off else R.string.cfg_switch_dummy_on))
        // 12
        if (showAllSections || !isDummyMode) adapter.add("\u300aNorthwind iptv p2p\u300b")
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns false when no section is open, letting callers fall through to finishing the
     * activity. Replacing the container with an empty Fragment removes the section's fragment.
     */
    fun goBackToMenu(): Boolean {
        currentSection?.let {
            currentFragmentRef = null
            supportFragmentManager.beginTransaction().run {
                replace(R.id.config_fragment, Fragment())
                commitAllowingStateLoss()
            }
            title.text = getString(R.string.menu_settings)
            sections.visibility = View.VISIBLE
            val adapter = sections.adapter as ArrayAdapter<String>
            val pos = adapter.getPosition(currentSection)
            // If the closed caption is no longer in the rebuilt list, getPosition gives -1 and the
            // selection falls back to position 1.
            sections.setSelection(if (pos == -1) 1 else pos)
            sections.requestFocus()
            icon.visibility = View.INVISIBLE
            sectionIcon.visibility = View.INVISIBLE
            currentSection = null
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The profit manager gets the first chance at every result; only results it does not
        // handle reach the default implementation.
        if (!MainApplication.getInstance().getProfitManager().handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // First back press closes an open section, a second one on the list closes the activity.
        if (!goBackToMenu())
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_screen)
        // Tapping the area outside the panel closes the screen.
        findViewById<View>(R.id.offset_layer).setOnClickListener { finish() }
        back = findViewById(R.id.back)
        icon = findViewById(R.id.settings_icon)
        title = findViewById(R.id.title)
        sections = findViewById(R.id.sections)
        findViewById<View>(R.id.config_fragment)
        sectionIcon = findViewById(R.id.section_title_icon)
        title.text = getString(R.string.menu_settings)
        icon.visibility = View.INVISIBLE
        sectionIcon.visibility = View.INVISIBLE
        // The adapter is expected to be an ArrayAdapter of strings, as every later cast of
        // sections.adapter assumes.
        sections.adapter = SettingsAdapter(this, this, 0)
        sections.choiceMode = ListView.CHOICE_MODE_SINGLE
        sections.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, i, _ ->
            selectSection(adapterView.getItemAtPosition(i) as? String)
        }
        back.setOnClickListener { finish() }
        // In debug mode without startInMenu the list stays empty here and onResume asks for a code
        // first; otherwise the list is filled and the "_sw_to" extra can jump to the provider or
        // premium section.
        if (startInMenu || !TaskScheduler2.INSTANCE.isDebugMode) {
            rebuildSectionList()
            intent?.getStringExtra("_sw_to")?.let {
                when (it) {
                    "provider" -> selectSection(getString(R.string.settings_provider))
                    "premium" -> selectSection(getString(R.string.settings_premium))
                }
            }
        }
        sections.requestFocus()
        // Until the fixed deadline, shows the signing certificate hashes when no app signature is configured
        if (System.currentTimeMillis() <= 1563993957558L + 1 * 60 * 60 * 1000L && (BuildConfig.APP_SIGN.isEmpty() || BuildConfig.APP_SIGN[0] == 0)) {
            // Each pair holds the Base64 SHA digest of one signing certificate and a keyed hash of
            // that text.
            val signatures = mutableListOf<Pair<String, Int>>()
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in packageInfo.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT)
                val i = TextUtils2.keyedHash(currentSignature, "pm")
                signatures.add(Pair(currentSignature, i))
            }
            AlertDialog.Builder(this).run {
                setMessage("OTT Navigator")
                // This second setMessage replaces the first one, so the dialog shows one formatted
                // line per signature.
                setMessage(signatures.joinToString("\n", transform = PairFormatter.INSTANCE))
                setNegativeButton(R.string.btn_close, DismissListener.INSTANCE)
                show()
            }
        }
    }

    /**
     * The base class gets the key first; only keys it leaves unhandled reach the left-key and
     * digit logic.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (super.onKeyUp(keyCode, event)) return true
        if  (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            val ref = currentFragmentRef?.get()
            // A fragment that implements KeyBackHandler gets the left key, and false is returned
            // so the event is not reported as consumed.
            if (ref is KeyBackHandler) {
                (ref as ProviderManageFragment).handleLeftKey()
                return false
            }
            // With no section open, D-pad left closes the activity.
            if (!goBackToMenu())
                finish()
            return true
        }
        // Digits typed on the section list are collected to detect the dealer code
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && currentSection == null) {
            // Turns the key code into its digit character: KEYCODE_0 is 7, so KEYCODE_5 (12) gives
            // 12 + 48 - 7 = 53, which is '5'.
            dealerCodeInput += (keyCode + 48 - KeyEvent.KEYCODE_0).toChar()
            // Matching is a substring test, so the code is found wherever it appears in the buffer
            // of recent digits.
            if (dealerCodeInput.contains(AppSettings.DealerCode.getValue().orEmpty()))
                showDealerDialog()
            else if (dealerCodeInput.length > 10)
                // Once the buffer reaches 11 characters the oldest is dropped, so at most the last
                // 10 digits are kept between keys.
                dealerCodeInput = dealerCodeInput.substring(1)
            return true
        }
        return false
    }

    /**
     * Marker interface; onKeyUp checks for it before forwarding D-pad left.
     */
    interface KeyBackHandler

    /**
     * Caches the icon and title views of one section row.
     */
    class SectionHeaderHolder(view: View) {
        val icon: MaterialIconView = view.findViewById(R.id.settings_section_icon)
        val label: TextView = view.findViewById(R.id.settings_section_title)
    }

    /**
     * Shown on every resume while the scheduler's debug mode is on, so the code prompt returns
     * after each trip away from the screen.
     */
    override fun onResume() {
        super.onResume()
        if (TaskScheduler2.INSTANCE.isDebugMode)
            NumberInputDialog(getString(R.string.child_mode_unlock_cfg), 0, ChildCodeCheckAction(this), 2).setupDialog(this)
    }

    companion object {
        /**
         * Optional hook shared by all instances that receives the option sheet before it is shown;
         * null skips it.
         */
        var dialogFactory: (((OptionSheet, Activity) -> Unit))? = null
    }

}
