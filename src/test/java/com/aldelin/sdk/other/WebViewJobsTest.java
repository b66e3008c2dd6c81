/*
 * Checks WebViewActivity as opened by toWebView: the title and first URL, which links its
 * WebViewClient keeps in the WebView and which it sends to other apps, the toast for a missing
 * address, and the download path through DownAPKService. Downloads come from a JDK HttpServer on a
 * loopback port, so the file really travels over HTTP. The saved file is then compared byte for
 * byte with what the server sent.
 */
package com.aldelin.sdk.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.basis.ApiConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebViewJobsTest extends SdkTest {

    private WebViewActivity openPage(String url) {
        // A bare host activity starts the page through the public entry point, so the test sees
        // the same intent a caller would send.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.toWebView(host, url, "帮助", 3);
        return openNext(host, WebViewActivity.class);
    }

    @Test
    public void pageLoadsUnderItsTitleAndKeepsHttpLinks() {
        WebViewActivity screen = openPage("http://127.0.0.1/help.html");
        WebView web = (WebView) screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("帮助", textOf(screen, R.id.base_title_text));
        assertEquals("http://127.0.0.1/help.html", shadow.getLastLoadedUrl());

        // Returning true for an http link means the client takes over the URL and loads it in the
        // same WebView, which becomes the last loaded URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
        assertEquals("http://127.0.0.1/next.html", shadow.getLastLoadedUrl());
        // A scheme other than http leaves the app as an ACTION_VIEW intent carrying the same URI.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent out = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:10086", out.getDataString());
        // With checkActivities on, starting an intent no activity can handle throws, yet the
        // client still returns true for a scheme nothing handles, so the failure does not escape
        // it.
        shadowOf(app).checkActivities(true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "nohandler://pay"));
    }

    @Test
    public void emptyUrlSaysThePageIsMissing() throws Exception {
        assertEquals("网页地址不存在", toastAfter(() -> openPage("")));
    }

    @Test
    public void downloadLinkIsSavedUnderTheDownloadFolder() throws Exception {
        byte[] apk = "not really an apk".getBytes();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/app.apk", exchange -> {
            // The declared length equals the body size, so the client sees a fixed-length
            // response.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        files.start();
        try {
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
            WebViewActivity screen = openPage("http://127.0.0.1/help.html");
            DownloadListener downloads = shadowOf((WebView) screen.findViewById(R.id.webview)).getDownloadListener();
            // Two calls, with an unquoted and a quoted filename, each start the download service.
            downloads.onDownloadStart(url, "test", "attachment; filename=app.apk", "application/octet-stream", apk.length);
            assertNotNull(shadowOf(app).getNextStartedService());
            downloads.onDownloadStart(url, "test", "attachment; filename=\"app.apk\"", "application/octet-stream", apk.length);
            Intent service = shadowOf(app).getNextStartedService();
            // Robolectric does not run started services by itself, so the service is built from
            // the second intent and given one start command with flags 0 and start id 1.
            Robolectric.buildService(DownAPKService.class, service).create().startCommand(0, 1);
            File saved = new File(ApiConstants.downloadDir, "app.apk");
            // The service saves the file in the background, so the test waits until its size
            // matches before reading it.
            await(() -> saved.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no grace
            // period.
            files.stop(0);
        }
    }
}
