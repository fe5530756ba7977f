/*
 * Keeps an album row's button label in step with its edit field: after every edit, non-empty text
 * labels the button 保存 and empty text labels it 取消. AlbumSaveClickListener reads that label to
 * choose between saving and only hiding the edit area.
 */
package com.easemob.xxdd.adapter;

import android.text.Editable;
import android.text.TextWatcher;

class AlbumEditWatcher implements TextWatcher
{
    final PhotoAlbumAdapter adapter;
    private final PhotoAlbumAdapter.AlbumViewHolder holder;

    AlbumEditWatcher(PhotoAlbumAdapter a, PhotoAlbumAdapter.AlbumViewHolder h)
    {
        adapter = a;
        holder = h;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (s.toString().length() > 0)
        {
            holder.saveButton.setText("保存");
        }
        else
        {
            holder.saveButton.setText("取消");
        }
    }
}
