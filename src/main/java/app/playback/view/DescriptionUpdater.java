/*
 * Builds the description text for a ShowDescriptionView and binds it, together with the show data
 * PlaybackLoader gathered, on the thread it is posted to. The text starts with an optional watched
 * line, followed by whichever of the item description and the EPG description is longer. The
 * result is bound only when the loader's token still matches the view's request counter and the
 * view's update lock can be taken at once; otherwise the work is dropped. Any exception goes to
 * TextUtils2.noOpThrowable and is not rethrown.
 */
package app.playback.view;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import app.browse.model.Channel;
import app.browse.model.EpgRecord;
import app.browse.model.MediaItem;
import app.dlna.browse.ReleaseNameParser;
import app.util2.TimeUtils;
import kotlin.Pair;
import kotlin.jvm.internal.Ref.ObjectRef;
import studio.daldefen.ottnavigatou.R;
import studio.daldefen.ottnavigatou.ui.views.ShowDescriptionView;

public final class DescriptionUpdater implements Runnable
{
    public final PlaybackLoader owner;
    /**
     * Kotlin ObjectRef holders shared with PlaybackLoader and read through element at run time;
     * PlaybackLoader fills url with the display name, description with the item's description and
     * entry with the ReleaseNameParser target.
     */
    public final ObjectRef entry;
    public final ObjectRef source;
    public final ObjectRef trackList;
    public final ObjectRef item;
    public final ObjectRef url;
    public final ObjectRef mediaInfo;
    public final ObjectRef description;
    /**
     * First is the watched percentage and second a time value formatted by TimeUtils; null skips
     * the watched line.
     */
    public final Pair watchedInfo;
    public final WeakReference viewRef;

    @Override
    public final void run()
    {
        String description2;
        try
        {
            // A null viewRef skips this check, as in PlaybackLoader's post; otherwise the run is
            // dropped if the view was collected or is detached.
            if (viewRef != null) {
                Object attachedView = viewRef.get();
                if (attachedView == null) return;
                
                if (!androidx.core.view.ViewCompat.isAttachedToWindow((View) attachedView)) return;
            }
            
            StringBuilder stringBuilder = new StringBuilder(512);
            if (watchedInfo != null) {
                stringBuilder.append(owner.view.getContext().getString(R.string.watched));
                stringBuilder.append(' ');
                // For a pair of 42 and a time t the line reads the watched string, then 42%
                // (formatted t) and a newline.
                stringBuilder.append((int)((Number)watchedInfo.getFirst()).intValue());
                stringBuilder.append("% (");
                stringBuilder.append(TimeUtils.formatDateTime(((Number)watchedInfo.getSecond()).longValue()));
                stringBuilder.append(")\n");
            }
            
            int epgLength = 0;
            // Each length defaults to 0 when its value is missing, so with neither a description
            // nor an EPG record the text part is empty.
            int descriptionLength = description.element != null ? ((CharSequence)description.element).length() : 0;
            EpgRecord epgRecord = (EpgRecord)mediaInfo.element;
            if (epgRecord != null) {
                String epgDescription = epgRecord.getDescription();
                if (epgDescription != null) {
                    epgLength = epgDescription.length();
                }
            }
            
            // the longer of the two descriptions is shown
            if (descriptionLength > epgLength) {
                // Reached only when the item description is strictly longer, e.g. 40 characters
                // against 12; at 30 against 30 the EPG text is used.
                description2 = (String)description.element;
            }
            else {
                EpgRecord epgRecord2 = (EpgRecord)mediaInfo.element;
                if (epgRecord2 != null) {
                    description2 = epgRecord2.getDescription();
                    if (description2 == null) {
                        description2 = "";
                    }
                }
                else {
                    description2 = "";
                }
            }
            
            // append returns the same builder, so stringBuilder2 holds the watched line followed
            // by the chosen description.
            StringBuilder stringBuilder2 = stringBuilder.append(description2);
            // tryAcquire does not wait: if another update holds the lock, this result is skipped
            // rather than queued, and a newer token discards it too.
            if (owner.token == ShowDescriptionView.getRequestCounter(owner.view).get() && ShowDescriptionView.getUpdateLock(owner.view).tryAcquire()) {
                try {
                    ShowDescriptionView.resetView(owner.view);
                    ShowDescriptionView.bindShowTo(owner.view, (String)url.element, (EpgRecord)mediaInfo.element, (MediaItem)item.element, (List)trackList.element, (Channel)source.element, (ReleaseNameParser)entry.element, stringBuilder2, owner.token);
                }
                finally {
                    // Released in finally so an exception from bindShowTo cannot leave the lock
                    // held.
                    ShowDescriptionView.getUpdateLock(owner.view).release();
                }
            }
        }
        catch (Exception ex) {
            app.util.TextUtils2.noOpThrowable(ex);
        }
    }
    public DescriptionUpdater(WeakReference weakReference, PlaybackLoader loader, Pair pair, ObjectRef description, ObjectRef mediaInfo, ObjectRef url, ObjectRef item, ObjectRef trackList, ObjectRef source, ObjectRef entry) {
        this.viewRef = weakReference;
        owner = loader;
        watchedInfo = pair;
        this.description = description;
        this.mediaInfo = mediaInfo;
        this.url = url;
        this.item = item;
        this.trackList = trackList;
        this.source = source;
        this.entry = entry;
    }
}
