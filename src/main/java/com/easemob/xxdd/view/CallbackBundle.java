/*
 * Callback that hands a result back to its caller packed in a Bundle.
 */
package com.easemob.xxdd.view;

import android.os.Bundle;

public interface CallbackBundle {
	public void callback(Bundle bundle);
}
