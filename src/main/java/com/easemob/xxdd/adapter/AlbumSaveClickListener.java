/*
 * Handles the click on an album row's button: when its label is 保存, the edit field's text goes to
 * the activity's ChangePhotoAlbum together with this album, and in both cases the row's edit
 * layout is then hidden.
 */
package com.easemob.xxdd.adapter;

import android.view.View;

import com.easemob.xxdd.model.data.PhotoAlbumData;

class AlbumSaveClickListener implements View.OnClickListener
{
    private final PhotoAlbumData album;
    private final PhotoAlbumAdapter.AlbumViewHolder holder;
    final PhotoAlbumAdapter adapter;

    AlbumSaveClickListener(PhotoAlbumAdapter a, PhotoAlbumAdapter.AlbumViewHolder h,
            PhotoAlbumData album)
    {
        adapter = a;
        holder = h;
        this.album = album;
    }

    @Override
    public void onClick(View v)
    {
        if (holder.saveButton.getText().equals("保存"))
        {
            adapter.activity.ChangePhotoAlbum(album, holder.editText
                    .getEditableText().toString());
        }
        holder.editLayout.setVisibility(View.GONE);
    }
}
