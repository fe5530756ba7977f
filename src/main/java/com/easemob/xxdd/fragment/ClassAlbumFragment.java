/*
 * Lists the photo albums of the current class room and reloads them on every resume, parent
 * refresh, no-data retry, and successful edit or delete. getPhotoData first empties the shared
 * parseArray and picInfoMap. It then asks RoomData for the room's albums with the fixed arguments
 * "1" and "40", parses the rows into PhotoAlbumData, and starts one picture request per album.
 * Each picture callback fills that album's ImagePaths and posts to albumHandler, which rebinds
 * parseArray to the adapter. The owning ClassSpaceFragment, held in mTag, supplies the manager
 * flag, the room data and the header TextView. Adapter callbacks lead to editing through
 * EditAlbumDialogFragment or to deleting by album id.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.PicturesPreviewActivity;
import com.easemob.xxdd.adapter.ClassAlbumAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.PhotoAlbumData;
import com.easemob.xxdd.model.data.ImageInfoData;
import com.easemob.xxdd.model.data.PhotoInfoData;
import com.easemob.xxdd.model.data.RoomInfoData2;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级空间相册
 */
public class ClassAlbumFragment extends BaseOprationFragmentV4 implements AdapterView.OnItemClickListener,
        ClassAlbumAdapter.click, ClassSpaceFragment.Refresh, RefreshNodataFragment.RefreshListener {

    private ListView lv_classAlbum;
    private ClassAlbumAdapter classAlbumAdapter;
    private View mContentView;
    /**
     * Bound to the adapter once in initViews; after the first getPhotoData the adapter shows
     * parseArray instead.
     */
    private List<PhotoAlbumData> classAlbumBeans = new ArrayList<>();
    /**
     * Album id to the raw picture JSON array returned for that album; emptied at the start of each
     * reload and refilled as picture responses arrive.
     */
    public Map<String, JSONArray> picInfoMap = new HashMap();
    /**
     * Its id selects the room whose albums are requested, so it must be set before getPhotoData
     * runs.
     */
    private RoomInfoData2 roomInfoData;
    /**
     * Passed to the adapter and to the preview activity; it is re-read from the parent in onAttach
     * and refresh.
     */
    public boolean isManager = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mTag must already hold a ClassSpaceFragment here, otherwise the cast throws
        // ClassCastException.
        isManager = ((ClassSpaceFragment)mTag).isManager();
        roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a room change made in the parent is used by the reload that
        // follows.
        roomInfoData = ((ClassSpaceFragment)mTag).getRoomInfoData();
        getPhotoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused. On later calls it is detached from its
        // old parent first, because a View with a parent cannot be added again.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_class_album_, container, false);
            initViews();
        } else {
            ViewGroup mParent = (ViewGroup) mContentView.getParent();
            if (null != mParent) {
                mParent.removeView(mContentView);
            }
        }
        // The parent's shared header text is set to this tab's label each time the view is
        // created.
        TextView tag_text = ((ClassSpaceFragment)mTag).getTagTextView();
        tag_text.setText("发布");
        return mContentView;
    }


    /**
     * Wires the adapter's click callback to this fragment, which routes its delete and edit
     * actions to delet and change.
     */
    private void initViews() {
        lv_classAlbum = (ListView) mContentView.findViewById(R.id.lv_classAlbum);
        classAlbumAdapter = new ClassAlbumAdapter(mActivity);
        lv_classAlbum.setAdapter(classAlbumAdapter);
        classAlbumAdapter.setData(classAlbumBeans);
        classAlbumAdapter.setClick(this);
        classAlbumAdapter.setIsManage(isManager);
        lv_classAlbum.setOnItemClickListener(this);
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return getChildFragmentManager();
    }

    private void getPhotoData() {
        // Clearing before the request makes stale albums vanish at once; the adapter is pointed at
        // the emptied list so the old rows disappear.
        picInfoMap.clear();
        parseArray.clear();
        classAlbumAdapter.setData(parseArray);
        classAlbumAdapter.notifyDataSetChanged();
        // Requests go out with uid "0" when no user info is available.
        String uid = "0";
        if(Controller.peekInstance().getmUserInfoController().getUserInfo() != null){
            uid = Controller.peekInstance().getmUserInfoController().getUserInfo().globalId;
        }
        RoomData.PhotoByRoomId(uid, "1", "40", roomInfoData.id,
                new CallBack<JsonElement>() {
                    @Override
                    public void onCallBack(JsonElement data) {

                        try {
                            // Responses can arrive after the fragment is detached; stopping here
                            // keeps mActivity and the fragment manager untouched.
                            if(!isAdded()){
                                return;
                            }
                            if(data != null){
                                JSONObject jsonObject = new JSONObject(data.toString());
                                if(jsonObject.has("body")){
                                    // getString turns the value into text before it is parsed
                                    // again, so body may be a nested object or a JSON-encoded
                                    // string.
                                    String  body = jsonObject.getString("body");
                                    JSONObject object = new JSONObject(body);
                                    if(!object.has("rows") || object.getJSONArray("rows").length() == 0){
                                        // This calls this callback's own onError, which shows the
                                        // no-data fragment.
                                        onError("暂无数据");
                                    }else {
                                        JSONArray rows = object.getJSONArray("rows");
                                        // The field is replaced by a new list, which is why
                                        // albumHandler must pass parseArray to the adapter again
                                        // rather than rely on the old reference.
                                        parseArray = (ArrayList<PhotoAlbumData>) com.alibaba.fastjson.JSONArray.parseArray("" + rows,
                                                PhotoAlbumData.class);
                                        if (parseArray != null) {
                                            hideNodataFragment();
                                            count = 1;
                                            // One picture request per album; responses may come
                                            // back in any order, and each one triggers a full
                                            // rebind, so up to N refreshes happen for N albums.
                                            for (PhotoAlbumData topicData : parseArray) {
                                                RoomData.findPicturesByPicId(topicData.id, new CallBack<JsonElement>() {
                                                    @Override
                                                    public void onCallBack(JsonElement jsonElement) {
                                                        try {
                                                            if(jsonElement == null){
                                                                return;
                                                            }
                                                            JSONObject object1 = new JSONObject(jsonElement.toString());
                                                            if(object1 == null){
                                                                topicData.setDay_month(topicData);
                                                                albumHandler.sendEmptyMessage(1);
                                                                return;
                                                            }
                                                            // getJSONArray throws when body is missing or not an
                                                            // array; the catch below then logs it and no refresh
                                                            // is posted for this album.
                                                            JSONArray body = object1.getJSONArray("body");
                                                            // An album without pictures still gets its date
                                                            // fields set and a refresh posted, so it shows in
                                                            // the list.
                                                            if (body == null || body.length() == 0) {
                                                                topicData.setDay_month(topicData);
                                                                albumHandler.sendEmptyMessage(1);
                                                                return;
                                                            }
                                                            // New PhotoAlbumData objects come from every parse,
                                                            // so paths from an earlier reload are never appended
                                                            // twice.
                                                            if (topicData.ImagePaths == null) {
                                                                topicData.ImagePaths = new ArrayList<PhotoInfoData>();
                                                            }
                                                            // For example, a body of three entries adds three
                                                            // PhotoInfoData with their imagePath and int id, and
                                                            // settotalcount receives 3.
                                                            for (int i = 0; i < body.length(); i++) {
                                                                JSONObject bodyObject1 = body.getJSONObject(i);
                                                                PhotoInfoData mImageInfoData = new PhotoInfoData();
                                                                mImageInfoData.path = bodyObject1.getString("imagePath");
                                                                mImageInfoData.id = bodyObject1.getInt("id");
                                                                topicData.ImagePaths.add(mImageInfoData);
                                                            }
                                                            picInfoMap.put(topicData.id, body);
                                                            topicData.settotalcount(body.length());
                                                            topicData.setDay_month(topicData);
                                                            // The message number is not read; any message makes
                                                            // the handler rebind and redraw.
                                                            albumHandler.sendEmptyMessage(1);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String yxException) {
                                                        if(isAdded()){
                                                            ToastUtils.getToastUtils().showToast(mActivity,yxException);
                                                        }
                                                        // A refresh is posted even on error, so the album
                                                        // still appears, without pictures.
                                                        albumHandler.sendEmptyMessage(1);
                                                    }
                                                });

                                            }
                                        } else {

                                            onError("暂无数据");
                                        }

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String yxException) {
                        // The no-data fragment offers a retry, which comes back through
                        // refreshNodata.
                        if(isAdded()){
                            showNodataFragment();
                        }
                    }
                });
    }

    int count = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * adapter updates run there whichever thread delivers the callbacks.
     */
    Handler albumHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(classAlbumAdapter != null){
                classAlbumAdapter.setData(parseArray);
                classAlbumAdapter.notifyDataSetChanged();
            }
        }
    };
    private ArrayList<PhotoAlbumData> parseArray = new ArrayList<PhotoAlbumData>();
    /**
     * The placeholder is added only when none is present, so repeated errors don't stack instances
     * in the container.
     */
    private void showNodataFragment(){
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if(fragment == null){
            replace(RefreshNodataFragment.newInstance(this),R.id.refresh_nodata);
        }
    }
    /**
     * Called as soon as album rows parse, before any picture responses arrive.
     */
    private void hideNodataFragment(){
        Fragment fragment = getAvailFragmentManager().findFragmentById(R.id.refresh_nodata);
        if(fragment != null){
            remove(fragment);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (classAlbumAdapter != null) {
            PhotoAlbumData item = classAlbumAdapter.getItem(position);
            // Albums whose totalCount is below 1 get a toast and no preview.
            if(item.totalCount <1){
                ToastUtils.getToastUtils().showToast(mActivity,"请确认相册中是否有图片？？");
                return;
            }
            Intent mIntent = new Intent();
            mIntent.setClass(mActivity, PicturesPreviewActivity.class);
            mIntent.putExtra("picId",item.id);
            try {
                ArrayList<PhotoInfoData> list =  item.ImagePaths;
                // fileNames and infos are filled in step. For example, a picture with id 7 and
                // path p gives fileNames[0] = p and an ImageInfoData with id "7" and imagePath p.
                String[] fileNames = new String[list.size()];
                // The preview reads the pictures as ImageInfoData, as the legacy album hands them.
                ArrayList<ImageInfoData> infos = new ArrayList<ImageInfoData>();
                for (int j = 0 ; j<list.size();j++){
                    fileNames[j] = list.get(j).path;
                    ImageInfoData info = new ImageInfoData();
                    info.id = list.get(j).id + "";
                    info.imagePath = list.get(j).path;
                    infos.add(info);
                }
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("mImageInfoDataList", infos);
                mIntent.putExtras(extras);
                mIntent.putExtra("isteacher",isManager);
                mIntent.putExtra("fileNames",fileNames);
                mIntent.putExtra("title",item.title);
                // Request code 4 identifies this launch when a result comes back to the fragment.
                startActivityForResult(mIntent, 4);
            } catch (Exception e) {
                // This also catches the NullPointerException from an album whose ImagePaths was
                // never created; the preview is then not opened.
                e.printStackTrace();
            }


        }
    }


    /**
     * Updates an album with the given url and, on code 0, reloads every album. Calls with a null
     * album or an empty url return at once without a request.
     */
    public void ChangePhotoAlbum(PhotoAlbumData data, String url) {
        if (data == null || TextUtils.isEmpty(url)) return;
        RoomData.upDataPhotoAlbum(data.id, url, new CallBack<JsonElement>() {
            // Each callback instance has its own copy of this value, starting at -1 until a
            // response supplies code.
            int code = -1;
            @Override
            public void onCallBack(JsonElement jsonElement) {
                try {
                    if(!isAdded() ){
                        return;
                    }
                    if(jsonElement == null){
                        return;
                    }
                    JSONObject res = new JSONObject(jsonElement.toString());
                    // Responses that lack "code" are dropped without a toast.
                    if (res == null || !res.has("code")) {
                        return;
                    }
                    try {
                        code = res.getInt("code");
                        if (code == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "编辑相册成功");
                            getPhotoData();
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "编辑相册失败");
                        }
                    } catch (JSONException e) {
                        ToastUtils.getToastUtils().showToast(mActivity, "编辑相册失败");
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures give no message to the user.
            @Override
            public void onError(String yxException) {

            }
        });

    }

    /**
     * Issues the same delete request as the String overload, keyed by the album's id.
     */
    private void deletPhoto(PhotoAlbumData data) {
        RoomData.deletPhotoAlbum(data.id, new CallBack<JsonElement>() {
            int code = -1;
            @Override
            public void onCallBack(JsonElement jsonElement) {
                if(jsonElement == null){
                    return;
                }
                try {
                    JSONObject res = new JSONObject(jsonElement.toString());
                    if (res == null || !res.has("code")) {
                        return;
                    }
                    try {
                        code = res.getInt("code");
                        if (code == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "删除相册成功");
                            getPhotoData();
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "删除相册失败");
                        }
                    } catch (JSONException e) {
                        ToastUtils.getToastUtils().showToast(mActivity, "删除相册失败");
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String yxException) {
            }
        });

    }
    /**
     * Deletes an album by id; on code 0 it shows a toast and reloads the whole list. Any other
     * code gives a failure toast.
     */
    private void deletPhoto(String data) {
        RoomData.deletPhotoAlbum(data, new CallBack<JsonElement>() {
            int code = -1;
            @Override
            public void onCallBack(JsonElement jsonElement) {
                try {
                    if(!isAdded()){
                        return;
                    }
                    if(jsonElement == null){
                        return;
                    }
                    JSONObject res = new JSONObject(jsonElement.toString());
                    if (res == null || !res.has("code")) {
                        return;
                    }
                    try {
                        code = res.getInt("code");
                        if (code == 0) {
                            ToastUtils.getToastUtils().showToast(mActivity, "删除相册成功");
                            getPhotoData();
                        } else {
                            ToastUtils.getToastUtils().showToast(mActivity, "删除相册失败");
                        }
                    } catch (JSONException e) {
                        ToastUtils.getToastUtils().showToast(mActivity, "删除相册失败");
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String yxException) {
            }
        });

    }

    @Override
    public void delet(PhotoAlbumData data) {
        deletPhoto(data.id);
    }

    @Override
    public void change(PhotoAlbumData data, String name) {
        // setTargetFragment lets the dialog reach this fragment through getTargetFragment; it is
        // shown in the child fragment manager.
        EditAlbumDialogFragment dialogFragment = new EditAlbumDialogFragment();
        dialogFragment.setTargetFragment(this,0);
        dialogFragment.setPhotoAlbumData(data);
        dialogFragment.show(getAvailFragmentManager(),"dialog");
    }

    @Override
    public void refresh() {
        isManager = ((ClassSpaceFragment)mTag).isManager();
        classAlbumAdapter.setIsManage(isManager);
        getPhotoData();
    }

    public void deletAlbum(Intent data) {
        // Deletes the album whose id is in the intent's "pid" extra.
        String pid = data.getStringExtra("pid");
        deletPhoto(pid);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void refreshNodata() {
        getPhotoData();
    }
}
