package com.hpplay.airplay.nanohttpd.webserver;

import com.hpplay.util.CastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * The phone's file server for the receiver: whatever path is asked for, it serves the local file
 * being cast (CastUtil.currentUrl), and nothing when none is.
 */
public class SimpleWebServer extends fi.iki.elonen.SimpleWebServer {

	public SimpleWebServer(String host, int port, List<File> wwwroots, boolean quiet, String cors) {
		super(host, port, wwwroots, quiet, cors);
	}

	@Override
	public Response serve(IHTTPSession session) {
		// The requested URI is ignored; every request gets the current cast file.
		String path = CastUtil.currentUrl;
		File file = path == null ? null : new File(path);
		// A null path, a missing file or a directory gives 404.
		if (file == null || !file.isFile()) {
			return getNotFoundResponse();
		}
		try {
			return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path), new FileInputStream(file),
					file.length());
		} catch (IOException e) {
			// A file removed between the check and the open ends here as a 500.
			return getInternalErrorResponse(e.toString());
		}
	}
}
