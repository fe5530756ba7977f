/*
 * Decides which media stream of a live class is shown in which of six screen slots and feeds its
 * decoded frames to the GL surface; slot 0 is the main region, 1 and 2 the onlooker regions and 3
 * to 5 the student regions, as slotToPosition maps them. Media with no slot wait in waitingList,
 * and media whose stream was requested but has sent no frame yet sit in pendingMedia. Adding a
 * media picks a slot through chooseSlot or the relative override, sends LIBPDU_GET_VIDEO and files
 * it as pending. The first incoming frame starts RenderThread, and each media's first frame
 * creates its frame queue and shows its slot, after which the thread draws the newest frames at
 * most every 50 ms. RendererHandler timers poll decode-queue sizes to lower or raise the drawing
 * rate, rotate waiting media through slot 2 and report streams still loading.
 */
package com.easemob.xxdd.glsurface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.jni.imp.MediaControlUnit;
import com.easemob.xxdd.jni.model.MediaType;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.jni.model.UserMedia;
import com.easemob.xxdd.model.data.FatherAndSonData;
import com.easemob.xxdd.model.data.MediaData;
import com.easemob.xxdd.util.TellMeMap;
import com.easemob.xxdd.util.TellMeMapChange;

import java.io.BufferedOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The slot map is built with this controller as its listener, so putChange and removeChange below
 * are its callbacks; RenderThread reads slots and the media frame queues from its own thread while
 * the other methods change them.
 */
public class MediaRenderController implements TellMeMapChange{
	
	/**
	 * Slot numbers of the two onlooker regions; slot 0 is the main region and slots 3 to 5 the
	 * student regions.
	 */
	private static final int SLOT_MAIN_FIRST = 1;
	private static final int SLOT_MAIN_SECOND = 2;
	protected static final String TAG = "RendererController" ;
	/**
	 * Values compared with MediaData.mMediaUserType; classifyMedia also returns MAIN or ONLOOKER
	 * for the local user's own media and -1 for anyone else.
	 */
	public static final int USER_TYPE_MAIN = 1;
	public static final int USER_TYPE_ONLOOKER = 2;
	public static final int USER_TYPE_STUDENT = 3;

	/**
	 * Returned by chooseSlot and resolveSlotForPeer when no slot fits, and also used as the what
	 * code of the 30 s slot-2 rebalance timer.
	 */
	private static final int NO_SLOT = -1;
	private String selfId;

	private BufferedOutputStream outputStream;

	private Thread renderThread;
	
	/**
	 * Holds the local user's relative ids (mMyFatherGid, mMySonGid) and mMeIdentityType, read by
	 * bindRelative, unbindRelative, removeMedia and the relative override in addMediaToSlot.
	 */
	private FatherAndSonData familyData;
	RoomMainActivity activity;
	/**
	 * -1 while no relative is bound; bindRelative sets 1 for the father id and 2 for the son id,
	 * and unbindRelative resets it.
	 */
	private int identity = -1;
	/**
	 * Slot reserved for the bound relative's camera: 1 for the father, 3 for the son, -1
	 * otherwise; removing that relative's media clears it.
	 */
	private int placement = -1;
	protected boolean renderEnabled = true;
	/**
	 * Loop condition of RenderThread; stop and stopWorker clear it, startWorker sets it again.
	 */
	boolean workerActive = true;
	
	private SharedPreferences prefs;
	
	MediaControlUnit controlUnit;
	
	/**
	 * Slot number to the media drawn there; an absent key means the slot is empty.
	 */
	Map<Integer, MediaData> slots;
	
	/**
	 * Gate for the -2 timer: while false, the next decode-size round is not requested;
	 * updateFirstVideoFlag clears it once no camera video is left.
	 */
	boolean renderReady = true;
	/**
	 * True until the next camera video is added; that add sets renderReady and starts decode-size
	 * polling, and updateFirstVideoFlag re-arms this flag.
	 */
	boolean firstVideoPending = true;
	
	private ArrayList<MediaData> pendingList = new ArrayList<MediaData>();
	/**
	 * Media that hold no slot, in arrival order; returnToWaiting keeps one entry per id and media
	 * type, and refills take the first entry of the wanted user type.
	 */
	private ArrayList<MediaData> waitingList;
	/**
	 * Counts RenderThread passes; shouldSkipFrame takes it modulo frameMode.
	 */
	int frameCounter = 0;
	/**
	 * Drawing rate divisor: 1 draws every 50 ms pass, 2 every other pass (100 ms), 5 every fifth
	 * pass (250 ms); onWaitDecodeSize moves it between these values.
	 */
	private int frameMode = 1;
	private boolean fullScreen = false;
	
	/**
	 * Read by removeMedia to pick how a removed main-user camera is cleaned up, and by
	 * handleUserUp; value 1 takes its own branch.
	 */
	public int layoutMode = 2;
	
	SCGLSurfaceView surfaceView;
	/**
	 * Set by placeUserInSlot for user types other than 2 and cleared by handleUserUp or
	 * handleUserDown; addMediaToSlot reads it to decide how the local share reshuffles slots 0 to
	 * 2.
	 */
	private boolean mainOccupied = false;
	
	/**
	 * Index of slotted media by id, kept by putUserMedia and removeUserMedia.
	 */
	public Map<String, MediaData> mediaByKey = new HashMap<String, MediaData>();
	
	/**
	 * Decode-size replies still outstanding in the current round.
	 */
	private int pendingDecode = 0;
	
	/**
	 * Media whose stream was requested but whose first frame has not arrived; as a TreeSet it
	 * orders and drops duplicates through MediaData's own comparison.
	 */
	private TreeSet<MediaData> pendingMedia = new TreeSet<MediaData>();
	/**
	 * False once a reply of the current round reports a long decode queue; reset to true when the
	 * round completes.
	 */
	boolean frameStable = true;
	
	/**
	 * Consecutive rounds counted towards raising (upCount) or lowering (downCount) frameMode.
	 */
	private int upCount = 0;
	private int downCount = 0;
	
	private boolean paused = false;

	/**
	 * The key is cast to the slot number and the value to the media without checks, so the slot
	 * map must only hold Integer keys and MediaData values.
	 */
	@Override
	public void putChange(Object key, Object value) {
		putUserMedia((Integer) key, (MediaData) value);
	}

	/**
	 * Callback for a media leaving the slot map; drops it from mediaByKey.
	 */
	@Override
	public void removeChange(Object value) {
		removeUserMedia((MediaData) value);
	}

	/**
	 * Cleared by stop so that RendererHandler ignores any timer message still delivered.
	 */
	boolean active = true;
	/**
	 * Created in the field initializer on the constructing thread, so its timers run on that
	 * thread's Looper.
	 */
	Handler handler = new RendererHandler(this);

	/**
	 * Starts the loading-stream report after 10 s and the slot-2 rebalance after 30 s; familyData
	 * is built from selfId, the activity's role text and the roleName stored in the userinfo
	 * preferences, empty when absent.
	 */
	public MediaRenderController(final RoomMainActivity act, MediaControlUnit cu, String selfId, SCGLSurfaceView scgl) {
		activity = act;
		controlUnit = cu;
		waitingList = new ArrayList<MediaData>();
		this.selfId = selfId;
		slots = new TellMeMap<Integer, MediaData>(this);
		this.surfaceView = scgl;
		handler.sendEmptyMessageDelayed(1, 10000L);
		prefs = act.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String myRoleStudent = prefs.getString("roleName", "");
		this.familyData = FatherAndSonData.creatData(this.selfId, act.myRoleText, myRoleStudent);
		handler.sendEmptyMessageDelayed(NO_SLOT, 30*1000);
	}
	
	/**
	 * Runs every 30 s. When a type-3 media waits, an empty slot 2 is filled; otherwise its
	 * occupant is cancelled and appended to waitingList so fillEmptySlot gives the slot to the
	 * first waiting type-3 media. The occupant stays if it is a main user or, for identity 1, the
	 * bound father. Example: slot 2 holds A, B waits: A goes to the end of waitingList and B takes
	 * slot 2, so waiting media rotate through slot 2.
	 */
	public void rebalanceSlotTwo(){
		boolean hasOnlooker = false;
		for(final MediaData media : waitingList){
			if(media.mMediaUserType == USER_TYPE_STUDENT ){
				hasOnlooker = true;
				break;
			}
		}
		if(hasOnlooker){
			MediaData slotTwo = slots.get(2);
			if(slotTwo == null){
				fillEmptySlot(2);
			}else if(slotTwo.mMediaUserType != USER_TYPE_MAIN && !(identity == 1 && this.familyData.mMyFatherGid == slotTwo.mMediaID)){
				MediaData removed = slots.remove(2);
				if(removed != null){
					cancelVideo(removed);
					returnToWaiting(removed);
					fillEmptySlot(2);
					setRenderState(2, true);
				}
			}
		}
	}
	
	public int getSlotCount(){
		return slots.size();
	}
	
	/**
	 * Toasts one message per media still waiting for its first frame and re-arms itself every 15 s
	 * while the class runs or roomInfo is absent; once roomInfo shows the class not started,
	 * pending media are dropped and the timer stops.
	 */
	final void notifyLoadingStreams() {
		if (RoomMainActivity.roomInfo == null || RoomMainActivity.roomInfo.isStartClass()) {
			for (final MediaData pending : pendingMedia) {
				Toast.makeText(PublicApplication.getInstance(), "正在获取流" + pending.mMediaID, Toast.LENGTH_SHORT).show();
			}
			handler.sendEmptyMessageDelayed(1, 15000L);
		} else {
			pendingMedia.clear();
		}
	}
	
	public void addMedia(final MediaData media) {
		addMediaToSlot(media,false);
	}
	
	/**
	 * Acts only while the class runs and ignores a null media. A media already in a slot with the
	 * same id and type is first cancelled and its slot hidden and freed, so re-adding restarts its
	 * stream. The local user's media follow the placeUserInSlot paths; anyone else gets
	 * chooseSlot, possibly overridden for a bound relative, and an unplaced media goes to
	 * waitingList.
	 */
	public void addMediaToSlot(final MediaData media, boolean onlyOne) {
		activity.removeRecommendFragment();
		if (RoomMainActivity.roomInfo.isStartClass()) {
			if(media == null){
				return;
			}
			// The loop breaks right after the removal, so the entry set is not walked again after
			// it changed.
			for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
				MediaData m = entry.getValue();
				if (m != null && m.mMediaID == media.mMediaID && m.mMediaType == media.mMediaType) {
					cancelVideo(m);
					setRenderState(entry.getKey(), true);
					slots.remove(entry.getKey());
					break;
				}

			}
			// For the local attending teacher only a share is acted on: handleUserUp and
			// placeUserInSlot rearrange panels by its user type, and the share itself is not
			// requested here.
			final int userType = classifyMedia(media);
			if (userType == USER_TYPE_MAIN) {
				if (media.mMediaType == 2) {
					handleUserUp(media);
					placeUserInSlot(media);
				}
			}else if (userType == USER_TYPE_ONLOOKER) {
				// The local onlooker's share clears or moves whatever sits in slot 0; the share
				// itself gets no slot in this branch.
				if (media.mMediaType == 2) {
					// With role mode other than 1 and no local user in the onlooker region, a
					// camera found in slot 0 takes slot 1 and pushes slot 1's media to slot 2, or
					// to waiting when slot 2 is taken; with slot 1 empty the camera simply moves
					// there.
					if (getRoleMode() != 1 && !mainOccupied) {
						if (slots.containsKey(SLOT_MAIN_FIRST)) {
							// A share or nothing in slot 0 ends the step; a share is cancelled and
							// slot 0 hidden.
							MediaData main1 = slots.remove(0);
							if (main1 == null || main1.mMediaType == 2) {
								if (main1 != null) {
									cancelVideo(main1);
									setRenderState(0, true);
								}
								return;
							}
							MediaData main0 = slots.remove(SLOT_MAIN_FIRST);
							slots.put(SLOT_MAIN_FIRST, main1);
							if (slots.containsKey(2)) {
								cancelVideo(main0);
								returnToWaiting(main0);
								return;
							} else {
								slots.put(2, main0);
								if(!main0.linkNull()){
									setRenderState(2, false);
								}
							}
						} else {
							MediaData main0 = slots.remove(0);
							if (main0 == null || main0.mMediaType == 2) {
								if (main0 != null) {
									cancelVideo(main0);
									setRenderState(0, true);
								}
								return;
							} else {
								slots.put(SLOT_MAIN_FIRST, main0);
								if(!main0.linkNull()){
									setRenderState(1, false);
								}
								return;
							}
						}
					} else {
						// Otherwise slot 1's media is cancelled to waiting, and a camera in slot 0
						// moves to slot 2, whose previous media also goes to waiting.
						if (slots.containsKey(SLOT_MAIN_FIRST)) {

							MediaData onlooker = slots.remove(SLOT_MAIN_FIRST);
							if (onlooker != null) {
								cancelVideo(onlooker);
								returnToWaiting(onlooker);
							}
						}
						if (slots.containsKey(SLOT_MAIN_SECOND)) {
							MediaData main0 = slots.remove(0);
							if (main0 != null && main0.mMediaType != 2) {
								MediaData main1 = slots.remove(2);
								slots.put(2, main0);
								if (main1 != null) {
									cancelVideo(main1);
									returnToWaiting(main1);
								}
							} else if (main0 != null) {
								cancelVideo(main0);
								setRenderState(0, true);
							}
							return ;
						}

						MediaData main0 = slots.remove(0);
						if (main0 == null || main0.mMediaType == 2) {
							if (main0 != null) {
								cancelVideo(main0);
								setRenderState(0, true);
							}
							return;
						} else {
							slots.put(2, main0);
							if(!main0.linkNull()){
								setRenderState(2, false);
							}
							return;
						}
					}
				} else {
					Log.e(TAG, "PduType.LIBPDU_GET_VIDEO* me" );

					// The local onlooker's camera makes room through placeUserInSlot and is not
					// requested here.
					placeUserInSlot(media);
					return;
				}

			} else {
				// Everyone other than the local user: chooseSlot picks the slot and already evicts
				// occupants, so those evictions stand even when the relative override below picks
				// another slot.
				Integer slot = chooseSlot(media);
				// A bound relative who is not the attending teacher may claim a reserved slot: the
				// father slot 1 when identity is 1, the son slot 3 when identity is 2.
				if(media.mMediaID != RoomMainActivity.roomInfo.getmNowAttendClassTeacher() && identity != -1){
					// -11 means the peer keeps its current slot
					if(identity == 1){
						if(media.mMediaID == familyData.mMyFatherGid){
							placement = 1;
							int tmp = resolveSlotForPeer(media);
							if(tmp != -11){
								slot = tmp;
							}
						}
					}else if(identity == 2 && media.mMediaID == familyData.mMySonGid){
						placement = 3;
						int tmp = resolveSlotForPeer(media);
						if(tmp != -11){
							slot = tmp;
						}
					}
				}
				// Example: a type-2 camera with slots 3 and 4 taken and role mode not 2 gets slot
				// 5 from chooseSlot, is stored, requested as COMMON_VIDEO and filed in
				// pendingMedia.
				if (slot != NO_SLOT) {
					slots.put(slot, media);

					final UserMedia um = new UserMedia();
					// Shares are requested as SCREEN_DATA; every other media type, type 3
					// included, as COMMON_VIDEO, and only those notify the activity of the slot's
					// user.
					if (media.mMediaType == 2) {
						um._mediaType = MediaType.SCREEN_DATA;
					} else {
						Log.e(TAG, "um._userid*"+ slot +"*" + media.mMediaID );

						activity.onUserStatusChanged(slot, Integer.valueOf(media.mMediaID));
						um._mediaType = MediaType.COMMON_VIDEO;
					}

					um._userid = media.mMediaID;
					controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
					media.mMediaTime = System.currentTimeMillis();
					addToPending(media);

					// The first camera video after the slots emptied restarts the decode-size
					// polling loop.
					if(firstVideoPending && um._mediaType == MediaType.COMMON_VIDEO){
						firstVideoPending = false;
						this.renderReady = true;
						requestDecodeSizes();
					}
				} else {
					// No slot: the media waits for a later refill.
					returnToWaiting(media);
				}
			}
		}
	}

	/**
	 * Returns the cleared reserved slot for placement 1 or 3, -11 when the media is a share or the
	 * same media already sits there, and NO_SLOT when no placement is set.
	 */
	private int resolveSlotForPeer(final MediaData media) {
		int tmp;
		if(placement == 1){
			MediaData occupying = slots.get(1);
			// A share never takes slot 1 (share frames reach slot 0 alone). An empty slot 1 is
			// taken, an occupied one only by a different media. Otherwise -11 keeps the chooseSlot
			// result.
			if(!(media.mMediaType == 2) && (occupying == null ||
					!(media.mMediaID == occupying.mMediaID && media.mMediaType == occupying.mMediaType && media.mMediaUserType == occupying.mMediaUserType))){
				// A relative's camera pushes slot 1's media to slot 2, whose own media goes to
				// waiting; any other type sends slot 1's media straight to waiting.
				if(media != null && media.mMediaType == 1){
					final MediaData video = slots.remove(1);
					if(video != null){
						final MediaData out = slots.remove(2);
						if(out != null){
							cancelVideo(out);
							returnToWaiting(out);
						}
						slots.put(2, video);
						if(!video.linkNull()){
							setRenderState(2, false);
						}
					}
				}else{
					final MediaData out = slots.remove(1);
					if(out != null){
						cancelVideo(out);
						returnToWaiting(out);
					}
				}
				tmp = 1;
			}else{
				tmp = -11;
			}
		}else if(placement == 3){
			MediaData occupying = slots.get(3);
			// Same rule as for slot 1. The old occupant of slot 3 moves to slot 4, else 5,
			// else back to waiting.
			if(!(media.mMediaType == 2) && (occupying == null ||
					!(media.mMediaType == occupying.mMediaType && media.mMediaID == occupying.mMediaID && media.mMediaUserType == occupying.mMediaUserType))){
				final MediaData removed = slots.remove(3);
				if(!slots.containsKey(4) && removed != null){
					slots.put(4, removed);
					if(!removed.linkNull()){
						setRenderState(4, false);
					}
				}else if(!slots.containsKey(5) && removed != null){
					slots.put(5, removed);
					if(!removed.linkNull()){
						setRenderState(5, false);
					}
				}else if(removed != null){
					returnToWaiting(removed);
				}
				tmp = 3;
			}else{
				tmp = -11;
			}
		}else {
			tmp = NO_SLOT;
		}
		return tmp;
	}
	
	/**
	 * Only cameras (types other than 2 and 3) of users other than type 1 are tracked, so main
	 * users and shares never appear in the loading toast.
	 */
	private void addToPending(final MediaData media) {
		if (media.mMediaType != 2 && media.mMediaType != 3 && media.mMediaUserType != 1) {
			pendingMedia.add(media);
		}
	}

	/**
	 * Passes state to activity.setLayoutVisible and its inverse to the painter flag of the slot's
	 * region; slots outside 0 to 5 reach only the activity. Callers pass true when a slot is
	 * emptied or reset and false when a media with a frame queue moves in.
	 */
	private void setRenderState(Integer slot,boolean state) {
		activity.setLayoutVisible(slot, state);
		if (slotToPosition(slot) != null) {
			Log.e(TAG, "scgl.SetRenderState***"+slot +"***" + state);
			surfaceView.setPainterFlag(slotToPosition(slot), !state);
		}
	}

	/**
	 * Parses selfId on each call, so a non-numeric selfId throws NumberFormatException. Example:
	 * selfId 7 with attending teacher 7 makes media 7 MAIN, with teacher 9 ONLOOKER; media 8 is -1
	 * either way.
	 */
	private int classifyMedia(final MediaData media) {
		int userType = -1;
		if (media.mMediaID == Integer.parseInt(selfId) && media.mMediaID == RoomMainActivity.roomInfo.getmNowAttendClassTeacher()) {
			userType = USER_TYPE_MAIN;
		} else if (media.mMediaID == Integer.parseInt(selfId) && media.mMediaID != RoomMainActivity.roomInfo.getmNowAttendClassTeacher()) {
			userType = USER_TYPE_ONLOOKER;
		}
		return userType;
	}
	
	/**
	 * Shares from anyone but the current share user are ignored; needchooseHand matters only when
	 * a share not owned by the teacher is removed in interact mode.
	 */
	public void removeMedia(final MediaData media, final boolean needchooseHand) {
		Log.e(TAG, "remove="+media.mMediaID+"**"+media.mMediaType);
        // Losing a relative's media frees the reserved slot for others by clearing placement.
        if(media.mMediaID == familyData.mMyFatherGid || media.mMediaID == familyData.mMySonGid){
        	placement = -1;
        }
		if (media != null && media.mMediaType == 2 && !String.valueOf(media.mMediaID).equals(RoomMainActivity.roomInfo.getCurrShareUserId())) {
			return;
		}
		final int userType = classifyMedia(media);
		if (userType == USER_TYPE_MAIN) {
			if(media.mMediaType == 1){
				handleUserUp(media);
			}else{
				activity.scrollImageLayout.setVisibility(View.GONE);
			}
		} else if (userType != USER_TYPE_ONLOOKER) {
			// Other users: the media leaves waitingList and pendingMedia first, then its slot, if
			// any, is stopped, cancelled and rearranged.
			for (int i = 0; i < waitingList.size(); i++) {
				if (waitingList.get(i).mMediaID == media.mMediaID && waitingList.get(i).mMediaType == media.mMediaType) {
					waitingList.remove(i);
					break;
				}
			}
			for (MediaData m : pendingMedia) {
                if (m.mMediaID == media.mMediaID && m.mMediaType == media.mMediaType) {
                    pendingMedia.remove(m);
                    break;
                }
            }
			for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
				if (entry.getValue().mMediaID == media.mMediaID && entry.getValue().mMediaType == media.mMediaType) {
					MediaData removed = entry.getValue();
					removed.stopLink();
					cancelVideo(removed);
					if (removed.mMediaType != 2) {
						// A non-main camera's slot is refilled from the first waiting media of the
						// same user type, or compacted when none waits.
						if (media.mMediaUserType != 1) {// delete student video
							slots.remove(entry.getKey());
							fillSlotFromWaiting(entry.getKey(), entry.getValue());
							updateFirstVideoFlag();
							return;
						} else {// delete teacher video
							// The first of slots 0, 1 and 2 found holding a main user decides the
							// cleanup: the matched entry is removed, and when that slot is 1 or 2
							// it is also hidden and refilled.
							if(layoutMode == 1){
								MediaData mediaZero = slots.get(0);
								if(activity.scrollImageLayout.getVisibility() != View.VISIBLE){
									setRenderState(0, true);
								}
								if(mediaZero != null && mediaZero.mMediaUserType == USER_TYPE_MAIN){
									slots.remove(entry.getKey());
									updateFirstVideoFlag();
									return;
								}else{
									MediaData mediaFirst = slots.get(1);
									if(mediaFirst != null && mediaFirst.mMediaUserType == USER_TYPE_MAIN){
										setRenderState(1, true);
										slots.remove(entry.getKey());
										fillEmptySlot(1);
										updateFirstVideoFlag();
										return;
									}else{
										MediaData mediaSecond = slots.get(2);
										if(mediaSecond != null && mediaSecond.mMediaUserType == USER_TYPE_MAIN){
											setRenderState(2, true);
											slots.remove(entry.getKey());
											fillEmptySlot(2);
											updateFirstVideoFlag();
											return;
										}
									}
								}
							}else{
								// Outside interact mode the same search runs but also requires the
								// main user's media to be a camera.
								if(!activity.isInteractMode()){
									MediaData mediaZero = slots.get(0);
									if(mediaZero != null && mediaZero.mMediaUserType == USER_TYPE_MAIN && mediaZero.mMediaType == 1){
										setRenderState(0, true);
										slots.remove(entry.getKey());
										updateFirstVideoFlag();
										return;
									}else{
										MediaData mediaFirst = slots.get(1);
										if(mediaFirst != null && mediaFirst.mMediaUserType == USER_TYPE_MAIN && mediaFirst.mMediaType == 1){
											setRenderState(1, true);
											slots.remove(entry.getKey());
											fillEmptySlot(1);
											updateFirstVideoFlag();
											return;
										}else{
											MediaData mediaSecond = slots.get(2);
											if(mediaSecond != null && mediaSecond.mMediaUserType == USER_TYPE_MAIN && mediaSecond.mMediaType == 1){
												setRenderState(2, true);
												slots.remove(entry.getKey());
												fillEmptySlot(2);
												updateFirstVideoFlag();
												return;
											}
										}
									}
								}
							}
						}
					} else {
						// A removed share clears the GX state and frees its entry; outside
						// interact mode a main user in slot 1, else slot 2, moves into slot 0 and
						// its old slot is refilled, and with both empty slot 0 is hidden.
						clearGxIfNeeded();
						MediaData zero = slots.get(1);
						MediaData one = slots.get(2);
						slots.remove(entry.getKey());
						if(!activity.isInteractMode()){
							if(zero != null && zero.mMediaUserType == USER_TYPE_MAIN){
								slots.remove(SLOT_MAIN_FIRST);
								slots.put(0, zero);
								if(!zero.linkNull()){
									setRenderState(1, false);
								}
								fillEmptySlot(1);
								updateFirstVideoFlag();
								return;
							}else{
								if(one != null && one.mMediaUserType == USER_TYPE_MAIN){
									slots.remove(2);
									slots.put(0, one);
									if(!one.linkNull()){
										setRenderState(2, false);
									}
									fillEmptySlot(2);
									updateFirstVideoFlag();
									return;
								}else{
									if(zero == null && one == null){
										setRenderState(0, true);
										updateFirstVideoFlag();
										return;
									}
								}
							}
						}else{
							// In interact mode a share not owned by the teacher empties slot 0
							// and, when asked, starts the hand-choosing flow; an empty slot 1 is
							// then refilled.
							if(!activity.teacherId.equals(String.valueOf(media.mMediaID))){
								slots.remove(0);
								setRenderState(0, true);
								if(needchooseHand){
									activity.sharedOnclick.startGXManage();
								}
							}
							if(zero == null){
								fillEmptySlot(1);
							}
						}
					}
					updateFirstVideoFlag();
					return;
				}
			}
		} else {
			// The local onlooker's own media: a camera gives up its panel and shiftSecondSlot
			// moves a main user from slot 2 to slot 1; a share hides the scroll image and slot 0.
			if(media.mMediaType == 1){
				handleUserDown(media, false);
				this.shiftSecondSlot();
			}else{
				activity.scrollImageLayout.setVisibility(View.GONE);
				setRenderState(0, true);
			}
		}
	}

    /**
     * Acts only when slot 2 holds a main user: it moves to slot 1, swapping with slot 1's media,
     * or leaving slot 2 to be refilled when slot 1 was empty; a swap leaves render states alone
     * because both slots stay filled.
     */
    private void shiftSecondSlot() {
		MediaData zero = slots.get(1);
		MediaData one = slots.get(2);
		if(one != null && one.mMediaUserType == USER_TYPE_MAIN){
			MediaData rem = slots.remove(2);
			if(zero == null){
				slots.put(1, rem);
				setRenderState(1, false);
				fillEmptySlot(2);
			}else{
				MediaData tmp = slots.remove(1);
				slots.put(1, rem);
				slots.put(2, tmp);
			}
		}
	}

	/**
	 * Example: slots holding only a share in slot 0 count as empty, so polling stops and the next
	 * camera added restarts it through firstVideoPending.
	 */
	public void updateFirstVideoFlag(){
		if(slots.size() <= 0 || (slots.size() == 1 && slots.get(0) != null && slots.get(0).mMediaType == 2)){
			firstVideoPending = true;
			renderReady = false;
		}
	}

	private void clearGxIfNeeded() {
		if(activity != null){
			activity.sharedOnclick.clearGX();
		}
	}
	
	/**
	 * Cancels the slot's stream and moves its media to waiting. takeSlot dereferences the removed
	 * value, so an empty slot throws there; the catch absorbs it and the call does nothing.
	 */
	private void releaseSlot(Integer slot) {
		try{
			final MediaData val = takeSlot(slot);
			if(val != null){
				cancelVideo(val);
				returnToWaiting(val);
			}
		}catch(final Exception ex){
			ex.getMessage();
		}
	}
	
	/**
	 * Precondition: the slot is filled; the media's frame queue is stopped before it is returned.
	 */
	private MediaData takeSlot(final Integer key) {
		final MediaData removed = slots.remove(key);
		removed.stopLink();
		return removed;
	}
	
	/**
	 * Refills slot with the first waiting media whose user type matches key. If slot is already
	 * filled it returns true at once, skipping the render-state reset. When nothing matches, slots
	 * 1 and 2 compact towards slot 1 and slots 3 to 5 towards slot 3.
	 */
	private boolean fillSlotFromWaiting(Integer slot, MediaData key) {
		boolean ret = false;
		for (final MediaData media : waitingList) {
			if (media.mMediaUserType == key.mMediaUserType) {
				if (slots.containsKey(slot)) {
					return true;
				}
				slots.put(slot, media);
				waitingList.remove(media);
				final UserMedia um = new UserMedia();
				um._mediaType = MediaType.COMMON_VIDEO;
				um._userid = media.mMediaID;
				controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
				media.mMediaTime = System.currentTimeMillis();
				addToPending(media);
				ret = true;
				break;
			}
		}
		// The slot is reset even after a refill; onDataMessage shows it when the first frame
		// creates the media's queue.
		setRenderState(slot, true);
		if (!ret) {
			if (slot == SLOT_MAIN_FIRST || slot == SLOT_MAIN_SECOND) {
				fillSlotsAfterChange(true);
			}else if(slot == 3 || slot == 4 || slot == 5){
				fillSlotsAfterChange(ret);
			}
		}
		return ret;
	}
	
	/**
	 * Puts key into slot when it is empty or holds null; a type-2 camera occupant is cancelled and
	 * sent to waiting first. The stream for key is requested and the slot reset afterwards.
	 */
	private void placeMedia(Integer slot, MediaData key) {
		if (!slots.containsKey(slot)) {
			slots.put(slot, key);
		}else{
			MediaData mediaData = slots.get(slot);
			if(mediaData == null){
				slots.remove(slot);
				slots.put(slot, key);
			}else if(mediaData.mMediaUserType == USER_TYPE_ONLOOKER && mediaData.mMediaType == 1)
			{
				cancelVideo(mediaData);
				returnToWaiting(slots.remove(slot));
				slots.put(slot, key);
			}
		}
		final UserMedia um = new UserMedia();
		um._mediaType = MediaType.COMMON_VIDEO;
		um._userid = key.mMediaID;
		controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
		key.mMediaTime = System.currentTimeMillis();
		addToPending(key);
		setRenderState(slot, true);
	}

	/**
	 * Does nothing when the slot is taken. Slot 0 takes a main user already in another slot, else
	 * the first waiting main user; slots 1 and 2 take the first waiting type-3 media; other slots
	 * the first waiting type-2 media. When nothing fits, fillSlotsAfterChange pulls a later slot
	 * forward.
	 */
	private void fillEmptySlot(Integer slot){
		boolean ret = false;
		if (!slots.containsKey(slot)) {
			if(slot == 0){
				for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
					if (entry.getValue().mMediaUserType == USER_TYPE_MAIN) {
						MediaData removed = slots.remove(entry.getKey());
						slots.put(slot, removed);
						// The main user's old slot leaves a gap, so slot 1 is refilled unless role
						// mode 1 keeps slot 1 unused.
						if(activity.getVideoState() != 1){
							fillEmptySlot(1);
						}
						return;
					}
				}
				for (int i = 0; i < waitingList.size(); i++) {
					if (waitingList.get(i).mMediaUserType == USER_TYPE_MAIN) {
						final MediaData media = waitingList.remove(i);
						slots.put(slot, media);
						final UserMedia um = new UserMedia();
						um._mediaType = MediaType.COMMON_VIDEO;
						// The request carries activity.teacherId as the user id, not the waiting
						// media's id.
						um._userid = Integer.parseInt(activity.teacherId);
						controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
						media.mMediaTime = System.currentTimeMillis();
						addToPending(media);
						return;
					}
				}
				return;
			}
			if (slot == SLOT_MAIN_FIRST || slot == SLOT_MAIN_SECOND) {
				// stays true when no waiting student could be placed
				ret = true;
				for (int i = 0; i < waitingList.size(); i++) {
					if (waitingList.get(i).mMediaUserType == 3) {
						final MediaData media = waitingList.remove(i);
						slots.put(slot, media);
						final UserMedia um = new UserMedia();
						um._mediaType = MediaType.COMMON_VIDEO;
						um._userid = media.mMediaID;
						controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
						media.mMediaTime = System.currentTimeMillis();
						addToPending(media);
						ret = false;
						break;
					}
				}
				setRenderState(slot, true);
				if (ret) {
					fillSlotsAfterChange(ret);
				}
			}else{
				// Example: slot 4 empty, no type-2 media waiting, slots 3 and 5 filled:
				// fillSlotsAfterChange(false) moves slot 5's media into slot 4.
				for (int i = 0; i < waitingList.size(); i++) {
					if (waitingList.get(i).mMediaUserType == 2) {
						final MediaData media = waitingList.remove(i);
						slots.put(slot, media);
						final UserMedia um = new UserMedia();
						um._mediaType = MediaType.COMMON_VIDEO;
						um._userid = media.mMediaID;
						controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_VIDEO, um);
						media.mMediaTime = System.currentTimeMillis();
						addToPending(media);
						ret = true;
						break;
					}
				}
				setRenderState(slot, true);
				if (!ret) {
					fillSlotsAfterChange(ret);
				}
			}
		}
	}
	
	/**
	 * With view true, slot 2's media moves into an empty slot 1 except in role mode 1. With view
	 * false, an empty slot 3 (outside role mode 2) takes slot 5's media, or slot 4's when slot 5
	 * is empty; otherwise slot 5 moves into an empty slot 4. Example: slot 3 empty, 4 = A, 5 = B
	 * gives 3 = B, 4 = A, 5 empty.
	 */
	public void fillSlotsAfterChange(boolean view) {
		if (view) {
			MediaData m1 = slots.get(1);
			MediaData m2 = slots.get(2);
			if (m1 != null || m2 == null || getRoleMode() == 1) {
				return;
			}
			MediaData video = slots.remove(2);
			setRenderState(2, true);
			slots.put(1, video);
			setRenderState(1, false);
		}else{
			final MediaData m3 = slots.get(3);
			final MediaData m4 = slots.get(4);
			final MediaData m5 = slots.get(5);
			if (m3 == null && getRoleMode() != 2) {
				if ((m4 != null && m5 != null)
						|| (m4 == null && m5 != null)){
					final MediaData video = slots.remove(5);
					setRenderState(5, true);
					slots.put(3, video);
					setRenderState(3, false);
				}else if(m4 != null && m5 == null){
					final MediaData video = slots.remove(4);
					setRenderState(4, true);
					slots.put(3, video);
					setRenderState(3, false);
				}else{
					return;
				}
			}else{
				if(m4 == null && m5 != null){
					final MediaData video = slots.remove(5);
					setRenderState(5, true);
					slots.put(4, video);
					setRenderState(4, false);
				}
			}
		}
	}
	
	/**
	 * Routes one decoded frame: arg1 is the user id, arg2 the MediaType and obj the frame Message
	 * queued for RenderThread. Frames for media without a slot are dropped, and any exception is
	 * swallowed so the caller never sees it.
	 */
	public void onDataMessage(final Message message) {
		try{
			for(final MediaData m : pendingMedia){
				if (m.mMediaID == message.arg1 && m.mMediaType == MediaData.mediaTypeTransform(message.arg2)) {
					pendingMedia.remove(m);
					break;
				}
			}
			// The render thread starts on the first frame and again after stopWorker cleared it.
			if(renderThread == null){
				startWorker();
			}
			if (message.arg2 == MediaType.COMMON_VIDEO) {
				for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
					if (entry.getValue().mMediaID == message.arg1 && entry.getValue().mMediaType == 1) {
						if(entry.getValue().linkNull()){
							entry.getValue().creatLink();
							setRenderState(entry.getKey(), false);
						}
						entry.getValue().addData((Message)message.obj);
						return;
					}
				}
			} else {
				// Non-camera frames are accepted only by slot 0 holding a share or type-3 media of
				// the same user.
				final MediaData media = slots.get(0);
				if (media != null && media.mMediaID == message.arg1 && (media.mMediaType == 2 || media.mMediaType == 3)) {
					if(media.linkNull()){
						media.creatLink();
						setRenderState(0, false);
					}
					media.addData((Message)message.obj);
					return;
				}
			}
		}catch(final Exception ex){
			ex.getMessage();
		}
        
    }
	
	/**
	 * Ends rendering and timers for good: the thread loop and handler messages stop, slotted frame
	 * queues are stopped and cleared, and waiting and pending media dropped. Slots stay mapped and
	 * no cancel requests are sent.
	 */
	public void stop() {
		this.workerActive = false;
		this.renderReady = false;
		renderEnabled = false;
		active = false;
		for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
			entry.getValue().stopLink();
			entry.getValue().clearLink();
		}
		waitingList.clear();
		pendingMedia.clear();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Mode 1 returns true on every pass, which is why RenderThread also checks frameMode == 1.
	 * Example: in mode 5, counter 10 draws and 11 to 14 skip.
	 */
	final boolean shouldSkipFrame() {
		if (frameMode == 5) {
			return frameCounter % 5 != 0;
		} else if (frameMode == 2) {
			return frameCounter % 2 != 0;
		}
		return true;
	}

	/**
	 * Each call starts a new RenderThread; onDataMessage calls it only while renderThread is null.
	 */
	private void startWorker() {
		workerActive = true;
		renderThread = new RenderThread(this);
		renderThread.start();
	}

	/**
	 * Slots outside 0 to 5, NO_SLOT and 7 included, map to null, which setRenderState and drawSlot
	 * treat as no region.
	 */
	private ViewRegion slotToPosition(final Integer slot) {
		ViewRegion resolved = null;
		switch (slot) {
			case 0: resolved = ViewRegion.Main; break;
			case SLOT_MAIN_FIRST: resolved = ViewRegion.Onlookers1; break;
			case SLOT_MAIN_SECOND: resolved = ViewRegion.Onlookers2; break;
			case 3: resolved = ViewRegion.Students1; break;
			case 4: resolved = ViewRegion.Students2; break;
			case 5: resolved = ViewRegion.Students3; break;
			default: break;
		}
		return resolved;
	}

	/**
	 * Asks the control unit to stop the stream, as SCREEN_DATA for shares and COMMON_VIDEO for any
	 * other type, and forgets it from pendingMedia; slot and waiting list are left to the caller.
	 */
	public void cancelVideo(final MediaData media) {
		Log.e(TAG, "取消视频="+media.mMediaID+"*"+media.mMediaType+"*"+media.mMediaUserType);

        final UserMedia um = new UserMedia();
        um._mediaType = (media.mMediaType == 2) ? MediaType.SCREEN_DATA : MediaType.COMMON_VIDEO;
        um._userid = media.mMediaID;
        controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_CANCEL_VIDEO, um);
        for (MediaData m : pendingMedia) {
            if (m.mMediaID == media.mMediaID && m.mMediaType == media.mMediaType) {
                pendingMedia.remove(m);
                break;
            }
        }
    }
	
	/**
	 * Shares and other non-camera media take slot 0, cancelling its media. Type-2 cameras take the
	 * first free slot of 3 to 5, or 4 to 5 in role mode 2. Type-1 cameras take slot 2 in role mode
	 * 1, evicting its media, else slot 1, moving its media to slot 2 or waiting. Other cameras
	 * take a free slot 1 or 2, only 2 in role mode 1. Otherwise NO_SLOT.
	 */
	public Integer chooseSlot(MediaData key) {
		int role = getRoleMode();
		if (key.mMediaUserType == 2) {
			if (key.mMediaType != 1) {
				MediaData outData = slots.remove(0);
				if (outData != null) {
					cancelVideo(outData);
				}
				setRenderState(0, true);
				return 0;
			}
			int i = role == 2 ? 4 : 3;
			while (i < 6) {
				if (!slots.containsKey(i)) {
					return i;
				}
				i++;
			}
		}else {
			if (key.mMediaUserType == 1) {
				if (key.mMediaType == 1) {// camera
					if (role == 1) {
						MediaData out = this.slots.get(SLOT_MAIN_SECOND);
						if (out != null) {
							slots.remove(SLOT_MAIN_SECOND);
							cancelVideo(out);
							if(out.mMediaID != key.mMediaID){
								returnToWaiting(out);
							}
							setRenderState(2, true);
						}
						return Integer.valueOf(2);
					} else {
						MediaData out = slots.get(SLOT_MAIN_FIRST);
						if (out != null) {
							// The same user's camera already in slot 1 is cancelled and
							// re-requested in place.
							if (out.mMediaID == key.mMediaID) {
								cancelVideo(out);
								return Integer.valueOf(SLOT_MAIN_FIRST);
							}
							MediaData out2 = slots.remove(SLOT_MAIN_FIRST);
							setRenderState(SLOT_MAIN_FIRST, true);
							if (slots.containsKey(2)) {
								cancelVideo(out2);
								if(out2.mMediaID != key.mMediaID){
									returnToWaiting(out2);
								}
							} else {
								slots.put(2, out2);
								if(!out2.linkNull()){
									setRenderState(2, false);
								}
							}
							return Integer.valueOf(SLOT_MAIN_FIRST);
						}
						return Integer.valueOf(SLOT_MAIN_FIRST);
					}
				} else {// share
					MediaData outData = slots.remove(0);
					if (outData != null) {
						cancelVideo(outData);
					}
					setRenderState(0, true);
					return 0;
				}
			} else {
				if (key.mMediaType != 1) {
					MediaData outData1 = slots.remove(0);
					if (outData1 != null) {
						cancelVideo(outData1);
					}
					setRenderState(0, true);
					return 0;
				} else {
					if (role == 1) {
						if (slots.get(2) == null) {
							return Integer.valueOf(2);
						}
					} else {
						if (slots.get(SLOT_MAIN_FIRST) == null) {
							return Integer.valueOf(SLOT_MAIN_FIRST);
						}
						if (slots.get(2) == null) {
							return Integer.valueOf(2);
						}
					}
				}
			}
		}
		return NO_SLOT;
	}
	
	/**
	 * Makes room for the local user's own panel. Types other than 2 mark mainOccupied and vacate
	 * slot 1: its media moves to slot 2, or to waiting when slot 2 is taken. Type 2 vacates slot 3
	 * towards slot 4, then 5, else to waiting.
	 */
	private void placeUserInSlot(final MediaData media) {
        if (media.mMediaUserType == 1) {
            activity.setSurfaceState(1, true);
            mainOccupied = true;
            if (slots.containsKey(2)) {
                releaseSlot(SLOT_MAIN_FIRST);
                setRenderState(SLOT_MAIN_FIRST, true);
            } else {
            	MediaData movedMainVideo = slots.remove(SLOT_MAIN_FIRST);
                if(movedMainVideo != null){
                	slots.put(2, movedMainVideo);
                	if(!movedMainVideo.linkNull()){
            			setRenderState(2, false);
            		}
                }
            }
        }else if(media.mMediaUserType == 2){
        	activity.setSurfaceState(2, true);
        	if(slots.containsKey(4)){
        		if(slots.containsKey(5)){
        			releaseSlot(3);
            		setRenderState(3, true);
        		}else{
            		final MediaData data = slots.remove(3);
        			if (data != null) {
        				slots.put(5, data);
        				if(!data.linkNull()){
                			setRenderState(5, false);
                		}
        			}
            	}
        	}else{
        		final MediaData data = slots.remove(3);
        		if (data != null) {
        			slots.put(4, data);
        			if(!data.linkNull()){
            			setRenderState(4, false);
            		}
            	}
        	}
        }else {
            activity.setSurfaceState(1, true);
            mainOccupied = true;
            if (slots.containsKey(2)) {
            	MediaData data = slots.get(SLOT_MAIN_FIRST);
            	if(data != null){
            		// For types other than 1 and 2, a main user in slot 1 instead sends slot 2's
            		// media to waiting and moves into slot 2.
            		if(data.mMediaUserType != USER_TYPE_MAIN){
            			releaseSlot(SLOT_MAIN_FIRST);
                		setRenderState(SLOT_MAIN_FIRST, true);
            		}else{
            			releaseSlot(2);
            			MediaData video = slots.remove(SLOT_MAIN_FIRST);
            			slots.put(2, video);
            			if(!video.linkNull()){
                			setRenderState(2, false);
                		}
            		}
            	}
            } else {
            	MediaData video = slots.remove(SLOT_MAIN_FIRST);
    			if (video != null) {
    				slots.put(2, video);
    				if(!video.linkNull()){
            			setRenderState(2, false);
            		}
    			}
            }
            
        }
    }
	
	/**
	 * Hides the local user's panel for the media's user type and refills the slot it had freed:
	 * slot 1 for types other than 2, slot 3 for type 2; both layoutMode branches do the same.
	 */
	public void handleUserUp(final MediaData m) {
        if(m.mMediaUserType == 1){
        	if(this.layoutMode == 1){
        		activity.setSurfaceState(1, false);
        		fillEmptySlot(SLOT_MAIN_FIRST);
        	}else{
        		activity.setSurfaceState(1, false);
        		fillEmptySlot(SLOT_MAIN_FIRST);
        	}
        }else if(m.mMediaUserType == 2){
        	activity.setSurfaceState(2, false);
        	fillEmptySlot(3);
        }else {
        	activity.setSurfaceState(SLOT_MAIN_FIRST, false);
        	mainOccupied = false;
        	fillEmptySlot(SLOT_MAIN_FIRST);
        }
    }
	
	private void setPanelVisible(final int slot) {
        activity.setSurfaceState(slot, false);
    }

    /**
     * Type 2 refills slot 3; other types free the onlooker region but refill slot 1 only when
     * sharing is true.
     */
    public void handleUserDown(final MediaData m, final boolean sharing) {
    	if(m.mMediaUserType == 2){
    		activity.setSurfaceState(2, false);
    		fillEmptySlot(3);
    	}else{
    		activity.setSurfaceState(1, false);
    		mainOccupied = false;
    		if (sharing) {
    			fillEmptySlot(SLOT_MAIN_FIRST);
    		}
    	}
    }
    
	/**
	 * Flips fullScreen and mirrors it into the teacher-view flag and the data panels before
	 * zooming the main region; without a surface nothing changes, fullScreen included.
	 */
	public void toggleFullScreen() {
		if(surfaceView != null){
			this.fullScreen = !fullScreen;
			if(fullScreen){
				activity.teacherViewClick.isFullScreen = true;
				this.activity.hideDataPanels();
			}else{
				activity.teacherViewClick.isFullScreen = false;
				this.activity.showDataPanels();
			}
			surfaceView.toggleMainZoom();
		}
	}

	/**
	 * Takes up to three waiting type-2 media and places them from slot 5 downwards, sending
	 * current occupants to waiting. Example: waiting A, B, C give A slot 5, B slot 4, C slot 3;
	 * with placement 3 only A and B move, leaving slot 3 for the relative. In role mode 2 a free
	 * slot 3 is not filled.
	 */
	public void moveTeachersToSlots() {
        final List<MediaData> waitingTeachers = new ArrayList<MediaData>();
        for (final MediaData m : waitingList) {
            if (m.mMediaUserType == 2) {
                waitingTeachers.add(m);
            }
            if (waitingTeachers.size() == 3) {
                break;
            }
        }
        if (waitingTeachers.size() > 0) {
            int num = waitingTeachers.size();
            if (placement == 3 && waitingTeachers.size() == 3) {
                num = waitingTeachers.size()-1;
            }
            for (int i = 0; i < num; ++i) {
                final MediaData data = waitingTeachers.get(i);
                if (slots.containsKey(5-i)) {
                	final MediaData video = slots.remove(5-i);
					if (null != video) {
						waitingList.remove(data);
						returnToWaiting(video);
						cancelVideo(video);
						placeMedia(5-i, data);
					}else{
						waitingList.remove(data);
						placeMedia(5-i, data);
					}
                } else {
                	if(5-i == 3 && this.getRoleMode() == 2){
                		break;
                	}
                	waitingList.remove(data);
                    placeMedia(5-i, data);
                }
            }
        }
    }
	
	/**
	 * Stops and clears the media's frame queue before storing it; null is ignored and a media
	 * already waiting with the same id and type is not added twice.
	 */
	private void returnToWaiting(final MediaData m) {
		if(m != null){
			m.stopLink();
			m.clearLink();
			for (final MediaData media : this.waitingList) {
				if (media.mMediaID == m.mMediaID && media.mMediaType == m.mMediaType) {
					return;
				}
			}
			waitingList.add(m);
		}
	}
	
	/**
	 * Frees slot 1 to waiting when filled; either way slot 1 ends hidden.
	 */
	public void resetMainVideo() {
		if (slots.containsKey(SLOT_MAIN_FIRST)) {
            releaseSlot(SLOT_MAIN_FIRST);
            setRenderState(SLOT_MAIN_FIRST, true);
        } else {
            setRenderState(SLOT_MAIN_FIRST, true);
        }
	}

	public int getRoleMode() {
		return this.activity.getVideoState();
	}
	
	/**
	 * fillEmptySlot resets the slot, then it is marked visible even when no waiting media took it.
	 */
	public void ensureMainSlot() {
		if(!slots.containsKey(SLOT_MAIN_FIRST)){
			fillEmptySlot(SLOT_MAIN_FIRST);
			setRenderState(SLOT_MAIN_FIRST, false);
		}
	}

	/**
	 * Tells the activity which user now sits in slot, then indexes the media so camera 42 and
	 * share 42_ of one user do not overwrite each other.
	 */
	public void putUserMedia(Integer slot, MediaData media) {
		if (activity != null && media != null) {
			activity.onUserStatusChanged(slot, Integer.valueOf(media.mMediaID));
		}
		if (media != null) {
			// shared screens are keyed with a trailing "_"
			if (media.mMediaType == 2) {
				mediaByKey.put(media.mMediaID + "_", media);
			} else {
				mediaByKey.put(String.valueOf(media.mMediaID), media);
			}
		}
	}

	public void removeUserMedia(MediaData media) {
		if (media != null) {
			if (media.mMediaType == 2) {
				mediaByKey.remove(media.mMediaID + "_");
			} else {
				mediaByKey.remove(String.valueOf(media.mMediaID));
			}
		}
	}

	/**
	 * Returns the lowest of slots 0, 1 and 2 holding a type-1 camera, or -1.
	 */
	public int findMainCameraSlot() {
		if (slots.get(0) != null && slots.get(0).mMediaUserType == 1 && slots.get(0).mMediaType == 1) {
			return 0;
		}
		if (slots.get(1) != null && slots.get(1).mMediaUserType == 1 && slots.get(1).mMediaType == 1) {
			return 1;
		}
		if (slots.get(2) != null && slots.get(2).mMediaUserType == 1 && slots.get(2).mMediaType == 1) {
			return 2;
		}
		return -1;
	}

	/**
	 * Starts a decode-size round with one request per camera in a slot, counted in pendingDecode
	 * so onWaitDecodeSize knows when the round ends; with no camera nothing is sent and no reply
	 * re-arms the -2 timer.
	 */
	public void requestDecodeSizes() {
		pendingDecode = 0;
		for (Map.Entry<Integer, MediaData> entry : slots.entrySet()) {
			MediaData value = entry.getValue();
			if (value != null && value.mMediaType == 1) {
				controlUnit.MediaControlUnit_sendMsg(PduType.LIBPDU_GET_WAIT_DECODE_SIZE,
						String.valueOf(value.mMediaID));
				pendingDecode++;
			}
		}
	}

	/**
	 * The first reply above 50 in a round adds one to downCount; 12 consecutive such rounds lower
	 * the rate one step, 1 to 2 to 5. A round without one adds to upCount; 36 consecutive raise it
	 * a step. Rounds start 5 s after the previous ends, so a drop takes about a minute and a rise
	 * about three.
	 */
	public void onWaitDecodeSize(int waitSize) {
		pendingDecode--;
		// a long decode queue counts towards lowering the frame rate
		if (waitSize > 50 && frameStable) {
			upCount = 0;
			frameStable = false;
			downCount++;
			if (downCount >= 12) {
				if (frameMode == 1) {
					frameMode = 2;
					downCount = 0;
				} else if (frameMode == 2) {
					frameMode = 5;
					downCount = 0;
				} else {
					downCount = 0;
				}
			}
		}
		// Only the last reply of a round judges it and schedules the next.
		if (pendingDecode == 0) {
			if (frameStable) {
				downCount = 0;
				upCount++;
				if (upCount >= 36) {
					Log.e(TAG, "开始升帧");
					if (frameMode == 5) {
						frameMode = 2;
						upCount = 0;
					} else if (frameMode == 2) {
						frameMode = 1;
						upCount = 0;
					} else {
						Log.e(TAG, "nosurpassCount归零");
						upCount = 0;
					}
				}
			}
			frameStable = true;
			handler.sendMessageDelayed(Message.obtain(null, -2), 5000L);
		}
	}

	private void fillAllEmptySlots() {
		if (!slots.containsKey(3) && getRoleMode() != 2) {
			fillEmptySlot(3);
		}
		if (!slots.containsKey(4)) {
			fillEmptySlot(4);
		}
		if (!slots.containsKey(5)) {
			fillEmptySlot(5);
		}
		if (!slots.containsKey(2)) {
			fillEmptySlot(2);
		}
		if (!slots.containsKey(1) && getRoleMode() != 1) {
			fillEmptySlot(1);
		}
	}

	/**
	 * Frees at most one slot, trying 2, 1, 5, 4, 3 in that order; keepSlot protects only slot 1 or
	 * 2, and slot 0 is never freed. Example: keepSlot 2 with slots 1, 2 and 4 filled frees slot 1.
	 */
	public void releaseOneSlot(int keepSlot) {
		if (slots.containsKey(2) && keepSlot != 2) {
			MediaData data = slots.remove(2);
			if (data != null) {
				cancelVideo(data);
				returnToWaiting(data);
				setRenderState(2, true);
			}
		} else if (slots.containsKey(1) && keepSlot != 1) {
			MediaData data = slots.remove(1);
			if (data != null) {
				cancelVideo(data);
				returnToWaiting(data);
				setRenderState(1, true);
			}
		} else if (slots.containsKey(5)) {
			MediaData data = slots.remove(5);
			if (data != null) {
				cancelVideo(data);
				returnToWaiting(data);
				setRenderState(5, true);
			}
		} else if (slots.containsKey(4)) {
			MediaData data = slots.remove(4);
			if (data != null) {
				cancelVideo(data);
				returnToWaiting(data);
				setRenderState(4, true);
			}
		} else if (slots.containsKey(3)) {
			MediaData data = slots.remove(3);
			if (data != null) {
				cancelVideo(data);
				returnToWaiting(data);
				setRenderState(3, true);
			}
		}
	}

	/**
	 * Stores a type-3 media in an empty slot 0 without requesting a stream; onDataMessage accepts
	 * its frames there.
	 */
	public void putShareIfMainEmpty(MediaData media) {
		if (media.mMediaType == 3 && slots.get(0) == null) {
			slots.put(0, media);
		}
	}

	/**
	 * Interrupting wakes RenderThread from its sleep so run returns, and clearing renderThread
	 * lets the next frame start a fresh thread; slot 0 is dropped without a cancel request.
	 */
	public void stopWorker(boolean hideMain) {
		workerActive = false;
		slots.remove(0);
		if (hideMain) {
			setRenderState(0, true);
		}
		if (renderThread != null) {
			renderThread.interrupt();
		}
		renderThread = null;
	}

	public void stopWorker() {
		stopWorker(true);
	}

	/**
	 * Empties the slot the role mode keeps unused: slot 1 in mode 1, moving its media to slot 2;
	 * slot 3 in mode 2, moving its media to slot 4, then 5, else to waiting.
	 */
	public void moveOutOfRoleSlot() {
		int role = getRoleMode();
		if (role == 1) {
			if (slots.containsKey(1)) {
				MediaData data = slots.remove(1);
				setRenderState(1, true);
				if (data != null) {
					if (!slots.containsKey(2)) {
						slots.put(2, data);
						if (!data.linkNull()) {
							setRenderState(2, false);
						}
					} else if (data.mMediaUserType == 1 && data.mMediaType == 1) {
						MediaData out = slots.remove(2);
						if (out != null) {
							returnToWaiting(out);
						}
						setRenderState(2, true);
						slots.put(2, data);
						if (!data.linkNull()) {
							setRenderState(2, false);
						}
					}
				}
			}
		} else if (role == 2 && slots.containsKey(3)) {
			MediaData data = slots.remove(3);
			setRenderState(3, true);
			if (data != null) {
				if (!slots.containsKey(4)) {
					slots.put(4, data);
					if (!data.linkNull()) {
						setRenderState(4, false);
					}
				} else if (!slots.containsKey(5)) {
					slots.put(5, data);
					if (!data.linkNull()) {
						setRenderState(5, false);
					}
				} else {
					returnToWaiting(data);
				}
			}
		}
	}

	/**
	 * Binds by global id: identity 2 when the local identity type is -1 and the id is the son's,
	 * identity 1 when the type is 1 and the id is the father's; zero ids are ignored.
	 */
	public void bindRelative(int globalId) {
		if (familyData != null && globalId != 0) {
			if (familyData.mMeIdentityType == -1 && familyData.mMySonGid == globalId) {
				identity = 2;
			} else if (familyData.mMeIdentityType == 1 && familyData.mMyFatherGid == globalId) {
				identity = 1;
			}
		}
	}

	/**
	 * A missing or non-numeric globalId throws, which ends the loop silently and leaves later
	 * users unchecked.
	 */
	public void bindRelativesFromUsers() {
		try {
			if (familyData != null && activity.userInfoList.size() > 0) {
				for (Map<String, String> map : activity.userInfoList) {
					bindRelative(Integer.parseInt(map.get("globalId")));
				}
				return;
			}
		} catch (Exception ex) {}
	}

	/**
	 * Either relative leaving clears both identity and the reserved slot.
	 */
	public void unbindRelative(int globalId) {
		if (familyData != null && globalId != 0 && (familyData.mMyFatherGid == globalId || familyData.mMySonGid == globalId)) {
			identity = -1;
			placement = -1;
		}
	}

	public void hideSlot(int slot) {
		setRenderState(Integer.valueOf(slot), true);
	}

	/**
	 * When slot 0 holds the teacher's camera it leaves the main region: to slot 2 in role mode 1,
	 * else to slot 1, whose non-teacher media shifts to slot 2 or, when slot 2 is taken, to
	 * waiting.
	 */
	public void moveMainFromCenter() {
		MediaData main = slots.get(0);
		if (main != null && activity.teacherId.equals(String.valueOf(main.mMediaID))
				&& main.mMediaType == 1) {
			MediaData moved = slots.remove(0);
			if (getRoleMode() == 1) {
				MediaData second = slots.get(2);
				if (second != null) {
					if (!String.valueOf(second.mMediaID).equals(activity.teacherId)
							|| main.mMediaType != 1) {
						MediaData out = slots.remove(2);
						cancelVideo(out);
						returnToWaiting(out);
						slots.put(2, moved);
						if (!moved.linkNull()) {
							setRenderState(2, false);
						}
					}
				} else {
					slots.put(2, moved);
					if (!moved.linkNull()) {
						setRenderState(2, false);
					}
				}
			} else {
				MediaData first = slots.get(1);
				if (first != null) {
					if (!String.valueOf(first.mMediaID).equals(activity.teacherId)
							|| main.mMediaType != 1) {
						MediaData out = slots.remove(1);
						if (slots.get(2) != null) {
							cancelVideo(out);
							returnToWaiting(out);
						} else {
							slots.put(2, out);
							if (!out.linkNull()) {
								setRenderState(2, false);
							}
						}
						slots.put(1, moved);
						if (!moved.linkNull()) {
							setRenderState(1, false);
						}
					}
				} else {
					slots.put(1, moved);
					if (!moved.linkNull()) {
						setRenderState(1, false);
					}
				}
			}
		}
	}

	/**
	 * -1 when slot 0 holds no share.
	 */
	public int getSharingUserId() {
		MediaData main = slots.get(0);
		return main != null && main.mMediaType == 2 ? main.mMediaID : -1;
	}

	/**
	 * Another user's share in slot 0 is cancelled and the slot hidden first, the same user's share
	 * is left running, and addMedia then places the new share like any other.
	 */
	public void showShare(int userId) {
		MediaData main = slots.get(0);
		if (main != null) {
			if (main.mMediaType == 2) {
				if (main.mMediaID != userId) {
					cancelVideo(slots.remove(0));
					setRenderState(0, true);
					addMedia(MediaData.creatMediaData(userId, 2, this.controlUnit.userType(userId)));
				}
			} else {
				addMedia(MediaData.creatMediaData(userId, 2, this.controlUnit.userType(userId)));
			}
		} else {
			addMedia(MediaData.creatMediaData(userId, 2, this.controlUnit.userType(userId)));
		}
	}

	public void clearWaiting() {
		pendingMedia.clear();
		waitingList.clear();
	}

	public void clearSlots() {
		slots.clear();
	}

	/**
	 * Nothing happens in role mode -1. A teacher in role mode 2 releases the type-2 panel and
	 * makes room as a type-3 user; for the role name compared here the reverse runs, then
	 * compactSlots moves a main user from slot 2 to slot 1.
	 */
	public void onCameraPlaceChanged(String uid, boolean isTeacher, String roleName, boolean refreshLayout) {
		Log.e("roleRend", "resetCameraPlaceForUserUpOrDownManage=" + roleName);
		int role = getRoleMode();
		if (role != -1) {
			if (isTeacher) {
				if (role == 2) {
					handleUserUp(MediaData.creatMediaData(Integer.parseInt(uid), 1, 2));
					if (refreshLayout) {
						this.activity.refreshUpLayout();
					}
					placeUserInSlot(MediaData.creatMediaData(Integer.parseInt(uid), 1, 3));
				}
			} else if ("学生".equals(roleName)) {
				handleUserUp(MediaData.creatMediaData(Integer.parseInt(uid), 1, 3));
				if (refreshLayout) {
					this.activity.refreshDownLayout();
				}
				placeUserInSlot(MediaData.creatMediaData(Integer.parseInt(uid), 1, 2));
				compactSlots();
			}
		}
	}

	/**
	 * Looks the user up in slots, then in waitingList, marked 7. A teacher outside slots 1 and 2
	 * is removed and re-added as a type-3 camera; for the role name compared below the user is
	 * re-added as type 2 wherever found. An unknown user, slot -1, changes nothing.
	 */
	public void onVideoPlaceChanged(String uid, boolean isTeacher,String roleName) {
		Log.e("roleRend", "resetVideoPlaceForUserUpOrDownManage="+roleName);
		int flag = Integer.parseInt(uid);
        MediaData removed = null;
        int slot = -1;
        for(Map.Entry<Integer, MediaData> entry : this.slots.entrySet()){
        	MediaData m = entry.getValue();
        	if(m.mMediaID == flag){
        		slot = entry.getKey();
        		break;
        	}
        }
        if(slot == -1){
        	// 7 marks a user found only in the waiting list
        	for(MediaData m : this.waitingList){
            	if(m.mMediaID == flag){
            		slot = 7;
            		removed = m;
            		break;
            	}
            }
        }
       
        if(isTeacher){
        	if(slot != SLOT_MAIN_FIRST && slot != SLOT_MAIN_SECOND && slot != -1 && slot != 7){
        		MediaData data = slots.get(slot);
        		if (data != null) {
        			removeMedia(data, false);
        			addMedia(MediaData.creatMediaData(flag,1,3));
        		}
        	}else if(slot == 7 && removed != null){
        		removeMedia(removed, false);
        		addMedia(MediaData.creatMediaData(flag,1,3));
        	}
        }else if("学生".equals(roleName)){
        	if(slot != 7){
        		MediaData data = slots.get(slot);
        		if (data != null) {
        			removeMedia(data, false);
        			addMedia(MediaData.creatMediaData(flag,1,2));
        		}
        	}else if(removed != null){
        		removeMedia(removed, false);
    			addMedia(MediaData.creatMediaData(flag,1,2));
        	}
        }
	}

	/**
	 * Like shiftSecondSlot, but slot 1 is also shown after a swap.
	 */
	private void compactSlots() {
		MediaData m1 = slots.get(SLOT_MAIN_FIRST);
		MediaData m2 = slots.get(SLOT_MAIN_SECOND);
		if(m2 != null && m2.mMediaUserType == USER_TYPE_MAIN){
			MediaData rem = slots.remove(SLOT_MAIN_SECOND);
			if(m1 == null){
				slots.put(SLOT_MAIN_FIRST, rem);
				setRenderState(SLOT_MAIN_FIRST, false);
				fillEmptySlot(SLOT_MAIN_SECOND);
			}else{
				MediaData tmp = slots.remove(SLOT_MAIN_FIRST);
				slots.put(SLOT_MAIN_FIRST, rem);
				setRenderState(SLOT_MAIN_FIRST, false);
				slots.put(SLOT_MAIN_SECOND, tmp);
			}
		}
		
	}

	/**
	 * The controller's timers: 1 shows the streams still loading (every 15 s while the class
	 * runs), NO_SLOT rebalances slot 2 every 30 s, -2 starts the next round of decode-size
	 * requests. Nothing runs once stop() has cleared active.
	 */
	static class RendererHandler extends Handler {
		private final MediaRenderController controller;

		RendererHandler(MediaRenderController controller) {
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			if (!controller.active) {
				return;
			}
			switch (msg.what) {
			case 1:
				controller.notifyLoadingStreams();
				break;
			case NO_SLOT:
				controller.rebalanceSlotTwo();
				// Re-armed after each run, so the rebalance repeats until stop removes pending
				// messages and clears active.
				sendEmptyMessageDelayed(NO_SLOT, 30 * 1000);
				break;
			case -2:
				// While renderReady is false the rounds stay stopped until a first camera video
				// restarts them.
				if (controller.renderReady) {
					controller.requestDecodeSizes();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hands each slot's newest frame to its painter on the surface, one pass every 50 ms while
	 * the worker is active. The last frame of a slot is kept, so the slot redraws it until a newer
	 * one comes; frameMode thins the passes when decoding falls behind.
	 */
	static class RenderThread extends Thread {
		private final MediaRenderController controller;

		RenderThread(MediaRenderController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			while (controller.workerActive) {
				try {
					controller.frameCounter++;
					// Mode 1 draws every pass; modes 2 and 5 rely on shouldSkipFrame.
					if (!controller.shouldSkipFrame() || controller.frameMode == 1) {
						// Walks a copied list of entries, so slot changes made elsewhere during
						// the pass do not alter the list being drawn.
						for (Map.Entry<Integer, MediaData> entry : new ArrayList<Map.Entry<Integer, MediaData>>(controller.slots.entrySet())) {
							drawSlot(entry.getKey(), entry.getValue());
						}
					}
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Frames need positive sizes in arg1 and arg2 and pixels in obj; anything else, an unknown
		 * slot or an empty queue is skipped.
		 */
		private void drawSlot(Integer slot, MediaData media) {
			ViewRegion region = controller.slotToPosition(slot);
			BoundedQueue<Message> link = media == null ? null : media.getLink();
			if (region == null || link == null || link.size() == 0 || controller.surfaceView == null) {
				return;
			}
			Message frame = link.poll();
			if (frame == null || frame.arg1 <= 0 || frame.arg2 <= 0 || frame.obj == null) {
				return;
			}
			if (link.size() == 0) {
				link.add(frame);
			}
			// Any obj that is not int[] is cast to byte[], so another type throws
			// ClassCastException, which run catches.
			Buffer pixels = frame.obj instanceof int[] ? IntBuffer.wrap((int[]) frame.obj) : ByteBuffer.wrap((byte[]) frame.obj);
			controller.surfaceView.setPainterBuffer(region, pixels, frame.arg1, frame.arg2);
		}
	}
}
