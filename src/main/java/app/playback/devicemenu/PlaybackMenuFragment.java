/*
 * Builds the playback side menu as a tree of items whose level field holds either a string
 * resource id or a numeric record-type code, keeps their icons and selection flags in step with
 * playback state, and turns clicks into ActionEvent posts on the default EventBus. getMenuItems
 * builds the tree, stores it in menuItems and then calls refreshMenuState, which reads
 * playbackController, timeUnit, fullScreen and the stored audio and sync settings. Those three
 * public fields must be set by the caller before the menu is built, because refreshMenuState
 * returns early while playbackController is null. onItemClick2 dispatches on level and pops the
 * submenu back stack for choices such as stream, sync, time unit, record type, audio and full
 * screen, but not for snapshot, record, fast, slow, pause or single frame.
 */
package app.playback.devicemenu;

import android.view.View;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType;
import com.dallatia.camviewplus.tv.model.data.RSDefine.StreamType;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimeBar.TimebarType;
import com.tencent.mars.xlog.Log;

import app.db.migration.ApiRequests;
import app.playback.search.SearchInfo;
import app.ui.menu.ListenerMenuItem;
import app.ui.menu2.BaseMenuFragment;
import app.ui.menu2.MenuAdapter;
import app.ui.menu2.MenuItem;
import app.ui.menu2.MenuItemAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * menu bars in playback
 * 
 * */

public class PlaybackMenuFragment extends BaseMenuFragment implements ListenerMenuItem.Listener{

	/**
	 * Supplies the search request, mode, stream type and recording state; while null,
	 * refreshMenuState changes nothing and getMenuItems gives the stream-type entry no children.
	 */
	public PlaybackViewModel playbackController;
	/**
	 * Picks the full-screen item's icon in refreshMenuState; nothing in this class writes it.
	 */
	public boolean fullScreen;
	/**
	 * Current time bar scale used to mark one time-unit child selected; while null those children
	 * keep whatever flags they had.
	 */
	public TimebarType timeUnit;
	/**
	 * Top-level items from the last getMenuItems call; refreshMenuState walks only this list and,
	 * explicitly, the children of its entries.
	 */
	public List<MenuItem> menuItems;

	/**
	 * Linear search matching on level rather than on name; returns the first non-null match, or
	 * null for a null list or no match, so callers can pass item.children without checking it.
	 */
	public final MenuItem findItem(List<MenuItem> list, int id) {
		if (list == null) return null;
		for (MenuItem item : list) {
			if (item == null || item.level != id) continue;
			return item;
		}
		return null;
	}

	/**
	 * Sets each item's icon (index) and selected flag from current state, switching on the
	 * top-level item's level; it only overwrites values, so it can be re-run after any state
	 * change without piling anything up.
	 */
	public void refreshMenuState() {
		if (playbackController == null) return;
		if (menuItems == null) return;

		for (MenuItem item : menuItems) {
			if (item == null) continue;
			switch (item.level) {
				case R.string.PLAYBACK_VOICE_CONTROL: {
					// Audio state comes from the app-wide stored setting via ApiRequests, not from
					// playbackController.
					boolean openAudio = ApiRequests.isAudioOpen(DallaTiaApplication.instance);
					item.index.set(openAudio ? R.drawable.ic_audio_open : R.drawable.ic_audio_close);
					break;
				}
				case R.string.PLAYBACK_SYNC_PLAYBACK: {
					// Sync drives both the icon and the selected flag, and is read again below to
					// dim the single-frame icon.
					boolean synch = ApiRequests.isSyncPlayback(DallaTiaApplication.instance);
					item.index.set(synch ? R.drawable.ic_play_synch_on : R.drawable.ic_play_synch);
					item.selected.set(synch);
					break;
				}
				case R.string.PLAYBACK_RECORD_TYPE: {
					List<MenuItem> sub = item.children;
					if (sub == null) break;
					SearchInfo info = playbackController.playbackState.request;
					// With no search request the type is 0, which matches none of the codes -1, 1,
					// 4, 2, 8 or 128, so every record-type child is deselected.
					int type = info == null ? 0 : info.recordType;
					for (MenuItem menuItem : sub) {
						if (menuItem == null) continue;
						// At most one child ends up selected, since the codes are distinct; for
						// example a request with recordType 4 selects only the motion entry.
						menuItem.selected.set(menuItem.level == type);
					}
					break;
				}
				case R.string.PLAYBACK_TIME_UNIT: {
					if (timeUnit == null) break;
					List<MenuItem> sub = item.children;
					if (sub == null) break;
					for (MenuItem menuItem : sub) {
						if (menuItem == null) continue;
						// Each of the five known levels is compared against its TimebarType; a
						// child with any other level keeps its flag.
						if (R.string.PLAYBACK_TIME_UNIT_5_MIN == menuItem.level) {
							menuItem.selected.set(timeUnit == TimebarType.type_unitScale_5_min);
						}
						else if (R.string.PLAYBACK_TIME_UNIT_15_MIN == menuItem.level) {
							menuItem.selected.set(timeUnit == TimebarType.type_unitScale_15_min);
						}
						else if (R.string.PLAYBACK_TIME_UNIT_30_MIN == menuItem.level) {
							menuItem.selected.set(timeUnit == TimebarType.type_unitScale_30_min);
						}
						else if (R.string.PLAYBACK_TIME_UNIT_1_HOUR == menuItem.level) {
							menuItem.selected.set(timeUnit == TimebarType.type_unitScale_1_hour);
						}
						else if (R.string.PLAYBACK_TIME_UNIT_2_HOUR == menuItem.level) {
							menuItem.selected.set(timeUnit == TimebarType.type_unitScale_2_hour);
						}
					}
					break;
				}
				case R.string.PLAYBACK_BASE_FUNCTION: {
					MenuItem record = findItem(item.children, R.string.PLAYBACK_RECORD);
					if (record != null) {
						// Recording state is taken from isRendering, called once for the icon and
						// once for the flag.
						record.index.set(playbackController.isRendering() ? R.drawable.ic_recording : R.drawable.ic_record);
						record.selected.set(playbackController.isRendering());
					}
					MenuItem pause = findItem(item.children, R.string.PLAYBACK_PAUSE);
					if (pause != null) {
						// Only the mode string "normal" counts as playing; any other mode, null
						// included, shows the play icon and label.
						if ("normal".equals(playbackController.playbackState.mode)) {
							pause.index.set(R.drawable.ic_play_pause);
							// Only the label and icon change; level stays PLAYBACK_PAUSE, so a
							// click always posts ProcessPlayPause whichever label is showing.
							pause.setName(getString(R.string.PLAYBACK_PAUSE));
						}
						else {
							pause.index.set(R.drawable.ic_play);
							pause.setName(getString(R.string.PLAYBACK_PLAY));
						}
					}

					MenuItem fulls = findItem(item.children, R.string.PLAYBACK_FULL_SCREEN);
					if (fulls != null) {
						fulls.index.set(fullScreen ? R.drawable.ic_exitfullscreen : R.drawable.ic_fullscreen);
					}

					MenuItem streamType = findItem(item.children, R.string.PLAYBACK_STREAM_TYPE);
					if (streamType != null) {
						List<MenuItem> sub = streamType.children;
						if (sub != null) {
							for (MenuItem menuItem : sub) {
								if (menuItem == null) continue;
								if (R.string.PLAYBACK_STREAM_TYPE_MAIN == menuItem.level) {
									// The sub-stream child exists only when getMenuItems added it,
									// so on devices without it only the main entry can be marked.
									menuItem.selected.set(StreamType.MainStream == playbackController.getStreamType());
								}
								else if (R.string.PLAYBACK_STREAM_TYPE_SUB == menuItem.level) {
									menuItem.selected.set(StreamType.SubStream == playbackController.getStreamType());
								}
							}
						}
					}

					MenuItem singleFrame = findItem(item.children, R.string.PLAYBACK_SINGLE_FRAME);
					if (singleFrame != null) {
						// Sync playback only swaps the icon; the item still exists and a click
						// still posts ProcessPlaySingleFrame.
						if (ApiRequests.isSyncPlayback(DallaTiaApplication.instance)) {
							singleFrame.index.set(R.drawable.ic_play_single_disable);
						}
						else {
							singleFrame.index.set(R.drawable.ic_play_single);
						}
					}

					break;
				}
			}
		}
	}

	@Override
	public MenuItemAdapter createAdapter() {
		// The adapter starts with its own empty list, separate from menuItems.
		return new MenuAdapter(new ArrayList<>(), this);
	}

	@Override
	public List<MenuItem> getMenuItems() {
		// Each call builds a new tree, so flags set on an earlier tree are gone until
		// refreshMenuState reapplies them at the end.
		List<MenuItem> items = new ArrayList<>();

		// Base functions
		ListenerMenuItem baseFunction = new ListenerMenuItem(
				getString(R.string.PLAYBACK_BASE_FUNCTION),
				R.string.PLAYBACK_BASE_FUNCTION,
				this);

		// Snapshot
		MenuItem screenShot = new ListenerMenuItem(getString(R.string.PLAYBACK_SNAPSHOT), R.string.PLAYBACK_SNAPSHOT, this);
		// index holds a drawable resource id used as the item's icon.
		screenShot.index.set(R.drawable.ic_screenshot);
		baseFunction.addChild(screenShot);

		// Record
		MenuItem record = new  ListenerMenuItem(getString(R.string.PLAYBACK_RECORD), R.string.PLAYBACK_RECORD, this);
		record.index.set(R.drawable.ic_record);
		baseFunction.addChild(record);

		// Stream type
		ListenerMenuItem streamType = new  ListenerMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE), R.string.PLAYBACK_STREAM_TYPE, this);

		// Stream-type children are added only when playbackController is set; without it the
		// stream-type entry has no children.
		if (playbackController != null) {
			MenuItem mainStream = new ListenerMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE_MAIN), R.string.PLAYBACK_STREAM_TYPE_MAIN, this);
			streamType.addChild(mainStream);
			SearchInfo info = playbackController.playbackState.request;
			// Sub stream is offered only when the request's channel device returns true from
			// getPageControl; each link in the chain is null-checked so a missing one just hides
			// the option.
			boolean supportSub = info != null && info.channel != null && info.channel.device != null && info.channel.device.getPageControl();
			if (supportSub) {
				MenuItem subStream = new ListenerMenuItem(getString(R.string.PLAYBACK_STREAM_TYPE_SUB), R.string.PLAYBACK_STREAM_TYPE_SUB, this);
				streamType.addChild(subStream);
			}
		}

		streamType.index.set(R.drawable.ic_streamcontrol);
		baseFunction.addChild(streamType);

		// Fast
		MenuItem fast = new  ListenerMenuItem(getString(R.string.PLAYBACK_FAST), R.string.PLAYBACK_FAST, this);
		fast.index.set(R.drawable.ic_play_fast);
		baseFunction.addChild(fast);

		// Slow
		MenuItem slow = new  ListenerMenuItem(getString(R.string.PLAYBACK_SLOW), R.string.PLAYBACK_SLOW, this);
		slow.index.set(R.drawable.ic_play_slow);
		baseFunction.addChild(slow);

		// Play
		MenuItem play = new  ListenerMenuItem(getString(R.string.PLAYBACK_PAUSE), R.string.PLAYBACK_PAUSE, this);
		// Default icon matches the "normal" mode; refreshMenuState swaps icon and label when the
		// mode differs.
		play.index.set(R.drawable.ic_play_pause);
		baseFunction.addChild(play);

		// Signle frame
		MenuItem singleFrame = new  ListenerMenuItem(getString(R.string.PLAYBACK_SINGLE_FRAME), R.string.PLAYBACK_SINGLE_FRAME, this);
		singleFrame.index.set(R.drawable.ic_play_single);
		baseFunction.addChild(singleFrame);

		// This local shadows the fullScreen field; the field is neither read nor changed here.
		MenuItem fullScreen = new  ListenerMenuItem(getString(R.string.PLAYBACK_FULL_SCREEN), R.string.PLAYBACK_FULL_SCREEN, this);
		fullScreen.index.set(R.drawable.ic_fullscreen);
		baseFunction.addChild(fullScreen);

		baseFunction.index.set(R.drawable.ic_basefunction);
		items.add(baseFunction);

		// Audio control
		MenuItem audio = new  ListenerMenuItem(getString(R.string.PLAYBACK_VOICE_CONTROL), R.string.PLAYBACK_VOICE_CONTROL, this);
		// Audio and sync start with their off icons; refreshMenuState replaces them from the
		// stored settings before the list is returned.
		audio.index.set(R.drawable.ic_audio_close);
		items.add(audio);

		// Sync playback
		MenuItem sync = new  ListenerMenuItem(getString(R.string.PLAYBACK_SYNC_PLAYBACK), R.string.PLAYBACK_SYNC_PLAYBACK, this);
		sync.index.set(R.drawable.ic_play_synch);
		items.add(sync);

		// Record type
		ListenerMenuItem recordType = new  ListenerMenuItem(getString(R.string.PLAYBACK_RECORD_TYPE), R.string.PLAYBACK_RECORD_TYPE, this);
		// Record-type children use numeric codes as level; refreshMenuState compares them with
		// request.recordType and onItemClick2 switches on the same literals beside R.string ids,
		// so they must stay distinct from those ids.
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALL), -1, this));
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL), 1, this));
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION), 4, this));
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALARM), 2, this));
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO), 8, this));
		recordType.addChild(new ListenerMenuItem(getString(R.string.PLAYBACK_TOOLBAR_RECORD_INTELLIECT), 128, this));
		recordType.index.set(R.drawable.ic_recordtype);
		items.add(recordType);

		// Time unit
		ListenerMenuItem timeUnit = new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT), R.string.PLAYBACK_TIME_UNIT, this);
		timeUnit.addChild(new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_5_MIN), R.string.PLAYBACK_TIME_UNIT_5_MIN, this));
		timeUnit.addChild(new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_15_MIN), R.string.PLAYBACK_TIME_UNIT_15_MIN, this));
		timeUnit.addChild(new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_30_MIN), R.string.PLAYBACK_TIME_UNIT_30_MIN, this));
		timeUnit.addChild(new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_1_HOUR), R.string.PLAYBACK_TIME_UNIT_1_HOUR, this));
		timeUnit.addChild(new  ListenerMenuItem(getString(R.string.PLAYBACK_TIME_UNIT_2_HOUR), R.string.PLAYBACK_TIME_UNIT_2_HOUR, this));
		timeUnit.index.set(R.drawable.ic_timeunit);
		items.add(timeUnit);

		// Stored before refreshing because refreshMenuState walks menuItems; the other order would
		// refresh the previous tree, or nothing on the first call.
		this.menuItems = items;
		refreshMenuState();
		return menuItems;
	}

	@Override
	public void onItemClick2(View view, MenuItem item) {

		if (item == null) return;
		Log.e("PlaybackMenuFragment", "onPlaybackMenuItemClicked: " + item.name);

		// Parent entries such as base function, stream type, record type and time unit have no
		// case, so clicking them posts nothing here.
		switch (item.level) {
			case R.string.PLAYBACK_FULL_SCREEN:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessFullScreen));
				// Full screen, stream, sync, time-unit, record-type and audio choices close the
				// submenu after posting.
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_SINGLE_FRAME:
				// Playback controls from here to pause post their event and leave the submenu in
				// place.
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlaySingleFrame));
				break;
			case R.string.PLAYBACK_FAST:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlayFast));
				break;
			case R.string.PLAYBACK_SLOW:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlaySlow));
				break;
			case R.string.PLAYBACK_SNAPSHOT:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlaybackSnapshot));
				break;
			case R.string.PLAYBACK_RECORD:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlaybackRecord));
				break;
			case R.string.PLAYBACK_PAUSE:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlayPause));
				break;
			case R.string.PLAYBACK_STREAM_TYPE_MAIN:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlayMainStream));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_STREAM_TYPE_SUB:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessPlaySubStream));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_SYNC_PLAYBACK:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessSynchPlay));
				popSubMenuBackStack();
				break;

			case R.string.PLAYBACK_TIME_UNIT_5_MIN:
				// The chosen scale travels as the event payload; this fragment's timeUnit field is
				// not updated here, so the selection marks follow only when someone sets timeUnit
				// and refreshes.
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessTimeUnit, TimebarType.type_unitScale_5_min));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_TIME_UNIT_15_MIN:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessTimeUnit, TimebarType.type_unitScale_15_min));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_TIME_UNIT_30_MIN:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessTimeUnit, TimebarType.type_unitScale_30_min));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_TIME_UNIT_1_HOUR:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessTimeUnit, TimebarType.type_unitScale_1_hour));
				popSubMenuBackStack();
				break;
			case R.string.PLAYBACK_TIME_UNIT_2_HOUR:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessTimeUnit, TimebarType.type_unitScale_2_hour));
				popSubMenuBackStack();
				break;

			case -1:
				// The payload is the record-type code itself, -1 being the entry built with the
				// all-records label.
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, -1));
				popSubMenuBackStack();
				break;
			case 1:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, 1));
				popSubMenuBackStack();
				break;
			case 4:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, 4));
				popSubMenuBackStack();
				break;
			case 2:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, 2));
				popSubMenuBackStack();
				break;
			case 8:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, 8));
				popSubMenuBackStack();
				break;
			case 128:
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessRecordType, 128));
				popSubMenuBackStack();
				break;

			case R.string.PLAYBACK_VOICE_CONTROL: {
				// Writes the inverse of the value just read under "configOpenAudio" before posting
				// ProcessSound, so the click toggles the stored setting.
				boolean openAudio = ApiRequests.isAudioOpen(DallaTiaApplication.instance);
				a.v.AppHelpers.putBoolean(DallaTiaApplication.instance, "configOpenAudio", !openAudio);
				EventBus.getDefault().post(new ActionEvent(ActionEventType.ProcessSound));
				popSubMenuBackStack();
				break;
			}
		}
	}

	@Override
	public void onUserVisible() {
		// Gives the root view focus when the menu becomes visible; skipped while the view has not
		// been created.
		if (getView() != null) {
			getView().requestFocus();
		}
	}

	/**
	 * Toggle callbacks are ignored by this menu.
	 */
	@Override
	public void onItemToggle(View view, MenuItem item, boolean isFullScreen) {

	}

	@Override
	public String getLogTag() {
		// Same string that RemotePlaybackFragment uses as the tag when adding and finding this
		// menu.
		return "PlaybackMenuFragment";
	}
}
