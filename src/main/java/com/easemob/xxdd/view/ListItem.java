package com.easemob.xxdd.view;

/**
 * Holder of the spinner entry type CItem.
 */
public class ListItem {

	/**
	 * Spinner entry: an id, the text shown, and any object that goes with it.
	 */
	public class CItem {
		private final int id;
		private final String value;
		private final Object data;

		public CItem(int id, String value, Object data) {
			this.id = id;
			this.value = value;
			this.data = data;
		}

		public int getID() {
			return id;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
