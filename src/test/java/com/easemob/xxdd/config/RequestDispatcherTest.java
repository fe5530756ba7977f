package com.easemob.xxdd.config;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import com.easemob.xxdd.model.data.MyAttendClassData;
import com.easemob.xxdd.rx.BaseRxBus;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.AppTest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A request through the shrunk RxJava names (Retrofit returning a.a.x, io and main-thread
 * schedulers, the shrunk Observer and CompositeDisposable) whose reply is read through the shrunk
 * fastjson names, against the stand-in backend. Its screen (RoomBasicActivity) is not opened from
 * the main screen, so the test sends the screen's request itself.
 */
public class RequestDispatcherTest extends AppTest {

    /** The joined classes of user 1002 come back on the bus, parsed into MyAttendClassData. */
    @Test
    public void joinedClassesArriveParsedOnTheBus() throws Exception {
        final List<Message> received = new ArrayList<>();
        Disposable d = BaseRxBus.getInstance().toObserverable(Message.class).subscribe(received::add);
        Message message = Message.obtain();
        ParcelablePoolObject request = new ParcelablePoolObject();
        Bundle data = request.getData();
        data.putString("globalId", "1002");
        data.putString("rows", "10");
        data.putString("page", "1");
        message.obj = request;

        new RequestDispatcher().fetchMyAttendClass(message);

        waitFor(() -> !received.isEmpty());
        d.dispose();
        assertEquals(1, received.size());
        assertEquals(0, received.get(0).arg1);
        MyAttendClassData classes = data.getParcelable("my_join_room");
        assertEquals(1, classes.rows.size());
        assertEquals("2001", classes.rows.get(0).roomId);
        assertEquals("初二数学提高班", classes.rows.get(0).room_name);
    }
}
