package com.easemob.xxdd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * File chooser dialog. It lists the folders of the current folder and the files whose extension is
 * among the offered ones, with ".." to go up; a tap on a folder opens it and a tap on a file hands
 * its path, name and id to the callback in a Bundle ("path", "name", "id") and closes the dialog.
 * Icons come from the map: "/" for folders, ".." for the way up, "." for the root, an extension
 * (without the dot) for its files, and "" for any other file.
 */
public class OpenFileDialog {
	private static final String UP = "..";

	public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback,
			String suffix, Map<String, Integer> images, String folder) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(new FileSelectView(context, id, callback, suffix, images, folder, dialog));
		return dialog;
	}

	static class FileSelectView extends ListView implements AdapterView.OnItemClickListener {
		private final int id;
		private final CallbackBundle callback;
		private final List<String> suffixes = new ArrayList<String>();
		private final Map<String, Integer> images;
		private final Dialog dialog;
		private final String root = Environment.getExternalStorageDirectory().getPath();
		private String path;
		private List<Map<String, Object>> list;

		FileSelectView(Context context, int id, CallbackBundle callback, String suffix,
				Map<String, Integer> images, String folder, Dialog dialog) {
			super(context);
			this.id = id;
			this.callback = callback;
			this.images = images;
			this.dialog = dialog;
			if (suffix != null) {
				for (String s : suffix.toLowerCase(Locale.US).split(";")) {
					if (s.length() > 0) {
						suffixes.add(s);
					}
				}
			}
			path = folder == null ? root : folder;
			setOnItemClickListener(this);
			refreshFileList();
		}

		private Object icon(String key) {
			Integer res = images == null ? null : images.get(key);
			return res == null ? (images == null ? null : images.get("")) : res;
		}

		private Map<String, Object> row(String name, String filePath, Object icon) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name);
			map.put("path", filePath);
			map.put("img", icon);
			return map;
		}

		private void refreshFileList() {
			File[] files = new File(path).listFiles();
			list = new ArrayList<Map<String, Object>>();
			if (!path.equals(root)) {
				list.add(row(".", root, icon(".")));
				list.add(row(UP, new File(path).getParent(), icon(UP)));
			}
			List<Map<String, Object>> folders = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> matched = new ArrayList<Map<String, Object>>();
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					if (file.isDirectory()) {
						folders.add(row(file.getName(), file.getPath(), icon("/")));
						continue;
					}
					String name = file.getName().toLowerCase(Locale.US);
					int dot = name.lastIndexOf('.');
					String ext = dot < 0 ? "" : name.substring(dot);
					if (suffixes.isEmpty() || suffixes.contains(ext)) {
						matched.add(row(file.getName(), file.getPath(), icon(ext.length() > 0 ? ext.substring(1) : "")));
					}
				}
			}
			list.addAll(folders);
			list.addAll(matched);
			setAdapter(new android.widget.SimpleAdapter(getContext(), list, android.R.layout.activity_list_item,
					new String[]{"img", "name"}, new int[]{android.R.id.icon, android.R.id.text1}));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
			String name = (String) list.get(position).get("name");
			String filePath = (String) list.get(position).get("path");
			if (filePath == null) {
				return;
			}
			File file = new File(filePath);
			if (file.isDirectory()) {
				path = filePath;
				refreshFileList();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("path", filePath);
				bundle.putString("name", name);
				bundle.putInt("id", id);
				dialog.dismiss();
				callback.callback(bundle);
			}
		}
	}
}
