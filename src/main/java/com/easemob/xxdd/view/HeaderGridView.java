package com.easemob.xxdd.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header takes a whole row: its first cell holds
 * the header at the grid's full width and the other cells of the row stay empty. Adapter positions
 * count those cells, so with one header and two columns the first item is position 2. Header cells
 * are not clickable.
 */
public class HeaderGridView extends GridView {
	private final List<View> headers = new ArrayList<View>();
	private HeaderAdapter headerAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		headers.add(v);
		if (headerAdapter != null) {
			headerAdapter.notifyChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		if (headerAdapter != null) {
			headerAdapter.notifyChanged();
		}
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	/** The header's cell: as wide as the grid whatever width the column gives it. */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** An empty cell beside a header, as tall as the header so the row keeps its height. */
	private class FillerCell extends View {
		final View header;

		FillerCell(Context context, View header) {
			super(context);
			this.header = header;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends DataSetObservable implements ListAdapter {
		final ListAdapter adapter;

		final DataSetObserver forwarder = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyChanged();
			}

			@Override
			public void onInvalidated() {
				notifyInvalidated();
			}
		};

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			registerObserver(observer);
			if (mObservers.size() == 1) {
				adapter.registerDataSetObserver(forwarder);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			unregisterObserver(observer);
			if (mObservers.isEmpty()) {
				adapter.unregisterDataSetObserver(forwarder);
			}
		}

		int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int cells = headerCells();
			return position < cells ? null : adapter.getItem(position - cells);
		}

		@Override
		public long getItemId(int position) {
			int cells = headerCells();
			return position < cells ? -1 : adapter.getItemId(position - cells);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int cells = headerCells();
			if (position >= cells) {
				return adapter.getView(position - cells, convertView, parent);
			}
			View header = headers.get(position / columns());
			if (position % columns() != 0) {
				return new FillerCell(getContext(), header);
			}
			if (header.getParent() instanceof HeaderCell) {
				// Asked again (the grid asks for the first cell each time it measures): the cell the header is in, so it stays shown.
				return (View) header.getParent();
			}
			HeaderCell cell = new HeaderCell(getContext());
			if (header.getParent() != null) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			cell.addView(header);
			return cell;
		}

		@Override
		public int getItemViewType(int position) {
			// Header and filler cells are never recycled.
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}
	}
}
