package com.aldelin.sdk.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.bean.LoginBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseHandlerJobsTest extends SdkTest {

    @Test
    public void emptyBodyFailsAndNullResultDataGivesTheCallersClass() {
        List<Object> failures = new ArrayList<>();
        List<Object> successes = new ArrayList<>();
        MyHttpListener listener = new MyHttpListener() {
            @Override
            public void onFailure(int what, Object obj) {
                failures.add(obj);
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onSuccess(int what, Object obj) {
                successes.add(obj);
            }
        };
        new MyHttpResposeHandler(listener, 1, LoginBean.class).onSuccess(204, null, null);
        assertEquals(Collections.singletonList(null), failures);

        byte[] body = "{\"statusCode\":200,\"resultData\":\"null\"}".getBytes();
        new MyHttpResposeHandler(listener, 1, LoginBean.class).onSuccess(200, null, body);
        assertTrue(successes.get(0) instanceof LoginBean);
    }
}
