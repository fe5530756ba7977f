package com.easemob.xxdd.host;

import com.easemob.xxdd.stub.StubServers;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: starts the stand-in servers, then has Robolectric, the app's host here, run
 * the app from its launcher as Android would (StartRun), saving a picture of each screen it
 * passes.
 */
public final class StartProgram {

    public static void main(String[] args) throws Exception {
        StubServers.start();
        System.out.println("stand-in servers: http://127.0.0.1:" + StubServers.HTTP_PORT
                + ", chat 127.0.0.1:" + StubServers.CHAT_PORT);
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        StubServers.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
