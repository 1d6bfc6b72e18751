/*
 * Launches a show chosen through ShowOpener in the external player. Only when the launch reports
 * success does it record it: it appends a capped entry to the show's existing watch log and adds
 * the show plus up to three following sibling episodes not yet suggested. Both lists are scheduled
 * for saving through TaskScheduler2, and the show is marked fully watched. The watch-log map and
 * suggestion list belong to the VodSyncManager reached through the stored ShowOpener.
 */
package app.channels;

import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.database.SaveVodSuggestAction;
import app.database.SaveVodWatchLogListAction;
import app.browse.model.EpgRecord;
import app.browse.model.TreeNode;
import app.dlna.browse.ReleaseNameParser;
import app.playback.ExternalPlayerLauncher;
import studio.daldefen.ottnavigatou.database.FileStorage;

public final class ViewBoundTask implements Runnable {

	public final ShowOpener request;
	/**
	 * Holds the stream URL passed by ShowOpener; it becomes the launch URI.
	 */
	public final String title;
	public final WeakReference viewRef;

	public ViewBoundTask(WeakReference viewRef, ShowOpener request, String title) {
		this.viewRef = viewRef;
		this.request = request;
		this.title = title;
	}

	@Override
	public final void run() {
		// Any exception is handed to TextUtils2.noOpThrowable and stops here, so it never leaves run.
		try {
			// With a view reference, the task runs only while the view exists and passes
			// ViewCompat.isAttachedToWindow; a null reference skips this check.
			if (this.viewRef != null) {
				View view = (View)this.viewRef.get();
				if (view == null) {
					return;
				}

				if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) {
					return;
				}
			}

			ExternalPlayerLauncher launcher = ExternalPlayerLauncher.instance;
			ExternalPlayerLauncher.LaunchState launchState = new ExternalPlayerLauncher.LaunchState(this.request.activity);
			// When trimToNull returns null, the launch state keeps no URI.
			String uriText = app.util.TextUtils2.trimToNull((CharSequence) this.title);
			if (uriText != null) {
				launchState.uri = Uri.parse(uriText);
			}
			String showTitle = this.request.show.data.title;
			// A show without a title is never launched or recorded.
			if (showTitle != null) {
				launchState.title = showTitle;
				// Everything after this runs only when the launcher returns true.
				if (launcher.launch(launchState, 2)) {
					// Index and level identify the show's log, both as the map key and in the save
					// action.
					String showKey2 = this.request.show.index + "_" + this.request.show.level;
					ArrayList watchLog = (ArrayList) this.request.repo.getWatchLogs().get(showKey2);
					// A missing log is not created, so only shows that already have one get an
					// entry.
					if (watchLog != null) {
						ArrayList updatedLog = new ArrayList(1000);
						// Keeps at most the last 999 entries plus the new one: a log of 1000 loses
						// its oldest entry and stays at 1000.
						updatedLog.addAll(kotlin.collections.CollectionsKt.takeLast(watchLog, 999));
						updatedLog.add(new FileStorage.VodWatchLog.Data(this.request.show.data.title, this.request.show.data.season, this.request.show.data.episode, this.request.show.data.subtitle, 0, 16, null));
						this.request.repo.getWatchLogs().put(showKey2, updatedLog);
						TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveVodWatchLogListAction(this.request.show.index, this.request.show.level, updatedLog), 1);
					}

					ArrayList newSuggestions = new ArrayList();
					CopyOnWriteArrayList knownSuggestions = this.request.repo.getSuggestions();
					// add the opened show unless it is already suggested
					boolean notSuggested = true;
					for (Object entry : knownSuggestions) {
						FileStorage.VodSuggest.Data data = (FileStorage.VodSuggest.Data) entry;
						// A suggestion matches on case-insensitive name, equal season and episode,
						// and either a null name2 or a case-insensitive equal subtitle; a
						// suggestion without name2 matches any subtitle.
						if (kotlin.text.StringsKt.equals(data.getName(), this.request.show.data.title, true) && data.getSeason() == this.request.show.data.season && data.getEp() == this.request.show.data.episode) {
							String name2 = data.getName2();
							if (name2 == null || kotlin.text.StringsKt.equals(name2, this.request.show.data.subtitle, true)) {
								notSuggested = false;
								break;
							}
						}
					}

					if (notSuggested) {
						newSuggestions.add(
								new FileStorage.VodSuggest.Data(
										this.request.show.index,
										this.request.show.level,
										this.request.show.data.title,
										this.request.show.data.season,
										this.request.show.data.episode,
										this.request.show.data.subtitle,
										this.request.show.rawName,
										this.request.show.sourceName
								)
						);
					}

					TreeNode parent = this.request.show.parent;
					if (parent != null) {
						Iterable children = parent.children;
						if (children != null) {
							// siblings: the next episode of the same season or another subtitle
							ArrayList<TreeNode> nextEpisodes = new ArrayList<>();
							for (Object child : children) {
								TreeNode node = (TreeNode) child;
								if (kotlin.text.StringsKt.equals(node.data.title, this.request.show.data.title, true)) {
									EpgRecord data = node.data;
									if (data.season == this.request.show.data.season) {
										// Because && binds tighter than ||, a same-title,
										// same-season sibling qualifies by being the next episode
										// or by having a different non-null subtitle. With episode
										// 4, episode 5 qualifies.
										if (data.episode == this.request.show.data.episode + 1
												|| data.subtitle != null && !data.subtitle.equals(this.request.show.data.subtitle)) {
											nextEpisodes.add(node);
										}
									}
								}
							}

							ArrayList<TreeNode> unsuggested = new ArrayList<>();
							for (TreeNode node : nextEpisodes) {
								boolean isNew = true;
								// Same matching rule as above, against the manager's stored list,
								// which does not yet include the current show.
								for (Object entry : this.request.repo.getSuggestions()) {
									FileStorage.VodSuggest.Data data = (FileStorage.VodSuggest.Data) entry;
									if (kotlin.text.StringsKt.equals(data.getName(), node.data.title, true) && data.getSeason() == node.data.season && data.getEp() == node.data.episode) {
										String name2 = data.getName2();
										if (name2 == null || kotlin.text.StringsKt.equals(name2, node.data.subtitle, true)) {
											isNew = false;
											break;
										}
									}
								}

								if (isNew) {
									unsuggested.add(node);
								}
							}

							// The three slots are taken before the ReleaseNameParser check, so
							// other node types use up slots and fewer than three may be added.
							Iterable firstThree = kotlin.collections.CollectionsKt.take(unsuggested, 3);
							if (firstThree != null) {
								for (Object entry : firstThree) {
									TreeNode node = (TreeNode) entry;
									if (node instanceof ReleaseNameParser) {
										EpgRecord data = node.data;
										newSuggestions.add(new FileStorage.VodSuggest.Data(node.index, node.level, data.title, data.season, data.episode, data.subtitle, ((ReleaseNameParser) node).rawName, ((ReleaseNameParser) node).sourceName));
									}
								}
							}
						}
					}

					if (!newSuggestions.isEmpty()) {
						// Stored entries go first and new ones last, 50 in all: with 3 new
						// suggestions the latest 47 stored ones are kept.
						newSuggestions.addAll(0, kotlin.collections.CollectionsKt.takeLast(this.request.repo.getSuggestions(), 50 - newSuggestions.size()));
						this.request.repo.getSuggestions().clear();
						this.request.repo.getSuggestions().addAll(newSuggestions);
						TaskScheduler2.scheduleDelayedDefault(TaskScheduler2.INSTANCE, null, new SaveVodSuggestAction(newSuggestions), 1);
					}

					// Set after every successful launch, whether or not either list changed.
					this.request.show.data.progress = 100;
					this.request.show.data.timestamp = System.currentTimeMillis();
				}

			}
		} catch (Exception e) {
			app.util.TextUtils2.noOpThrowable(e);
		}
	}
}
