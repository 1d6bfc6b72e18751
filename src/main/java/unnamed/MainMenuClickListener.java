/*
 * Handles clicks on the main menu of a MainFragment, one action code per button. Codes 0 to 3
 * start voice search or open the live, archive or VOD section through MainFragment helpers; code 4
 * marks the settings entry, swaps the content area for an empty fragment and starts
 * ConfigActivity; code 5 sets the application's reload flag and finishes the activity; code 6
 * serves a button shown while a feature is unavailable, choosing its effect from the button's
 * current text. Any other code throws NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import studio.daldefen.ottnavigatou.ConfigActivity;
import studio.daldefen.ottnavigatou.MainApplication;
import studio.daldefen.ottnavigatou.R;
import app.browse.LiveFragment;
import app.browse.MainFragment;
import app.browse.VodBrowseFragment;
import app.channels.TaskScheduler2;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be the MainFragment that owns the menu; every branch casts it.
     */
    public final Object fragment;

    public MainMenuClickListener(int action, Object fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MainFragment.startVoiceSearch$default(((MainFragment) (fragment)), (List) null, 1);
                break;
            }
            case 1: {
                MainFragment.openLive(((MainFragment) (fragment)));
                break;
            }
            case 2: {
                MainFragment.openArchive(((MainFragment) (fragment)));
                break;
            }
            case 3: {
                MainFragment mainFragment = ((MainFragment) (fragment));
                MainFragment.openMenuSectionAction(mainFragment, MainFragment.access$getMenuVod$p(mainFragment), "vod", new VodBrowseFragment(), false, 4096);
                break;
            }
            case 4: {
                MainFragment mainFragment = ((MainFragment) (fragment));
                MainFragment.updateMenuSelectionAction(mainFragment, MainFragment.access$getMenuSettings$p(mainFragment));
                // Replacing R.id.content with a blank Fragment clears the previous section before
                // settings opens; with no FragmentManager this step is skipped but ConfigActivity
                // still starts.
                androidx.fragment.app.FragmentManager fragmentManager = ((MainFragment) (fragment)).getFragmentManager();
                if (fragmentManager != null) {
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content, new androidx.fragment.app.Fragment());
                    transaction.commit();
                }

                app.util.TextUtils2.noOpTriple(null, "menu", "settings");
                ((MainFragment) (fragment)).requireActivity().startActivity(new Intent(((MainFragment) (fragment)).getActivity(), ConfigActivity.class));
                break;
            }
            case 5: {
                // The reload flag is set first and the hosting activity is then closed; with no
                // activity attached only the flag is set.
                MainApplication.AppAccessors.getInstance().markNeedsReload();
                Activity activity = ((MainFragment) (fragment)).getActivity();
                if (activity != null)
                    activity.finish();
                break;
            }
            case 6: {
                // Nothing happens unless the fragment has a pending runnable stored; the button's
                // label then decides the action, since one button is reused for several messages.
                if (MainFragment.access$getPendingRunnable$p(((MainFragment) (fragment))) != null) {
                    CharSequence text = MainFragment.access$getWaitingForFeatureButton$p(((MainFragment) (fragment))).getText();
                    // A label equal to the no-archive string opens the live section tagged
                    // live_from_no_archive; one equal to the schedule-EPG string schedules a
                    // delayed IO task; any other label opens ConfigActivity with _sw_to set to
                    // provider.
                    if (Intrinsics.areEqual((Object) text, (Object) ((MainFragment) (fragment)).getString(R.string.menu_error_provider_no_archive_button))) {
                        MainFragment mainFragment = ((MainFragment) (fragment));
                        MainFragment.openMenuSectionAction(mainFragment, MainFragment.access$getMenuLive$p(mainFragment), "live_from_no_archive", new LiveFragment(), true, 4);
                    } else if (Intrinsics.areEqual((Object) text, (Object) ((MainFragment) (fragment)).getString(R.string.btn_schedule_epg))) {
                        TaskScheduler2.INSTANCE.getIoTasks().scheduleDelayed();
                    } else {
                        Intent intent = new Intent(((MainFragment) (fragment)).getActivity(), ConfigActivity.class);
                        intent.putExtra("_sw_to", "provider");
                        ((MainFragment) (fragment)).startActivity(intent);
                    }
                }
                break;
            }
            default:
                throw null;
        }
    }
}
