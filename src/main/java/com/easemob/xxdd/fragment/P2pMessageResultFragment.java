/*
 * Keeps a list of outgoing peer-to-peer message results, each shown as sending (status 0) or
 * failed (any other status), and lets the user resend a failed one by tapping it. Callers push
 * entries with addDataList and drop them with RemoveDataList, clearBZForapplist, clearDataList or
 * a tap. Each method that notifies the adapter first hands it mList through setDataList, so both
 * share one list. While the fragment is shown, Handler h ages the entries: message 2 marks entries
 * older than 2 s as failed every 5 s, and message 1 drops entries older than 10 s once.
 * onHiddenChanged starts both timers when the fragment is shown and cancels them when it is
 * hidden.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.MessageResultData;
import com.easemob.xxdd.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pMessageResultFragment extends BaseOprationFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * Newest first: addDataList inserts at index 0, so older entries sit toward the end.
     */
    private List<MessageResultData> mList = new ArrayList<>();
    private ListView mLv;
    private MessageResultAdapter messageResultAdapter;
    private TextView mResultHide;
    /**
     * Host activity, set in onAttach; it supplies statusControl, sendP2pMsg and globalId for
     * resends.
     */
    private RoomMainActivity mActivity;

    /**
     * Duplicates (by isEquals) keep their position and get new send times and status 0, which
     * restarts their 2 s and 10 s ageing. New items go to the front, newest first.
     */
    public void addDataList(MessageResultData mr){
        boolean isAdd = true;
        for(int i=0;i<mList.size();i++){
            MessageResultData data = mList.get(i);
            if(data.isEquals(mr)){
                data.setSendTime(mr.getSendTime());
                data.setShowSendTime(mr.getShowSendTime());
                data.setStuats(0);
                isAdd=false;
                break;
            }
        }
        // Only a new entry notifies the adapter; an updated duplicate shows its new time and
        // status at the next notify.
        if (isAdd) {
            mList.add(0, mr);
            if(messageResultAdapter!=null){
                messageResultAdapter.setDataList(mList);
                messageResultAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearBZForapplist(Message message){
        // For what 2, arg1 holds a uid, and the first entry of message type 2 or 3 with that uid
        // is removed.
        if(message.what==2){
            for(MessageResultData data:mList){
                if(data.getMessageType() == 3 || data.getMessageType() == 2){
                    if(data.getUid()==message.arg1){
                        // Breaking right after the removal ends the for-each before its iterator
                        // steps over the changed list, and limits each call to one removal.
                        mList.remove(data);
                        break;
                    }
                }
            }
        }else{
            // Any other what expects obj to be a JSONObject; if its typeId is 106, the first entry
            // is removed whose stored content parses to a typeId of 107, whose message type is 7
            // or 8 and whose uid equals sendUserId.
            for(MessageResultData data:mList){
                try {
                    JSONObject pjsonObject = new JSONObject(data.getMessageContext());
                    JSONObject cjsonObject = (JSONObject) message.obj;
                    if(cjsonObject.has("typeId")&&cjsonObject.getInt("typeId")==106){
                        if(pjsonObject.has("typeId") && pjsonObject.getInt("typeId")  == 107){

                            if(data.getMessageType() == 7 || data.getMessageType() == 8){
                                if(data.getUid()==cjsonObject.getInt("sendUserId")){
                                    mList.remove(data);
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An entry whose content is not valid JSON throws here and is skipped, and the
                    // loop goes on.
                    e.printStackTrace();
                }
            }
        }

        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
        }
    }

    public void RemoveDataList(MessageResultData mr){
        // Scans from the end, so among several matches the oldest is removed; with matches at
        // indexes 1 and 4, index 4 goes.
        for(int i=mList.size()-1;i>=0;i--){
            MessageResultData data = mList.get(i);
            // Non-empty content must match both content and uid; empty or null content matches on
            // uid alone.
            if(!TextUtils.isEmpty(mr.getMessageContext())){
                if(data.getMessageContext().equals(mr.getMessageContext())&&data.getUid()==mr.getUid()){
                    mList.remove(i);
                    break;
                }
            }else{
                if(data.getUid()==mr.getUid()){
                    mList.remove(i);
                    break;
                }
            }
        }
        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
            }
    }

    public void updateList(){
        long now = System.currentTimeMillis();

        for(int i=0;i<mList.size();i++){
            MessageResultData data = mList.get(i);
            // An entry sent 2500 ms ago gives 2500 > 2000 and turns to status 1, which shows the
            // retry label; only addDataList sets status back to 0.
            if(now-data.getSendTime()>2000){
                    data.setStuats(1);
            }
        }

        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
        }
    }

    public void clearDataList(){
        mList.clear();
        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
        }
    }

    public void clearList(){
        long now = System.currentTimeMillis();
        // Removing through the iterator keeps the walk valid; calling mList.remove here would make
        // the next step throw ConcurrentModificationException.
        Iterator<MessageResultData> iterator = mList.iterator();
        while(iterator.hasNext()){
            MessageResultData data = iterator.next();
            // Entries more than 10000 ms old are dropped whatever their status.
            if((now-data.getSendTime())>10000){
                iterator.remove();
                }
        }

        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RoomMainActivity; any other activity fails this cast.
        mActivity=(RoomMainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p2p_msg_result_layout,null);
        mLv=(ListView)view.findViewById(R.id.p2p_msg_result_lv);
        mLv.setOnItemClickListener(this);
        mResultHide = (TextView)view.findViewById(R.id.p2p_msg_result_hide);
        mResultHide.setOnClickListener(this);
        // The adapter starts with no list and reports 0 rows until an update method passes mList
        // to it, even if mList already holds entries.
        messageResultAdapter = new MessageResultAdapter(mActivity);
        mLv.setAdapter(messageResultAdapter);
        return view;
    }

    @Override
    protected FragmentManager getAvailFragmentManager() {
        return null;
    }

    @Override
    public IViewController getController() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean handleMessage(Message mesage) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageResultAdapter msgAdapter = (MessageResultAdapter)parent.getAdapter();
        MessageResultData item = msgAdapter.getItem(position);
        // Tests the row's status label rather than the item's status: the adapter sets this label
        // for any status other than 0, so a match means the entry has failed.
        TextView stuats = (TextView)view.findViewById(R.id.p2p_msg_result_send_stuats);
        if(stuats.getText().toString().equals("重试")){
            // Removes the failed row, matched by send time and content in removeItem, before
            // sending it again.
            removeItem(item);
            resetSendMsg(item);
        }else{
            ToastUtils.getToastUtils().showToast(mActivity,"消息正在发送中请耐心等待");
        }
    }



    private void resetSendMsg(MessageResultData item) {
        // Types 1 and 2 call statusControl with no arguments, 3 and 4 reply to the entry's uid
        // with 1 or 2, 5 and 6 resend the content to globalId, and 7 and 8 resend it to the
        // entry's uid; any other type sends nothing.
        switch (item.getMessageType()){
            case 1:
                mActivity.statusControl.applicationShare();
                break;
            case 2:
                mActivity.statusControl.cancelApplication();
                break;
            case 3:
                mActivity.statusControl.replyShare(item.getUid(), 1);
                break;
            case 4:
                mActivity.statusControl.replyShare(item.getUid(), 2);
                break;
            case 5:
                    // parseInt throws NumberFormatException unless globalId is a decimal integer;
                    // the last argument is the content's char count.
                    mActivity.sendP2pMsg( Integer.parseInt(mActivity.globalId), item.getMessageContext(), item.getMessageContext().length());
                break;
            case 6:
                    mActivity.sendP2pMsg( Integer.parseInt(mActivity.globalId), item.getMessageContext(), item.getMessageContext().length());
                break;
            case 7:
                    mActivity.sendP2pMsg( item.getUid(), item.getMessageContext(), item.getMessageContext().length());
                break;
            case 8:
                    mActivity.sendP2pMsg( item.getUid(), item.getMessageContext(), item.getMessageContext().length());
                break;
        }
    }

    private void removeItem(MessageResultData item){
        for(int i=0;i<mList.size();i++){
            MessageResultData data = mList.get(i);
           // Both send time and content must match; only the first such entry from the front is
           // removed.
           if(item.getSendTime()==data.getSendTime() && item.getMessageContext().equals(data.getMessageContext())){
               mList.remove(i);
               break;
           }
        }
        if(messageResultAdapter!=null){
            messageResultAdapter.setDataList(mList);
            messageResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * After setDataList it holds the same List object as mList, so it reads the fragment's list
     * directly and shows changes once notified.
     */
    class MessageResultAdapter extends BaseAdapter{

        private List<MessageResultData> list;
        private LayoutInflater lf;

        public void setDataList(List<MessageResultData> list){
            this.list=list;
        }

        public MessageResultAdapter(Context context){
            lf=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time before the first setDataList.
            return list==null?0:list.size();
        }

        @Override
        public MessageResultData getItem(int position) {
            return list==null?null:list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift whenever an entry is inserted at the
            // front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows are inflated and get a ViewHold with their three TextViews; recycled
            // rows reuse the holder from their tag.
            if(convertView==null){
                ViewHold viewHold = new ViewHold();
                convertView=lf.inflate(R.layout.message_result_item,null);
                viewHold.context=(TextView)convertView.findViewById(R.id.p2p_msg_result_context);
                viewHold.time=(TextView)convertView.findViewById(R.id.p2p_msg_result_time);
                viewHold.stuats=(TextView)convertView.findViewById(R.id.p2p_msg_result_send_stuats);
                convertView.setTag(viewHold);
            }
            ViewHold holds = (ViewHold) convertView.getTag();
            MessageResultData data = getItem(position);
            if(data!=null){
                holds.time.setText(data.getShowSendTime());
                holds.context.setText(data.switchMessage());
                // Status 0 shows the sending label; any other value shows the label that
                // onItemClick looks for before resending.
                if(data.getStuats()==0){
                    holds.stuats.setText("发送中");
                }else {
                    holds.stuats.setText("重试");
                }
            }
            return convertView;
        }
    }

    class ViewHold{
        TextView context;
        TextView time;
        TextView stuats;
    }

    // While visible, periodically marks stale messages as failed so they can be retried
    Handler h = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 runs once per show; message 2 reposts itself every 5 s for as long as
            // mIsShow is true.
            switch (msg.what){
                case 1:
                    clearList();
                    break;
                case 2:
                    // When mIsShow is false the message is dropped without reposting, which ends
                    // the 5 s loop.
                    if(mIsShow){
                        updateList();
                        h.sendEmptyMessageDelayed(2,5000);
                    }
                    break;
            }
        }
    };

    /**
     * Set only in onHiddenChanged, so it stays false until the fragment is first shown through a
     * hide/show change.
     */
    private boolean mIsShow=false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsShow=!hidden;
        if(!hidden){
            // On show, message 2 first fires after 2 s and then every 5 s, while message 1 fires
            // once after 10 s.
            h.sendEmptyMessageDelayed(1,10000);
            h.sendEmptyMessageDelayed(2,2000);
        }else{
            // On hide, both timers and any other queued messages are cancelled.
            h.removeCallbacksAndMessages(null);
        }
    }
}
