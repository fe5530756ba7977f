/*
 * Turns chat-room messages (system notices, text, images, voice recordings and gifts) into list
 * rows, and drives voice playback, image preview and sharing, and media upload from those rows.
 * getView inflates one layout per message type and fills it, reading sender level and badges from
 * the activity's user list. On voice rows, Play and Stop each get a MyOnclick that either
 * downloads the recording through the activity's media session or sends play, pause and seek
 * commands to the shared media control. Upload and download results come back through
 * handleMessage, which sends the chat message, starts playback or shares an image, and posts row
 * status to the static handler. The fields currView, mCurrViewPosition and stopFlag are shared by
 * every row's listeners and by setSeekBar, so the progress updates go to whichever row last
 * started a new playback.
 */
package com.easemob.xxdd.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.DbConstants;
import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.api.AnalysisSender;
import com.easemob.xxdd.callback.MessageListener;
import com.easemob.xxdd.chat.ChatRoom;
import com.easemob.xxdd.chat.ImgMessage;
import com.easemob.xxdd.chat.MessageBody;
import com.easemob.xxdd.chat.MessageBody.GiftMessage;
import com.easemob.xxdd.chat.MessageBody.TxtMessage;
import com.easemob.xxdd.chat.RecorderMessage;
import com.easemob.xxdd.db.XxddDatabaseHelper;
import com.easemob.xxdd.jni.imp.FileDownLoadUnit;
import com.easemob.xxdd.jni.model.PduType;
import com.easemob.xxdd.transfer.DownloadRequest;
import com.easemob.xxdd.transfer.FileDownController;
import com.easemob.xxdd.utils.BitmapUtils;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.GlideHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音、文本、图片、礼物 adapter
 * 
 */
public class RecorderAdapter extends ArrayAdapter<MessageBody> implements MessageListener
{
	/**
	 * Avatar width and height in pixels, read once from dimension resources and passed to the
	 * Glide helper for every circle-cropped avatar.
	 */
	private int[] imWHs;
	/**
	 * Row status handler: obj must be a row View. arg1 0 hides the progress bar; any other value
	 * also shows the result view as a failure mark. handleMessage posts to it in cases 1 and -1.
	 */
	static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			View parentView = (View) msg.obj;
			if (msg.arg1 != 0)// 发送失败
			{
				parentView.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
				parentView.findViewById(R.id.result).setVisibility(View.VISIBLE);
			}
			else
			// 发送成功
			{
				parentView.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
			}
		}
	};

	private LayoutInflater inflater;
	/**
	 * Cast in the constructor, so the adapter works only inside RoomMainActivity, whose userList,
	 * sessions and controllers it uses directly.
	 */
	RoomMainActivity context;

	List<MessageBody> dataList;

	/**
	 * Id of the local user; it is compared with voice senders and used as the key for read
	 * records.
	 */
	private String globalId;
	/**
	 * Row of the voice message that last started playing; set in MyOnclick and read by setSeekBar
	 * and the seek listener.
	 */
	public View currView;
	static int result = -1;
	/**
	 * List index of currView's message; its recorderTime receives the playback percentage.
	 */
	public int mCurrViewPosition;

	/**
	 * Computed as 15% and 70% of the screen width; on a 1080 px wide screen that gives 162 and
	 * 756.
	 */
	private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
	private int mMaxItemWith;
	BitmapCache memoryCache;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executorService;

	/**
	 * Expects obj to be a Map holding an "imageView" and a "bitmap" entry. The handler binds to
	 * the looper of the thread that creates the adapter.
	 */
	private Handler imageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			((ImageView) map.get("imageView")).setImageBitmap((Bitmap) map.get("bitmap"));
		}
	};

	public RecorderAdapter(Context context, List<MessageBody> dataList, String globalId)
	{
		// The layout id -1 is never inflated because getView builds every row itself.
		super(context, -1, dataList);
		this.dataList = dataList;
		this.context = (RoomMainActivity) context;
		inflater = LayoutInflater.from(context);
		this.globalId = globalId;
		memoryCache = new BitmapCache();
		executorService = Executors.newFixedThreadPool(5);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mMaxItemWith = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);

		Resources resources = context.getResources();
		imWHs = new int[] { resources.getDimensionPixelSize(R.dimen.recorder_im_w),
				resources.getDimensionPixelSize(R.dimen.recorder_im_h) };
	}

	/**
	 * Each branch inflates a fresh layout and a new ViewHolder, so a recycled convertView is only
	 * read for its tag and then replaced. Any exception is logged and whatever convertView holds
	 * at that moment is returned. For an unknown non-system type, that is the view that was passed
	 * in.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		try
		{
			MessageBody body = getItem(position);
			Log.e("position", position + "");
			ViewHolder holder = null;
			if (convertView != null)
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String[] arr;
			// System notices are cast to TxtMessage; any other type throws here and falls to the
			// outer catch.
			if (body.SystemMessage)// 如果是系统公告信息
			{
				convertView = inflater.inflate(R.layout.item_txt_layout, parent, false);
				TextView tv = (TextView) convertView.findViewById(R.id.txt_item);
				tv.setText("公告信息：" + ((TxtMessage) body).msg);
			}
			else
			// 如果是正常消息
			{
				if (body instanceof TxtMessage)
				{
					TxtMessage msg = (TxtMessage) body;
					convertView = inflater.inflate(R.layout.item_txt_left_layout, parent, false);
					holder = new ViewHolder();
					holder.content = (TextView) convertView.findViewById(R.id.id_txt_content);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.nick = (TextView) convertView.findViewById(R.id.nick);

					holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
					holder.level = (TextView) convertView.findViewById(R.id.level);
					holder.badge1 = (TextView) convertView.findViewById(R.id.xz1);
					holder.badge2 = (TextView) convertView.findViewById(R.id.xz2);

					convertView.setTag(holder);
					holder.content.setText(msg.msg);

					// Expects a time of the form "YYYY-MM-DD hh:mm:ss": the text after the first
					// '-' becomes "MM-DD 日  ", then '-' turns into " 月 " and hours:minutes are
					// appended, giving "MM 月 DD 日  hh:mm".
					arr = msg.time.split(" ");
					String mm = arr[0].substring(arr[0].indexOf("-") + 1) + " 日  ";
					mm = mm.replace("-", " 月 ") + arr[1].substring(0, arr[1].lastIndexOf(":"));
					holder.time.setText(mm);
					holder.nick.setText(msg.nick);

					// The avatar URL is the uds_ip string resource + "/upload/" + the image name,
					// cropped to a circle at imWHs size.
					GlideHelper.peekInstance().getUrlCropCircleBitmap(context, context.getString(R.string.uds_ip) + "/upload/" + msg.img, imWHs, holder.userImg, 0);

					// A linear scan for the sender's entry; the first match sets the level and
					// shows each badge that is present. With no match, the layout defaults stay.
					// An entry without "globalId" throws and ends the row in the outer catch.
					for (Map<String, String> map : context.userList)
					{
						if (map.get("globalId").toString().equals(msg.userId))
						{
							holder.level.setText(map.get("level").toString());
							if (map.get("xz1") != null)
							{
								holder.badge1.setText(map.get("xz1").toString());
								holder.badge1.setVisibility(View.VISIBLE);
							}
							if (map.get("xz2") != null)
							{
								holder.badge2.setText(map.get("xz2").toString());
								holder.badge2.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				}
				else if (body instanceof ImgMessage)
				{
					ImgMessage msg = (ImgMessage) body;
					convertView = inflater.inflate(R.layout.item_img_left_layout, parent, false);
					holder = new ViewHolder();
					holder.img = (ImageView) convertView.findViewById(R.id.img);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.nick = (TextView) convertView.findViewById(R.id.nick);
					holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
					holder.level = (TextView) convertView.findViewById(R.id.level);
					holder.badge1 = (TextView) convertView.findViewById(R.id.xz1);
					holder.badge2 = (TextView) convertView.findViewById(R.id.xz2);
					convertView.setTag(holder);

					arr = msg.time.split(" ");
					String mm = arr[0].substring(arr[0].indexOf("-") + 1) + " 日  ";
					mm = mm.replace("-", " 月 ") + arr[1].substring(0, arr[1].lastIndexOf(":"));
					holder.time.setText(mm);
					holder.nick.setText(msg.nick);

					GlideHelper.peekInstance().getUrlCropCircleBitmap(context, context.getString(R.string.uds_ip) + "/upload/" + msg.img, imWHs, holder.userImg, 0);

					for (Map<String, String> map : context.userList)
					{
						if (map.get("globalId").toString().equals(msg.userId))
						{
							holder.level.setText(map.get("level").toString());
							if (map.get("xz1") != null)
							{
								holder.badge1.setText(map.get("xz1").toString());
								holder.badge1.setVisibility(View.VISIBLE);
							}
							if (map.get("xz2") != null)
							{
								holder.badge2.setText(map.get("xz2").toString());
								holder.badge2.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
					// Ends up as the local path or bare name of the picture and is used to build
					// imgUrl below.
					String path = "";
					// A non-null url is a local file, decoded with downsampling by decodeFile.
					if (msg.url != null)
					{
						holder.img.setImageBitmap(decodeFile(new File(msg.url)));
						path = msg.url;
					}
					else
					{
						if ((msg.path != null) && (!msg.path.equals("")))
						{
							// Strips directories in place, so the message keeps only a bare file
							// name for later bindings.
							if (msg.path.indexOf("/") >= 0)
							{
								msg.path = fileName(msg.path);
							}
							path = msg.path;
							JSONObject json = new JSONObject();
							try
							{
								json.put("sendUserId", msg.userId + "");
								json.put("content", msg.path + "");
								json.put("roomId", msg.roomId + "");
							}
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}
							// Downloaded files live under SDPATH/<userId>/.
							FileUtils.creatFile(msg.userId);
							final String filePath = FileUtils.SDPATH + msg.userId + "/" + msg.path;
							final String thumbnailName = fileName(msg.Thumbnail_path);
							final String filePath2 = FileUtils.SDPATH + msg.userId + "/" + thumbnailName;

							// Order of choice: the full image if present, else the cached
							// thumbnail, else a thumbnail download sized recorder_im_p_w by
							// recorder_im_p_h and saved at the thumbnail path.
							if (!new File(filePath).exists())
							{
								if (!new File(filePath2).exists())
								{
									DownloadRequest downloadRequest = new DownloadRequest(Integer.parseInt(msg.userId), holder.img.getId(), context.getResources()
											.getDimensionPixelSize(R.dimen.recorder_im_p_w), context.getResources().getDimensionPixelSize(R.dimen.recorder_im_p_h), FileUtils.SDPATH
											+ msg.userId + "/" + thumbnailName);
									context.channelController.loadImage(holder.img, downloadRequest);
								}
								else
								{
									GlideHelper.peekInstance().getFileBitmap(context, filePath2, holder.img, R.drawable.tll);
								}
							}
							else
							{
								GlideHelper.peekInstance().getFileBitmap(context, filePath, holder.img, R.drawable.tll);
							}
						}
					}
					// An absolute path is kept as it is; a bare name such as "a.jpg" from user "7"
					// becomes SDPATH + "7/a.jpg". With no path at all it becomes just the sender's
					// folder.
					String imgUrl = "/";
					if (path.startsWith(imgUrl))
					{
						imgUrl = path;
					}
					else
					{
						imgUrl = FileUtils.SDPATH + msg.userId + "/" + path;
					}
					// Two separate instances of the same class handle click (preview) and long
					// click (share).
					holder.img.setOnLongClickListener(new ImageOnLongClick(context, holder.img, imgUrl, msg.userId));

					holder.img.setOnClickListener(new ImageOnLongClick(context, holder.img, imgUrl, msg.userId));

					// Overwrites the formatted time with characters 5 to 9, i.e. "MM-DD".
					holder.time.setText(msg.time.substring(5, 10));
					holder.nick.setText(msg.nick);
					// A non-null flag marks a message that still needs uploading. Clearing it
					// right after means a later getView of the same message starts no second
					// upload.
					if (msg.flag != null)
					{
						msg.path = msg.url;
						sendMsg(msg, convertView);
					}
					else
					{
						convertView.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
					}
					msg.flag = null;
				}
				else if (body instanceof RecorderMessage)
				{
					RecorderMessage msg = (RecorderMessage) body;
					// For "123/v.amr" the voice id is "v.amr" and the sender is "123"; for a bare
					// name the sender is the message's userId.
					String[] fileNames = msg.path.split("/");
					if (fileNames != null)
					{
						if (fileNames.length == 1) // 路径中只有文件名
						{
							msg.voiceId = fileNames[0];
							msg.sendUserId = msg.userId;
						}
						else
						{
							msg.voiceId = fileNames[fileNames.length - 1];
							msg.sendUserId = fileNames[fileNames.length - 2];
						}
					}
					convertView = inflater.inflate(R.layout.item_left_layout, parent, false);
					holder = new ViewHolder();
					holder.img = (ImageView) convertView.findViewById(R.id.img);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.nick = (TextView) convertView.findViewById(R.id.nick);
					holder.recorder_time = (TextView) convertView.findViewById(R.id.recorder_time);
					holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
					holder.level = (TextView) convertView.findViewById(R.id.level);
					holder.badge1 = (TextView) convertView.findViewById(R.id.xz1);
					holder.badge2 = (TextView) convertView.findViewById(R.id.xz2);
					holder.dian = (ImageView) convertView.findViewById(R.id.dian);
					holder.level = (TextView) convertView.findViewById(R.id.level);
					convertView.setTag(holder);

					XxddDatabaseHelper helper = XxddDatabaseHelper.getInstance(context);
					String selection = "(records_user_name_id =?) AND (records_recorder_id=?)";
					// A record row for this user and voice id means the recording was already
					// played. A null voiceId is passed as "" because selection arguments cannot be
					// null.
					Cursor cursorRecorder = helper.queryRecords(XxddDatabaseHelper.recorderTable, DbConstants.recorderKeys, selection, new String[] { globalId, msg.voiceId == null ? ""
							: msg.voiceId },
							null);
					try
					{
						if (cursorRecorder != null && cursorRecorder.moveToFirst()) // 说明消息已读
						{
							holder.dian.setVisibility(View.GONE);
							msg.isRead = true;
						}
						else
						{
							if (globalId.equals(msg.sendUserId))// 自己发的 消息为已读
							{
								holder.dian.setVisibility(View.GONE);
								msg.isRead = true;
							}
							else
							{
								msg.isRead = false;
							}
						}
					}
					finally
					{
						// Closed in finally, so the cursor is released even if the read checks
						// throw.
						cursorRecorder.close();
					}
					arr = msg.time.split(" ");
					String mm = arr[0].substring(arr[0].indexOf("-") + 1) + " 日  ";
					mm = mm.replace("-", " 月 ") + arr[1].substring(0, arr[1].lastIndexOf(":"));
					holder.time.setText(mm);
					holder.nick.setText(msg.nick);

					GlideHelper.peekInstance().getUrlCropCircleBitmap(context, context.getString(R.string.uds_ip) + "/upload/" + msg.img, imWHs, holder.userImg, 0);

					for (Map<String, String> map : context.userList)
					{
						if (map.get("globalId").toString().equals(msg.userId))
						{
							holder.level.setText(map.get("level").toString());
							if (map.get("xz1") != null)
							{
								holder.badge1.setText(map.get("xz1").toString());
								holder.badge1.setVisibility(View.VISIBLE);
							}
							if (map.get("xz2") != null)
							{
								holder.badge2.setText(map.get("xz2").toString());
								holder.badge2.setVisibility(View.VISIBLE);
							}
							break;
						}
					}

					holder.time.setText(msg.time.substring(5, 10));

					// Shows the duration rounded to whole units followed by a quote mark, e.g. 3.6
					// gives 4".
					holder.recorder_time.setText(Math.round(msg.sendTime) + "\"");
					if (msg.flag != null)
					{
						sendMsg(msg, convertView);
					}
					else
					{
						convertView.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
					}
					msg.flag = null;
					// With no readFlag the unread dot is hidden, whatever the database lookup
					// found.
					if (msg.readFlag == null)
					{
						View v = convertView.findViewById(R.id.dian);
						if (v != null)
						{
							v.setVisibility(View.GONE);
						}
					}
					SeekBar sb = (SeekBar) convertView.findViewById(R.id.SoundSeekBar);
					// recorderTime holds the last playback percentage (0–100) written by
					// setSeekBar or the seek listener, so a rebuilt row shows where playback
					// stood.
					MessageBody b = dataList.get(position);
					if (b != null)
					{
						sb.setProgress(b.recorderTime);
					}
					sb.setOnSeekBarChangeListener(new MySeekBarChangeListener(convertView));
					// Play and Stop each get their own MyOnclick, both bound to the same row view
					// and seek bar.
					convertView.findViewById(R.id.Play).setOnClickListener(new MyOnclick(position, convertView, globalId, sb));
					convertView.findViewById(R.id.Stop).setOnClickListener(new MyOnclick(position, convertView, globalId, sb));

				}
				else if (body instanceof GiftMessage)
				{
					GiftMessage msg = (GiftMessage) body;
					convertView = inflater.inflate(R.layout.item_gift_left_layout, parent, false);
					holder = new ViewHolder();
					holder.content = (TextView) convertView.findViewById(R.id.id_txt_content);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.nick = (TextView) convertView.findViewById(R.id.nick);

					holder.img = (ImageView) convertView.findViewById(R.id.id_gift_image);
					holder.count = (TextView) convertView.findViewById(R.id.id_gift_count);
					holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
					holder.level = (TextView) convertView.findViewById(R.id.level);
					holder.badge1 = (TextView) convertView.findViewById(R.id.xz1);
					holder.badge2 = (TextView) convertView.findViewById(R.id.xz2);

					convertView.setTag(holder);

					arr = msg.time.split(" ");
					String tm = arr[0].substring(arr[0].indexOf("-") + 1) + " 日  ";
					tm = tm.replace("-", " 月 ") + arr[1].substring(0, arr[1].lastIndexOf(":"));
					holder.time.setText(tm);

					GlideHelper.peekInstance().getUrlCropCircleBitmap(context, context.getString(R.string.uds_ip) + "/upload/" + msg.img, imWHs, holder.userImg, 0);

					for (Map<String, String> map : context.userList)
					{
						if (map.get("globalId").toString().equals(msg.userId))
						{
							holder.level.setText(map.get("level").toString());
							if (map.get("xz1") != null)
							{
								holder.badge1.setText(map.get("xz1").toString());
								holder.badge1.setVisibility(View.VISIBLE);
							}
							if (map.get("xz2") != null)
							{
								holder.badge2.setText(map.get("xz2").toString());
								holder.badge2.setVisibility(View.VISIBLE);
							}
							break;
						}
					}

					holder.content.setText(msg.nick + " 送给 " + msg.acceptUsername + "礼物   " + msg.giftName);
					holder.time.setText(msg.time.substring(5, 10));
					holder.nick.setText(msg.nick);

					// The gift picture is decoded at full size from a local file path.
					holder.img.setImageBitmap(BitmapFactory.decodeFile(msg.giftImg));
					holder.count.setText("  * " + msg.giftCount);
				}
			}

		}
		catch (Exception e)
		{
			Log.e("getView", String.valueOf(e.getMessage()), e);
		}
		return convertView;
	}

	/**
	 * 按采样率缩小解码图片
	 * 
	 * @param f
	 * @return
	 */
	private Bitmap decodeFile(File f)
	{
		// Two passes: the first reads only the bounds, the second decodes with a power-of-two
		// sample size. A missing file or a read error returns null.
		Bitmap b = null;
		try
		{
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream in = new FileInputStream(f);
			try
			{
				BitmapFactory.decodeStream(in, null, o);
			}
			finally
			{
				in.close();
			}

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 400;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at least 400: 1600x1200 halves once to 800x600, then
			// stops because 300 < 400, so scale is 2.
			while (true)
			{
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream in2 = new FileInputStream(f);
			try
			{
				b = BitmapFactory.decodeStream(in2, null, o2);
			}
			finally
			{
				in2.close();
			}

		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		return b;
	}

	/**
	 * One holder serves every row type; fields a layout lacks stay null.
	 */
	class ViewHolder
	{
		TextView content;
		ImageView img;
		ImageView dian;
		View length;
		TextView time;
		TextView nick;
		TextView recorder_time;
		TextView count;
		ImageView userImg;
		TextView level, badge1, badge2;
	}

	/**
	 * Click handler for one voice row. The message is fetched from dataList at construction, so it
	 * must be a RecorderMessage at that position.
	 */
	class MyOnclick implements OnClickListener
	{
		String path = "";
		RecorderMessage recorderMessage;
		int num;
		String globalId;
		private View viewanim;
		private View viewanim1;
		View view;
		AnimationDrawable drawable;
		SeekBar seekBar;
		/**
		 * Advances the seek bar by the integer in obj while playback is not paused. what 1 resets
		 * the bar first, and reaching 100 wraps it back to 0.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					seekBar.setProgress(0);
				}
				if (!MediaManager.isPause() && seekBar.getProgress() != 100)
				{
					int cs = seekBar.getProgress() + Integer.parseInt(msg.obj.toString());
					seekBar.setProgress(cs);
				}
				if (seekBar.getProgress() == 100)
				{
					seekBar.setProgress(0);
				}
			}
		};
		/**
		 * Download outcome for this row: 1 hides the progress bar, 2 also shows the failure mark.
		 * handleMessage posts here because this listener is passed as the download's user data.
		 */
		public Handler UIhandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1:
					view.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
					break;
				case 2:
					view.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.GONE);
					view.findViewById(R.id.result).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		};
		Thread thread;

		public MyOnclick(int num, View view, String globalId, SeekBar sb)
		{
			this.globalId = globalId;
			this.view = view;
			recorderMessage = (RecorderMessage) dataList.get(num);
			this.num = num;
			seekBar = sb;
		}

		@Override
		public void onClick(View v)
		{
			// Switching to a different row resets the old row's buttons and this row's seek bar,
			// sends the pause PDU with "2" and clears stopFlag, so the new row starts a fresh
			// playback below.
			if (view != currView && currView != null)
			{
				currView.findViewById(R.id.Play).setVisibility(View.VISIBLE);
				currView.findViewById(R.id.Stop).setVisibility(View.GONE);
				((ProgressBar) view.findViewById(R.id.SoundSeekBar)).setProgress(0);
				RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_PAUSE_VOICE_SMS, "2");
				stopFlag = false;
			}

			switch (v.getId())
			{
			case R.id.Play:
				viewanim = view.findViewById(R.id.Play);
				viewanim1 = view.findViewById(R.id.Stop);

				viewanim.setVisibility(View.GONE);
				viewanim1.setVisibility(View.VISIBLE);
				view.findViewById(R.id.dian).setVisibility(View.GONE);
				// Marks the recording as read by inserting a record row. Errors are swallowed so
				// playback still proceeds.
				try
				{
					MessageBody body = dataList.get(num);
					if (body instanceof RecorderMessage)
					{
						if (!((RecorderMessage) body).isRead)
						{
							ContentValues values = new ContentValues();
							values.put("records_user_name_id ", globalId);
							values.put("records_recorder_id", ((RecorderMessage) body).voiceId);
							values.put("records_recorder_time", System.currentTimeMillis());
							XxddDatabaseHelper.getInstance(context).insertRecord(XxddDatabaseHelper.recorderTable, values);
						}
					}
				}
				catch (Exception e)
				{
				}

				// After Stop, pressing Play sends the pause PDU with "2" instead of starting the
				// file again.
				if (stopFlag)
				{
					stopFlag = false;
					RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_PAUSE_VOICE_SMS, "2");
				}
				else
				{
					currView = view;
					mCurrViewPosition = num;
					path = recorderMessage.path;
					if (path.indexOf("/") != 0)
					{
						path = FileUtils.SDPATH + recorderMessage.sendUserId + "/" + fileName(path);
					}
					// Missing locally: shows the progress bar and downloads. The adapter is the
					// listener and this MyOnclick is the user data, so the result returns through
					// handleMessage cases 11 and 12.
					if (!new File(path).exists())
					{
						view.findViewById(R.id.lvHeaderProgressBar).setVisibility(View.VISIBLE);
						FileUtils.creatFile(recorderMessage.sendUserId);
						String recurPath = recorderMessage.path.substring(recorderMessage.path.lastIndexOf("/") + 1);
						String saveName = FileUtils.SDPATH + recorderMessage.sendUserId + "/" + recurPath;
						context.mediaSession.startFileDownload(Integer.parseInt(recorderMessage.sendUserId), saveName, FileDownController.fileTypeOther, RecorderAdapter.this, this);
					}
					else
					// 存在直接播放
					{
						startPaly(path);
					}
				}
				break;

			case R.id.Stop:
				viewanim = view.findViewById(R.id.Play);
				viewanim1 = view.findViewById(R.id.Stop);
				viewanim.setVisibility(View.VISIBLE);
				viewanim1.setVisibility(View.GONE);
				stopFlag = true;
				// Stop sends the pause PDU with "1" and sets the adapter-wide stopFlag that the
				// next Play checks.
				RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_PAUSE_VOICE_SMS, "1");
				break;
			}

		}

	}

	/**
	 * Shared by every row's MyOnclick, not kept per row.
	 */
	public boolean stopFlag = false;

	public void clearCache()
	{
	}

	/**
	 * Starts an upload of the message's local file. body.v keeps the row so the completion in
	 * handleMessage can update it. An image without a thumbnail path gets "_lite" added to its
	 * name, is compressed if that file is missing, and its thumbnail is uploaded first, with
	 * isThumbnail set so the original follows.
	 */
	private void sendMsg(MessageBody body, View view)
	{
		if (body instanceof ImgMessage)
		{
			if (body.path != null)
			{
				if (body.path.indexOf("/") != 0)
				{
					// A relative path is resolved under SDPATH/<userId>/.
					body.path = FileUtils.SDPATH + body.userId + "/" + body.path;
				}

				if (TextUtils.isEmpty(((ImgMessage) body).Thumbnail_path))
				{
					// 不存在，说明是第一次发送 此时需要先压缩图片，然后再发送消息；
					String newPath = creatNewPath(body.path);
					((ImgMessage) body).Thumbnail_path = newPath;
				}

				((ImgMessage) body).isThumbnail = true;
				if (!new File(((ImgMessage) body).Thumbnail_path).exists())
				{
					BitmapUtils.createNewBitmapAndCompressByFile(body.path, ((ImgMessage) body).Thumbnail_path);
				}

				body.v = view;
				context.statusSession.startUpload(((ImgMessage) body).Thumbnail_path, this, Message.obtain(null, 0, body));
			}
		}
		else
		{
			if (body.path != null)
			{
				if (body.path.indexOf("/") != 0)
				{
					body.path = FileUtils.SDPATH + body.userId + "/" + body.path;
				}
				body.v = view;
				context.statusSession.startUpload(body.path, this, Message.obtain(null, 0, body));
			}
		}
	}

	/**
	 * Second upload step for images: clearing isThumbnail sends the next completion to the
	 * chat-message branch of handleMessage.
	 */
	private void sendMsg2(ImgMessage body, View view)
	{
		if (body.isThumbnail)
			body.isThumbnail = false;

		if (body.path != null)
		{
			if (body.path.indexOf("/") != 0)
			{
				body.path = FileUtils.SDPATH + body.userId + "/" + body.path;
			}
			body.v = view;
			context.statusSession.startUpload(body.path, this, Message.obtain(null, 0, body));
		}
	}

	/**
	 * Returns the text after the last '/', the whole string if it has none, and null for null.
	 */
	private static String fileName(String path)
	{
		if (path == null)
		{
			return null;
		}
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Inserts "_lite" before the last '.', e.g. "/x/pic.jpg" becomes "/x/pic_lite.jpg". A path
	 * with no '.' makes substring throw.
	 */
	private String creatNewPath(String srcPath)
	{
		int i = srcPath.lastIndexOf(".");
		String chaQianStr = srcPath.substring(0, i);
		String hzStr = srcPath.substring(i, srcPath.length());

		return chaQianStr + "_lite" + hzStr;
	}

	/**
	 * Sends the play PDU with the absolute file path to the activity's shared media control.
	 */
	private void startPaly(String fileName)
	{
		String sendPath = fileName;
		RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_PLAY_VOICE_SMS, sendPath);
	}

	/**
	 * The row view passed to the constructor is ignored. Only a finished drag acts.
	 */
	class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{

		public MySeekBarChangeListener(View v)
		{

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			Log.e("MySeekBarChangeListener", "onProgressChanged");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			Log.e("MySeekBarChangeListener", "onStartTrackingTouch");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Log.e("MySeekBarChangeListener", "onStopTrackingTouch");
			// Sends the position as a percentage such as "40%". It stores it on the message at
			// mCurrViewPosition, which may differ from the row that was dragged.
			int i = seekBar.getProgress();
			RoomMainActivity.mediaControl.MediaControlUnit_sendMsg(PduType.LIBPDU_SEEK_VOICE_SMS, i + "%");

			if (currView != null)
			{
				MessageBody body = dataList.get(mCurrViewPosition);
				if (body != null)
				{
					body.recorderTime = i;
				}
			}
		}

	}

	/**
	 * Converts playback position to a percentage, e.g. 3000 of 12000 gives 0.25 and so 25. A zero
	 * duration yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE. Does
	 * nothing until a row has started playing.
	 */
	public void setSeekBar(int currPosition, int currDuration)
	{
		if (currView != null)
		{
			float per = (float) currPosition / (float) currDuration;
			int i = (int) (per * 100);
			MessageBody body = dataList.get(mCurrViewPosition);
			if (body != null)
			{
				body.recorderTime = (int) (per * 100);
			}
			((ProgressBar) currView.findViewById(R.id.SoundSeekBar)).setProgress((int) (per * 100));
		}

	}

	/** 图片消息点击事件 */
	class ImageOnLongClick implements OnClickListener, OnLongClickListener
	{
		/**
		 * Used for both tap and long press on an image row.
		 */
		ImageView img;
		String filePath;
		Context con;
		String userId;

		public ImageOnLongClick(Context con, ImageView img, String filePath, String userId)
		{
			this.img = img;
			this.con = con;
			this.filePath = filePath;
			this.userId = userId;
		}

		@Override
		public boolean onLongClick(View arg0)
		{
			// Offers sharing only when the share mode reports true and the current user is the
			// teacher. It returns false, so the long press is not consumed and Android also
			// delivers the click, opening the preview.
			final RoomMainActivity con = ((RoomMainActivity) this.con);
			if (con.sharedOnclick.isSk() && con.userIdText.equals(con.teacherId))
			{
				final AlertDialog dialog = new AlertDialog.Builder(con).show();
				dialog.setCancelable(true);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.xxdd_shrew_dialog);
				((TextView) window.findViewById(R.id.title)).setText("共享该图片？");
				window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();

						if (new File(filePath).exists())
						{
							con.sharedOnclick.sendGXImg(filePath);
						}
						else
						{
							// Tag 33 makes handleMessage case 21 share the image once the original
							// has downloaded.
							DownloadRequest downloadRequest = new DownloadRequest(Integer.parseInt(userId), -1, context.getResources().getDimensionPixelSize(R.dimen.recorder_im_p_w),
									context.getResources().getDimensionPixelSize(R.dimen.recorder_im_p_h), filePath, RecorderAdapter.this, 33);
							context.channelController.loadImage(img, downloadRequest);

							Toast.makeText(con, "下载原图中。。。", Toast.LENGTH_SHORT).show();
						}
						con.back(null);
					}
				});

				window.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
			}

			return false;
		}

		@Override
		public void onClick(View v)
		{
			// Preview dialog: shows the local file through Glide, or downloads the original with
			// tag 34 into the dialog's image. Tapping that image hands it to showImage and closes
			// the dialog.
			final AlertDialog dialog = new AlertDialog.Builder(con).show();
			dialog.setCancelable(true);
			final Window window = dialog.getWindow();
			window.setContentView(R.layout.xxdd_dt_dialog);
			if (new File(filePath).exists())
			{
				com.bumptech.glide.Glide.with(context).load(filePath).into(((ImageView) window.findViewById(R.id.img)));
			}
			else
			{
				DownloadRequest downloadRequest = new DownloadRequest(Integer.parseInt(userId), -1, context.getResources().getDimensionPixelSize(R.dimen.recorder_im_p_w), context.getResources()
						.getDimensionPixelSize(R.dimen.recorder_im_p_h), filePath, RecorderAdapter.this, 34);
				context.channelController.loadImage(((ImageView) window.findViewById(R.id.img)), downloadRequest);

				Toast.makeText(con, "下载原图中。。。", Toast.LENGTH_SHORT).show();
			}
			((ImageView) window.findViewById(R.id.img)).setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					context.channelController.showImage(((ImageView) window.findViewById(R.id.img)), filePath);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Transfer callback. what 1 gets a MessageBody as queued by startUpload, 11 and 12 are voice
	 * download results, 21 is a finished image download, and -1 marks the row as failed. Always
	 * returns false.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
		{
			MessageBody body = (MessageBody) msg.obj;
			if (body instanceof ImgMessage && ((ImgMessage) body).isThumbnail)// 图片
			{
				sendMsg2((ImgMessage) body, body.v);
			}
			else
			{
				// Only the bare file name is sent; receivers rebuild the local path from SDPATH
				// and the sender id.
				if (body.path.indexOf("/") == 0)
				{
					body.path = body.path.substring(body.path.lastIndexOf("/") + 1);
				}

				// Type "10" is used for images and "20" for all other bodies.
				boolean isSend = ChatRoom.sendChatMsg(RoomMainActivity.userPrefs, body instanceof ImgMessage ? "10" : "20", body.path, body.roomId, null, null, null, body.sendTime + "", body.roleId);
				new AnalysisSender().sendAnalysis("chat", context.roomId, context.userIdText, 0);
				Message messages = Message.obtain();
				messages.obj = body.v;
				// arg1 0 or 1 selects the success or failure display in the static handler.
				if (isSend)
				{
					messages.arg1 = 0;
				}
				else
				{
					messages.arg1 = 1;
				}
				handler.sendMessage(messages);
			}
			break;
		}
		case 11:// 下载成功
		{
			int userData = msg.arg2;
			// Only downloads tagged with user data 1 are acted on.
			if (userData == 1)
			{
				FileDownLoadUnit info = (FileDownLoadUnit) msg.obj;
				if (info != null)
				{
					File file = new File(info.fileName);
					// A reported success whose file is absent is still shown as a failure.
					if (!file.exists())
					{
						((MyOnclick) info.v).UIhandler.sendEmptyMessage(2);
					}
					else
					// 下载成功
					{
						((MyOnclick) info.v).UIhandler.sendEmptyMessage(1);
						startPaly(info.fileName);
					}
				}

			}

			break;
		}
		case 12: // 下载语音失败
		{
			int result = msg.arg1;
			int userData3 = msg.arg2;
			String errorMsg = "";
			// Result codes other than 0–2 leave the message empty. The toast needs user data 1,
			// but the failure mark is always posted, so obj must be a FileDownLoadUnit whose v is
			// a MyOnclick.
			switch (result)
			{
			case 0:
				errorMsg = "网络错误";
				break;
			case 1:
				errorMsg = "服务器文件不存在";
				break;
			case 2:
				errorMsg = "写文件失败";
				break;
			}
			if (userData3 == 1)
			{
				Toast.makeText(context, "语音消息下载失败：" + errorMsg, Toast.LENGTH_SHORT).show();
			}
			FileDownLoadUnit info = (FileDownLoadUnit) msg.obj;
			((MyOnclick) info.v).UIhandler.sendEmptyMessage(2);
			break;
		}
		case 21:
		{
			// Tag 33 comes from the long-press share. Tag 34 from the preview needs nothing more
			// here.
			if (msg.arg1 == 33)
			{
				DownloadRequest downloadRequest = (DownloadRequest) msg.obj;
				context.sharedOnclick.sendGXImg(downloadRequest.url);
			}
			break;
		}
		case -1:
		{
			MessageBody obj = (MessageBody) msg.obj;
			Message messages = Message.obtain();
			messages.obj = obj.v;
			messages.arg1 = 1;
			handler.sendMessage(messages);

			break;
		}
		default:
			break;
		}
		return false;
	}
}
