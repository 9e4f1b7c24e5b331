/*
 * Sends a multipart/form-data POST that carries text fields only. The constructor opens the
 * connection and its output stream at once. Each addFormField call writes one part to that stream,
 * and finish writes the closing boundary, checks for status 200 and returns the reply body as
 * lines. Calls go in that order, and one instance serves one request, since finish closes the
 * writer.
 */
package com.mivitra.Server_Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// A multipart/form-data POST: the fields are written as they are added, finish() sends the request.
public class MultipartUtility {
    private static final String LINE_END = "\r\n";
    /**
     * The same boundary string must separate every part and close the body in finish, and it is
     * announced in the Content-Type header.
     */
    private final String boundary = "----" + System.currentTimeMillis();
    private final String charset;
    private final HttpURLConnection connection;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Auto-flush in PrintWriter applies only to println, printf and format, not append, so the
        // appended parts reach the stream when finish closes the writer.
        writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), charset), true);
    }

    public void addFormField(String name, String value) {
        // Each part is a dash-dash boundary line, a Content-Disposition line naming the field, a
        // text/plain line with the charset, a blank line, then the value and CRLF.
        writer.append("--").append(boundary).append(LINE_END)
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_END)
                .append("Content-Type: text/plain; charset=").append(charset).append(LINE_END)
                .append(LINE_END).append(value).append(LINE_END);
    }

    public List<String> finish() throws IOException {
        // The closing delimiter carries two trailing dashes. Closing the writer ends the request
        // body, and getResponseCode then waits for the reply.
        writer.append("--").append(boundary).append("--").append(LINE_END).close();
        // Any status other than 200, including other 2xx codes, is turned into an IOException
        // carrying the code.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException("Server returned status " + connection.getResponseCode());
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        // readLine strips the line endings; an empty reply body gives an empty list.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
        reader.close();
        connection.disconnect();
        return lines;
    }
}
