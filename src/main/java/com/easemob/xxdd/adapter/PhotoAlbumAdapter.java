/*
 * Binds photo albums to list rows showing the date, title, page count, up to three preview images
 * and an edit field with a button. Albums come from setAlbums; preview paths come from the hosting
 * RoomInfoActivity's picInfoMap, whose keys are matched against album ids and whose values are
 * JSON arrays of entries with an imagePath. Each bind wires the row's edit field and button to an
 * AlbumEditWatcher and an AlbumSaveClickListener that share the row's holder, so the label the
 * watcher sets decides whether a click calls the activity's ChangePhotoAlbum.
 */
package com.easemob.xxdd.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomInfoActivity;
import com.easemob.xxdd.model.data.PhotoAlbumData;
import com.easemob.xxdd.util.FileUtils;
import com.easemob.xxdd.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

public class PhotoAlbumAdapter extends BaseAdapter
{
    /**
     * Null until setAlbums stores a list; getCount and getAlbum then act as if it were empty.
     * setAlbums does not notify the list view, so a refresh is left to the caller.
     */
    private ArrayList<PhotoAlbumData> albums;
    private LayoutInflater inflater;
    /**
     * Package-visible so AlbumSaveClickListener can call ChangePhotoAlbum; the constructor casts
     * its context to RoomInfoActivity, so passing any other context throws ClassCastException at
     * construction.
     */
    RoomInfoActivity activity;

    @Override
    public Object getItem(int position)
    {
        return getAlbum(position);
    }
    
    public void setAlbums(ArrayList<PhotoAlbumData> albums)
    {
        this.albums = albums;
    }

    public PhotoAlbumAdapter(LayoutInflater inflater, Context context)
    {
        this.inflater = inflater;
        activity = (RoomInfoActivity) context;
    }

    @Override
    public int getCount()
    {
        return albums == null ? 0 : albums.size();
    }

    public PhotoAlbumData getAlbum(int index)
    {
        // A null list gives null; with a list, an index outside it throws from ArrayList.get.
        return albums == null ? null : albums.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent)
    {
        // Rows are inflated only when no recycled view is offered; the views are found once and
        // kept in a holder set as the tag, so the getTag call below serves new and reused rows
        // alike.
        if (convertView == null)
        {
            // With a null parent, the inflater does not apply the layout parameters of the row's
            // root.
            convertView = inflater.inflate(R.layout.photo_album_item, null);
            AlbumViewHolder holder = new AlbumViewHolder();
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.photo_album_day);
            holder.monthText = (TextView) convertView
                    .findViewById(R.id.photo_album_motch);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.photo_album_title);
            holder.image1 = (ImageView) convertView
                    .findViewById(R.id.photo_album_im1);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.photo_album_im2);
            holder.image3 = (ImageView) convertView
                    .findViewById(R.id.photo_album_im3);
            holder.editText = (EditText) convertView
                    .findViewById(R.id.photo_album_ed);
            holder.saveButton = (Button) convertView
                    .findViewById(R.id.photo_album_bt);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_bt_ll);
            holder.totalCountText = (TextView) convertView.findViewById(R.id.photo_album_total_count);
            convertView.setTag(holder);
        }
        AlbumViewHolder holder = (AlbumViewHolder) convertView.getTag();
        PhotoAlbumData data = getAlbum(position);
        // data can only be null when albums is null, and then getCount reports no rows, so this
        // branch covers every row actually shown.
        if (data != null)
        {
            holder.dayText.setText(data.day);
            // The month gets the 月 suffix and the page count is wrapped as 共N页, e.g. totalCount 12
            // shows 共12页.
            holder.monthText.setText(data.mouth + "月");
            holder.titleText.setText(data.title);
            holder.totalCountText.setText("共" + data.totalCount + "页");
            // With no picInfoMap, or no key equal to this album's id, the three image views are
            // not touched and keep the state of the row's previous bind.
            if (activity.picInfoMap != null)
            {
                String key;
                // Show up to three preview images of the album that matches this item
                for (Iterator<String> it = activity.picInfoMap.keySet().iterator(); it
                        .hasNext();)
                {
                    key = it.next();
                    // Keys are compared by equals against the album id; the break at the end of
                    // this block stops the scan at the first match.
                    if (key.equals(data.id))
                    {
                        try
                        {
                            // All three views are made visible first, then the nested length
                            // checks hide the first view that has no entry: e.g. an array of two
                            // entries loads images 1 and 2 and hides image 3.
                            holder.image1.setVisibility(View.VISIBLE);
                            holder.image2.setVisibility(View.VISIBLE);
                            holder.image3.setVisibility(View.VISIBLE);
                            if (activity.picInfoMap.get(key).length() > 0)
                            {
                                // The album's cache directory is FileUtils.SDPATH plus
                                // files/album/ plus the album key, created when missing; every
                                // local path passed to ImageLoader below begins with it.
                                File f = new File(FileUtils.SDPATH
                                        + "files/album/" + key);
                                if (!f.exists())
                                    f.mkdirs();
                                // The remote URL is the uds_ip string resource, then /upload, then
                                // the entry's imagePath; the local path is the album directory
                                // followed directly by the same imagePath. E.g. key 7 and
                                // imagePath /a.jpg give a local path ending in
                                // files/album/7/a.jpg.
                                ImageLoader
                                        .getBitmap(
                                                activity.getResources()
                                                        .getString(
                                                                R.string.uds_ip)
                                                        + "/upload"
                                                        + activity.picInfoMap
                                                                .get(key)
                                                                .getJSONObject(
                                                                        0)
                                                                .getString(
                                                                        "imagePath"),
                                                holder.image1,
                                                FileUtils.SDPATH
                                                        + "files/album/"
                                                        + key
                                                        + activity.picInfoMap
                                                                .get(key)
                                                                .getJSONObject(
                                                                        0)
                                                                .getString(
                                                                        "imagePath"),
                                                false);
                                // image2 loads only with at least two entries and image3 only with
                                // at least three, both built the same way from entries 1 and 2;
                                // entries beyond the third are never shown.
                                if (activity.picInfoMap.get(key).length() > 1)
                                {
                                    ImageLoader
                                            .getBitmap(
                                                    activity.getResources()
                                                            .getString(
                                                                    R.string.uds_ip)
                                                            + "/upload"
                                                            + activity.picInfoMap
                                                                    .get(key)
                                                                    .getJSONObject(
                                                                            1)
                                                                    .getString(
                                                                            "imagePath"),
                                                    holder.image2,
                                                    FileUtils.SDPATH
                                                            + "files/album/"
                                                            + key
                                                            + activity.picInfoMap
                                                                    .get(key)
                                                                    .getJSONObject(
                                                                            1)
                                                                    .getString(
                                                                            "imagePath"),
                                                    false);
                                    if (activity.picInfoMap.get(key).length() > 2)
                                    {
                                        ImageLoader
                                                .getBitmap(
                                                        activity.getResources()
                                                                .getString(
                                                                        R.string.uds_ip)
                                                                + "/upload"
                                                                + activity.picInfoMap
                                                                        .get(
                                                                                key)
                                                                        .getJSONObject(
                                                                                2)
                                                                        .getString(
                                                                                "imagePath"),
                                                        holder.image3,
                                                        FileUtils.SDPATH
                                                                + "files/album/"
                                                                + key
                                                                + activity.picInfoMap
                                                                        .get(
                                                                                key)
                                                                        .getJSONObject(
                                                                                2)
                                                                        .getString(
                                                                                "imagePath"),
                                                        false);
                                    }
                                    else
                                    {
                                        holder.image3.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    holder.image2.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                holder.image1.setVisibility(View.GONE);
                            }
                        }
                        catch (Resources.NotFoundException e)
                        {
                            // A missing uds_ip resource, an element that is not a JSON object, or
                            // an entry without imagePath lands in these handlers: the stack trace
                            // is printed and the remaining images of this row are not loaded.
                            e.printStackTrace();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            // addTextChangedListener adds rather than replaces, so the watcher from an earlier
            // bind of this row is removed before a new one is added.
            if (holder.editWatcher != null)
                holder.editText.removeTextChangedListener(holder.editWatcher);
            // The holder keeps the new watcher so the next bind of this reused row can find and
            // remove it.
            holder.editWatcher = new AlbumEditWatcher(this, holder);
            holder.editText.addTextChangedListener(holder.editWatcher);
            // setOnClickListener replaces any earlier listener, so no removal is needed; the new
            // listener captures this bind's album, so a click acts on the album the row now shows.
            holder.saveButton.setOnClickListener(new AlbumSaveClickListener(this, holder, data));
        }
        return convertView;
    }

    /**
     * One per inflated row, kept as its tag; every field is set at inflation except editWatcher,
     * which each bind replaces.
     */
    class AlbumViewHolder
    {
        TextView dayText;
        TextView monthText;
        TextView titleText;
        TextView totalCountText;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        EditText editText;
        Button saveButton;
        LinearLayout editLayout;
        AlbumEditWatcher editWatcher;
    }
}
