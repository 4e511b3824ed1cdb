/*
 * Posts a form-encoded set of named parameters to serviceUrl/methodName and hands the text of the
 * XML answer to a ResponseWebServices listener. onPreExecute may show a blocking progress dialog,
 * doInBackground does the HTTP POST and the parsing on a worker thread, and onPostExecute closes
 * the dialog, then calls the listener or shows a toast. Any failure becomes a null result, so the
 * listener only receives a parsed answer.
 */
package com.selretra.erp.jasani_school.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.selretra.erp.jasani_school.Interface.ResponseWebServices;
import com.selretra.erp.jasani_school.model.PropertyVo;
import com.selretra.erp.jasani_school.util.Utility;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Calls one method of an ASMX web service by its HTTP POST form, run as
 * execute(methodName, serviceUrl). The text of the XML answer goes to response() on the main
 * thread; a failed call shows a toast and calls nothing.
 */
public class AsynsTaskClass extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ArrayList<PropertyVo> properties;
    private final boolean showProgress;
    private final ResponseWebServices listener;
    /**
     * Set only when showProgress is true.
     */
    private ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the worker's writes
     * visible there.
     */
    private String methodName;

    public AsynsTaskClass(Context context, ArrayList<PropertyVo> properties, boolean showProgress, ResponseWebServices listener) {
        this.context = context;
        this.properties = properties;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // The dialog is indeterminate and cannot be cancelled, so it stays until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        methodName = params[0];
        try {
            Uri.Builder form = new Uri.Builder();
            for (PropertyVo property : properties) {
                // For example, UserID=7 and Remark=null give the body UserID=7&Remark=, with each
                // value percent-encoded by Uri.Builder.
                form.appendQueryParameter(property.getName(), property.getValue() == null ? "" : property.getValue());
            }
            byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
            // The method name is appended as a path segment: a service URL ending in Service.asmx
            // with method GetData posts to Service.asmx/GetData.
            HttpURLConnection connection = (HttpURLConnection) new URL(Utility.serverUrl(params[1]) + "/" + methodName).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200 returns null, which onPostExecute turns into the toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("AsynsTaskClass", methodName + ": HTTP " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                Utility.copy(in, answer);
            }
            // The whole answer is buffered first, then parsed. The root element's text content
            // comes back with XML escapes resolved, so <string>{"a":1}</string> yields {"a":1}.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(answer.toByteArray()));
            return document.getDocumentElement().getTextContent();
        } catch (Exception e) {
            Log.e("AsynsTaskClass", methodName + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed whichever way the call ended.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null) {
            Utility.toast(context, "Could not reach the server, please try again");
        } else {
            listener.response(result, methodName);
        }
    }
}
