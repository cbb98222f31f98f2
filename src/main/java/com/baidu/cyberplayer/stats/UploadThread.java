package com.baidu.cyberplayer.stats;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

final class UploadThread extends Thread {
    final StatPoster poster;
    private final CharSequence url;
    private String records;

    public UploadThread(StatPoster statposter, CharSequence charsequence, String s) {
        super("Cp_UpdateWorker");
        records = null;
        poster = statposter;
        url = charsequence;
        records = s;
    }

    private UrlEncodedFormEntity buildFormEntity() {
        UrlEncodedFormEntity urlencodedformentity;
        urlencodedformentity = null;
        ArrayList array = new ArrayList();
        array.add(
                new BasicNameValuePair("records", records));
        try {
            urlencodedformentity = new UrlEncodedFormEntity(array, "utf-8");
            urlencodedformentity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlencodedformentity;
    }

    @Override
    public final void run() {
        UeStore ueStore = UeStore.getInstance(poster.appContext);
        if (!NetworkUtils.isNetworkAvailable(poster.appContext)) {
            ueStore.setBusy(false);
        } else {
            String s = url.toString();
            String s1 = StatPoster.buildUrl(poster, s);
            if (s1 == null) {
                UeStore.getInstance(poster.appContext).setBusy(false);
                ueStore.setBusy(false);
            } else {
                StatHttpClient client = new StatHttpClient(poster.appContext);
                HttpPost post = new HttpPost(s1);
                try {
                    post.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    post.setEntity(buildFormEntity());
                    HttpResponse response = client.execute(post);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        ueStore.deleteUploadedFile();
                        UeStore.setUpdateTime(poster.appContext, System.currentTimeMillis());
                        HttpEntity entity = response.getEntity();
                        InputStream stream = StatPoster.getGzipStream(entity);
                        InputStream content = stream == null ? entity.getContent() : stream;
                        String body = StatPoster.readResponse(content);
                        StatPoster.handleResponse(poster, body);
                    }
                } catch (ClientProtocolException e) {
                    return;
                } catch (IOException e) {
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    ueStore.setBusy(false);
                    client.release();
                }
            }
        }
    }

}
