/*
 * Models a list row of three gifts, each slot holding a label, a product id and an image, and
 * builds the dialog in which the user picks one gift and enters a count. GiftDialogBuilder.create
 * inflates the layout, shows the stored balance, wires the send button to SendGiftClickListener
 * and fills a ListView through GiftAdapter, which binds a GiftSelectListener to each slot. A click
 * parses that slot's label and writes the product id, name and price into GiftDialog's static
 * fields. The send handler reads those fields together with the static giftNumberInput, so
 * selection state is shared by every dialog in the process.
 */
package com.easemob.xxdd;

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

import java.util.ArrayList;

/**
 * Each instance backs one list row; slot n uses labeln, productIdn and imagen together, and the
 * adapter reads all three slots for every row.
 */
public class GiftItem {
    private String label1;
    private String label2;
    private String label3;
    private String productId1;
    private String productId2;
    private String productId3;
    private Drawable image1;
    private Drawable image2;
    private Drawable image3;

    public String getProductId1() {
        return productId1;
    }

    public void setProductId1(String productId1) {
        this.productId1 = productId1;
    }

    public String getProductId2() {
        return productId2;
    }

    public void setProductId2(String productId2) {
        this.productId2 = productId2;
    }

    public String getProductId3() {
        return productId3;
    }

    public void setProductId3(String productId3) {
        this.productId3 = productId3;
    }


    public Drawable getImage2() {
        return image2;
    }

    public void setImage2(Drawable image2) {
        this.image2 = image2;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }


    public Drawable getImage1() {
        return image1;
    }

    public void setImage1(Drawable image1) {
        this.image1 = image1;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public Drawable getImage3() {
        return image3;
    }

    public void setImage3(Drawable image3) {
        this.image3 = image3;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    /**
     * A Dialog whose show and hide reset the count input and the selected product id, while the
     * selection itself lives in static fields.
     */
    public static class GiftDialog extends Dialog {
        /**
         * Static, so it outlives any one dialog: create assigns it, show replaces it with this
         * dialog's own giftNumber view when one is found, and onStop clears it only if it still
         * points at that view.
         */
        public static EditText giftNumberInput;
        /**
         * An empty string means no gift is chosen; show and hide reset only this field, so
         * selectedName and selectedPrice keep the last clicked values.
         */
        public static String selectedProductId = "";
        public static String selectedName="";
        public static String selectedPrice="";
        @Override
        public void hide() {
            // hide keeps the view but clears its text, so a reopened dialog starts with no count
            // and no gift chosen.
            if(null!=giftNumberInput){
                giftNumberInput.setText("");
            }
            selectedProductId = "";
            super.hide();
        }

        @Override
        public void show() {
            // When this dialog's layout has no giftNumber view, the previously stored input is
            // kept and its text is cleared instead.
            EditText input = (EditText) findViewById(R.id.giftNumber);
            if (null != input) {
                giftNumberInput = input;
            }
            if(null!=giftNumberInput){
                giftNumberInput.setText("");
            }
            selectedProductId = "";
            super.show();
        }

        @Override
        protected void onStop() {
            // Comparing with this dialog's own view keeps one dialog's stop from dropping an input
            // that belongs to another dialog.
            if (null != giftNumberInput && giftNumberInput == findViewById(R.id.giftNumber)) {
                giftNumberInput = null;
            }
            super.onStop();
        }

        public GiftDialog(Context context) {
            super(context);
        }

        public GiftDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Collects settings through setters that return this for chaining; create must run before
         * the send button is used, since it assigns dialog, preferences and balanceView, which
         * SendGiftClickListener reads.
         */
        public static class GiftDialogBuilder {
            Context context;
            private String positiveButtonText;
            private String negativeButtonText;
            private DialogInterface.OnClickListener positiveButtonClickListener;
            private DialogInterface.OnClickListener negativeButtonClickListener;
            private String title;
            private View contentView;
            GiftDialog dialog;
            DisplayMetrics displayMetrics;
            public ArrayList<GiftItem> gifts;

            String tag;
            private String neutralButtonText;
            /**
             * Compared with the stored globalId to refuse gifts to oneself, and posted to the
             * server as consumeGlobalId.
             */
            public String recipientGlobalId;
            SharedPreferences preferences;
            public String balanceText;
            TextView balanceView;

            public GiftDialogBuilder(Context context, ArrayList<GiftItem> gifts, DisplayMetrics displayMetrics, String tag, String recipientGlobalId) {
                this.context =  context;
                this.gifts = gifts;
                this.displayMetrics = displayMetrics;
                this.tag = tag;
                this.recipientGlobalId = recipientGlobalId;
            }
            /**
             * 设置中间Button的显示文字
             *
             * @param text
             * @return
             */
            public GiftDialogBuilder setNeutralButtonText(String text) {
                this.neutralButtonText = text;
                return this;
            }

            public GiftDialogBuilder setNeutralButtonTextRes(int text) {
                // Context.getText returns a CharSequence, so this cast and the matching casts in
                // the other resource setters throw ClassCastException when the resource text is
                // styled.
                this.neutralButtonText = (String) context.getText(text);
                return this;
            }

            public GiftDialogBuilder setTitleRes(int title) {
                this.title = (String) context.getText(title);
                return this;
            }

            public GiftDialogBuilder setTitle(String title) {
                this.title = title;
                return this;
            }



            public GiftDialogBuilder setContentView(View v) {
                this.contentView = v;
                return this;
            }

            public GiftDialogBuilder setPositiveButtonRes(int positiveButtonText,
                                                      DialogInterface.OnClickListener listener) {
                this.positiveButtonText = (String) context
                        .getText(positiveButtonText);
                this.positiveButtonClickListener = listener;
                return this;
            }

            public GiftDialogBuilder setPositiveButton(String positiveButtonText,
                                                   DialogInterface.OnClickListener listener) {
                this.positiveButtonText = positiveButtonText;
                this.positiveButtonClickListener = listener;
                return this;
            }

            public GiftDialogBuilder setNegativeButtonRes(int negativeButtonText,
                                                      DialogInterface.OnClickListener listener) {
                this.negativeButtonText = (String) context
                        .getText(negativeButtonText);
                this.negativeButtonClickListener = listener;
                return this;
            }

            public GiftDialogBuilder setNegativeButton(String negativeButtonText,
                                                   DialogInterface.OnClickListener listener) {
                this.negativeButtonText = negativeButtonText;
                this.negativeButtonClickListener = listener;
                return this;
            }

            /**
             * Each call builds a new GiftDialog and layout, replaces the builder's dialog and
             * balanceView, and points the static giftNumberInput at the new layout's field.
             */
            public GiftDialog create() {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                dialog = new GiftDialog(context, R.style.Dialog);
                View layout = inflater.inflate(R.layout.dialog_normal_layout, null);

                preferences = context.getSharedPreferences("userinfo",
                        Context.MODE_PRIVATE);
                // The balance is read once, as the stored "money" string; a missing value shows as
                // an empty amount after the prefix.
                String money = preferences.getString("money", "");
                balanceView =(TextView) layout.findViewById(R.id.balance);
                balanceView.setText("剩余学豆："+money);
                giftNumberInput = (EditText) layout.findViewById(R.id.giftNumber);
                View sendGift = layout.findViewById(R.id.sendGift);
                // The handler keeps this builder and reads its context, preferences, recipient,
                // dialog and balanceView on every click, so those fields must stay set after
                // create returns.
                sendGift.setOnClickListener(new SendGiftClickListener(this));

                dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                ((TextView) layout.findViewById(R.id.title)).setText(title);


                GiftAdapter giftAdapter = new GiftAdapter();
                ListView giftListView = (ListView) layout.findViewById(R.id.bj_list_id);
                giftListView.setAdapter(giftAdapter);

                dialog.setContentView(layout);
                return dialog;
            }

            /**
             * Caches one row's views in the row's tag so a recycled row skips the findViewById
             * lookups.
             */
            public static class GiftViewHolder{
                TextView nameView1;
                TextView nameView2;
                TextView nameView3;
                TextView priceView1;
                TextView priceView2;
                TextView priceView3;
                ImageView imageView3;
                ImageView imageView2;
                ImageView imageView1;
            }
            /**
             * Inner, not static, so it reads the builder's gifts and context directly; the item id
             * of each row is simply its position.
             */
            public class GiftAdapter extends BaseAdapter {

                @Override
                public int getCount() {
                    return gifts.size();
                }

                @Override
                public Object getItem(int position) {
                    return gifts.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    GiftViewHolder holder;
                    // A null view means there is no recycled row to reuse, so a new row is
                    // inflated and its views are looked up once and stored in the tag.
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.bj_list_item, null);
                        holder = new GiftViewHolder();
                        holder.imageView1 = (ImageView) view.findViewById(R.id.image);
                        holder.nameView1 = (TextView) view.findViewById(R.id.liwu_name);

                        holder.imageView2 = (ImageView) view.findViewById(R.id.image1);
                        holder.nameView2 = (TextView) view.findViewById(R.id.liwu_name1);

                        holder.imageView3 = (ImageView) view.findViewById(R.id.image2);
                        holder.nameView3 = (TextView) view.findViewById(R.id.liwu_name2);
                        view.setTag(holder);
                    } else {
                        holder = (GiftViewHolder) view.getTag();
                    }

                    Drawable image1 = gifts.get(position).getImage1();
                    String name1 = gifts.get(position).getLabel1();

                    Drawable image2 = gifts.get(position).getImage2();
                    String name2 = gifts.get(position).getLabel2();

                    Drawable image3 = gifts.get(position).getImage3();
                    String name3 = gifts.get(position).getLabel3();

                    holder.imageView1.setImageDrawable(image1);
                    holder.nameView1.setText(name1);
                    // New listeners are made on every bind and replace any left on a recycled row,
                    // so a click always reports the gift the row currently shows; the image and
                    // name of a slot share one listener.
                    GiftSelectListener listener = new GiftSelectListener(gifts.get(position).getProductId1(),context,gifts.get(position).label1);
                    holder.imageView1.setOnClickListener(listener);
                    holder.nameView1.setOnClickListener(listener);

                    holder.imageView2.setImageDrawable(image2);
                    holder.nameView2.setText(name2);
                    listener = new GiftSelectListener(gifts.get(position).getProductId2(),context,gifts.get(position).label2);
                    holder.imageView2.setOnClickListener(listener);
                    holder.nameView2.setOnClickListener(listener);

                    holder.imageView3.setImageDrawable(image3);
                    holder.nameView3.setText(name3);
                    listener = new GiftSelectListener(gifts.get(position).getProductId3(),context,gifts.get(position).label3);
                    holder.imageView3.setOnClickListener(listener);
                    holder.nameView3.setOnClickListener(listener);

                    return view;
                }

            }

            /**
             * Records one gift's product id, name and price when its image or name is tapped; the
             * label is parsed once, when the listener is built.
             */
            public static class GiftSelectListener implements View.OnClickListener {
                private String productId;
                private String count;
                private String price;
                private Context context;

                public GiftSelectListener(String productId,Context context,String label) {
                    this.productId = productId;
                    // Example: label "￥12 Rose" splits on single spaces into "￥12" and "Rose",
                    // giving price "12" and count "Rose". A label without a space makes arr[1]
                    // throw ArrayIndexOutOfBoundsException during getView, and the price must be a
                    // whole number for the later Integer.parseInt.
                    String[] arr = label.split(" ");
                    count = arr[1];
                    price  = arr[0].replace("￥","");
                    this.context = context;
                }

                /**
                 * Only the static selection changes here; nothing is sent until the dialog's send
                 * button is pressed.
                 */
                @Override
                public void onClick(View v) {
                    GiftDialog.selectedProductId = productId;
                    GiftDialog.selectedName = count;
                    GiftDialog.selectedPrice = price;
                }
            }

        }
    }



}
