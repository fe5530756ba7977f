/*
 * Holds one list row of three gifts, each with id, picture and title, and builds the gift-sending
 * dialog around a list of such rows. The Builder inflates the dialog, shows the stored balance and
 * fills a ListView whose adapter attaches a GiftOnClick to each gift. A click writes that gift's
 * id, name and price into CustomDialog's static fields. The send button combines those fields with
 * the typed quantity, checks the balance and recipient, posts the purchase over HTTP and, on
 * success, subtracts the cost from the stored balance.
 */
package com.easemob.xxdd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.util.HTTPUtil;
import com.easemob.xxdd.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ListItem {

    /**
     * id, id1 and id2 pair with image/title, image1/title1 and image2/title2 for the first, second
     * and third column of one row; the adapter reads all three sets for every row.
     */
    private String id;
    private String id1;
    private String id2;
    private Drawable image;//第一列的图片
    private Drawable image1;//第二列的图片
    private Drawable image2;//第三列的图片
    /**
     * Each title must read "￥price name" with a space, because GiftOnClick splits it; a null title
     * or one without a space throws when the row is bound.
     */
    private String title;//第一列图片下的礼物名称
    private String title1;//第二列图片下的礼物名称
    private String title2;//第三列图片下的礼物名称

    //getter and setter
    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId1(){
        return id1;
    }

    public void setId1(String id1){
        this.id1 = id1;
    }

    public String getId2(){
        return id2;
    }

    public void setId2(String id2){
        this.id2 = id2;
    }

    public Drawable getImage1(){
        return this.image1;
    }

    public void setImage1(Drawable image1){
        this.image1 = image1;
    }

    public String getTitle1(){
        return this.title1;
    }

    public void setTitle1(String title1){
        this.title1 = title1;
    }

    public Drawable getImage2(){
        return this.image2;
    }

    public void setImage2(Drawable image2){
        this.image2 = image2;
    }

    public String getTitle2(){
        return this.title2;
    }

    public void setTitle2(String title2){
        this.title2 = title2;
    }

    public Drawable getImage(){
        return this.image;
    }

    public void setImage(Drawable image){
        this.image = image;
    }

    public String getTitle(){
        return this.title;
    }

    public void setTitle(String title){
        this.title = title;
    }


    //声明dialog dialog中的EditText（可以得到输入值，输入数字，购买礼物的数量 ）
    public static class CustomDialog extends Dialog{
        /**
         * These are static, so every dialog shares one selection and one quantity field, and the
         * latest create() call rebinds text. currMoney is the price of the selected gift, not the
         * balance, which lives in preferences under "money".
         */
        public static String currId = "";
        public static String currName = "";
        public static String currMoney = "";
        public static EditText text;


        /**
         * show and hide both blank the quantity and the selected id, so a gift picked earlier must
         * be picked again before sending. currName and currMoney keep old values, but the send
         * button reads them only once currId is set again.
         */
        @Override
        public void hide() {
            if (text!=null) {
                text.setText("");
            }
            currId = "";
            super.hide();
        }
        @Override
        public void show() {
            if (text!=null) {
                text.setText("");
            }
            currId = "";
            super.show();
        }
        public CustomDialog(final Context context) {
            super(context);
        }
        public CustomDialog(final Context context, final int theme) {
            super(context, theme);
        }

        /**
         * Stores the gift rows, the recipient's globalId (roomUserName) and texts; create() then
         * builds the dialog from them.
         */
        public static class Builder {
            private Context context;
            public ArrayList<ListItem> mList;
            private String title;
            private String message;
            DisplayMetrics displayMetrics;
            private String positiveButtonText;//确定按钮的文字
            private String negativeButtonText;//negative 否定
            private View contentView;
            private DialogInterface.OnClickListener
                    positiveButtonClickListener, negativeButtonClickListener;
            CustomDialog dialog;
            TextView textView;
            SharedPreferences sharedPreferences;
            public String roomUserName;
            public String clickNumber;
            String windowFlag;

            public Builder(final Context context, final ArrayList<ListItem> mList, final DisplayMetrics displayMetrics,final String windowFlag, final String roomUserName) {
                this.context = context;
                this.mList = mList;
                this.displayMetrics = displayMetrics;
                this.windowFlag = windowFlag;
                this.roomUserName = roomUserName;
            }

            /**
             * Setters return this so calls can be chained before create().
             */
            public Builder setMessage(final String message) {
                this.message = message;
                return this;
            }

            public Builder setMessage(final int message) {
                this.message = (String) context.getText(message);
                return this;
            }

            public Builder setTitle(final int title) {
                this.title = (String) context.getText(title);
                return this;
            }

            public Builder setTitle(final String str) {
                this.title = str;
                return this;
            }

            public Builder setContentView(final View contentView) {
                this.contentView = contentView;
                return this;
            }

            public Builder setPositiveButton(final int positiveButtonText,final DialogInterface.OnClickListener listener) {
                this.positiveButtonText = (String) context.getText(positiveButtonText);
                this.positiveButtonClickListener = listener;
                return this;
            }

            public Builder setPositiveButton(final String positiveButtonText,final DialogInterface.OnClickListener listener) {
                this.positiveButtonText = positiveButtonText;
                this.positiveButtonClickListener = listener;
                return this;
            }

            public Builder setNegativeButton(final int negativeButtonText,final  DialogInterface.OnClickListener listener) {
                this.negativeButtonText = (String) context.getText(negativeButtonText);
                this.negativeButtonClickListener = listener;
                return this;
            }

            public Builder setNegativeButton(final String negativeButtonText,
                                             final DialogInterface.OnClickListener listener) {
                this.negativeButtonText = negativeButtonText;
                this.negativeButtonClickListener = listener;
                return this;
            }



            /**
             * Create the custom dialog
             */
            public CustomDialog create() {
                // Each call builds a new dialog and layout and reassigns the shared static text
                // field, so the quantity field always belongs to the most recently created dialog.
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // instantiate the dialog with the custom Theme
                dialog = new CustomDialog(context, R.style.Dialog);
                View layout = inflater.inflate(R.layout.dialog_normal_layout, null);


                // The balance is read as text from the "userinfo" preferences and shown as-is. The
                // send button reads it again, so a balance changed in the meantime is the one
                // checked.
                sharedPreferences = context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
                //textView,就是显示用户账号中剩余学豆数量的文本框
                String currMoney = sharedPreferences.getString("money", "");
                textView = (TextView) layout.findViewById(R.id.balance);
                textView.setText("剩余学豆：" + currMoney);
                //声明EditText,这个EditText是dialog中得到用户输入的数量的啊.
                text = (EditText) layout.findViewById(R.id.giftNumber);

                //赠送礼物按钮
                View view = layout.findViewById(R.id.sendGift);
                // Checks run in order: a gift is selected, the quantity is neither empty nor "0",
                // the cost parses, the balance covers it and the recipient is not the sender. Each
                // failed check shows a toast and sends nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (CustomDialog.currId=="") {
                            ToastUtils.getToastUtils().showToast(context, "请选择一种礼物");
                        } else {
                            //得到用户输入的数字
                            String gitNumber = text.getText().toString();
                            //如果为空或者为0,提示错误.
                            if(gitNumber.equals("")||gitNumber.equals("0")){
                                ToastUtils.getToastUtils().showToast(context, "请输入数量");
                                return;
                            }
                            int money;
                            try {
                                // Cost is the integer price times the integer quantity; for
                                // example, price "10" and quantity "3" give 30. A decimal price or
                                // non-digit input throws NumberFormatException and ends with the
                                // failure toast.
                                money = (Integer.parseInt(CustomDialog.currMoney))*(Integer.parseInt(gitNumber));
                            } catch (NumberFormatException e) {
                                ToastUtils.getToastUtils().showToast(context, "赠送失败");
                                return;
                            }
                            double investOrPay = money;

                            String currMoney = sharedPreferences.getString("money", "");
                            //用户账号中的学豆比要支付的款项少.
                            if (investOrPay > Double.parseDouble(currMoney)) {
                                ToastUtils.getToastUtils().showToast(context, "余额不足，请先充值");
                            } else {
                                try {
                                    // roomUserName is sent as consumeGlobalId, so a recipient
                                    // equal to the sender's own globalId is refused before any
                                    // request.
                                    if(roomUserName.equals(sharedPreferences.getString("globalId", ""))){
                                        ToastUtils.getToastUtils().showToast(context, "不能赠送给自己");
                                        return;
                                    }
                                    //赠送请求的参数
                                    List<NameValuePair> params = new ArrayList<>();
                                    params.add(new BasicNameValuePair("globalId", sharedPreferences
                                            .getString("globalId", "")));
                                    params.add(new BasicNameValuePair("consumeGlobalId",roomUserName));
                                    params.add(new BasicNameValuePair("productId", CustomDialog.currId));
                                    params.add(new BasicNameValuePair("count", gitNumber));
                                    params.add(new BasicNameValuePair("money", String.valueOf(money)));
                                    // The parameters name the sender, recipient, gift, count and
                                    // total. The reply must be a JSON object whose numeric code 0
                                    // means success.
                                    String str1 = HTTPUtil.httpost(context, context
                                            .getString(R.string.mbs_ip)
                                            + "/service/consumeHistory/addConsumeHistory", params);
                                    // A null, "-1" or empty reply counts as failure without
                                    // parsing.
                                    if (str1 != null && !str1.equals("-1") && !str1.equals("")) {
                                        JSONObject jsonObject = new JSONObject(str1);
                                        int code = Integer.parseInt(jsonObject.get("code").toString());
                                        //默认0是买卖成功.
                                        if (code == 0) {
                                            ToastUtils.getToastUtils().showToast(context, "谢谢你！");
                                            // hide() also clears currId and the quantity, so the
                                            // next gift has to be chosen again.
                                            dialog.hide();
                                            //Editor可以设置或者修改值.
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            // The new balance is the stored value minus the cost,
                                            // truncated rather than rounded to two decimals.
                                            // "12.3456" has the fraction part ".3456", length 5,
                                            // so it is cut to "12.34". "85.0" has ".0", length 2,
                                            // so it is kept.
                                            currMoney = String.valueOf(Double.parseDouble(sharedPreferences.getString("money",""))
                                                    -investOrPay);
                                            //当currMoney中有小数点时,最多保留两位小数
                                            if(currMoney.indexOf(".")!=-1&&currMoney.substring(currMoney.indexOf(".")).length()>=3){
                                                currMoney=currMoney.substring(0,currMoney.indexOf(".")+3);
                                            }
                                            editor.putString("money",currMoney );
                                            editor.commit();
                                            textView.setText("剩余学豆：" + currMoney);
                                        }else{
                                            ToastUtils.getToastUtils().showToast(context, "赠送失败");
                                        }
                                    } else {
                                        ToastUtils.getToastUtils().showToast(context, "赠送失败");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Shows the text passed to setTitle.
                TextView title = (TextView) layout.findViewById(R.id.title);
                title.setText(this.title);

                //礼物列表
                MainListViewAdapter adapter = new MainListViewAdapter();
                ListView listView = (ListView) layout.findViewById(R.id.bj_list_id);
                listView.setAdapter(adapter);

                dialog.setContentView(layout);
                return dialog;

            }

            /**
             * View holder kept in each row view's tag so recycled rows skip findViewById; only the
             * image and name views are filled.
             */
            public static class ListItemView {
                ImageView imageView;
                ImageView imageView1;
                ImageView imageView2;
                TextView textView;
                TextView textView1;
                TextView textView2;
                TextView id;
                TextView id1;
                TextView id2;
            }

            //礼物的点击事件，当点击礼物时, 记录该礼物的id、名字和价格
            public static class GiftOnClick implements View.OnClickListener {
                private String id;
                private String name;
                private String money;
                private Context context;
                /**
                 * Parses the title once when the row is bound: "￥10 rose" splits on the space into
                 * price "10" and name "rose". A title without a space makes title2[1] throw
                 * ArrayIndexOutOfBoundsException, and extra spaces keep only the second word as
                 * the name.
                 */
                public GiftOnClick(final String id,final Context context,final String title) {
                    this.id = id;
                    //标题格式为“￥价格 名字”，先拆分，再去掉￥
                    String[] title2 = title.split(" ");
                    this.name = title2[1];
                    this.money = title2[0].replace("￥","");
                    this.context = context;
                }

                /**
                 * Overwrites the shared selection with this gift, replacing any earlier choice;
                 * the send button reads these values.
                 */
                @Override
                public void onClick(final View v) {
                    //记录当前选中的礼物
                    CustomDialog.currId = id;
                    CustomDialog.currName = name;
                    CustomDialog.currMoney = money;
                }
            }

            /**
             * Not static, so it reads mList and context from its enclosing Builder.
             */
            public class MainListViewAdapter extends BaseAdapter {

                @Override
                public int getCount() {
                    // One row per ListItem, with three gifts in each row.
                    return mList.size();
                }

                @Override
                public Object getItem(final int position) {
                    return mList.get(position);
                }

                @Override
                public long getItemId(final int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, final ViewGroup parent) {
                    ListItemView listItemView = null;
                    // The three-column row is inflated only when no recycled view is passed in;
                    // otherwise the holder comes back from the tag.
                    if (convertView == null) {
                        //每行显示三个礼物的图片和名字
                        convertView = LayoutInflater.from(context).inflate(R.layout.bj_list_item, null);
                        listItemView = new ListItemView();

                        listItemView.imageView = (ImageView) convertView.findViewById(R.id.image);
                        listItemView.textView = (TextView) convertView.findViewById(R.id.liwu_name);
                        listItemView.imageView1 = (ImageView) convertView.findViewById(R.id.image1);
                        listItemView.textView1 = (TextView) convertView.findViewById(R.id.liwu_name1);
                        listItemView.imageView2 = (ImageView) convertView.findViewById(R.id.image2);
                        listItemView.textView2 = (TextView) convertView.findViewById(R.id.liwu_name2);

                        convertView.setTag(listItemView);
                    } else {
                        listItemView = (ListItemView) convertView.getTag();
                    }

                    Drawable imagePath = mList.get(position).getImage();
                    String title = mList.get(position).getTitle();

                    Drawable imagePath1 = mList.get(position).getImage1();
                    String title1 = mList.get(position).getTitle1();

                    Drawable imagePath2 = mList.get(position).getImage2();
                    String title2 = mList.get(position).getTitle2();

                    //第一列：图片、名字和点击事件
                    listItemView.imageView.setImageDrawable(imagePath);
                    listItemView.textView.setText(title);
                    // Listeners are rebuilt on every bind because a recycled row's views must
                    // point at the gifts of the current position. The image and the name of a
                    // column share one listener.
                    GiftOnClick click1 = new GiftOnClick(mList.get(position).getId(),context,mList.get(position).title);
                    listItemView.imageView.setOnClickListener(click1);
                    listItemView.textView.setOnClickListener(click1);

                    //第二列、第三列同上
                    listItemView.imageView1.setImageDrawable(imagePath1);
                    listItemView.textView1.setText(title1);
                    GiftOnClick click2 = new GiftOnClick(mList.get(position).getId1(),context,mList.get(position).title1);
                    listItemView.imageView1.setOnClickListener(click2);
                    listItemView.textView1.setOnClickListener(click2);

                    listItemView.imageView2.setImageDrawable(imagePath2);
                    listItemView.textView2.setText(title2);
                    GiftOnClick click3 = new GiftOnClick(mList.get(position).getId2(),context,mList.get(position).title2);
                    listItemView.imageView2.setOnClickListener(click3);
                    listItemView.textView2.setOnClickListener(click3);

                    return convertView;
                }
            }

        }

    }
}
