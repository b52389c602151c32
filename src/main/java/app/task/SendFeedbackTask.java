/*
 * Posts a feedback form off the main thread and reports the outcome on the main thread.
 * doInBackground URL-encodes reason and email, optionally appends the log file's text, sends the
 * body as a fixed-length form POST and maps the response code; onPostExecute hands the result to
 * the listener.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.listener.ResultListener;
import app.locker.AppConstants;
import app.locker.ScanResult;

/**
 * Sends the feedback form to AppConstants.FEEDBACK_URL. Arguments: reason, log file path, email.
 * HTTP 200 reports SUCCESS, anything else FAILED.
 */
public class SendFeedbackTask extends AsyncTask<String, Void, ScanResult> {

    public Context context;
    public boolean attachLog;
    public ResultListener<ScanResult> listener;

    public SendFeedbackTask(Context context, boolean attachLog, ResultListener<ScanResult> listener) {
        this.context = context;
        this.attachLog = attachLog;
        this.listener = listener;
    }

    @Override
    public ScanResult doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // Fewer than three arguments throws here, and a null reason or email throws inside
            // encode; both end in the catch as FAILED.
            String reason = params[0];
            String filePath = params[1];
            String email = params[2];

            StringBuilder form = new StringBuilder();
            form.append("reason=").append(URLEncoder.encode(reason, "UTF-8"));
            form.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
            if (attachLog) {
                File logFile = new File(filePath);
                // A missing path or a folder drops the log silently; the form is still sent.
                if (logFile.isFile()) {
                    form.append("&log=").append(URLEncoder.encode(readFile(logFile), "UTF-8"));
                }
            }
            // Encoded output is ASCII, so the byte count equals the character count; it is taken
            // after the last append because the streamed length must match exactly.
            byte[] body = form.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(AppConstants.FEEDBACK_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A fixed length lets the body stream without buffering; writing a different number of
            // bytes makes the request fail.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            // The response code is read only after the body stream is closed, which completes the
            // request.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return ScanResult.SUCCESS;
            }
            return ScanResult.FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            return ScanResult.FAILED;
        } finally {
            // The connection is released on every path: success, failure or exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads UTF-8 line by line and ends each line, the last included, with a newline, so CRLF
     * endings become plain newlines.
     */
    public final String readFile(File file) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    @Override
    public void onPostExecute(ScanResult result) {
        // Runs on the main thread, so the listener may update views.
        listener.onResult(result);
    }
}
